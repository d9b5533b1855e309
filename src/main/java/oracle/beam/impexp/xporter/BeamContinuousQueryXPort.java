/*
 * Exports or imports one continuous query that lives inside a project, identifying it by a
 * namespace built from the project name and the query name. The server copy is looked up by
 * project and query name. Its only dependency is the data object it reads, if it has one. A failed
 * lookup surfaces as BeamObjectNotFoundException keyed by this object's ID.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.ContinuousQuery;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamContinuousQueryXPort extends BeamProjectInnerObjectXPoter<ContinuousQuery>
{
    public BeamContinuousQueryXPort(ContinuousQuery obj, IXPorter parent)
    {
        super(obj, parent);
    }

    public BeamContinuousQueryXPort(String name)
    {
        super(name);
    }

    @Override
    public String getType()
    {
        return MetadataType.ContinuousQuery.toString();
    }

    /**
     * Returns the resolved query, turning a null result into BeamObjectNotFoundException so
     * callers can dereference it without checking.
     */
    private ContinuousQuery getContinuousQuery()
            throws ConfigurationException
    {
        ContinuousQuery obj = getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(getID());
        return obj;
    }

    @Override
    protected String generateID(String name)
    {
        // Builds the same namespace as generateName, flattened to its fully qualified string form
        // so it can serve as an ID.
        return BeamMetadataNamespace.create(MetadataType.ContinuousQuery)
                    .project(_projectName).continuousQuery(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.ContinuousQuery)
                .project(_projectName).continuousQuery(name);
    }

    @Override
    protected ContinuousQuery getBeamObjectFromServer()
    {
        try
        {
            return getRequest().getContext().getBeanConfig().findContinousQueryByName(_projectName, _name);
        }
        catch (ConfigurationException e)
        {
            // Converts the checked configuration error into BeamObjectNotFoundException, keeping
            // the cause and this object's ID.
            throw new BeamObjectNotFoundException(e, getID());
        }
    }

    @Override
    protected BeamObject[] getDependentBeamObjects()
            throws ConfigurationException
    {
        ContinuousQuery cq = getContinuousQuery();

        // A query without a data object yields an empty array rather than null.
        BeamDataObject dataObject = cq.getDataObject();
        if (dataObject != null)
            return new BeamObject[] {dataObject};
        else
            return new BeamObject[0];
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName()
    {
        return BeamMetadataNamespace.create(MetadataType.ContinuousQuery)
                .project(_projectName).continuousQuery(_name);
    }
}
