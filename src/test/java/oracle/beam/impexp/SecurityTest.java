/*
 * Each test exports one sample data object through ArchiveFixture, changes either the server or
 * the archive, and imports the archive again through the JNDI service in update mode with
 * PERMISSIONS and PRESERVEOWNER. The owner, permissions and filters then read from ConfigSession
 * show whether the archive's values were applied or the import was rejected. replace rebuilds an
 * archive with one entry's content swapped, and importUpdating returns only the first result
 * entry, which for these single-object archives is the data object. The last test calls the
 * SecurityFilter xporter directly instead of going through the service.
 */
package oracle.beam.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.naming.InitialContext;

import oracle.beam.common.client.service.impexp.BeamImportExport;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.client.service.impexp.ImportExportResult.ImportExportResultEntry;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.query.Filter;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.impexp.common.SecurityPolicy;
import oracle.beam.impexp.preseeding.PreSeedingContext;
import oracle.beam.impexp.repo.ZipRepo;
import oracle.beam.impexp.util.JaxbHelper;
import oracle.beam.impexp.xporter.XPorterFactory;

import org.junit.Test;

/**
 * Security permissions and filters of a data object, exported and imported again in update mode.
 */
public class SecurityTest {
    private static final ConfigSession server = ConfigSession.getInstance();
    /**
     * VIEWER names the same application role that createSample receives, so permissions and
     * filters keyed by it match the sample's.
     */
    private static final Principal VIEWER = new Principal("BAMReportViewer", PrincipalType.APPROLE);
    private static final Principal ALICE = new Principal("alice", PrincipalType.USER);

    /**
     * The prefix p keeps each test's objects apart, giving names such as ROrders; the options ask
     * for the layout, the permissions and the owner.
     */
    private static byte[] exportDataObject(String p) throws Exception {
        ArchiveFixture.createSample(p, "BAMReportViewer");
        ZipRepo repo = new ZipRepo(false);
        ArchiveFixture.export(repo, "DataObject", p + "Orders", "LAYOUT", "PERMISSIONS", "OWNER");
        return repo.toByteArray();
    }

    /**
     * Every entry is copied into a new repository and only the one at path gets the new content;
     * if path is absent the copy is unchanged. save is called before toByteArray so the bytes hold
     * the written entries.
     */
    private static byte[] replace(byte[] archive, String path, String content) throws Exception {
        ZipRepo repo = new ZipRepo(false);
        for (Map.Entry<String, byte[]> entry : ArchiveFixture.entries(archive).entrySet()) {
            repo.write(entry.getKey(), entry.getKey().equals(path) ? content.getBytes(StandardCharsets.UTF_8) : entry.getValue());
        }
        repo.save();
        return repo.toByteArray();
    }

    private static ImportExportResultEntry importUpdating(byte[] archive) throws Exception {
        BeamImportExport service = (BeamImportExport) new InitialContext().lookup("OracleBeam#" + BeamImportExport.class.getName());
        ImportExportResult result = service.importAll(archive, ArchiveFixture.options("MODE=UPDATE", "PERMISSIONS", "PRESERVEOWNER"));
        return result.getResults().get(0);
    }

    @Test
    public void permissionsOwnerAndFiltersComeBackOnImport() throws Exception {
        byte[] archive = exportDataObject("R");
        // These changes are made after the export, so each assertion below only passes if the
        // import wrote the archive's value back over them.
        server.modifyOwner(server.findDataObjectByName("ROrders"), ALICE);
        server.modifyDataObjectPerm(VIEWER, "ROrders", Arrays.asList(Action.DELETE));
        server.modifyDataObjectPerm(ALICE, "ROrders", Arrays.asList(Action.READ), true);
        server.setSecurityFilters("ROrders", Collections.singletonMap("BAMReportViewer", new Filter("QTY > 9")));

        assertTrue(importUpdating(archive).isSuccess());

        // The expected values are the sample's: owner weblogic, READ for the role, WRITE for alice
        // and the filter QTY > 1, replacing alice, DELETE, READ and QTY > 9 set above.
        assertEquals(new Principal("weblogic", PrincipalType.USER), server.getOwner(server.findDataObjectByName("ROrders")));
        assertEquals(Arrays.asList(Action.READ), server.getDataObjectPermissions("ROrders").get(0).get(VIEWER));
        assertEquals(Arrays.asList(Action.WRITE), server.getDataObjectPermissions("ROrders").get(1).get(ALICE));
        assertEquals("QTY > 1", server.getManagerSecurityFilters("ROrders").get("BAMReportViewer").getExpression());
    }

    @Test
    public void anOwnerThatTheIdentityStoreLacksFailsValidation() throws Exception {
        byte[] archive = exportDataObject("O");
        String path = "/dataobject/OOrders/securityPermissions.xml";
        // The policy document is read through JAXB, given an owner name that the identity store
        // lacks, and serialised back into the archive.
        SecurityPolicy policy = (SecurityPolicy) JaxbHelper.fromBytes(ArchiveFixture.entries(archive).get(path));
        policy.setOwnerName("nobody");

        ImportExportResultEntry entry = importUpdating(replace(archive, path, JaxbHelper.toString(policy)));

        assertEquals(false, entry.isSuccess());
        assertTrue(entry.getException().getMessage(), entry.getException().getMessage().contains("ImpExp.PrincipalNotExist"));
    }

    @Test
    public void filtersNeedAKnownApplicationRoleOrTheDefaultFilter() throws Exception {
        byte[] archive = exportDataObject("F");
        String path = "/dataobject/FOrders/securityfilter.xml";

        // The same archive is imported twice, first with a filter keyed by an unknown role and
        // then with one keyed by BAMDefaultFilter, which is accepted though it is not an
        // application role.
        ImportExportResultEntry unknown = importUpdating(replace(archive, path, JaxbHelper.securityFilterMapToString(
            Collections.singletonMap("NoSuchRole", new Filter("QTY > 2")))));
        ImportExportResultEntry byDefault = importUpdating(replace(archive, path, JaxbHelper.securityFilterMapToString(
            Collections.singletonMap("BAMDefaultFilter", new Filter("QTY > 3")))));

        assertEquals(false, unknown.isSuccess());
        assertTrue(unknown.getException().getMessage(),
                   unknown.getException().getMessage().contains("ImpExp.Validationfailed.dependency.security.principal"));
        assertTrue(byDefault.isSuccess());
        assertEquals("QTY > 3", server.getManagerSecurityFilters("FOrders").get("BAMDefaultFilter").getExpression());
    }

    @Test
    public void permissionsExportedWithoutTheOwnerImportAndLeaveTheOwner() throws Exception {
        ArchiveFixture.createSample("W", "BAMReportViewer");
        ZipRepo repo = new ZipRepo(false);
        // OWNER is not among the options, so the archive carries permissions but no owner.
        ArchiveFixture.export(repo, "DataObject", "WOrders", "LAYOUT", "PERMISSIONS");
        server.modifyOwner(server.findDataObjectByName("WOrders"), ALICE);
        server.modifyDataObjectPerm(VIEWER, "WOrders", Arrays.asList(Action.DELETE));

        assertTrue(importUpdating(repo.toByteArray()).isSuccess());

        // The owner set after export survives the import, while the role's permission is still
        // restored from DELETE to READ.
        assertEquals(ALICE, server.getOwner(server.findDataObjectByName("WOrders")));
        assertEquals(Arrays.asList(Action.READ), server.getDataObjectPermissions("WOrders").get(0).get(VIEWER));
    }

    @Test
    public void aStandaloneFilterImportSetsTheDataObjectsFilters() throws Exception {
        byte[] archive = exportDataObject("T");
        server.setSecurityFilters("TOrders", Collections.singletonMap("BAMReportViewer", new Filter("QTY > 9")));
        PreSeedingContext context = PreSeedingContext.getContextForImport();
        // The options are empty here, unlike the service imports that pass MODE=UPDATE.
        context.setOptions(ArchiveFixture.options());
        context.setRepo(new ZipRepo(archive, true));
        ImportExportRequest request = new ImportExportRequest(ImportExportRequest.RequestType.IMPORT, "DataObject", "TOrders");
        request.setContext(context);

        // The xporter is chosen by type SecurityFilter, while the request itself names the data
        // object TOrders; its process call replaces the QTY > 9 filter set above.
        XPorterFactory.getInstance().getXPorter("SecurityFilter", "TOrders").process(request);

        assertEquals("QTY > 1", server.getManagerSecurityFilters("TOrders").get("BAMReportViewer").getExpression());
    }
}
