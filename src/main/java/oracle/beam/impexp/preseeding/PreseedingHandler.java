/*
 * Prepares the server's built-in data objects and credential store on a background thread, then
 * imports each preseeding archive from the BAM home directory. Each import is recorded in a
 * history data object so that an unchanged file is skipped on later runs. A status marker row is
 * written to that history before the imports and removed afterwards, and isPreseedCompleted reads
 * that marker to report completion. Another thread can set the shared terminate flag to stop the
 * loop between files. A second path imports every file from a domain directory without checking
 * history and moves each one into a timestamped processed folder.
 */
package oracle.beam.impexp.preseeding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.InitialContext;

import oracle.beam.BeamProperties;
import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.common.client.service.impexp.BeamImportExport;
import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.config.editor.cmd.BeamADFFacadeClient;
import oracle.beam.common.diagnostics.DOCreation;
import oracle.beam.common.logging.Log;
import oracle.beam.common.security.authentication.assertion.BeamPrivilegedExceptionAction;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.impexp.repo.ZipRepo;
import oracle.beam.security.BEAMSecurityException;
import oracle.beam.security.CredentialStore;
import oracle.beam.security.SecurityFactory;

import org.apache.commons.io.FileUtils;

public class PreseedingHandler {
    private static final String PROCESSED_FOLDER_NAME = "processed";
    private static final String FILE_EXTENSION_NAME = "zip";
    private static final String FILE_EXTENSION_DOT = ".";
    private static final String PRESEEDING_HOME = "/bam/preseeding";
    private static final String BI_MODE="bi";
    private static final Log logger = new Log(PreseedingHandler.class.getName(), Log.BeamLogModule.IMPEXP);
    /**
     * Orders files by the integer after the last dot in the name, ascending, so "a.2" sorts before
     * "a.10". A name whose suffix is not an integer, such as "x.zip", gets Integer.MAX_VALUE and
     * so sorts after all numbered names.
     */
    public static final Comparator<File> FILE_NAME_COMPARATOR = new PreSeedingFileNameComparator();
    public static final FileFilter FILE_FILTER = new PreSeedingFileFilter();
    /**
     * Checked between files by processPreseedingFiles; setting it stops the loop before the next
     * file starts, not during an import.
     */
    private volatile boolean terminate;

    private static class PreSeedingFileNameComparator implements Comparator<File> {

        public int compare(File f1, File f2) {
            String o1 = f1.getName();
            String o2 = f2.getName();
            // Integer.MAX_VALUE stays in place whenever parsing fails, which pushes non-numeric
            // names to the end.
            int i1 = Integer.MAX_VALUE, i2 = Integer.MAX_VALUE;
            try{
                i1 = this.getNumberAfterLastDot(o1);
            }catch(NumberFormatException e){
            }
            
            try{
                i2 = this.getNumberAfterLastDot(o2);
            }catch(NumberFormatException e){
            }
            
            // Names with equal keys, including any two non-numeric ones, fall back to a
            // case-insensitive name comparison. For "b.3" against "a.12", 3 - 12 = -9, so "b.3"
            // comes first.
            return i1 == i2 ? o1.compareToIgnoreCase(o2) : i1 - i2;
        }
        
        private int getNumberAfterLastDot(String s){
            // With no dot, lastIndexOf returns -1 and the substring starts at 0, so the whole name
            // is parsed. "10" then yields 10, and non-digits throw NumberFormatException, which
            // compare catches.
            String s1 = s.substring(s.lastIndexOf(FILE_EXTENSION_DOT) + 1, s.length());
            
            return Integer.valueOf(s1);
        }
    }
    
    /**
     * Accepts only regular files, so subdirectories such as the processed folder are never
     * imported.
     */
    private static class PreSeedingFileFilter implements FileFilter {
        public boolean accept(File file) {
            return file.isFile();
        }
    }
    

    public PreseedingHandler() {
    }

    public boolean isTerminate() {
        return terminate;
    }

    public void setTerminate(boolean terminate) {
        this.terminate = terminate;
    }

    private String getPreseedingHome() {
        String home = System.getProperty("bam.oracle.home");
        // An unset or empty bam.oracle.home aborts with a RuntimeException, and no path is
        // guessed.
        if (home == null || home.length() == 0)
            throw new RuntimeException("Can't get pre-seeding home");
        return home + PRESEEDING_HOME;
    }
    
    private String getDomainPreseedingHome() {
        String domainHome = System.getProperty("domain.home");
        String serverName  = System.getProperty("weblogic.Name");
        // weblogic.Name must be set even though only domain.home goes into the returned path.
        if(domainHome == null || domainHome.length()==0 || serverName == null || serverName.length() ==0){
                throw new RuntimeException("Can't get domain home");
        }
        return domainHome + File.separator + "bam-preseeding";
    }
    
    /**
     * Returns false only in T2P mode, which makes the calling thread exit before any import.
     * Otherwise it builds the internal data objects, initialises the credential store and rewrites
     * the status marker. It still returns true when the marker step fails, because that failure is
     * only logged.
     */
    private boolean preparedPreseeding() throws ConfigurationException {
        if ("true".equalsIgnoreCase(System.getProperty("oracle.as.t2p.mode"))) {
            logger.log(Level.INFO, "Server is started in T2P mode, preseeding will not start for this time.","process");
            return false;
        }

        try {
            new BeamEntityDataObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            CredentialStore  cs = SecurityFactory.getInstance().getCredentialStore();
            cs.initBAMCredentailStore();
        } catch (BEAMSecurityException e) {
            throw new ConfigurationException(e);
        }
        
        this.processPreseedingDOs();
        logger.log(Level.INFO, "Preseed internal Data Objects is done.", "process");
        
        PreseedingFileDAO dao = new PreseedingFileDAO();
        try {
            // Confirms the history data object exists before touching marker rows. If it is
            // missing, the thrown exception is logged and no marker is written, so
            // isPreseedCompleted can report completion while imports are still running.
            BeamDataObject dataObject = ( (ConfigSession) (new BeamComposerClient()).getEjbSession()).findDataObjectByName(PreseedingConstants.DO_NAME);
            if (dataObject == null) { throw new Exception("Can't find data object PreseedingFileHistory"); }
            // Deleting first means the marker added next, stamped with the current time, replaces
            // any existing one rather than sitting beside it.
            dao.deleteEntry(PreseedingConstants.STATUS_ENTRY);
            logger.log(Level.INFO, "Adding __PRESEEDING__ into PreseedingFileHistory.", "preparedPreseeding");
            dao.addEntry(new PreseedingFileEntity(PreseedingConstants.STATUS_ENTRY, null, null, new Date()));
            logger.log(Level.INFO, "Added __PRESEEDING__ into PreseedingFileHistory.", "preparedPreseeding");
        } catch (Exception e) {
            logger.log(Level.SEVERE,"ERROR","Exception when operating preseeding entry:",e);
        }
        return true;
    }

    /**
     * Returns as soon as the thread has started, so the caller can join or interrupt it. A
     * ConfigurationException inside the thread becomes a RuntimeException that ends the thread and
     * never reaches the caller.
     */
    public Thread process() throws ConfigurationException{
        logger.log(Level.INFO, "BAM preseeding process is started.", "process");
        Thread preseedingThread = new Thread(){
            public void run(){
                try {
                    if(!preparedPreseeding()){
                        return;
                    }
                    BeamADFFacadeClient facadeClient = BeamADFFacadeClient.getInstance();
                    try{
                       facadeClient.initAvailableConnection();
                       logger.log(Level.INFO, "BAMADFFacadeService is RUNNING, will continue to preseed files.", "process");
                    }catch(CmdException e){
                        // An unavailable facade service is only logged; the file imports still run
                        // and may fail individually.
                        logger.log(Level.SEVERE, "BAMADFFacadeService is not RUNNING, preseed files might fail, please check log","process");                        
                    }
                    
                    processPreseedingFiles();
                } catch (ConfigurationException e) {
                    throw new RuntimeException(e);
                }
            }
        };

        preseedingThread.start();
        return preseedingThread;
    }
    
    private void processPreseedingDOs(){
        //process preseeding data objects
        if (BI_MODE.equalsIgnoreCase(BeamProperties.getProperty("beam.mode",null))) {
            CreateTransactionTable.superSynRun(new CreateTransactionTable());
        }
        // The diagnostic data object is created only when beam.diagnostic.enable is true; it
        // defaults to false.
        if (BeamProperties.getProperty("beam.diagnostic.enable",false)) {        //initial diagnostic data object;
            DOCreation.getInstance();
        }
        
        // Each constructor call sets up its data object. The first exception stops the rest and is
        // rethrown unchecked, which ends the preseeding thread.
        try {
            new ColorThemesDataObject();
            new AlertHistoryDataObject();
            new PreseedingFileHistoryDataObject();
            new EmsHistoryDataObject();
            new EmsStatusDataObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void processPreseedingFiles() throws ConfigurationException {
        String storeHome = this.getPreseedingHome();
        PreseedingFileDAO dao = new PreseedingFileDAO();

        File preseedingHome = new File(storeHome);
        String repoPath = preseedingHome.getAbsolutePath();
        if (!repoPath.endsWith(File.separator))
            repoPath += File.separator;
        
        final BeamImportExport impexpEJB;
        try{
            // A failed lookup aborts the whole run before any file is read. The status marker is
            // not deleted on this path.
            impexpEJB = (BeamImportExport)(new InitialContext()).lookup("OracleBeam#" + BeamImportExport.class.getName());
        }catch(Exception e){
            throw new RuntimeException("fail to get IMPEXP EJB", e);
        }
        
        List<String> processedFileList = new ArrayList<String>();
        
        // When the directory does not exist, the loop is skipped, "No file has been processed" is
        // logged and the marker is still removed.
        if (preseedingHome != null && preseedingHome.exists()) {
            File[] files = preseedingHome.listFiles(FILE_FILTER);
            // Sorting by numeric suffix lets numbered archives import in sequence.
            Arrays.sort(files, FILE_NAME_COMPARATOR);
            PreseedingFileEntity rEntry = null;
            logger.log(Level.INFO, "Preseeding process starts to process files...", "import4Beam");
            for (File f : files) {
                try {
                    // Termination is checked only before each file starts, so an import already
                    // running always completes.
                    if (isTerminate())
                        break;
                    // The whole file is buffered in memory because the same bytes are needed both
                    // for reading the version and for the import.
                    FileInputStream fis = new FileInputStream(f);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    int readNum;
                    byte[] buf = new byte[1024];
                    while ((readNum = fis.read(buf)) != -1)
                        bos.write(buf, 0, readNum);
                    fis.close();

                    // The archive is parsed here only to read its version, which is stored in the
                    // history entry.
                    ZipRepo repo = new ZipRepo(bos.toByteArray(), true);
                    String version = repo.getVersion();

                    // The local entry is timestamped with the file's modification time, and
                    // before() compares entries when the history is checked.
                    PreseedingFileEntity lEntry = new PreseedingFileEntity(f.getName(), version, null, new Date(f.lastModified()));
                    rEntry = null;
                    try {
                        // A not-found lookup leaves rEntry null, which marks the file as new and
                        // later selects addEntry over updateEntry.
                        rEntry = dao.getEntry(f.getName());
                    } catch (PreseedingFileEntryNotFound entryNotFound) {
                    }
                    // A file is skipped when history already holds an entry that before() does not
                    // report as older than the local one. An archive left untouched since its last
                    // import is therefore not imported again.
                    if (rEntry != null && !rEntry.before(lEntry))
                        continue;
                    // The import runs in update mode, overwrites existing data, keeps going past
                    // per-item errors and flags the content as preseeded.
                    ImportExportOption option = new ImportExportOption();
                    option.addToImportExportOptions(ImportExportOption.Option.MODE, "UPDATE");
                    option.addToImportExportOptions(ImportExportOption.Option.PRESEEDED, "Y");
                    option.addToImportExportOptions(ImportExportOption.Option.DATAMODE, "OVERWRITE");
                    option.addToImportExportOptions(ImportExportOption.Option.CONTINUEONERROR, "Y");
                    
                    final byte[] content = bos.toByteArray();
                    // The import is wrapped in a privileged action so that executeAsBamAdmin runs
                    // it with BAM administrator rights.
                    BeamPrivilegedExceptionAction<Object> pa = new BeamPrivilegedExceptionAction<Object>() {
                        public Object run() throws Exception {
                            return impexpEJB.importAll(content, option);
                        }
                    };
                    
                    logger.log(Level.INFO,"File "+f.getAbsolutePath()+" is being processed.","import4Beam");
                    ImportExportResult result = (ImportExportResult) pa.executeAsBamAdmin();
                    
                    if(isSuccess(result)){
                        logger.log(Level.INFO,"File "+f.getAbsolutePath()+" is imported, update entry in PreseedingHistory...","import4Beam");
                    }else{
                        //fail to process this file
                        writeErrorMsgToLog(result, f.getAbsolutePath());
                        // A failed import writes no history, so the same file is tried again on
                        // the next run, and the loop moves on to the next file.
                        rEntry = null;
                        continue;
                    }
                    
                    // Interruption is checked after a successful import but before history is
                    // written. A file imported just before an interrupt is therefore imported
                    // again next time.
                    if(Thread.currentThread().isInterrupted()){
                        logger.log(Level.INFO,"Preseeding thread is interrupted.","import4Beam");
                        break;
                    }
                    if (rEntry == null) {
                        dao.addEntry(lEntry);
                        logger.log(Level.INFO,"File "+f.getAbsolutePath()+" was added to PreseedingHistory successfully.","import4Beam");
                    } else {
                        dao.updateEntry(lEntry);
                        logger.log(Level.INFO,"File "+f.getAbsolutePath()+" was updated to PreseedingHistory successfully.","import4Beam");
                    }
                    logger.log(Level.INFO, "File: "+f.getAbsolutePath()+" is processed successfully.", "import4Beam");
                    
                    processedFileList.add(f.getAbsolutePath());
                    rEntry = null;
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Fail to process file: " + f.getAbsolutePath(), "import4Beam",e);
                    this.deleteStatusEntry(dao);
                    throw new ConfigurationException(e);
                }
            }
        }
        
        if(processedFileList.size() == 0){
            logger.log(Level.INFO, "Preseeding process is done. No file has been processed.", "import4Beam");
        }else{
            logger.log(Level.INFO, "Preseeding process is done. Totally "+processedFileList.size()+" files below have been processed. \r\n"+processedFileList, "import4Beam");
        }
        
        // Removing the marker here is what makes isPreseedCompleted return true after a normal
        // finish.
        this.deleteStatusEntry(dao);
    }
    
    /**
     * A null result or null list counts as failure. An empty list counts as success, since there
     * is nothing to fail; for three entries with the second failing, the result is false.
     */
    private boolean isSuccess(ImportExportResult result){
        if(result == null || result.getResults() ==null){
            return false;
        }
        
        for(int i=0;i<result.getResults().size();i++){
            if(!result.getResults().get(i).isSuccess()){
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Logs one warning for each distinct failed entry name; later failures sharing a name are
     * suppressed. A null result logs nothing.
     */
    private void  writeErrorMsgToLog(ImportExportResult result, String filePath){
        if(result == null || result.getResults() ==null){
            return;
        }
        
        List<String> names = new ArrayList<String>();
        for(int i=0;i<result.getResults().size();i++){
            ImportExportResult.ImportExportResultEntry entry = result.getResults().get(i);
            if(entry!=null&&!entry.isSuccess()&& !names.contains(entry.getName())){
                Exception exp = entry.getException();
                logger.log(Level.WARNING, entry.getMessage()+" Fail to process file: "+filePath+"."+(exp==null?"":(" Exception: "+exp.getMessage())), "import4Beam");
                names.add(entry.getName());
            }
        }
    }
    
    /**
     * Errors are logged and swallowed so that callers, including the failure path, continue with
     * their own handling.
     */
    private void deleteStatusEntry(PreseedingFileDAO dao){
        try {
            dao.deleteEntry(PreseedingConstants.STATUS_ENTRY);
        } catch (Exception e1) {
            logger.log(Level.SEVERE,"ERROR","Exception when removing preseeding entry:",e1);
        }
    }
    
    //this method is used to read/import files and move them to processed folder
    private void processDomainPreseedingFiles() throws ConfigurationException {
        // Unlike processPreseedingFiles, this path keeps no history, checks no terminate flag and
        // calls importAll without options, so every file present is imported.
        String storeHome = this.getDomainPreseedingHome();

        File preseedingHome = new File(storeHome);
        String repoPath = preseedingHome.getAbsolutePath();
        if (!repoPath.endsWith(File.separator))
            repoPath += File.separator;

        if (preseedingHome != null && preseedingHome.exists()) {
            File[] files = preseedingHome.listFiles(FILE_FILTER);
            Arrays.sort(files, FILE_NAME_COMPARATOR);
            for (File preseedingFile : files) {
                try {
                    FileInputStream fis = new FileInputStream(preseedingFile);
                    logger.log(Level.INFO,"File "+preseedingFile.getAbsolutePath()+" is being processed.","import4Beam");
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    int readNum;
                    byte[] buf = new byte[1024];
                    while ((readNum = fis.read(buf)) != -1)
                        bos.write(buf, 0, readNum);
                    fis.close();

                    // The import service is looked up again for each file, and a failed lookup is
                    // thrown and aborts the loop.
                    final BeamImportExport impexpEJB = (BeamImportExport)(new InitialContext()).lookup("OracleBeam#" + BeamImportExport.class.getName());

                    // A null lookup result leaves the file neither imported nor moved, and no
                    // message is logged.
                    if (impexpEJB != null) {
                        final byte[] content = bos.toByteArray();
                        BeamPrivilegedExceptionAction<Object> pa = new BeamPrivilegedExceptionAction<Object>() {
                                        public Object run() throws Exception {
                                            impexpEJB.importAll(content);
                                            return null;
                                        }
                                    };
                        pa.executeAsBamAdmin();
                        logger.log(Level.INFO, "File: "+preseedingFile.getAbsolutePath()+" is processed successfully.", "import4Beam");
                        // The file is moved only after a successful import, so a failing file
                        // stays in place and aborts the loop.
                        this.movingPreseedingFiles(preseedingFile);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Fail to process file: " + preseedingFile.getAbsolutePath(), "import4Beam",e);
                    throw new ConfigurationException(e);
                }
            }
        }
    }

    protected void movingPreseedingFiles(File sourceFile) throws IOException, ConfigurationException {
        String storeHome = this.getDomainPreseedingHome();
        File preseedingHomeDir = new File(storeHome);
        // If the preseeding directory has vanished, the source file is left where it is without an
        // error.
        if (!preseedingHomeDir.exists())
            return;
        String processedHome = preseedingHomeDir.getAbsolutePath() + File.separator + PROCESSED_FOLDER_NAME;
        File processedHomeDir = new File(processedHome);
        if (!processedHomeDir.exists()) {
            // The processed folder is created on first use. mkdir makes only one level, which is
            // enough because the parent was just confirmed to exist.
            boolean createResult = processedHomeDir.mkdir();
            if (!createResult) {
                throw new ConfigurationException("Falied to create directory: " + processedHome);
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String timeStamp = format.format(new Date());
        // Drops the last four characters, which assumes a ".zip" suffix. "seed.zip" becomes "seed"
        // followed by the 14-digit stamp and ".zip". A name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String fileName = sourceFile.getName().substring(0, sourceFile.getName().length() - 4);

        File destFile =
            new File(processedHomeDir.getAbsoluteFile() + File.separator +
                     fileName + timeStamp + FILE_EXTENSION_DOT + FILE_EXTENSION_NAME);
        // The stamp has one-second resolution, and Commons IO moveFile throws when the destination
        // already exists. Two moves of the same name within one second therefore fail.
        FileUtils.moveFile(sourceFile, destFile);

        logger.log(Level.INFO, "File is moved from " + sourceFile.getAbsolutePath() + " to " + destFile.getAbsolutePath() +
                        " successfully",
                        "movingPreseedingFiles");
    }

    /**
     * Returns true only when the status marker is absent, which getEntry reports by throwing
     * PreseedingFileEntryNotFound. Any other lookup error yields false.
     */
    public boolean isPreseedCompleted() {
        boolean res = false;
        PreseedingFileDAO dao = new PreseedingFileDAO();
        PreseedingFileEntity statusEntry = null;
        try {
            statusEntry = dao.getEntry(PreseedingConstants.STATUS_ENTRY);
            // A null lookup result is treated the same as a missing marker.
            if(statusEntry == null){
                res = true;
            }
        } catch (PreseedingFileEntryNotFound e) {
            res = true;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"ERROR","Exception when operating preseeding entry:",e);
        }

        return res;
    }

}
