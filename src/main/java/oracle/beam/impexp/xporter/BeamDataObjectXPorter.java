/*
 * Handles a data object, which lives outside any project, during import or export. Parsing adds
 * post-steps: a data step for physical objects when both the PRESEEDED and CONTENTS options are
 * true, and a security filter step. Dependencies follow the subtype: a derived object needs its
 * physical parent, a logical object needs every physical object it groups, an external object
 * needs its dimension data object unless it is a fact object, and anything else has none. The
 * result is cached in dependentBeamObjects.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.common.client.service.impexp.ImportExportOption.Option;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamObjectList;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DerivedDataObject;
import oracle.beam.config.model.dataobject.ExternalDataObject;
import oracle.beam.config.model.dataobject.LogicalDataObject;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamDataObjectXPorter extends BeamObjectXPorter<BeamDataObject>
{
    public BeamDataObjectXPorter(String name, IXPorter parent)
    {
        super(name, parent);
    }

    public BeamDataObjectXPorter(BeamDataObject beamObject, IXPorter parent)
    {
        super(beamObject, parent);
    }

    public BeamDataObjectXPorter(String name)
    {
        super(name);
    }

    @Override
    public String getType()
    {
        return MetadataType.DataObject.toString();
    }

    @Override
    public void parse()
            throws ConfigurationException
    {
        super.parse();

        // Data contents are queued only for preseeded physical objects; if either option is off,
        // or the object is logical, derived or external, no DataXPorter is added.
        boolean dataRequired = getRequest().getContext().getOption(Option.CONTENTS).isValueAsTrue();
        boolean isPreseededArtifact = getRequest().getContext().getOption(Option.PRESEEDED).isValueAsTrue();

        if (isPreseededArtifact && dataRequired && isPhysical())
        {
            add2PostXPorter(new DataXPorter(this));
        }

        SecurityFilterXPorter sxp = new SecurityFilterXPorter(this);
        // The security filter xporter is parsed only when add2PostXPorter returns true for it;
        // otherwise it is left unparsed.
        if (add2PostXPorter(sxp))
          sxp.parse();
    }

    @Override
    public BeamObject[] getDependentBeamObjects()
            throws ConfigurationException
    {
        if (dependentBeamObjects == null)
        {
            BeamDataObject dataObject = getBeamObject();
            // The instanceof checks run in this order and the first match wins; a physical object,
            // or any other subtype, gets an empty array.
            if (isLogical())
                dependentBeamObjects = getDependentBeamObjects((LogicalDataObject)dataObject);
            else if (isDerived())
                dependentBeamObjects = getDependentBeamObjects((DerivedDataObject)dataObject);
            else if (isExternal())
                dependentBeamObjects = getDependentBeamObjects((ExternalDataObject)dataObject);
            else
                dependentBeamObjects = new BeamObject[0];
        }
        return dependentBeamObjects;
    }

    private BeamObject[] getDependentBeamObjects(DerivedDataObject dataObject)
    {
        // A derived object without a parent fails validation instead of returning an empty
        // dependency list.
        PhysicalDataObject obj = dataObject.getParent();
        if (obj == null)
            throw new ValidationFailedException(MessageID.ValidationfailedDependentyNF,getType(),getName());

        return new BeamObject[] {obj};
    }

    private BeamObject[] getDependentBeamObjects(LogicalDataObject beamObject)
    {
        BeamObjectList<PhysicalDataObject> dolist = beamObject.getDataObjects();
        // A null list, an empty list, or any null entry all fail validation; for a list of three
        // physical objects the result is a three-element array in list order.
        if (dolist == null || dolist.size() == 0)
            throw new ValidationFailedException(MessageID.ValidationfailedDependentyNF,getType(),getName());

        for (PhysicalDataObject pdo: dolist)
        {
            if (pdo == null)
                throw new ValidationFailedException(MessageID.ValidationfailedDependentyNF,getType(),getName());
        }

        return dolist.toArray(new BeamObject[0]);     
    }

    private BeamObject[] getDependentBeamObjects(ExternalDataObject beamObject)
    {
      String dimDOName = beamObject.getDimDOName();
      // Example: a fact object with a dimension name, or any object whose dimension name is null
      // or "", has no dependency and returns an empty array.
      if ((dimDOName == null) || (dimDOName.equalsIgnoreCase("")) || (beamObject.isFactDO()))
      {
        return new BeamObject[0];
      }

      BeamObject dataobject = null;
      try
      {
        dataobject = getRequest().getContext().getBeanConfig().findDataObjectByName(dimDOName);
      }
      catch (ConfigurationException e)
      {
        // A lookup error is reported as a missing dependency of this data object rather than
        // passed up as a configuration error.
        throw new ValidationFailedException(MessageID.ValidationfailedDependentyNF,getType(),getName());
      }
      return new BeamObject[] { dataobject };
    }

    private boolean isDerived()
            throws ConfigurationException
    {
        return (getBeamObject() instanceof DerivedDataObject);
    }

    private boolean isExternal()
            throws ConfigurationException
    {
        return (getBeamObject() instanceof ExternalDataObject);
    }

    @Override
    protected String generateID(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.DataObject)
                    .dataobject(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.DataObject).dataobject(name);
    }

    @Override
    protected BeamDataObject getBeamObjectFromServer()
            throws ConfigurationException
    {
        return getRequest().getContext().getBeanConfig().findDataObjectByName(_name);
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName()
    {
        return BeamMetadataNamespace.create(MetadataType.DataObject).dataobject(_name);
    }

    
    /**
     * Package-private type tests used by parse and the dependency lookup; each reads the object
     * through getBeamObject.
     */
    boolean isLogical()
        throws ConfigurationException
    {
        return getBeamObject() instanceof LogicalDataObject;
    }
    
    boolean isPhysical()
        throws ConfigurationException
    {
        return getBeamObject() instanceof PhysicalDataObject;
    }
}
