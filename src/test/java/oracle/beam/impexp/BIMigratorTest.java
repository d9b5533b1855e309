/*
 * Tests of the migration of an exported archive into statements recorded by a JDBC repository
 * manager. The first test asserts the exact statements, including their order, for a project with
 * a simple, a derived and a logical data object, including privileges and row filters. The second
 * asserts that an archive holding only a version entry yields none. The third drives
 * BeamObjectsBIMigrator directly with a list in the wrong order and asserts the derived object
 * still comes last.
 */
package oracle.beam.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.DerivedDataObject;
import oracle.beam.config.model.dataobject.LogicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;
import oracle.beam.config.model.query.Filter;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;
import oracle.beam.config.server.extra.bi.xudml.XudmlHelper;
import oracle.beam.extra.bi.xudml.spi.skeleton.RepositoryManagerJdbcImpl;
import oracle.beam.impexp.bi.BeamObjectsBIMigrator;
import oracle.beam.impexp.repo.ZipRepo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BIMigratorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Output goes to a byte buffer that is never read; only getStatements() is checked.
     */
    private final RepositoryManagerJdbcImpl repository =
        new RepositoryManagerJdbcImpl(new PrintStream(new ByteArrayOutputStream()));

    @Test
    public void objectsAreWrittenInDependencyOrderWithPrivilegesAndRowFilters() throws Exception {
        ConfigSession server = ConfigSession.getInstance();
        SimpleDataObject parent = SimpleDataObject.create("BParent");
        parent.createColumn("ITEM", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        server.create(parent);
        // The same role gets a READ grant and a DELETE deny; the expected output merges both into
        // one SET PRIVILEGE line.
        server.modifyDataObjectPerm(new Principal("BAMReportViewer", PrincipalType.APPROLE), "BParent", Arrays.asList(Action.READ));
        server.modifyDataObjectPerm(new Principal("BAMReportViewer", PrincipalType.APPROLE), "BParent", Arrays.asList(Action.DELETE),
                                    true);
        // A user with only a deny gives ALLOW [] in the expected statement.
        server.modifyDataObjectPerm(new Principal("alice", PrincipalType.USER), "BParent", Arrays.asList(Action.WRITE), true);
        server.setSecurityFilters("BParent", Collections.singletonMap("BAMReportViewer", new Filter("ITEM = 'x'")));
        LogicalDataObject logical = server.create(new LogicalDataObject("BLogical", parent));
        DerivedDataObject child = server.create(new DerivedDataObject("BChild", parent));
        BeamProject project = new BeamProject("BSales");
        // Listed as logical, child, parent, but the expected statements add BParent first; only
        // the project's own DATAOBJECTS list keeps this order.
        project.addDataObject(new BeamDataObject[] { logical, child, parent });
        server.create(project);
        File archive = new File(folder.getRoot(), "bi.zip");
        ZipRepo repo = new ZipRepo(archive.getPath(), false);
        // Without CONTENTS or PRESEEDED the archive holds definitions, layout, permissions and
        // owner, and no rows.
        ArchiveFixture.export(repo, "Project", "BSales", "DEPENDENCIES", "LAYOUT", "PERMISSIONS", "OWNER");
        repo.close();

        // The null argument is passed as it stands; the test reads the result only from
        // repository.
        BIMigrator.migrate(repository, null, archive.getPath());

        // Expected order: BParent with its privileges and row filter, then BChild and BLogical,
        // which depend on it, and the project last. Both dependent objects also carry their own
        // PARENT or SOURCES clause.
        assertEquals(Arrays.asList(
            "ADD DATAOBJECT \"BParent\" KIND SimpleDataObject COLUMNS (DATAOBJECT_MODIFIED DATETIME, ITEM VARCHAR)",
            "SET PRIVILEGE ON DATAOBJECT \"BParent\" FOR APPROLE \"BAMReportViewer\" ALLOW [READ] DENY [DELETE]",
            "SET PRIVILEGE ON DATAOBJECT \"BParent\" FOR USER \"alice\" ALLOW [] DENY [WRITE]",
            "SET ROW FILTERS ON DATAOBJECT \"BParent\" ROLE \"BAMReportViewer\" FILTER \"ITEM = 'x'\"",
            "ADD DATAOBJECT \"BChild\" KIND DerivedDataObject COLUMNS (DATAOBJECT_MODIFIED DATETIME) PARENT \"BParent\"",
            "ADD DATAOBJECT \"BLogical\" KIND LogicalDataObject COLUMNS () SOURCES (\"BParent\")",
            "ADD PROJECT \"BSales\" DATAOBJECTS (\"BLogical\", \"BChild\", \"BParent\")"), repository.getStatements());
    }

    @Test
    public void anArchiveWithoutDataObjectsOrProjectsWritesNothing() throws Exception {
        File archive = new File(folder.getRoot(), "empty.zip");
        ZipRepo repo = new ZipRepo(archive.getPath(), false);
        // Only a version entry is written, so the archive has no data objects or projects.
        repo.writeVersion("12.2.1.0.0");
        repo.save();
        repo.close();

        BIMigrator.migrate(repository, null, archive.getPath());

        assertEquals(Collections.emptyList(), repository.getStatements());
    }

    @Test
    public void aDerivedObjectFollowsItsParentPastAnUnrelatedSimpleObject() throws Exception {
        ConfigSession server = ConfigSession.getInstance();
        SimpleDataObject parent = server.create(SimpleDataObject.create("TParent"));
        SimpleDataObject other = server.create(SimpleDataObject.create("TOther"));
        DerivedDataObject child = server.create(new DerivedDataObject("TChild", parent));
        // Points XudmlHelper at this test's repository so the migrator records into it.
        XudmlHelper.setRepositoryManagerJdbcImpl(repository);

        // Child comes first and the unrelated TOther sits between it and its parent; the
        // assertions only require the child to end up third.
        new BeamObjectsBIMigrator(Arrays.<BeamObject>asList(child, other, parent)).migrate();

        List<String> statements = repository.getStatements();
        // Exactly one statement per object, with no privilege or filter statements for objects
        // that have none.
        assertEquals(3, statements.size());
        assertTrue(statements.toString(), statements.get(2).startsWith("ADD DATAOBJECT \"TChild\""));
    }
}
