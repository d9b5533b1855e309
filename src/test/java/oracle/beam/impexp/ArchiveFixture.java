/*
 * Test helper that builds a sample project in the server, exports it into a zip archive, and reads
 * archives back as maps of entries. exportInFreshServer runs main in a child JVM with the same
 * classpath, which creates the sample and exports it. The test then gets the archive bytes, and
 * its own server never held those objects. Object names are prefixed so that samples from
 * different tests do not collide.
 */
package oracle.beam.impexp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.model.operations.DataObjectInsertOperation;
import oracle.beam.common.model.operations.DataObjectOperations;
import oracle.beam.common.model.operations.IntegerColumn;
import oracle.beam.common.model.operations.StringColumn;
import oracle.beam.common.modifier.QueryType;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.BusinessView;
import oracle.beam.config.model.Dashboard;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.SimpleDataObject;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.config.model.query.Filter;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.config.model.view.BusinessViewType;
import oracle.beam.impexp.preseeding.PreSeedingContext;
import oracle.beam.impexp.repo.ZipRepo;
import oracle.beam.impexp.xporter.XPorterFactory;
import oracle.beam.mds.BeamMDSInstance;

/**
 * Puts a sample project into the stand-in server and exports it. Its main does that in a JVM of
 * its own, so that a test can import the archive into a server that does not hold the objects.
 */
public final class ArchiveFixture {
    /** Image bytes of the sample dashboard; not valid UTF-8. */
    public static final byte[] LOGO = { (byte) 0x89, 'P', 'N', 'G', (byte) 0xff, 0 };
    /**
     * Every export option in the form options() accepts; used by main so the archive holds
     * contents and preseeded data too.
     */
    public static final String[] EXPORT_ALL = { "DEPENDENCIES", "LAYOUT", "PERMISSIONS", "OWNER", "CONTENTS", "PRESEEDED" };

    private ArchiveFixture() {
    }

    /**
     * Options from "NAME" (set to "Y") and "NAME=VALUE" words.
     */
    public static ImportExportOption options(String... words) {
        ImportExportOption options = new ImportExportOption();
        for (String word : words) {
            // Each word is split on "=": "LAYOUT" becomes LAYOUT set to Y, and "X=N" becomes X set
            // to N. A value that itself contains "=" keeps only the text before the second "=".
            String[] pair = word.split("=");
            // An unknown option name makes valueOf throw IllegalArgumentException.
            options.addToImportExportOptions(ImportExportOption.Option.valueOf(pair[0]), pair.length > 1 ? pair[1] : "Y");
        }
        return options;
    }

    /**
     * Data object p+"Orders" (two rows, the second with a line break in ITEM, a READ grant, a
     * WRITE deny, a row filter for the role), in project p+"Sales" with queries p+"Query1" and
     * p+"Query2" over it, view p+"View" and dashboard p+"Board" with an image.
     */
    public static void createSample(String p, String filterRole) throws Exception {
        // Every object is created in the server behind ConfigSession.getInstance(), which the
        // export then reads.
        ConfigSession server = ConfigSession.getInstance();
        SimpleDataObject orders = SimpleDataObject.create(p + "Orders");
        orders.createColumn("ITEM", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        orders.createColumn("QTY", DataType.INT, ColumnType.MEASURE);
        server.create(orders);
        DataObjectOperations rows = new DataObjectOperations(2);
        for (int i = 1; i <= 2; i++) {
            DataObjectInsertOperation row = new DataObjectInsertOperation(orders.getName());
            // Row 1's ITEM holds a comma and double quotes and row 2's a line break, so an export
            // of the contents must quote or escape both; QTY is 1 and 2.
            row.addInsertColumn(new StringColumn("ITEM", i == 1 ? "item, \"1\"" : "item\n2"));
            row.addInsertColumn(new IntegerColumn("QTY", i));
            rows.add(row);
        }
        BeamPersistence.getInstance().processDataObjectOperations(rows);
        server.modifyDataObjectPerm(new Principal("BAMReportViewer", PrincipalType.APPROLE), orders.getName(),
                                    Arrays.asList(Action.READ));
        server.modifyDataObjectPerm(new Principal("alice", PrincipalType.USER), orders.getName(), Arrays.asList(Action.WRITE),
                                    true);
        // Filter QTY > 1 keeps only row 2 for filterRole.
        server.setSecurityFilters(orders.getName(), Collections.singletonMap(filterRole, new Filter("QTY > 1")));

        BeamProject project = new BeamProject(p + "Sales");
        project.addDataObject(new BeamDataObject[] { orders });
        server.create(project);
        // Query1 is flat and the view is built on it; Query2 is grouped and no view uses it.
        BusinessQuery query = server.create(new BusinessQuery(p + "Query1", project.getName(), QueryType.FLAT, orders));
        server.create(new BusinessQuery(p + "Query2", project.getName(), QueryType.GROUP, orders));
        BusinessView view = server.create(new BusinessView(p + "View", project.getName(), BusinessViewType.TABLE, query));
        // The dashboard refers to the view by id plus a "runtime" entry.
        server.create(new Dashboard(p + "Board", project.getName(), new ArrayList<String>(Arrays.asList(view.getId(), "runtime"))));
        // Image written straight into the metadata store under the dashboard's path, so the export
        // finds it beside the dashboard's documents.
        BeamMDSInstance.INSTANCE.write("/project/" + p + "Sales/dashboard/" + p + "Board/Images/logo.png", LOGO);
    }

    public static ImportExportRequest export(ZipRepo repo, String type, String name, String... options) throws Exception {
        // The export context is given the options and the repo before the request is built; the
        // root xporter then takes the request in process.
        PreSeedingContext context = PreSeedingContext.getContextForExport();
        context.setOptions(options(options));
        context.setRepo(repo);
        ImportExportRequest request = new ImportExportRequest(ImportExportRequest.RequestType.EXPORT, type, name);
        request.setContext(context);
        XPorterFactory.getInstance().getXPorter(type, name).process(request);
        // save flushes the entries to the repo; the caller still closes it.
        repo.save();
        return request;
    }

    /**
     * Entries of the archive, keyed as a read repo keys them ("/dataobject/d/...").
     */
    public static Map<String, byte[]> entries(byte[] archive) {
        // The true flag opens the bytes for reading, as importAll does.
        return new ZipRepo(archive, true).getAll();
    }

    public static byte[] exportInFreshServer(String prefix, String filterRole) throws Exception {
        // The empty temp file is deleted so that only the child process creates it; if the child
        // fails, the read below fails too.
        File zip = File.createTempFile("archive-" + prefix, ".zip");
        zip.delete();
        // Arguments: zip path, name prefix, filter role, in the order main reads them; output from
        // both streams is appended to target/fixture.log.
        Process fixture = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                             System.getProperty("java.class.path"), ArchiveFixture.class.getName(),
                                             zip.getPath(), prefix, filterRole)
            .redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/fixture.log"))).start();
        // A non-zero exit fails the test before the archive is read.
        assertEquals("fixture exit status", 0, fixture.waitFor());
        byte[] archive = Files.readAllBytes(zip.toPath());
        zip.delete();
        return archive;
    }

    public static void main(String[] args) throws Exception {
        // args[1] is the prefix, args[2] the filter role and args[0] the archive path; the project
        // exported is prefix plus "Sales".
        createSample(args[1], args[2]);
        ZipRepo repo = new ZipRepo(args[0], false);
        export(repo, "Project", args[1] + "Sales", EXPORT_ALL);
        repo.close();
    }
}
