/*
 * Imports or exports a project together with the objects inside it. parse turns off the
 * recursive-export and customization flags and lets the base parse run. It then walks seven inner
 * object types in a fixed order: dashboards, views, business queries, continuous queries, KPIs,
 * alerts and parameters. On import the child names come from the repository content reader. On
 * export they come from the project loaded from the server, with internal queries, views and
 * dashboards left out. Each child xporter gets this one as its parent and is parsed only after
 * add2PostXPorter accepts it, while the project's data objects are reported separately as
 * dependents.
 */
package oracle.beam.impexp.xporter;

import java.util.Iterator;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamObjectList;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.BusinessView;
import oracle.beam.config.model.Dashboard;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

/**
 * Beam Project XPorter
 */
public class BeamProjectXPorter extends BeamObjectXPorter<BeamProject> {
  public BeamProjectXPorter(String name) {
	  super(name);
  }

  public BeamProjectXPorter(BeamProject proj) {
    super(proj);
  }
  
  /**
   * Get metadata type
   */
  public String getType() {
    return MetadataType.Project.toString();
  }

  @Override
  public void parse() throws ConfigurationException {
    // Both flags are set before super.parse() so they are already off when the base parse runs.
    mdsRecursivelyExport=false;
    mdsCustDocumented=false;
    super.parse();
    //dependent object
    processInnerObject(MetadataType.Dashboard);
    processInnerObject(MetadataType.View);
    processInnerObject(MetadataType.BusinessQuery);
    processInnerObject(MetadataType.ContinuousQuery);
    processInnerObject(MetadataType.KPI);
    processInnerObject(MetadataType.Alert);
    processInnerObject(MetadataType.Parameter);
  }

  @Override
  protected BeamObject[] getDependentBeamObjects() throws ConfigurationException {
    // Computed once and then cached. A project with no data-object list yields an empty array
    // rather than null, so callers can iterate without a check.
    if (dependentBeamObjects == null) {
      BeamProject project = getProject();
      BeamObjectList<BeamDataObject> dos = project.getDataObjects();
      if (dos != null)
        dependentBeamObjects = dos.toArray(new BeamObject[dos.size()]);
      else
        dependentBeamObjects = new BeamObject[0];
    }
    return dependentBeamObjects;
  }

  private void processInnerObject(MetadataType metadataType) throws ConfigurationException {
    BeamProject project = getProject();
    // Import lists child names from the repository under the project's name, while export reads
    // the live objects from the project itself.
    if (getRequest().isImport()) {  
      // get all object of the specific metadataType, and add them to XPorter
      String[] names = getRequest().getContext().getRepoContentReader().listNames(project.getName(), metadataType);
      for (String name : names) {
        @SuppressWarnings("rawtypes")
		BeamObjectXPorter xporter =  (BeamObjectXPorter) XPorterFactory.getInstance().getXPorter(metadataType.toString(), name);
        // The parent is set before init() so the child is already linked to this project xporter
        // while it initialises.
        xporter.setParentXporter(this);
        xporter.init();
        // Add to POST conf
            if (xporter != null && !xporter.isInternal() && !xporter.isDummy()) {
               if (add2PostXPorter(xporter))
              		xporter.parse();
          }
      }
    } else {
      // get the server objects, by type, and add them to XPorter
      BeamObjectList objs = null;
      switch (metadataType) {
        case DataObject:
          objs = project.getDataObjects();
          break;
        case BusinessQuery:
		  BeamObjectList<BusinessQuery> queries = project.getBusinessQueries();
		  // Internal business queries are removed through the iterator from the list the project
		  // returned, before any of them reaches an xporter. Views and dashboards below get the
		  // same filter.
		  for (Iterator<BusinessQuery> it = queries.iterator();it.hasNext();) {
            BusinessQuery query = it.next();
            if (query.isInternal()) 
              it.remove();
          }
          objs = queries;
          break;
        case ContinuousQuery:
          objs = project.getContinuousQueries();
          break;
        case View:
		  BeamObjectList<BusinessView> views = project.getBusinessViews();
          for (Iterator<BusinessView> it = views.iterator();it.hasNext();) {
            BusinessView view = it.next();
            if (view.isInternal()) 
              it.remove();
          }
          objs = views;
          break;
        case Alert:
          objs = project.getAlerts();
          break;
        case Parameter:
          objs = project.getParameters();
          break;
        case Dashboard:
          BeamObjectList<Dashboard> dashboards = project.getDashboards();
          for (Iterator<Dashboard> itd = dashboards.iterator(); itd.hasNext(); ) {
            Dashboard d = itd.next();
            if (d.isInternal())
              itd.remove();
          }
          objs = dashboards;
          break;
        case KPI:
          objs = project.getKpis();
          break;
        // Any other type leaves objs null, so nothing is exported for it.
        default:
          break;
     }
      if (objs != null && objs.size() > 0) {
        for (int index = 0 ; index < objs.size() ; index ++) {
          BeamObject obj = (BeamObject)objs.get(index);
          // The factory may return null for an object, which is then skipped.
          BeamObjectXPorter xporter= XPorterFactory.getInstance().getXPorterFromBeamObject(obj, this);
		  if (xporter != null && add2PostXPorter(xporter))
		    xporter.parse();
        }
      }
    }
  }

  private BeamProject getProject() throws ConfigurationException {
    BeamProject obj = getBeamObject();
    // Fails with the xporter's ID when getBeamObject returns null.
    if (obj == null)
      throw new BeamObjectNotFoundException(getID());
    return obj;
  }

  @Override
  /**
   * Generate Beam Object ID
   */
  protected String generateID(String name)
  {
    // The ID is the fully qualified name of a project namespace built from the given name, and
    // generateName returns that same namespace without building it.
    return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Project).project(name).buildFullyQualifiedName();
  }

  @Override
  protected BeamMetadataNamespace generateName(String name) {
    return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Project).project(name);
  }

  @Override
  protected BeamMetadataNamespace getFullQualifiedName() {
    // Unlike generateName, this uses the held _name and marks the namespace recursive.
    return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Project).project(_name).recursive(true);
  }

  @Override
  protected BeamProject getBeamObjectFromServer() throws ConfigurationException {
    // Looks the project up by _name in the server configuration.
    return getRequest().getContext().getBeanConfig().findProjectByName(_name);
  }
}
