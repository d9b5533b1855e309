/*
 * Builds the exporter for one kind of object, either from a type string and a name or from a
 * loaded BeamObject. The string route first matches the data and security filter type constants,
 * then maps any other string through MetadataType.valueOf to one exporter per supported constant
 * and returns it without calling init. The object route picks the exporter by instanceof, passes
 * in the given parent (a project takes none) and runs init before returning. Callers share one
 * instance from getInstance.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.Alert;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.BusinessView;
import oracle.beam.config.model.ContinuousQuery;
import oracle.beam.config.model.Dashboard;
import oracle.beam.config.model.Ems;
import oracle.beam.config.model.KPI;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.parameter.Parameter;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.impexp.IContants;
import oracle.beam.impexp.IXPorter;
import oracle.beam.mds.BeamMetadataNamespace;

public class XPorterFactory implements IContants {

  private static XPorterFactory _instance;

  private XPorterFactory() {}

  /**
   * Created lazily on first call; the second null check inside the class lock stops two threads
   * that both saw null from each building an instance.
   */
  public static XPorterFactory getInstance() {
    if (_instance == null) {
      synchronized (XPorterFactory.class) {
        if (_instance == null) {
          _instance = new XPorterFactory();
        }
      }
    }
    return _instance;
  }

  public IXPorter getXPorter(String type, String name) {
    IXPorter xporter = null;
    if (type == null || type.length() == 0) {
      throw new IllegalArgumentException("Type should not be empty");
    } else {
      // These two types are matched before valueOf, so they need no MetadataType constant.
      if (type.equals(IMPEXP_DATA_TYPE)) {
        return new DataXPorter(name);
      } else if (type.equals(IMPEXP_SECURITY_FILTER_TYPE)) {
        return new SecurityFilterXPorter(name);
      } else {
        // A string that is not a MetadataType constant makes valueOf throw
        // IllegalArgumentException before the switch, so default is reached only by constants
        // without a case here.
        BeamMetadataNamespace.MetadataType ntype = BeamMetadataNamespace.MetadataType.valueOf(type);
        switch (ntype) {
          case Project:
            xporter = new BeamProjectXPorter(name);
            break;
          case DataObject:
            xporter = new BeamDataObjectXPorter(name);
            break;
          case BusinessQuery:
            xporter = new BeamBusinessQueryXPoter(name);
            break;
          case Ems:
            xporter = new BeamEMSXPoter(name);
            break;
          case ContinuousQuery:
            xporter = new BeamContinuousQueryXPort(name);
            break;
          case View:
            xporter = new BeamBusinessViewXPorter(name);
            break;
          case Alert:
            xporter = new BeamAlertXPorter(name);
            break;
          case Parameter:
            xporter = new BeamParameterXPorter(name);
            break;
          case Dashboard:
            xporter = new BeamDashboardXPorter(name);
            break;
          case KPI:
            xporter = new BeamKPIXPorter(name);
            break;
          // DataControl and TaskFlow are known constants that are refused by name.
          case DataControl:
            throw new IllegalArgumentException("DataControl is not supported for imp/exp");
          case TaskFlow:
            throw new IllegalArgumentException("TaskFlow is not supported for imp/exp");
          default:
            throw new IllegalArgumentException("ImpExp.UnknowType" + type);
        }
      }
    }
    return xporter;
  }

  public BeamObjectXPorter getXPorterFromBeamObject(BeamObject obj, IXPorter parent)
      throws ConfigurationException {
    // The type name is used only in the error message.
    String type = obj.getTypeName();
    BeamObjectXPorter xporter;
    // The first matching instanceof decides, so an object that is an instance of two listed types
    // gets the earlier exporter.
    if (obj instanceof BeamProject) {
      // A project is a root, so the parent argument is not passed on.
      xporter = new BeamProjectXPorter((BeamProject) obj);
    } else if (obj instanceof BeamDataObject) {
      xporter = new BeamDataObjectXPorter((BeamDataObject) obj, parent);
    } else if (obj instanceof BusinessQuery) {
      xporter = new BeamBusinessQueryXPoter((BusinessQuery) obj, parent);
    } else if (obj instanceof Ems) {
      xporter = new BeamEMSXPoter((Ems) obj, parent);
    } else if (obj instanceof ContinuousQuery) {
      xporter = new BeamContinuousQueryXPort((ContinuousQuery) obj, parent);
    } else if (obj instanceof BusinessView) {
      xporter = new BeamBusinessViewXPorter((BusinessView) obj, parent);
    } else if (obj instanceof Alert) {
      xporter = new BeamAlertXPorter((Alert) obj, parent);
    } else if (obj instanceof Parameter) {
      xporter = new BeamParameterXPorter((Parameter) obj, parent);
    } else if (obj instanceof Dashboard) {
      xporter = new BeamDashboardXPorter((Dashboard) obj, parent);
    } else if (obj instanceof KPI) {
      xporter = new BeamKPIXPorter((KPI) obj, parent);
    } else {
      throw new IllegalArgumentException("ImpExp.UnknowType" + type);
    }
    // do the init
    xporter.init();
    return xporter;
  }
}
