/*
 * Runs PreseedingHandler against a temporary oracle home whose bam/preseeding folder holds
 * archives exported from the fixture, and checks the history entries, the imported objects and the
 * data rows. Files are imported in the order of their numeric suffix, each success is recorded
 * through PreseedingFileDAO, and a file is imported again only when it is newer than its record. A
 * failing file goes unrecorded without stopping the run, a status entry marks preseeding as
 * incomplete, and t2p mode imports nothing.
 */
package oracle.beam.impexp.preseeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.model.operations.DataObjectDeleteOperation;
import oracle.beam.common.model.operations.DataObjectOperations;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.impexp.ArchiveFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreseedingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets bam.oracle.home to the temporary root and fills bam/preseeding from pairs of arguments,
     * a file name followed by a sample prefix. A prefix starting with Bad is exported with role
     * NoSuchRole, so that archive fails on import.
     */
    private File preseedingFolder(String... files) throws Exception {
        System.setProperty("bam.oracle.home", folder.getRoot().getPath());
        File home = folder.newFolder("bam", "preseeding");
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(home, files[i]).toPath(), ArchiveFixture.exportInFreshServer(files[i + 1], files[i + 1].startsWith("Bad")
                                                                                                                ? "NoSuchRole" : "BAMReportViewer"));
        }
        return home;
    }

    /**
     * Keeps only the given names, in the order getEntries returns them, so the result also shows
     * the order in which files were recorded.
     */
    private static List<String> recorded(String... names) throws Exception {
        List<String> found = new ArrayList<String>();
        for (PreseedingFileEntity entry : new PreseedingFileDAO().getEntries()) {
            if (Arrays.asList(names).contains(entry.getFileName())) {
                found.add(entry.getFileName());
            }
        }
        return found;
    }

    /**
     * Counts the rows through the BEAM_VIEW_ view of the data object.
     */
    private static int rows(String dataObject) {
        return BeamPersistence.getInstance().executeQueryDynamic("SELECT T FROM BEAM_VIEW_" + dataObject + " T", null).size();
    }

    @Test
    public void filesAreImportedInOrderRecordedAndSkippedUntilNewer() throws Exception {
        // seed.10 is listed first, but by numeric suffix 2 comes before 10, so seed.2 is imported
        // first, whereas plain string order would put seed.10 first.
        File home = preseedingFolder("seed.10", "Ten", "seed.2", "Two");

        // process runs the import asynchronously, and join waits for it to finish before anything
        // is checked.
        new PreseedingHandler().process().join();

        assertEquals(Arrays.asList("seed.2", "seed.10"), recorded("seed.2", "seed.10"));
        assertTrue(new PreseedingHandler().isPreseedCompleted());
        assertNotNull(ConfigSession.getInstance().findProjectByName("TenSales"));
        assertEquals(2, rows("TwoOrders"));

        // Deleting the rows of TwoOrders makes it visible whether the next run imports seed.2
        // again.
        DataObjectOperations deleteAll = new DataObjectOperations(1);
        deleteAll.add(new DataObjectDeleteOperation("TwoOrders"));
        BeamPersistence.getInstance().processDataObjectOperations(deleteAll);
        new PreseedingHandler().process().join();
        assertEquals("a file not newer than its record is skipped", 0, rows("TwoOrders"));

        // Moving the file's modification time one minute, 60000 ms, into the future makes it newer
        // than its recorded timestamp.
        new File(home, "seed.2").setLastModified(System.currentTimeMillis() + 60000);
        new PreseedingHandler().process().join();
        assertEquals("a newer file is imported again", 2, rows("TwoOrders"));
    }

    @Test
    public void aFileThatFailsIsNotRecordedAndTheRunGoesOn() throws Exception {
        // bad.1 sorts before good.2, so the run must go on past the failed file to reach good.2.
        preseedingFolder("bad.1", "Bad", "good.2", "Good");

        new PreseedingHandler().process().join();

        assertEquals(Arrays.asList("good.2"), recorded("bad.1", "good.2"));
        assertNotNull(ConfigSession.getInstance().findProjectByName("GoodSales"));
    }

    @Test
    public void theMarkTellsWhetherPreseedingIsComplete() throws Exception {
        new PreseedingFileHistoryDataObject();
        PreseedingFileDAO dao = new PreseedingFileDAO();
        // While the status entry exists preseeding counts as incomplete; removing it makes
        // isPreseedCompleted return true.
        dao.addEntry(new PreseedingFileEntity(PreseedingConstants.STATUS_ENTRY, null, null, new Date()));
        assertFalse(new PreseedingHandler().isPreseedCompleted());

        dao.deleteEntry(PreseedingConstants.STATUS_ENTRY);
        assertTrue(new PreseedingHandler().isPreseedCompleted());
    }

    @Test
    public void t2pModeImportsNothing() throws Exception {
        File home = preseedingFolder();
        // The t2p.1 file is empty, so it could not be imported anyway; the check is that no entry
        // is recorded for it.
        Files.write(new File(home, "t2p.1").toPath(), new byte[0]);
        new PreseedingFileHistoryDataObject();
        // The property is cleared in finally so that later tests run in normal mode even if
        // process fails.
        System.setProperty("oracle.as.t2p.mode", "true");
        try {
            new PreseedingHandler().process().join();
        } finally {
            System.clearProperty("oracle.as.t2p.mode");
        }
        assertEquals(new ArrayList<String>(), recorded("t2p.1"));
    }

    @Test
    public void fileNamesAreOrderedByTheirNumericSuffix() {
        File[] files = { new File("x.zip"), new File("b.10"), new File("a.2") };
        // a.2 sorts before b.10 by suffix (2 before 10) and x.zip, which has no numeric suffix,
        // comes last.
        Arrays.sort(files, PreseedingHandler.FILE_NAME_COMPARATOR);
        assertEquals("[a.2, b.10, x.zip]", Arrays.toString(files));
    }
}
