/*
 * Exports sample objects into an in-memory ZipRepo through ArchiveFixture and inspects the result:
 * the archive's entry paths, the CSV rows of the data object and the request's action logs. One
 * test checks a full project export, one that a data object's rows stay out of a LAYOUT and
 * CONTENTS export, and one that a project whose data object is absent from the server fails
 * validation. Each test uses its own name prefix (E, N, M) so that objects created on the shared
 * ConfigSession do not collide.
 */
package oracle.beam.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.impexp.repo.ZipRepo;

import org.junit.Test;

public class ExportTest {

    @Test
    public void exportOfAProjectCarriesItsObjectsRowsAndSecurity() throws Exception {
        // The assertions below expect prefix E to yield project ESales, data object EOrders,
        // queries EQuery1 and EQuery2, view EView and dashboard EBoard.
        ArchiveFixture.createSample("E", "BAMReportViewer");
        ZipRepo repo = new ZipRepo(false);
        ImportExportRequest request = ArchiveFixture.export(repo, "Project", "ESales", ArchiveFixture.EXPORT_ALL);
        Map<String, byte[]> entries = ArchiveFixture.entries(repo.toByteArray());

        for (String document : new String[] { "/dataobject/EOrders/DataObject.xml", "/project/ESales/Project.xml",
                                              "/project/ESales/businessquery/EQuery1/BusinessQuery.xml",
                                              "/project/ESales/businessquery/EQuery2/BusinessQuery.xml",
                                              "/project/ESales/view/EView/View.xml",
                                              "/project/ESales/dashboard/EBoard/Dashboard.xml",
                                              "/project/ESales/dashboard/EBoard/Images/logo.png",
                                              "/dataobject/EOrders/securityfilter.xml",
                                              "/dataobject/EOrders/securityPermissions.xml",
                                              "/project/ESales/securityPermissions.xml" }) {
            assertTrue(document, entries.containsKey(document));
        }
        // Splitting on \R ignores CSV quoting, so the second record, whose quoted ITEM value holds
        // a line break, lands in rows[2] and rows[3]: the header plus two records gives four
        // pieces.
        String[] rows = new String(entries.get("/dataobject/EOrders/data.csv"), StandardCharsets.UTF_8).split("\\R");
        assertEquals("BEAM_ID,DATAOBJECT_MODIFIED,ITEM,QTY", rows[0]);
        assertEquals(4, rows.length);
        // The value item, "1" is quoted because of its comma, and its inner quotes are doubled;
        // the DATAOBJECT_MODIFIED field between BEAM_ID and ITEM is not checked.
        assertTrue(rows[1], rows[1].startsWith("1,") && rows[1].endsWith(",\"item, \"\"1\"\"\",1"));
        assertTrue(rows[2], rows[2].endsWith(",\"item"));

        // both queries use the data object, which is exported once
        int exported = 0;
        // A log for EOrders with any other action fails at once, and a second EXPORT log fails the
        // count below.
        for (ImportExportLog log : request.getActionLogs()) {
            if (log.getType().equals("DataObject") && log.getName().equals("EOrders")) {
                assertEquals(ImportExportLog.Action.EXPORT, log.getAction());
                exported++;
            }
        }
        assertEquals(1, exported);
    }

    @Test
    public void rowsAreLeftOutUnlessTheArtifactIsPreseeded() throws Exception {
        ArchiveFixture.createSample("N", "BAMReportViewer");
        ZipRepo repo = new ZipRepo(false);
        // The first test's EXPORT_ALL does write data.csv, so here the rows are left out even
        // though CONTENTS is requested.
        ArchiveFixture.export(repo, "DataObject", "NOrders", "LAYOUT", "CONTENTS");
        Map<String, byte[]> entries = ArchiveFixture.entries(repo.toByteArray());

        assertTrue(entries.containsKey("/dataobject/NOrders/DataObject.xml"));
        assertFalse(entries.containsKey("/dataobject/NOrders/data.csv"));
    }

    @Test
    public void aDependencyMissingOnTheServerFailsAnExportWithoutDependencies() throws Exception {
        BeamProject project = new BeamProject("MSales");
        project.addDataObject(new BeamDataObject[] { SimpleDataObject.create("MOrders") });
        // Only the project is created on the server; MOrders exists only inside the project model.
        ConfigSession.getInstance().create(project);

        try {
            ArchiveFixture.export(new ZipRepo(false), "Project", "MSales", "LAYOUT");
            fail("exported a project whose data object the server lacks");
        } catch (XPortServiceException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("ImpExp.Validationfailed"));
        }
    }
}
