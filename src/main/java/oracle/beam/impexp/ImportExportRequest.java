/*
 * Describes one object to import or export: its name, its MetadataType type name, an optional
 * project name and the direction, plus flags and the logs and exceptions gathered while it is
 * processed. Two constructors check the type's level from BeamMetadataNamespace against whether a
 * project name is given. After processing, the logs are queried to detect an UNDO action or to see
 * whether a given type and name was already handled.
 */
package oracle.beam.impexp;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.config.ConfigurationException;
import oracle.beam.mds.BeamMetadataNamespace;

/**
 * One ImportExportRequest represents one importable/exportable object
 * this is the base class for that object
 *
 *
 */
public class ImportExportRequest {

  public enum RequestType {
    IMPORT, EXPORT
  }

  private String _name; // this is the object name that needs importing from the archive file (passed
  // by command-line)
  private String _type; // this is the object type that defines how to import the object

  private String _projectName;
  private RequestType _requestType;
  private boolean _preview = false; // this will indicate if a preview/dry-run mode should be performed
  /**
   * Defaults: continue-when-exist and security handling are on, while preview and data handling
   * are off until a setter changes them.
   */
  private boolean _continueWhenExist = true;
  private boolean _dataRequired;
  private boolean _securityRequired = true; // should we handles seucrity data
  private IXPortContext _context; // once the request is finished processing, it will have its context
  private List<ImportExportLog> _actionLogs;
  private List<ConfigurationException> exceptions=new ArrayList<ConfigurationException>();


  /**
   * name[0] is the object name and name[1], if present, is the project name. valueOf throws
   * IllegalArgumentException for a type that is not a MetadataType constant, and an empty name
   * array fails at name[0] first. Example: a level-2 type with only "Q1" is rejected, while "Q1",
   * "P" sets project P.
   */
  public ImportExportRequest(RequestType requestType, String type, String... name) {
    _requestType = requestType;
    _type = type;
    _name = name[0];
    int level = BeamMetadataNamespace.MetadataType.valueOf(type).getLevel();
    // project level objects need the project name as second name
    if (level==2 && name.length < 2)
      throw new IllegalArgumentException("invalid request");
    _projectName = name.length > 1 ? name[1] : null;
    _actionLogs = new ArrayList<ImportExportLog>();
  }
  

  public ImportExportRequest(String name, String type, String projectName, RequestType requestType) {
    // The project name must match the type's level exactly: a null or empty name needs level 1,
    // and any other name needs level 2, so a level-1 type given a project is also rejected.
    int level = BeamMetadataNamespace.MetadataType.valueOf(type).getLevel();
    if(projectName == null || projectName.length()==0){
      if(level!=1)
        throw new IllegalArgumentException("invalid request");
    }
    else
      if(level!=2)
        throw new IllegalArgumentException("invalid request");
    
    _name = name;
    _type = type;
    _projectName = projectName;
    _requestType = requestType;
    _actionLogs = new ArrayList<ImportExportLog>();
  }

  /**
   * Only checks that name and type are non-empty; the type is not looked up as a MetadataType and
   * the project name stays null.
   */
  public ImportExportRequest(String name, String type, RequestType requestType) {
    if (name == null || name.length() == 0 || type == null || type.length() == 0)
      throw new IllegalArgumentException("invalid request");

    _type = type;
    _name = name;
    _requestType = requestType;
    _actionLogs = new ArrayList<ImportExportLog>();
  }

  public String getProjectName() {
    return _projectName;
  }

  public String getType() {
    return _type;
  }

  public String getName() {
    return _name;
  }

  public RequestType getRequestType() {
    return _requestType;
  }

  public boolean isImport() {
    return _requestType == RequestType.IMPORT;
  }

  public boolean isExport() {
    return _requestType == RequestType.EXPORT;
  }

  public void setRequestType(RequestType requestType) {
    this._requestType = requestType;
  }

  public boolean isPreview() {
    return _preview;
  }

  public boolean isContinueWhenExist() {
    return _continueWhenExist;
  }

  public boolean isDataRequired() {
    return _dataRequired;
  }

  public boolean isSecurityRequired() {
    return _securityRequired;
  }

  public void setPreview(boolean preview) {
    this._preview = preview;
  }

  public void setContinueWhenExist(boolean continueWhenExist) {
    this._continueWhenExist = continueWhenExist;
  }

  public void setDataRequired(boolean dataRequired) {
    this._dataRequired = dataRequired;
  }

  public void setSecurityRequired(boolean securityRequired) {
    this._securityRequired = securityRequired;
  }

  public IXPortContext getContext() {
    return _context;
  }

  public void setContext(IXPortContext context) {
    this._context = context;
  }

  public List<ImportExportLog> getActionLogs() {
    return _actionLogs;
  }

  public void addActionLog(ImportExportLog actionLog) {
    if (_actionLogs == null)
      _actionLogs = new ArrayList<ImportExportLog>();
    _actionLogs.add(actionLog);
  }

  public void addActionLogs(List<ImportExportLog> actionLogs) {
    if (_actionLogs == null)
      _actionLogs = new ArrayList<ImportExportLog>();

    _actionLogs.addAll(actionLogs);
  }

  /**
   * A request counts as failed as soon as any logged action is UNDO; no other action makes this
   * return true.
   */
  public boolean containErrors(){
    if(_actionLogs == null)
      return false;
    
    for(ImportExportLog actionlogs : _actionLogs){
      if(actionlogs.getAction().equals(ImportExportLog.Action.UNDO))
        return true;
    }
    
    return false;
  }
  
  /**
   * A log entry matches only on both name and type, so the same name logged under another type
   * does not count.
   */
  public boolean processed(String type, String name){
    if(_actionLogs == null)
      return false;
    
    for(ImportExportLog actionlogs : _actionLogs){
      if(actionlogs.getName().equals(name) && actionlogs.getType().equals(type))
        return true;
    }
    
    return false;
  }
  
  public void addException(ConfigurationException in_exceptionMsg)
  {
    exceptions.add(in_exceptionMsg);
  }
  /**
   * Replaces the list itself rather than copying it, so later addException calls append to the
   * caller's list.
   */
  public void setExceptions(List<ConfigurationException> exceptionMsg)
  {
    exceptions=exceptionMsg;
  }
  public List<ConfigurationException> getExceptions()
  {
    return exceptions;
  }

}
