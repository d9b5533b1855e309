/*
 * Checks ZipRepo round trips: entries and a version written to a file repo built with false are
 * read back through a new repo built with true on the same path; an archive saved with no version
 * reads as 12.1.3.0.0; and writing one entry name twice throws IllegalStateException.
 */
package oracle.beam.impexp.repo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipRepoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writtenEntriesAndVersionReadBackFromTheSavedFile() throws Exception {
        File file = new File(folder.getRoot(), "repo.zip");
        ZipRepo written = new ZipRepo(file.getPath(), false);
        written.write("/dataobject/d/data.csv", new byte[] { 1, 2 });
        written.writeVersion("12.2.1.0.0");
        written.save();
        // This entry is written after the first save and without a leading slash, yet it is
        // expected back under "/project/p/Project.xml", so the second save must keep it and names
        // must match with or without the slash.
        written.write("project/p/Project.xml", new byte[] { 3 });
        written.save();
        written.close();

        ZipRepo read = new ZipRepo(file.getPath(), true);
        assertArrayEquals(new byte[] { 1, 2 }, read.read("/dataobject/d/data.csv"));
        assertArrayEquals(new byte[] { 3 }, read.read("/project/p/Project.xml"));
        assertEquals("12.2.1.0.0", read.getVersion());
    }

    @Test
    public void anArchiveWithoutPropertiesHasTheBaseVersion() throws Exception {
        ZipRepo written = new ZipRepo(false);
        written.write("dataobject/d/data.csv", new byte[] { 1 });
        written.save();

        assertEquals("12.1.3.0.0", new ZipRepo(written.toByteArray(), true).getVersion());
    }

    @Test(expected = IllegalStateException.class)
    public void anEntryIsWrittenOnce() {
        ZipRepo written = new ZipRepo(false);
        written.write("/a.xml", new byte[] { 1 });
        // This name differs from the first only by the leading slash, so the test expects it to
        // count as the same entry.
        written.write("a.xml", new byte[] { 2 });
    }
}
