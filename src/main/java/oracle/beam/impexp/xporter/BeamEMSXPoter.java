/*
 * Handles an Ems definition during import or export. Creation runs the base create and then asks
 * the request context for the EMS bean, logging a warning when none is available. Its dependencies
 * are up to two data objects named in its data information, the regular one and the error one,
 * each resolved by building a data object ID and looking it up. The list is computed once and
 * cached in dependentBeamObjects.
 */
package oracle.beam.impexp.xporter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.beam.common.client.service.enterprisemessage.BeamEnterpriseMessage;
import oracle.beam.common.logging.Log;
import oracle.beam.common.logging.Log.BeamLogModule;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.Ems;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamEMSXPoter extends BeamObjectXPorter<Ems>
{
    private static final Log logger = new Log(BeamEMSXPoter.class.getName(), BeamLogModule.IMPEXP);

    public BeamEMSXPoter(String name)
    {
        super(name);
    }

    public BeamEMSXPoter(Ems obj, IXPorter parent)
    {
        super(obj, parent);
    }

    @Override
    public String getType()
    {
        return MetadataType.Ems.toString();
    }

    @Override
    public void create()
            throws ConfigurationException
    {
        super.create();
        // The bean is fetched after super.create, so a missing bean does not undo the creation; it
        // only produces a warning and an early return.
        BeamEnterpriseMessage emsSession = getRequest().getContext().getEMSBean();

        if (emsSession == null)
        {
            logger.log(Level.WARNING, "failed to get EMS EJB bean", "create");
            return;
        }
    }

    /**
     * Returns the resolved Ems, raising BeamObjectNotFoundException with this object's ID when it
     * is absent.
     */
    private Ems getEms()
            throws ConfigurationException
    {
        Ems obj = getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(getID());
        return obj;
    }

    @Override
    protected String generateID(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.Ems)
                    .ems(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.Ems).ems(name);
    }

    @Override
    protected Ems getBeamObjectFromServer()
            throws ConfigurationException
    {
        return getRequest().getContext().getBeanConfig().findEmsByName(_name);
    }

    @Override
    protected BeamObject[] getDependentBeamObjects()
            throws ConfigurationException
    {
        if (dependentBeamObjects == null)
        {
            Ems ems = getEms();
            List<BeamObject> objs = new ArrayList<BeamObject>();

            // Names that are null or empty are skipped; example: a data object name with an empty
            // error name gives a one-element array, and two empty names give an empty array.
            String doName = ems.getDataInformation().getDataObjectName();
            String errorDOName = ems.getDataInformation().getErrorDataObjectName();
            if (doName != null && doName.length() > 0)
            {
                // The bare name is turned into a fully qualified data object ID before lookup, so
                // objects are matched by namespace rather than by plain name.
                String id = BeamMetadataNamespace.create(MetadataType.DataObject)
                        .dataobject(doName).buildFullyQualifiedName();
                BeamDataObject dataObject = (BeamDataObject)getBeamObjectByID(id);
                // An unresolved name fails validation with the built ID, naming this Ems as the
                // object that depends on it.
                if (dataObject == null)
                    throw new ValidationFailedException(id, getType(), getName());
                objs.add(dataObject);
            }

            if (errorDOName != null && errorDOName.length() > 0)
            {
                // The error data object follows the same rule and is added after the regular one,
                // so the array order is regular, then error.
                String id = BeamMetadataNamespace.create(MetadataType.DataObject)
                        .dataobject(errorDOName).buildFullyQualifiedName();
                BeamDataObject dataObject = (BeamDataObject)getBeamObjectByID(id);
                if (dataObject == null)
                    throw new ValidationFailedException(id, getType(), getName());
                objs.add(dataObject);
            }

            dependentBeamObjects = objs.toArray(new BeamObject[objs.size()]);
        }

        return dependentBeamObjects;
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName()
    {
        return BeamMetadataNamespace.create(MetadataType.Ems).ems(_name);
    }
}
