package oracle.beam.config.common;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.Alert;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.BusinessView;
import oracle.beam.config.model.ContinuousQuery;
import oracle.beam.config.model.Dashboard;
import oracle.beam.config.model.Ems;
import oracle.beam.config.model.KPI;
import oracle.beam.config.model.ProjectInnerObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.parameter.Parameter;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.config.model.query.Filter;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.config.model.security.ProjectItemType;
import oracle.beam.config.store.Persister;
import oracle.beam.config.store.SerializeException;
import oracle.beam.mds.BeamMDSInstance;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;
import oracle.beam.security.BeamIdentityManager;

/**
 * Stand-in for the host server: the configuration service, one per JVM. Objects are kept as their
 * documents by id and handed out as fresh copies; each created or updated object's document is
 * also written to the metadata store at "&lt;id&gt;/&lt;Type&gt;.xml". Creating a physical data
 * object creates its table in the row store. Permissions, owners and security filters are kept per
 * object id.
 */
public class ConfigSession {
    private static final ConfigSession INSTANCE = new ConfigSession();
    /** The administrator that creates objects through this service becomes their owner. */
    private static final Principal CREATOR = new Principal("weblogic", PrincipalType.USER);

    private final Map<String, String> objects = new LinkedHashMap<String, String>();
    private final Map<String, List<Map<Principal, List<Action>>>> permissions =
        new HashMap<String, List<Map<Principal, List<Action>>>>();
    private final Map<String, Principal> owners = new HashMap<String, Principal>();
    private final Map<String, Map<String, Filter>> securityFilters = new HashMap<String, Map<String, Filter>>();

    private ConfigSession() {
    }

    public static ConfigSession getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends BeamObject> T create(T obj) throws ConfigurationException {
        if (obj.getId() == null) {
            obj.setId(obj.autoId());
        }
        if (objects.containsKey(obj.getId())) {
            throw new ConfigurationException("Object exists: " + obj.getId());
        }
        if (obj instanceof ProjectInnerObject && findProjectByName(((ProjectInnerObject) obj).getProjectName()) == null) {
            throw new ConfigurationException("No project " + ((ProjectInnerObject) obj).getProjectName());
        }
        store(obj);
        owners.put(obj.getId(), CREATOR);
        if (obj instanceof PhysicalDataObject) {
            BeamPersistence.getInstance().createDataObject((PhysicalDataObject) obj);
        }
        return obj;
    }

    public synchronized void update(BeamObject obj) throws ConfigurationException {
        if (obj.getId() == null || !objects.containsKey(obj.getId())) {
            throw new ConfigurationException("No object " + obj.getId());
        }
        store(obj);
        if (obj instanceof PhysicalDataObject && !BeamPersistence.getInstance().dataObjectExists(obj.getName())) {
            BeamPersistence.getInstance().createDataObject((PhysicalDataObject) obj);
        }
    }

    private void store(BeamObject obj) {
        String xml = Persister.toXml(obj);
        objects.put(obj.getId(), xml);
        BeamMDSInstance.INSTANCE.write(obj.getId() + "/" + obj.getTypeName() + ".xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A copy of the object, or null; a project comes with its inner objects in its lists.
     */
    public synchronized BeamObject get(String id) throws ConfigurationException {
        String xml = objects.get(id);
        if (xml == null) {
            return null;
        }
        BeamObject obj = copy(xml);
        if (obj instanceof BeamProject) {
            for (String inner : objects.values()) {
                BeamObject innerObject = copy(inner);
                if (innerObject instanceof ProjectInnerObject
                    && obj.getName().equals(((ProjectInnerObject) innerObject).getProjectName())) {
                    ((BeamProject) obj).addInnerObject((ProjectInnerObject) innerObject);
                }
            }
        }
        return obj;
    }

    private static BeamObject copy(String xml) throws ConfigurationException {
        try {
            return Persister.fromXml(xml);
        } catch (SerializeException e) {
            throw new ConfigurationException(e);
        }
    }

    private static String id(MetadataType type, String projectName, String name) {
        BeamMetadataNamespace ns = BeamMetadataNamespace.create(type);
        if (projectName != null) {
            ns.project(projectName);
        }
        return ns.pair(type, name).buildFullyQualifiedName();
    }

    public BeamDataObject findDataObjectByName(String name) throws ConfigurationException {
        return (BeamDataObject) get(id(MetadataType.DataObject, null, name));
    }

    public BeamProject findProjectByName(String name) throws ConfigurationException {
        return (BeamProject) get(id(MetadataType.Project, null, name));
    }

    public Ems findEmsByName(String name) throws ConfigurationException {
        return (Ems) get(id(MetadataType.Ems, null, name));
    }

    public BusinessQuery findBusinessQueryByName(String projectName, String name) throws ConfigurationException {
        return (BusinessQuery) get(id(MetadataType.BusinessQuery, projectName, name));
    }

    public ContinuousQuery findContinousQueryByName(String projectName, String name) throws ConfigurationException {
        return (ContinuousQuery) get(id(MetadataType.ContinuousQuery, projectName, name));
    }

    public BusinessView findBusinessViewByName(String projectName, String name) throws ConfigurationException {
        return (BusinessView) get(id(MetadataType.View, projectName, name));
    }

    public Alert findAlertByName(String projectName, String name) throws ConfigurationException {
        return (Alert) get(id(MetadataType.Alert, projectName, name));
    }

    public Parameter findParameterByName(String projectName, String name) throws ConfigurationException {
        return (Parameter) get(id(MetadataType.Parameter, projectName, name));
    }

    public Dashboard findDashboardByName(String projectName, String name) throws ConfigurationException {
        return (Dashboard) get(id(MetadataType.Dashboard, projectName, name));
    }

    public KPI findKPIByName(String projectName, String name) throws ConfigurationException {
        return (KPI) get(id(MetadataType.KPI, projectName, name));
    }

    public List<String> getAllAppRoleNames() throws ConfigurationException {
        return BeamIdentityManager.getInstance().getApplicationRoleNames();
    }

    /**
     * The [grants, denies] of the object with that id, each a copy keyed by principal.
     */
    private synchronized List<Map<Principal, List<Action>>> getPermissions(String id) throws ConfigurationException {
        if (!objects.containsKey(id)) {
            throw new ConfigurationException("No object " + id);
        }
        List<Map<Principal, List<Action>>> copy = new ArrayList<Map<Principal, List<Action>>>();
        List<Map<Principal, List<Action>>> kept = permissions.get(id);
        copy.add(new LinkedHashMap<Principal, List<Action>>(kept == null ? new HashMap<Principal, List<Action>>() : kept.get(0)));
        copy.add(new LinkedHashMap<Principal, List<Action>>(kept == null ? new HashMap<Principal, List<Action>>() : kept.get(1)));
        return copy;
    }

    private synchronized void modifyPermissions(String id, Principal principal, List<Action> actions, boolean deny)
        throws ConfigurationException {
        if (!objects.containsKey(id)) {
            throw new ConfigurationException("No object " + id);
        }
        List<Map<Principal, List<Action>>> kept = permissions.get(id);
        if (kept == null) {
            kept = Arrays.<Map<Principal, List<Action>>>asList(new LinkedHashMap<Principal, List<Action>>(),
                                                              new LinkedHashMap<Principal, List<Action>>());
            permissions.put(id, kept);
        }
        kept.get(deny ? 1 : 0).put(principal, new ArrayList<Action>(actions));
    }

    public List<Map<Principal, List<Action>>> getDataObjectPermissions(String name) throws ConfigurationException {
        return getPermissions(id(MetadataType.DataObject, null, name));
    }

    public List<Map<Principal, List<Action>>> getProjectPermissions(String name) throws ConfigurationException {
        return getPermissions(id(MetadataType.Project, null, name));
    }

    public List<Map<Principal, List<Action>>> getEMSPermissions(String name) throws ConfigurationException {
        return getPermissions(id(MetadataType.Ems, null, name));
    }

    public List<Map<Principal, List<Action>>> getProjectItemPermissions(String projectName, String name, ProjectItemType type)
        throws ConfigurationException {
        return getPermissions(id(MetadataType.valueOf(type.name()), projectName, name));
    }

    public void modifyDataObjectPerm(Principal principal, String name, List<Action> actions) throws ConfigurationException {
        modifyDataObjectPerm(principal, name, actions, false);
    }

    public void modifyDataObjectPerm(Principal principal, String name, List<Action> actions, boolean deny)
        throws ConfigurationException {
        modifyPermissions(id(MetadataType.DataObject, null, name), principal, actions, deny);
    }

    public void modifyProjectPerm(Principal principal, String name, List<Action> actions) throws ConfigurationException {
        modifyProjectPerm(principal, name, actions, false);
    }

    public void modifyProjectPerm(Principal principal, String name, List<Action> actions, boolean deny)
        throws ConfigurationException {
        modifyPermissions(id(MetadataType.Project, null, name), principal, actions, deny);
    }

    public void modifyEMSPerm(Principal principal, String name, List<Action> actions) throws ConfigurationException {
        modifyEMSPerm(principal, name, actions, false);
    }

    public void modifyEMSPerm(Principal principal, String name, List<Action> actions, boolean deny)
        throws ConfigurationException {
        modifyPermissions(id(MetadataType.Ems, null, name), principal, actions, deny);
    }

    public void modifyProjectItemPerm(Principal principal, String projectName, ProjectItemType type, String name,
                                      List<Action> actions) throws ConfigurationException {
        modifyProjectItemPerm(principal, projectName, type, name, actions, false);
    }

    public void modifyProjectItemPerm(Principal principal, String projectName, ProjectItemType type, String name,
                                      List<Action> actions, boolean deny) throws ConfigurationException {
        modifyPermissions(id(MetadataType.valueOf(type.name()), projectName, name), principal, actions, deny);
    }

    public synchronized Principal getOwner(BeamObject obj) throws ConfigurationException {
        return obj == null ? null : owners.get(obj.autoId());
    }

    public synchronized void modifyOwner(BeamObject obj, Principal owner) throws ConfigurationException {
        if (!objects.containsKey(obj.autoId())) {
            throw new ConfigurationException("No object " + obj.autoId());
        }
        owners.put(obj.autoId(), owner);
    }

    public synchronized Map<String, Filter> getManagerSecurityFilters(String dataObjectName) throws ConfigurationException {
        Map<String, Filter> filters = securityFilters.get(id(MetadataType.DataObject, null, dataObjectName));
        return filters == null ? new HashMap<String, Filter>() : new HashMap<String, Filter>(filters);
    }

    public synchronized void setSecurityFilters(String dataObjectName, Map<String, Filter> filters)
        throws ConfigurationException {
        String id = id(MetadataType.DataObject, null, dataObjectName);
        if (!objects.containsKey(id)) {
            throw new ConfigurationException("No object " + id);
        }
        securityFilters.put(id, new HashMap<String, Filter>(filters));
    }
}
