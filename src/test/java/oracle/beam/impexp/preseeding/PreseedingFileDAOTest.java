/*
 * Exercises the preseeding history store and the types around it: the DAO's add, get, update and
 * delete of entries, how PreseedingFileEntity orders itself by timestamp and reports differing
 * fields, and that internal data objects can be constructed twice. Entities are built from a file
 * name, a version, a content and a timestamp, in that order.
 */
package oracle.beam.impexp.preseeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;

import oracle.beam.config.common.ConfigSession;

import org.junit.Test;

public class PreseedingFileDAOTest {

    @Test
    public void entriesAreAddedFoundUpdatedAndDeleted() throws Exception {
        // The instance is not kept; it is constructed so that the history data object exists
        // before the DAO reads or writes entries, as the preseeding tests also do.
        new PreseedingFileHistoryDataObject();
        PreseedingFileDAO dao = new PreseedingFileDAO();
        dao.addEntry(new PreseedingFileEntity("seed.1", "12.2.1", null, new Date(1000)));
        assertEquals(new PreseedingFileEntity("seed.1", "12.2.1", null, new Date(1000)), dao.getEntry("seed.1"));

        // updateEntry finds the entry by its file name and replaces version, content and
        // timestamp, all three checked below.
        dao.updateEntry(new PreseedingFileEntity("seed.1", "12.2.2", "objects", new Date(2000)));
        PreseedingFileEntity updated = dao.getEntry("seed.1");
        assertEquals("12.2.2", updated.getVersion());
        assertEquals("objects", updated.getContent());
        assertEquals(new Date(2000), updated.getTimestamper());

        dao.deleteEntry("seed.1");
        // After deletion getEntry throws PreseedingFileEntryNotFound rather than returning null.
        try {
            dao.getEntry("seed.1");
            fail("deleted entry found");
        } catch (PreseedingFileEntryNotFound expected) {
        }
    }

    @Test
    public void entitiesCompareByTimestampAndListTheirDifferences() {
        PreseedingFileEntity older = new PreseedingFileEntity("seed.1", "1", "a", new Date(1000));
        PreseedingFileEntity newer = new PreseedingFileEntity("seed.1", "2", "a", new Date(2000));

        // before compares the timestamps, 1000 against 2000, and returns false for a null
        // argument.
        assertTrue(older.before(newer));
        assertFalse(newer.before(older));
        assertFalse(older.before(null));
        // Against null every value of the entity is reported as different.
        assertEquals(newer.getValues(), newer.getDiffValues(null));
        // A change of content alone, "a" to "b" with the same version and timestamp, gives an
        // empty map.
        assertEquals(Collections.emptyMap(), older.getDiffValues(new PreseedingFileEntity("seed.1", "1", "b", new Date(1000))));
        // Version and timestamp both differ here (2 against 1, 2000 against 1000), giving two
        // entries, with the version key mapped to the new value "2".
        assertEquals(2, newer.getDiffValues(older).size());
        assertEquals("2", newer.getDiffValues(older).get(PreseedingConstants.PHDO_FIELD_VERSION));
        PreseedingFileEntity blank = new PreseedingFileEntity("seed.1", null, null, new Date(3000));
        // A null version and null content against version 2 and content "a", with a later
        // timestamp, give three entries.
        assertEquals(3, blank.getDiffValues(newer).size());
        assertTrue(blank.getDiffValues(newer).containsKey(PreseedingConstants.PHDO_FIELD_VERSION));
    }

    @Test
    public void internalDataObjectsAreCreatedOnce() throws Exception {
        // Each class is constructed twice, so a second construction must not fail when its data
        // object already exists, and each data object is then found by name.
        for (int i = 0; i < 2; i++) {
            new ColorThemesDataObject();
            new AlertHistoryDataObject();
            new EmsHistoryDataObject();
            new EmsStatusDataObject();
            new BeamEntityDataObject();
        }
        for (String name : new String[] { "ColorThemes", "AlertHistory", "EmsHistory", "EmsStatus", "BAM_ENTITY" }) {
            assertNotNull(name, ConfigSession.getInstance().findDataObjectByName(name));
        }
    }
}
