/*
 * Moves a dashboard's image files between the metadata repository and an export archive. Both
 * directions work on the entries found under the dashboard's fully qualified name plus the image
 * path suffix. Import stores each entry in the repository and then asks the ADF facade to copy
 * that dashboard's images to the domain. Export reads the same entries as bytes and writes each
 * one under its own key. delete, exist and validate do no work.
 */
package oracle.beam.impexp.xporter;

import java.util.Map;
import java.util.logging.Level;

import oracle.beam.common.config.editor.cmd.BeamADFFacadeClient;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;
import oracle.beam.impexp.IRepoContentReader;
import oracle.beam.impexp.IRepoContentWriter;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.mds.BeamMDSException;
import oracle.beam.mds.BeamMDSManagerLocal;
import oracle.beam.mds.BeamMetadataNamespace;

/**
 * Dashboards images xporter
 */
public class DashBoardImageXPorter extends DefaultXPorter {

    private final static Log logger = new Log(DashBoardImageXPorter.class.getName(),Log.BeamLogModule.IMPEXP);

    private BeamMetadataNamespace _metaName;

  /**
   * Create dashboard images xporter
   * @param metaName
   * @throws ConfigurationException
   */
    public DashBoardImageXPorter(BeamMetadataNamespace metaName,IXPorter parent) throws ConfigurationException {
        // The name is the last dot-separated segment of the package name, e.g. "a.b.dash" gives
        // "dash". With no dot, lastIndexOf returns -1, so the start index is 0 and the whole name
        // is kept.
        super(metaName.buildPackageName().substring(metaName.buildPackageName().lastIndexOf(".") + 1,
                                           metaName.buildPackageName().length()), parent);
        _metaName=metaName;
        // init() runs here in the constructor, after _metaName is set.
        init();
    }

    /**
     * Create dashboard images xporter with the given name
     * @param path
     */
    public DashBoardImageXPorter(String path) {
        // This constructor leaves _metaName null, while create and export build their path from
        // it.
        super(path);
    }

  @Override
  protected String generateID(String name) {
    return getParentXporter().generateID(name);
  }


  /**
   * create dashboards images from files
   * @throws ConfigurationException
   * @throws BeamMDSException 
   */
    @Override
    public void create() throws ConfigurationException, BeamMDSException {
        IRepoContentReader reader=getRequest().getContext().getRepoContentReader();
        BeamMDSManagerLocal mdssession = getRequest().getContext().getBeamMDSManager();
        // Preview stops here, before anything is stored or copied.
        if (getRequest().isPreview())
            return;
            
        String path=_metaName.buildFullyQualifiedName()+IMPEXP_FILE_SEPERATOR+IMPEXP_DASHBOARD_IMAGE_PATH;
        Map<String, byte[]> contents = reader.getAll(path);
        for (String key : contents.keySet())
        {
            byte[] content = contents.get(key);
            // A failed store or copy for one entry is logged as a warning and the loop goes on to
            // the next entry.
            try {
              mdssession.createMetadata(key, content);
            } catch (BeamMDSException e) {
              logger.log(Level.WARNING,"Import "+path+ " failed", "create",e);
            }
            try {
                copyImagesToDomain(key);
            } catch (Exception ex) {
                logger.log(Level.WARNING,"Copy Dashboard images "+path+ " failed", "create",ex);
            }
            logger.log(_normalLogLevel, "Import " + path+ " successful", "create");
        }
    }

  /**
   * copy dashboard images from metadata to domain
   * @param key
   * @throws Exception
   */
    public void copyImagesToDomain(String key) throws Exception {
        // The dashboard ID is the key up to the image path suffix. A key without that suffix makes
        // indexOf return -1, and substring then throws.
        String dashboardId = key.substring(0,key.indexOf(IMPEXP_FILE_SEPERATOR + IMPEXP_DASHBOARD_IMAGE_PATH));
        BeamADFFacadeClient client = BeamADFFacadeClient.getInstance();
        client.execute("copyDashboardImageFromMDStoDomain", new String[]{dashboardId});
    }


    @Override
    public void delete() throws ConfigurationException {
        //nothing to do
    }

    /**
     * If image files existed
     * @return
     */
    @Override
    public boolean exist() throws ConfigurationException {
        // not used for the dashboard images
        return false;
    }

    /**
     * validate dashboard images
     * @return
     */
    @Override
    public boolean validate() throws ConfigurationException {
        // always return true
        return true;
    }

    /**
     * Get metadata type
     * @return
     */
    @Override
    public String getType() {
        return IMPEXP_DASHBOARD_IMAGE_TYPE;
    }

    /**
     * Export dashboards images to file
     * @throws ConfigurationException
     * @throws BeamMDSException 
     */
    @Override
    public void export() throws ConfigurationException, BeamMDSException {
        IRepoContentWriter writer=getRequest().getContext().getRepoContentWriter();
        BeamMDSManagerLocal mdssession = getRequest().getContext().getBeamMDSManager();
        String path=_metaName.buildFullyQualifiedName()+IMPEXP_FILE_SEPERATOR+IMPEXP_DASHBOARD_IMAGE_PATH;
        // Unlike create, errors here are not caught, so one failing read or write ends the export
        // before the success result is recorded.
        Map<String, byte[]> contents = mdssession.getAllMOAsBytes(path,false);
        for (String key : contents.keySet())
        {
            writer.write(key, contents.get(key));
            logger.log(_normalLogLevel,"Export " + key + " successful", "export");
        }
        // One success result is recorded for the whole set of images, after every entry has been
        // written.
        getRequest().getContext().getResults().addImportExportResult(getType(),getName(), MessageID.ExportSuccess.getID());
    }
}
