/*
 * Holds the shared state of one import or export run: named parameters, options, a registry of
 * named global porters, the repository with its reader or writer, and the result object. setRepo
 * picks the reader or the writer from the repository's write flag, so callers must set the
 * repository before asking for either. The persistence, MDS, configuration and messaging accessors
 * throw UnsupportedOperationException in this class.
 */
package oracle.beam.impexp.context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.beam.common.client.service.enterprisemessage.BeamEnterpriseMessage;
import oracle.beam.common.client.service.impexp.ImportExportAction;
import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.impexp.IRepo;
import oracle.beam.impexp.IRepoContentReader;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.RepoException;
import oracle.beam.impexp.repo.RepoContentReader;
import oracle.beam.impexp.repo.RepoContentWriter;
import oracle.beam.mds.BeamMDSManagerLocal;

public class DefaultXPortContext implements IXPortContext {
    private ImportExportResult _results;

    public enum RequestType {
        IMPORT, EXPORT
    }



    private Map<String, Object> _params;

    private Map<String, IXPorter> _globalXPorters = new HashMap<String, IXPorter>();

    private ImportExportOption _options;


    private IRepo _repo;


    private IRepoContentWriter _repoContentWriter;

    private IRepoContentReader _repoContentReader;



    /**
     * The result starts empty for the given action, and setResultEntry can later replace it.
     */
    public DefaultXPortContext( ImportExportAction action ) {
        _params = new HashMap<String, Object > ();
        _results = new ImportExportResult(action);
    }

    @Override
    public void setRepo( IRepo repo ) throws RepoException {
        // The null check comes first, so a failed call leaves the current repository, reader and
        // writer unchanged.
        if ( repo == null ) {
            throw new IllegalArgumentException("repo can not be set to null");
        }
        _repo = repo;

        // Only one side is built per call. The other keeps whatever it held before, which is null
        // if no repository was set yet, so its getter can return null.
        if ( _repo.isWrite() ) {
            _repoContentWriter = new RepoContentWriter(_repo);
        }
        else {
            _repoContentReader = new RepoContentReader(_repo);

        }


    }

    @Override
    public IRepo getRepo() {
        return _repo;
    }

    @Override
    public Object getParams(String name) {
        // Returns null for a name that was never set, and setParam with an existing name replaces
        // its value.
        return _params.get(name);
    }

    @Override
    public void setParam( String name, Object obj ) {
        _params.put( name, obj );
    }

    @Override
    public IRepoContentWriter getRepoContentWriter() {
        return _repoContentWriter;
    }

    @Override
    public IRepoContentReader getRepoContentReader() {
        return _repoContentReader;
    }
    
    @Override
    public List<String> getAPPRolename() throws ConfigurationException {
        // getBeanConfig throws UnsupportedOperationException in this class, so this call ends with
        // that exception rather than a list.
        return getBeanConfig().getAllAppRoleNames(); 
    }


    /* (non-Javadoc)
    * @see oracle.beam.impexp.IXPortContext#getBeamPersistence()
    */
    @Override
    public BeamPersistence getBeamPersistence() {

        throw new UnsupportedOperationException();

    }

    /* (non-Javadoc)
    * @see oracle.beam.impexp.IXPortContext#getBeamMDSManager()
    */
    @Override
    public BeamMDSManagerLocal getBeamMDSManager() {

        throw new UnsupportedOperationException();

    }

    /* (non-Javadoc)
    * @see oracle.beam.impexp.IXPortContext#getBeanConfig()
    */
    @Override
    public ConfigSession getBeanConfig() {
        throw new UnsupportedOperationException();

    }

    /* (non-Javadoc)
    * @see oracle.beam.impexp.IXPortContext#getEMSBean()
    */
    @Override
    public BeamEnterpriseMessage getEMSBean() {

        throw new UnsupportedOperationException();

    }

    public void setOptions( ImportExportOption options ) {
        _options = options;
    }


    @Override
    public ImportExportOption.SingleOption getOption(ImportExportOption.Option option) {
        // setOptions must run first, because while _options is null this throws
        // NullPointerException.
        return _options.getOption(option);
    }

    @Override
    public IXPorter getGlobalXPorter(String name) {
        return _globalXPorters.get(name);
    }

    @Override
    public void addGlobalXPorter(String name, IXPorter xporter) {
        // A second porter added under the same name replaces the first.
        _globalXPorters.put(name, xporter);
    }


    @Override
    public Map<String, IXPorter> getGlobalXPorters() {
        // The live map is returned, so changes made through it change this context's registry.
        return _globalXPorters;
    }

    @Override
    public void setResultEntry( ImportExportResult result) {
        // Replaces the result that the constructor created from the action.
        _results = result;
    }

    @Override
    public ImportExportResult getResults() {
        return _results;
    }




}
