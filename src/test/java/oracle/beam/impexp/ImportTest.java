/*
 * Imports one archive into a server that starts without its objects and checks the outcome in
 * several import modes. The @BeforeClass method exports a sample with prefix I, runs a preview
 * import of project ISales directly through the xporter, records whether anything appeared, and
 * then imports the whole archive through the BeamImportExport service looked up by JNDI. The
 * archive, the service and the first result are kept in static fields, and the mode tests rely on
 * that first import having already created the objects they then collide with. The last two tests
 * exercise CSVParser and DataBindingsCustXPorter on their own.
 */
package oracle.beam.impexp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.beam.common.client.service.impexp.BeamImportExport;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.client.service.impexp.ImportExportResult.ImportExportResultEntry;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.impexp.preseeding.PreSeedingContext;
import oracle.beam.impexp.repo.ZipRepo;
import oracle.beam.impexp.xporter.CSVParser;
import oracle.beam.impexp.xporter.DataBindingsCustXPorter;
import oracle.beam.impexp.xporter.XPorterFactory;
import oracle.beam.mds.BeamMDSInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImportTest {
    private static final ConfigSession server = ConfigSession.getInstance();
    private static byte[] archive;
    private static BeamImportExport service;
    private static ImportExportResult firstImport;
    private static boolean previewCreatedSomething;

    @BeforeClass
    public static void importIntoAnEmptyServer() throws Exception {
        archive = ArchiveFixture.exportInFreshServer("I", "BAMReportViewer");

        PreSeedingContext context = PreSeedingContext.getContextForImport();
        context.setOptions(ArchiveFixture.options("PRESEEDED"));
        context.setRepo(new ZipRepo(archive, true));
        ImportExportRequest preview = new ImportExportRequest(ImportExportRequest.RequestType.IMPORT, "Project", "ISales");
        preview.setContext(context);
        preview.setPreview(true);
        XPorterFactory.getInstance().getXPorter("Project", "ISales").process(preview);
        // Both the configuration server and the persistence layer are checked, so a preview that
        // created only the data object's storage would also be caught.
        previewCreatedSomething = server.findProjectByName("ISales") != null || server.findDataObjectByName("IOrders") != null
            || BeamPersistence.getInstance().dataObjectExists("IOrders");

        // The JNDI name is "OracleBeam#" followed by the fully qualified name of the
        // BeamImportExport interface.
        service = (BeamImportExport) new InitialContext().lookup("OracleBeam#" + BeamImportExport.class.getName());
        firstImport = service.importAll(archive, ArchiveFixture.options("PERMISSIONS", "PRESERVEOWNER", "PRESEEDED"));
    }

    private static List<String> names(ImportExportResult result, boolean success) {
        List<String> names = new ArrayList<String>();
        for (ImportExportResultEntry entry : result.getResults()) {
            if (entry.isSuccess() == success) {
                names.add(entry.getType() + " " + entry.getName());
            }
        }
        return names;
    }

    @Test
    public void previewImportChangesNothing() {
        assertFalse(previewCreatedSomething);
    }

    @Test
    public void importCreatesEveryObjectOfTheArchive() throws Exception {
        // Comparing with an empty list, rather than checking the size, makes a failure print the
        // names of the objects that failed.
        assertEquals(new ArrayList<String>(), names(firstImport, false));
        // containsAll allows further successful entries; the rows of the data object are reported
        // as a separate "Data IOrders" entry.
        assertTrue(names(firstImport, true).containsAll(Arrays.asList("DataObject IOrders", "Data IOrders", "Project ISales",
                                                                      "BusinessQuery IQuery1", "BusinessQuery IQuery2",
                                                                      "View IView", "Dashboard IBoard")));

        BeamProject project = server.findProjectByName("ISales");
        assertEquals(2, project.getBusinessQueries().size());
        assertEquals(1, project.getBusinessViews().size());
        assertEquals(1, project.getDashboards().size());
        // The rows are read from the BEAM_VIEW_ view of the data object; the second row keeps the
        // line break inside its quoted ITEM value.
        List<Map<String, Object>> rows = BeamPersistence.getInstance().executeQueryDynamic("SELECT T FROM BEAM_VIEW_IOrders T", null);
        assertEquals(2, rows.size());
        assertEquals("item\n2", rows.get(1).get("ITEM"));
        // PERMISSIONS restores the list in order: the application role's grant at index 0 and the
        // user's grant at index 1.
        assertEquals("{APPROLE:BAMReportViewer=[READ]}", server.getDataObjectPermissions("IOrders").get(0).toString());
        assertEquals("{USER:alice=[WRITE]}", server.getDataObjectPermissions("IOrders").get(1).toString());
        // With PRESERVEOWNER the owner written in the archive, weblogic, becomes the owner on this
        // server.
        assertEquals(new Principal("weblogic", PrincipalType.USER), server.getOwner(server.findDataObjectByName("IOrders")));
        assertEquals("QTY > 1", server.getManagerSecurityFilters("IOrders").get("BAMReportViewer").getExpression());
        assertNotNull(BeamMDSInstance.INSTANCE.read("/project/ISales/view/IView/View.xml"));
        // The dashboard image must come back byte for byte, not merely exist.
        assertArrayEquals(ArchiveFixture.LOGO, BeamMDSInstance.INSTANCE.read("/project/ISales/dashboard/IBoard/Images/logo.png"));
    }

    @Test
    public void existingObjectsFailInErrorModeAndStopTheRun() {
        // Without options the first object that already exists fails and ends the run, so only one
        // entry, for IOrders, is returned.
        ImportExportResult result = service.importAll(archive);

        assertEquals(1, result.getResults().size());
        ImportExportResultEntry entry = result.getResults().get(0);
        assertFalse(entry.isSuccess());
        assertEquals("IOrders", entry.getName());
        assertTrue(entry.getException().getMessage(), entry.getException().getMessage().contains("ImpExp.ObjectExist"));
    }

    @Test
    public void continueOnErrorReportsEveryFailedObject() {
        // With CONTINUEONERROR the run goes on after IOrders fails, and exactly the data object
        // and the project are reported as failed, in that order.
        ImportExportResult result = service.importAll(archive, ArchiveFixture.options("CONTINUEONERROR"));

        assertEquals(Arrays.asList("DataObject IOrders", "Project ISales"), names(result, false));
    }

    @Test
    public void updateModeUpdatesExistingObjects() {
        // In update mode existing objects are updated instead of failing, and the first entry
        // reports the update.
        ImportExportResult result = service.importAll(archive, ArchiveFixture.options("MODE=UPDATE"));

        assertEquals(new ArrayList<String>(), names(result, false));
        assertTrue(result.getResults().get(0).getMessage(), result.getResults().get(0).getMessage().contains("Update.Success"));
    }

    @Test
    public void rowsEndAtALineBreakOfEitherKindOrAtTheEndOfInput() throws Exception {
        // The first input ends without a line break and uses LF; the second uses CRLF and ends
        // with one. In both cases the quoted "1" is unquoted, and nextRow returns null at the end
        // rather than an empty row.
        for (String csv : new String[] { "ITEM,QTY\nitem,\"1\"", "ITEM,QTY\r\nitem,\"1\"\r\n" }) {
            CSVParser parser = new CSVParser(new StringReader(csv));

            assertArrayEquals(new String[] { "ITEM", "QTY" }, parser.nextRow());
            assertArrayEquals(new String[] { "item", "1" }, parser.nextRow());
            assertNull(parser.nextRow());
        }
    }

    @Test
    public void aDataBindingBuiltFromADocumentPointsAtTheQuerysDataControl() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("customization"));

        // The constructor adds a dc element to the given document; the query name Q1 appears in
        // the path three times: after businessquery, after datacontrol, and as the last segment.
        new DataBindingsCustXPorter("Q1", "P", doc, null);

        assertEquals("beam.project.P.businessquery.Q1.datacontrol.Q1.Q1",
                     ((Element) doc.getElementsByTagName("dc").item(0)).getAttribute("path"));
    }
}
