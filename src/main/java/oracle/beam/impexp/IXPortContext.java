package oracle.beam.impexp;

import java.util.List;
import java.util.Map;

import oracle.beam.common.client.service.enterprisemessage.BeamEnterpriseMessage;
import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.impexp.exception.RepoException;
import oracle.beam.mds.BeamMDSManagerLocal;

/**
 * State that is shared by all xporters of one import or export run, such as services, repos,
 * options, global xporters and results.
 */
public interface IXPortContext
{
  /**
   * Keys to access the USERNAME PASSWORD HOST PORT and PROTOCOL for import/export
   */
  public String IMPORT_EXPORT_USERNAME = "USERNAME";
  /**
   * These are key names only. The actual credential values are supplied through setParam.
   */
  public String IMPORT_EXPORT_PASSWORD = "PASSWORD";
  public String IMPORT_EXPORT_HOST = "HOST";
  public String IMPORT_EXPORT_PORT = "PORT";
  public String IMPORT_EXPORT_PROTOCOL = "PROTOCOL";
  
  /**
   * get global parameter value
   */
  public Object getParams(String key);
  
  /**
   * set global parameter value 
   */
  public void setParam(String key, Object value);
  
  public BeamPersistence getBeamPersistence();

  public BeamMDSManagerLocal getBeamMDSManager();

  public ConfigSession getBeanConfig();

  public BeamEnterpriseMessage getEMSBean();

  /**
   * when export, repo content writer refers to the metadata service, when import, it can be data base.
   * it also can be write the content to a file when using cmd to export
   * 
   */
  public IRepoContentWriter getRepoContentWriter();

  /**
   * when export repo content reader can get content from metadata service. when import, the content can be read from a
   * file.
   * 
   */

  public IRepoContentReader getRepoContentReader();

  public IRepo getRepo();

  public List<String> getAPPRolename() throws ConfigurationException;

  /**
   * The repository can be replaced during a run. Doing so may throw RepoException.
   */
  public void setRepo(IRepo repo) throws RepoException;
  
  public ImportExportOption.SingleOption getOption(ImportExportOption.Option option);

  /**
   * Global xporters are registered by id so that every xporter in the run can look up the same
   * instance.
   */
  public IXPorter getGlobalXPorter(String id);

  public Map<String, IXPorter> getGlobalXPorters();

  public void addGlobalXPorter(String id, IXPorter xporter);

  public void setResultEntry(ImportExportResult result);
  
  public ImportExportResult getResults();

}
