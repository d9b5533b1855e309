/*
 * Handles a dashboard inside a project during import or export. After the base parse it queues a
 * post-step for the dashboard image, keyed by the dashboard's namespace. Its dependencies are the
 * views it lists: ids that parse to a metadata type are resolved and must exist, while ids with no
 * type prefix are skipped. The resolved list is cached in dependentBeamObjects after the first
 * call.
 */
package oracle.beam.impexp.xporter;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.Dashboard;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamDashboardXPorter extends BeamProjectInnerObjectXPoter<Dashboard>
{
    public BeamDashboardXPorter(Dashboard obj, IXPorter parent)
    {
        super(obj, parent);
    }

    public BeamDashboardXPorter(String name)
    {
        super(name);
    }

    @Override
    public void parse()
            throws ConfigurationException
    {
        // The image xporter is queued only after the base parse has run, and it receives this
        // xporter as its parent.
        super.parse();

        //import/export image
        add2PostXPorter(new DashBoardImageXPorter(getFullQualifiedName(), this));
    }

    @Override
    public String getType()
    {
        return MetadataType.Dashboard.toString();
    }

    private Dashboard getDashboard()
    {
        Dashboard obj = getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(getID());
        return obj;
    }

    @Override
    protected String generateID(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.Dashboard)
                 .project(_projectName).dashboard(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.Dashboard)
                 .project(_projectName).dashboard(name);
    }

    @Override
    protected Dashboard getBeamObjectFromServer()
            throws ConfigurationException
    {
        return getRequest().getContext().getBeanConfig().findDashboardByName(_projectName, _name);
    }

    @Override
    protected BeamObject[] getDependentBeamObjects()
            throws ConfigurationException
    {
        // Null means not yet computed; once filled, later calls return the same array without
        // reading the dashboard again.
        if (dependentBeamObjects == null)
        {
            ArrayList<String> ids = getDashboard().getAllViewsList();
            if (ids != null && ids.size() > 0)
            {
                List<BeamObject> views = new ArrayList<BeamObject>();

                // Filtering out runtimedashboards
                for (int index = 0; index < ids.size(); index++)
                {
                    String id = ids.get(index);
                    // runtimedashboards do not have any prefix
                    MetadataType type = MetadataType.parseType(id);

                    // Example: for ids [a typed view id, a prefix-less runtime id, another typed
                    // view id] the loop resolves two ids and the resulting array has length two.
                    if (type != null)
                    {
                        BeamObject obj = getBeamObjectByID(id);
                        // A typed id that cannot be resolved fails validation with that id, so one
                        // missing view aborts the whole dependency list.
                        if (obj == null)
                            throw new ValidationFailedException(id, getType(), getName());
                        views.add(obj);
                    }
                }
                dependentBeamObjects = views.toArray(new BeamObject[views.size()]);
            }
            else
                dependentBeamObjects = new BeamObject[0];
        }
        return dependentBeamObjects;
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName()
    {
        return BeamMetadataNamespace.create(MetadataType.Dashboard)
                 .project(_projectName).dashboard(_name);
    }
}
