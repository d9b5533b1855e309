/*
 * Moves the security filters of one data object, a map from role name to Filter, between the
 * configuration session and the import/export repository. On import, parse reads the stored bytes
 * into the securityFilters map and checks each role name, then create hands that map to the
 * session under the data object's name. The map is the state shared by the two, so parse must run
 * before create. On export, export reads the session's filters for _name and writes them as UTF-8
 * XML. validate only checks that a standalone data object exists; delete does nothing and exist
 * always reports false.
 */
package oracle.beam.impexp.xporter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import oracle.beam.BeamProperties;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.query.Filter;
import oracle.beam.impexp.IRepoContentReader;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.ImportExportRequest;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.impexp.util.JaxbHelper;
import oracle.beam.mds.BeamMetadataNamespace;

public class SecurityFilterXPorter extends DefaultXPorter {

  private static final Log logger = 
    new Log(SecurityFilterXPorter.class.getName(), Log.BeamLogModule.IMPEXP);
  
  /**
   * Starts empty and is replaced wholesale by parse when the repository holds filters for _name;
   * create reads it.
   */
  private Map<String, Filter> securityFilters = new HashMap<String, Filter>();

  /**
   * Standalone form: no parent is set and init is not called, so _name alone names the data
   * object.
   */
  public SecurityFilterXPorter(String name) {
    super(name);
  }

  /**
   * Child form: takes the data object exporter's name as _name and runs init at once.
   */
  public SecurityFilterXPorter(BeamDataObjectXPorter parent) throws ConfigurationException {
    super(parent.getName(), parent);
    init();
  }

  /**
   * Applies the parsed filters to the parent data object, or without a parent to the data object
   * of this name; a preview changes nothing, and an empty map leaves the existing filters untouched.
   */
  public void create() throws ConfigurationException {

    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    if (request.isPreview())
      return;
    
    // A parent is a BeamDataObjectXPorter; the name-only constructor leaves none.
    BeamDataObjectXPorter parent = (BeamDataObjectXPorter) getParentXporter();
    ConfigSession configSession = context.getBeanConfig();
    if(securityFilters==null || securityFilters.isEmpty()){
      return;
    }
    // The target comes from the parent's data object when there is one, otherwise _name; for
    // example, a standalone porter named Orders writes to Orders.
    configSession.setSecurityFilters(parent != null ? parent.getBeamObject().getName() : _name, securityFilters);
  }

  public void delete() throws ConfigurationException {
  }

  public boolean exist() throws ConfigurationException {
    return false;
  }

  public void export() throws ConfigurationException {
    
    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    if (request.isPreview())
      return;
    
    ConfigSession configSession = context.getBeanConfig();
    IRepoContentWriter writer = context.getRepoContentWriter();
    // Only a non-empty map is serialized, so a data object with no filters leaves no entry in the
    // repository.
    Map<String, Filter> filters = configSession.getManagerSecurityFilters(_name);
    if(filters.size()>0){
      String xml = JaxbHelper.securityFilterMapToString(filters);
      try {
        writer.writeSecurityFilter(_name, xml.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is a charset every Java platform must support, so this branch is not expected to
        // run; it is wrapped unchecked because the method declares only ConfigurationException.
        throw new RuntimeException(e);
      }
    }
  }

  public String getType() {
    return IMPEXP_SECURITY_FILTER_TYPE;
  }

  public boolean validate() throws ConfigurationException {
    // With a parent, nothing is checked here.
    if (_parent != null) {
      return true;
    }
    String doName = _name;
    // A null name skips the lookup and passes.
    if (doName != null) {
      // the data object the filters belong to must already exist
      String id = BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.DataObject).dataobject(doName)
          .buildFullyQualifiedName();
      BeamDataObject obj = (BeamDataObject) getBeamObjectByID(id);
      if (obj == null) {
        throw new ValidationFailedException(id, getType(), getName());
      }
    }
    return true;
  }

  public java.lang.String generateID(java.lang.String name) {
    // IDs follow the parent's scheme when there is one; otherwise the name becomes a fully
    // qualified data object name, the same form validate looks up.
    if (getParentXporter() != null) {
      return getParentXporter().generateID(name);
    } else {
      return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.DataObject).dataobject(name)
          .buildFullyQualifiedName();
    }
  }

  public void parse() throws ConfigurationException {

    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    // Only imports read anything; on export the map keeps whatever it held.
    if (request.isImport()) {
      IRepoContentReader reader = context.getRepoContentReader();
      byte[] opssContent = reader.getSecurityFilter(_name);
      // No stored filters leaves the map unchanged and skips the role checks.
      if (opssContent == null) {
        return;
      }
      // The map is replaced before any role is checked, so a failing role leaves the new map in
      // place.
      securityFilters = JaxbHelper.securityFilterMapFromString(opssContent);
      for(String roleName: securityFilters.keySet()){
        // role names are only validated when security is enabled
        if (!BeamProperties.getProperty("beam.security.enable", true) ||
                (roleName.equals("BAMDefaultFilter") || context.getAPPRolename().contains(roleName))) {
          continue;
        }
        throw new XPortServiceException(MessageID.ValidationfailedSecurityRoleNF, roleName);
      }
    }
  }
}
