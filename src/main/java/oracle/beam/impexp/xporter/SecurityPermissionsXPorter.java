/*
 * Carries the grant and deny permissions, and optionally the owner, of one BAM object between the
 * configuration session and the repository as a SecurityPolicy serialized to XML. Its methods lean
 * on the parent exporter: the parent's ID locates the stored policy, the parent's type string
 * picks which permission family of the session to read or write, and _name names the object. On
 * export, export gathers the permissions by type, adds the owner when the OWNER option is set and
 * writes UTF-8 XML. On import, validate checks that the stored owner exists in the identity store,
 * and create applies the owner and then the grant and deny sets. delete does nothing and exist
 * always reports false.
 */
package oracle.beam.impexp.xporter;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.ProjectInnerObject;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.config.model.security.ProjectItemType;
import oracle.beam.impexp.IRepoContentReader;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.ImportExportRequest;
import oracle.beam.impexp.common.PermissionSet;
import oracle.beam.impexp.common.SecurityPolicy;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.impexp.util.JaxbHelper;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.security.BEAMSecurityException;
import oracle.beam.security.BeamIdentityManager;

public class SecurityPermissionsXPorter extends DefaultXPorter {

  /**
   * Takes the parent's name as _name and runs init immediately.
   */
  public SecurityPermissionsXPorter(BeamObjectXPorter parent) throws ConfigurationException {
    super(parent.getName(), parent);
    init();
  }

  /**
   * Name-only form; the methods below call getParentXporter() and cast it, so they expect a parent
   * to be set before use.
   */
  public SecurityPermissionsXPorter(String name) {
    super(name);
  }

  /**
   * Delegates to the parent, so permission entries share the parent's ID scheme.
   */
  protected String generateID(String name) {
    return getParentXporter().generateID(name);
  }

  public void create() throws ConfigurationException {
    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    if (request.isPreview())
      return;
    IRepoContentReader reader = context.getRepoContentReader();
    ConfigSession configSession = context.getBeanConfig();
    // The policy is keyed by the parent's ID, the same key export writes under.
    String path = getParentXporter().getID();
    byte[] opssContent = reader.getSecurityPermissions(path);
    // Missing bytes or an empty parse end create quietly, where validate returns false for the
    // same cases.
    if (opssContent == null) {
      return;
    }
    SecurityPolicy policy = (SecurityPolicy) JaxbHelper.fromBytes(opssContent);
    if (policy == null) {
      return;
    }
    // check if the owner need be preserved. If true, compare the owner and set to
    // beam if they are not the same; a policy exported without the owner leaves it as it is
    boolean preserveOwner =
        getRequest().getContext().getOption(ImportExportOption.Option.PRESERVEOWNER).isValueAsTrue();
    if (preserveOwner && policy.getOwnerType() != null) {
      String name = policy.getOwnerName();
      String type = policy.getOwnerType();
      Principal currentOwner = null;
      // PrincipalType.valueOf throws if the stored owner type is not a known constant name.
      Principal newOwner = new Principal(name, PrincipalType.valueOf(type));
      BeamObject beamObject = ((BeamObjectXPorter) getParentXporter()).getBeamObject();
      // only inner objects are compared against the current (project) owner
      if (beamObject instanceof ProjectInnerObject) {
        ProjectInnerObject projectObject = (ProjectInnerObject) beamObject;
        BeamProject project = projectObject.getProject();
        currentOwner = configSession.getOwner(project);
      }
      if (!newOwner.equals(currentOwner)) {
        // The owner change is applied to the object itself even when the comparison used its
        // project's owner.
        configSession.modifyOwner(beamObject, newOwner);
      }
    }
    // set-up permission
    List<PermissionSet> permissions = policy.getGrantPermissionSets();
    if (permissions != null && permissions.size() > 0) {
      for (PermissionSet permission : permissions) {
        Principal principal = permission.getPrinciple();
        List<Action> actions = permission.getActionAsObject();
        // The parent's type string must name a MetadataType constant or valueOf throws
        // IllegalArgumentException; the switch runs once per permission set.
        switch (BeamMetadataNamespace.MetadataType.valueOf(getParentXporter().getType())) {
          // Projects, data objects and EMS take the object name alone; project items also need the
          // owning project's name and a ProjectItemType built from the same type string.
          case Project:
            configSession.modifyProjectPerm(principal, _name, permission.getActionAsObject());
            break;
          case DataObject:
            configSession.modifyDataObjectPerm(principal, _name, permission.getActionAsObject());
            break;
          case Ems:
            configSession.modifyEMSPerm(principal, _name, permission.getActionAsObject());
            break;
          case BusinessQuery:
          case ContinuousQuery:
          case View:
          case Alert:
          case Parameter:
          case Dashboard:
          case KPI:
            // These cases cast the parent to BeamProjectInnerObjectXPoter, and ProjectItemType
            // must hold a constant of the same name.
            String projectName = ((BeamProjectInnerObjectXPoter) getParentXporter()).getProject().getName();
            ProjectItemType itemType = ProjectItemType.valueOf(getParentXporter().getType());
            configSession.modifyProjectItemPerm(principal, projectName, itemType, _name, actions);
            break;
          default:
            // Any MetadataType without a case here ends create with a ConfigurationException.
            throw new ConfigurationException("Unknown type: " + getParentXporter().getType()
                    + " to export security policies");
        }
      }
    }

    // set-up deny permission
    List<PermissionSet> denyPermissions = policy.getDenyPermissionSets();
    // Deny sets use the same dispatch as grants; the trailing true argument is the only difference
    // in each call, and grants are applied before denies.
    if (denyPermissions != null && denyPermissions.size() > 0) {
      for (PermissionSet permission : denyPermissions) {
        Principal principal = permission.getPrinciple();
        List<Action> actions = permission.getActionAsObject();
        switch (BeamMetadataNamespace.MetadataType.valueOf(getParentXporter().getType())) {
          case Project:
            configSession.modifyProjectPerm(principal, _name, permission.getActionAsObject(), true);
            break;
          case DataObject:
            configSession.modifyDataObjectPerm(principal, _name, permission.getActionAsObject(),
                true);
            break;
          case Ems:
            configSession.modifyEMSPerm(principal, _name, permission.getActionAsObject(), true);
            break;
          case BusinessQuery:
          case ContinuousQuery:
          case View:
          case Alert:
          case Parameter:
          case Dashboard:
          case KPI:
            String projectName = ((BeamProjectInnerObjectXPoter) getParentXporter()).getProject().getName();
            ProjectItemType itemType = ProjectItemType.valueOf(getParentXporter().getType());
            configSession.modifyProjectItemPerm(principal, projectName, itemType, _name, actions, true);
            break;
          default:
            throw new ConfigurationException("Unknown type: " + getParentXporter().getType()
                    + " to export security policies");
        }
      }
    }
  }

  public void delete() throws ConfigurationException {}

  public boolean exist() throws ConfigurationException {
    return false;
  }

  /**
   * On import, a missing or unreadable policy makes this return false rather than throw; the owner
   * principal, when the policy has one, must exist in the identity store.
   */
  public boolean validate() throws ConfigurationException {
    // Exports pass without reading anything.
    if (getRequest().isExport()) {
      return true;
    }
    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    IRepoContentReader reader = context.getRepoContentReader();
    String path = getParentXporter().getID();
    byte[] opssContent = reader.getSecurityPermissions(path);
    if (opssContent == null) {
      return false;
    }
    SecurityPolicy policy = (SecurityPolicy) JaxbHelper.fromBytes(opssContent);
    if (policy == null) {
      return false;
    }
    // validate owner
    String name = policy.getOwnerName();
    String type = policy.getOwnerType();
    // A policy without an owner type has no owner to check.
    if (type == null) {
      return true;
    }
    // valueOf throws IllegalArgumentException for a type name that is not a PrincipalType
    // constant.
    Principal principal = new Principal(name, PrincipalType.valueOf(type));
    BeamIdentityManager idm = BeamIdentityManager.getInstance();
    try {
      // Each principal kind is looked up with its own identity manager call, and a null result
      // fails validation with the name and kind; a kind without a case passes unchecked.
      switch (principal.getType()) {
        case USER:
          if (idm.retrieveUser(name) == null) {
            throw new ValidationFailedException(MessageID.PrincipalNotExist, principal.getName(),
                principal.getType().toString());
          }
          break;
        case GROUP:
          if (idm.retrieveGroup(name) == null) {
            throw new ValidationFailedException(MessageID.PrincipalNotExist, principal.getName(),
                principal.getType().toString());
          }
          break;
        case APPROLE:
          if (idm.retrieveApplicationRole(name) == null) {
            throw new ValidationFailedException(MessageID.PrincipalNotExist, principal.getName(),
                principal.getType().toString());
          }
          break;
      }
    } catch (BEAMSecurityException e) {
      // Identity-store errors are rethrown unchecked, separate from the ValidationFailedException
      // raised when a principal is simply absent.
      throw new RuntimeException(e);
    }
    return true;
  }


  public String getType() {
    return IMPEXP_SECURITY_PERMISSIONS_TYPE;
  }

  public void export() throws ConfigurationException {
    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    if (request.isPreview())
      return;
    ConfigSession configSession = context.getBeanConfig();
    IRepoContentWriter writer = context.getRepoContentWriter();
    List<Map<Principal, List<Action>>> permissions = null;
    // Uses the same type dispatch as create, yielding a list of per-principal action maps.
    switch (BeamMetadataNamespace.MetadataType.valueOf(getParentXporter().getType())) {
      case Project:
        permissions = configSession.getProjectPermissions(_name);
        break;
      case DataObject:
        permissions = configSession.getDataObjectPermissions(_name);
        break;
      case Ems:
        permissions = configSession.getEMSPermissions(_name);
        break;
      case BusinessQuery:
      case ContinuousQuery:
      case View:
      case Alert:
      case Parameter:
      case Dashboard:
      case KPI:
        String projectName = ((BeamProjectInnerObjectXPoter) getParentXporter()).getProject().getName();
        ProjectItemType itemType = ProjectItemType.valueOf(getParentXporter().getType());
        permissions = configSession.getProjectItemPermissions(projectName, _name,
                itemType);
        break;
      default:
        throw new ConfigurationException("Unknown type: " + getParentXporter().getType()
            + " to export security policies");
    }
    // preserve owner
    boolean preserveOwner =
        getRequest().getContext().getOption(ImportExportOption.Option.OWNER).isValueAsTrue();
    Principal owner = null;
    if (preserveOwner) {
      BeamObject beamObject = ((BeamObjectXPorter) getParentXporter()).getBeamObject();
      owner = configSession.getOwner(beamObject);
    }
    // set-up the beam Security Policy object
    SecurityPolicy sp = new SecurityPolicy(permissions);
    // Without the option, or with no owner found, the policy carries no owner fields, so on import
    // validate passes at once and create skips owner handling.
    if (owner != null) {
      sp.setOwnerName(owner.getName());
      sp.setOwnerType(owner.getType().name());
    }
    // write out the xml
    String xml = JaxbHelper.toString(sp);
    try {
      // Written under the parent's ID, the key that create and validate read back.
      writer.writeSecurityPermissions(getParentXporter().getID(), xml.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
}
