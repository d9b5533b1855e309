/*
 * Imports and exports one configuration object and walks its dependencies. Subclasses supply how
 * the object is named, identified, read from the server and which objects it depends on.
 * validate() decides whether an import creates a new object or updates an existing one and stores
 * that in _updatable; create() later acts on it. parse() adds dependency xporters (pre) and
 * metadata and permission xporters (post). Existence checks go through a worker thread that is
 * joined at once, so callers still wait for the answer.
 */
package oracle.beam.impexp.xporter;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.Ems;
import oracle.beam.impexp.IBeamObjectXporter;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.ImportExportRequest;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMDSException;
import oracle.beam.mds.BeamMDSManager;
import oracle.beam.mds.BeamMetadataNamespace;

import org.w3c.dom.Document;

public abstract class BeamObjectXPorter<K extends BeamObject> extends DefaultXPorter implements IBeamObjectXporter<K> {

  private static final Log logger = new Log(BeamObjectXPorter.class.getName(), Log.BeamLogModule.IMPEXP);

  /**
   * Status codes returned by compare(): 0 means absent on the server, 1 means present but
   * different, 2 means present and the same.
   */
  protected final int BEAMOBJECT_EXIST_EXIST_NOT_SAME = 1;
  protected final int BEAMOBJECT_EXIST_EXIST_SAME = 2;
  protected final int BEAMOBJECT_EXIST_NOT_EXIST = 0;

  /**
   * Set to true only after create() has finished its create or update call without an exception.
   */
  protected boolean created = false;
  /**
   * Passed into parseMDSXPorter() as the recursive flag of the metadata namespace on export.
   */
  protected boolean mdsRecursivelyExport = true;
  /**
   * Passed as the last flag of the MDSXPorter that parseMDSXPorter() builds.
   */
  protected boolean mdsCustDocumented = true;
  /**
   * Cache that subclasses fill in getDependentBeamObjects(), so the lookup runs once per instance.
   */
  protected BeamObject[] dependentBeamObjects;
  /**
   * Set by the object constructors, or filled lazily by getBeamObject() from the server on export
   * or by id on import.
   */
  protected K _beamObject;
  protected String _content;
  protected String _type;

  // specify the behavior for this beam object updatable or not
  // updatable: replace or insert
  // not updatable: if exists arise exception
  protected boolean _updatable;

  public BeamObjectXPorter(String name) {
    this(name, null);
  }

  /**
   * Builds a top-level xporter with no parent.
   */
  public BeamObjectXPorter(K beamObject) {
    this(beamObject, null);
  }

  /**
   * Name, id and type come from the given object, so getBeamObject() returns it without any
   * lookup.
   */
  public BeamObjectXPorter(K beamObject, IXPorter parent) {
    super(beamObject.getName(), parent);

    if (beamObject == null) {
      throw new IllegalArgumentException("beam object can not be set to null");
    }

    this._beamObject = beamObject;

    // getType() may be overridden; this copies the subclass value into _type for this base
    // implementation.
    this._type = getType();
  }

  /**
   * Name-based constructor for imports and lookups; the object itself is resolved later by
   * getBeamObject().
   */
  public BeamObjectXPorter(String name, IXPorter parent) {
    super(name, parent);

    if (name == null || name.length() == 0) {
      throw new IllegalArgumentException("id can not be set to null or empty");
    }

    this._type = getType();
    this._name = name;
  }

  @Override
  public void create() throws ConfigurationException {

    // Only writes when the request is not a preview, and assumes validate() has already set
    // _updatable.
    logger.log(Level.INFO, "Importing " + getType() + " \"" + getName() + "\".",
               "create");

    ImportExportRequest request = getRequest();
    IXPortContext context = request.getContext();
    if (request.isPreview()) {
      return;
    }
    ConfigSession configSession = context.getBeanConfig();

    K obj = getBeamObject();
    //disable ems automatically after import
    if (BeamMetadataNamespace.MetadataType.Ems == BeamMetadataNamespace.MetadataType.valueOf(getType())) {
      ((Ems) obj).getUiProperties().setStatus("Stop");
    }
    try {
      // Insert path: a fresh id replaces the imported one, and a leftover persisted data object
      // with the same name is dropped first so the create does not collide.
      if (!_updatable) {
        obj.setId(obj.autoId());
        cleanupDataObject(context);
        configSession.create(obj);
      } else {
        configSession.update(obj);
      }
    } catch (ConfigurationException e) {
      // The failure is recorded in the request results as CreateFailed or UpdateFailed to match
      // the path taken, and then rethrown to the caller.
      if (!_updatable) {
        request.getContext()
               .getResults()
               .addImportExportResult(getType(), getName(),
                                      MessageID.CreateFailed.getID(), false, e);
      } else {
        request.getContext()
               .getResults()
               .addImportExportResult(getType(), getName(),
                                      MessageID.UpdateFailed.getID(), false, e);
      }

      logger.log(Level.SEVERE, "Fail to import " + getType() + " " + getName(),
                 "create");
      throw e;
    }

    created = true;

    // A success entry is recorded with the same create or update split as the failure path.
    if (!_updatable ) {
      request.getContext()
             .getResults()
             .addImportExportResult(getType(), getName(),
                                    MessageID.CreateSuccess.getID());
    } else {
      request.getContext()
             .getResults()
             .addImportExportResult(getType(), getName(),
                                    MessageID.UpdateSuccess.getID());
    }

    logger.log(Level.INFO, "Imported " + getType() + " \"" + getName() +
               "\" successfully.", "create");
  }
  
  @Override
  public void delete() throws ConfigurationException {
  }

  /**
   * Acts only when the type is DataObject and persistence already holds a data object with this
   * name. Any error, including valueOf on an unknown type, is wrapped in a ConfigurationException.
   * A null context does nothing.
   */
  private void cleanupDataObject(IXPortContext context) throws ConfigurationException{
    try{
      if (context == null) return;
      if (BeamMetadataNamespace.MetadataType.DataObject == BeamMetadataNamespace.MetadataType.valueOf(getType())){
        BeamPersistence p = context.getBeamPersistence();
        if (p != null && p.dataObjectExists(getName())){
          p.dropDataObject(getName());
          
          logger.log(Level.INFO, "The data object \"" + getName() + "\" " + "existed already in persistence. " + "Dropped it before creation.", "create");
        }
      }
    }catch (Exception e){
        throw new ConfigurationException("Exception during dropping data object "+ getName(), e);
    }
  }

  @Override
  public boolean exist() throws ConfigurationException {
    // The lookup runs in a GetThread, and join() waits for it, so this call blocks like a direct
    // get. An error thrown in the thread is rethrown here, and an interrupt becomes a
    // RuntimeException.
    ConfigSession configSession = getRequest().getContext().getBeanConfig();
    GetThread t = new GetThread(configSession);
    t.start();
    try {
      t.join();
      if (t.getError() != null) {
        throw t.getError();
      }
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    return t.isExist();
  }

  @Override
  public void export() {
  
  }

  /**
   * Export reads from the server and wraps failures in XPortServiceException. Import resolves by
   * _id and returns null on failure without caching, so a later call retries.
   */
  @Override
  public K getBeamObject() {
    if (_beamObject != null) {
      return _beamObject;
    }

    if (getRequest().isExport()) {
      //export
      try {
        _beamObject = getBeamObjectFromServer();
      } catch (ConfigurationException e) {
        throw new XPortServiceException(MessageID.GeneralException, e);
      }
    } else {
      //import
      try {
        _beamObject = initObject();
      } catch (Exception e) {
        logger.log(Level.SEVERE, "failed to get beam object for import",
                   "getBeamObject", e);
        return null;
      }
    }

    return _beamObject;
  }

  @Override
  public String getType() {
    return _type;
  }

  @Override
  public boolean validate() throws ConfigurationException {

    K obj = getBeamObject();
    // The MODE option chooses between failing on an existing object and updating it.
    ImportExportOption.SingleOption mode =
      getRequest().getContext().getOption(ImportExportOption.Option.MODE);
    boolean needDependency =
      getRequest().getContext().getOption(ImportExportOption.Option.DEPENDENCIES).isValueAsTrue();

    // Only imports change _updatable: an absent object is created, and an existing one in
    // non-error mode is updated.
    if (_request.isImport()) {
      if (exist()) {
        if (mode.isError()) {

          // The root object already existing in error mode always fails. A dependent one is
          // skipped when dependencies are off, and fails only if the repository also supplies it.
          if (this.getParentXporter() == null) {
            throw new XPortServiceException(MessageID.ObjectExist, getType(),
                                            getName());
          } else {
            if (!needDependency) {
              return false;
            } else {
              if (isDependentFromRepo())
                throw new XPortServiceException(MessageID.ObjectExist, getType(),
                                                getName());
            }
          }
        } else {
          // A dependent object that exists and is not being imported as a dependency is left
          // untouched and skipped.
          if (this.getParentXporter() != null && !needDependency) {
            return false;
          }
          _updatable = true;
        }
      } else {
        //set creatable if not exist
        _updatable = false;
      }
    }

    // Import proceeds only if the repository contains this id; export only needs the object. For
    // example, an import whose id is missing from the repository returns false.
    return obj != null && ((_request.isImport() && isDependentFromRepo()) || _request.isExport());

  }

  /**
   * True when the repository content being imported has an entry under this xporter's id.
   */
  protected boolean isDependentFromRepo() {
    return this.getRequest().getContext().getRepoContentReader().has(_id);
  }

  @Override
  public void parse() throws ConfigurationException {
    super.parse();
    BeamObject[] beamobjs = getDependentBeamObjects();
    boolean needDependency =
      getRequest().getContext().getOption(ImportExportOption.Option.DEPENDENCIES).isValueAsTrue();
    boolean needSecurityPermission =
      getRequest().getContext().getOption(ImportExportOption.Option.PERMISSIONS).isValueAsTrue();
    boolean isPreseededArtifact = 
        getRequest().getContext().getOption(ImportExportOption.Option.PRESEEDED).isValueAsTrue();

                
    // Export with dependencies always adds a pre-xporter for each dependency. In other cases a
    // dependency must exist on the server, or on import at least must not differ from it.
    if (beamobjs != null) {
      for (BeamObject obj : beamobjs) {
        if (_request.isExport() && needDependency) {
          BeamObjectXPorter xporter =
            XPorterFactory.getInstance().getXPorterFromBeamObject(obj, this);
          if (add2PreXPorter(xporter)) {
            xporter.parse();
          }
          
        } else {
          //dependent object should be existed no matter what is the option dependency
          if (obj == null) {
            throw new XPortServiceException(MessageID.Validationfailed,
                                            getType(), getName());
          }
          
          // On export without dependencies, it must be on the server.
          int status = compare(obj.getId(), obj);
          if (status == BEAMOBJECT_EXIST_EXIST_NOT_SAME
              || (_request.isExport() && status == BEAMOBJECT_EXIST_NOT_EXIST)) {
            throw new XPortServiceException(MessageID.Validationfailed,
                                            getType(), getName());
          } else {
            // On export without dependencies, and without the preseeded option, dependencies that
            // pass the check are only verified and not exported.
            if (needDependency || isPreseededArtifact || !_request.isExport()) {
              BeamObjectXPorter xporter =
                XPorterFactory.getInstance().getXPorterFromBeamObject(obj, this);
              
              // add2PreXPorter's result decides whether the new xporter is parsed, so a dependency
              // that is not added is not parsed again here.
              if (add2PreXPorter(xporter)) {
                xporter.parse();
              }
            
            } 
          }
        }
      }
    }

    parseMDSXPorter();

    // A permissions xporter runs after this object, and only when its own validate() passes.
    if (needSecurityPermission) {
      SecurityPermissionsXPorter xporter = new SecurityPermissionsXPorter(this);
      //skip on validation failed 
      if (xporter.validate()) {
        this.getPostXPorters().add(xporter);
      }
    }
  }

  @Override
  protected abstract String generateID(String name);


  protected abstract BeamMetadataNamespace generateName(String name);

  protected abstract K getBeamObjectFromServer() throws ConfigurationException;

  protected abstract BeamObject[] getDependentBeamObjects() throws ConfigurationException;

  protected abstract BeamMetadataNamespace getFullQualifiedName();

  /**
   * Reflects the last decision made by validate(), or the value set by setUpdatable().
   */
  protected boolean isUpdatable() {
    return this._updatable;
  }



  protected void setUpdatable(boolean updatable) {
    this._updatable = updatable;
  }




  private final class CreationThread extends BeamActionThread {
    private boolean updatable; // or insertable

    private CreationThread(ConfigSession configSession, boolean creation) {
      super(configSession);
      updatable = creation;
    }

    @Override
    protected void process() throws ConfigurationException {
      K obj = getBeamObject();
      if (!updatable) {
        obj.setId(obj.autoId());
        configSession.create(obj);
      } else {
        configSession.update(obj);
      }
    }
  }

  /**
   * Runs process() on a separate thread and keeps any ConfigurationException in error, so the
   * thread that joins it can rethrow it.
   */
  private abstract class BeamActionThread extends Thread {
    protected final ConfigSession configSession;
    private ConfigurationException error;

    public BeamActionThread(ConfigSession configSession) {
      this.configSession = configSession;
    }

    public ConfigurationException getError() {
      return error;
    }

    @Override
    public void run() {
      try {
        process();
      } catch (ConfigurationException e) {
        error = e;
      }
    }

    protected abstract void process() throws ConfigurationException;
  }

  /**
   * Fetches the object by this xporter's id; a null result means the object does not exist.
   */
  private final class GetThread extends BeamActionThread {
    private BeamObject _beamObject;

    private GetThread(ConfigSession configSession) {
      super(configSession);
    }

    public boolean isExist() {
      return _beamObject != null;
    }

    public BeamObject getBeamObject() {
      return _beamObject;
    }

    @Override
    protected void process() throws ConfigurationException {
      String id = getID();
      _beamObject = configSession.get(id);
    }
  }


  /**
   * Returns 0 when the server has nothing under id, otherwise 2; obj1 is not read in this body.
   */
  protected int compare(String id, BeamObject obj1) throws ConfigurationException {

    IXPortContext context = this.getRequest().getContext();
    ConfigSession configClient = context.getBeanConfig();
    BeamObject obj2 = configClient.get(id);
    if (obj2 == null) {
      return BEAMOBJECT_EXIST_NOT_EXIST;
    } else {
      return BEAMOBJECT_EXIST_EXIST_SAME;
    }

  }

  /**
   * The namespace's recursive flag is set before the lookup. Each metadata document found is
   * serialized and written to the repository under its own key. A null result writes nothing.
   */
  protected void exportMDS(BeamMetadataNamespace name,
                           boolean recursive) throws BeamMDSException {
    IRepoContentWriter writer =
      getRequest().getContext().getRepoContentWriter();
    BeamMDSManager mdssession =
      getRequest().getContext().getBeamMDSManager();

    Map<String, Document> contents = null;

    name.recursive(recursive);
    contents = mdssession.findMetadatas(name);


    //populate the documents to the repo
    if (contents != null) {
      Iterator<String> it = contents.keySet().iterator();
      String key;
      while (it.hasNext()) {
        key = it.next();
        writer.write(key, document2bytes(contents.get(key)));
      }
    }

  }

  /**
   * Stores one metadata document under the given namespace through the request's MDS manager.
   */
  protected void importMDS(BeamMetadataNamespace name, Document doc) throws BeamMDSException {
    BeamMDSManager mdssession =
      getRequest().getContext().getBeamMDSManager();

    mdssession.createMetadata(name, doc);
  }

  /**
   * Uses _id, so it relies on the id having been set before getBeamObject() runs on import.
   */
  protected final K initObject() {
    return getBeamObjectByID(_id);
  }

  /**
   * Only export with the LAYOUT option adds a metadata post-xporter. Import adds none in this base
   * version.
   */
  protected void parseMDSXPorter() throws ConfigurationException {
    if (_request.isExport()) {
      boolean needLayout =
        getRequest().getContext().getOption(ImportExportOption.Option.LAYOUT).isValueAsTrue();

      if (!needLayout) {
        return;
      }
      BeamMetadataNamespace name =
        getFullQualifiedName().recursive(mdsRecursivelyExport);

      MDSXPorter xporter = new MDSXPorter(name, false, mdsCustDocumented, this);
      getPostXPorters().add(xporter);
    }

  }

}
