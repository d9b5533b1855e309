/*
 * Builds an archive with RepoContentWriter and reads it back with RepoContentReader and
 * BeamObjectZipReader. archiveBytes writes a data object with one column, a project holding it and
 * a business query under their ids, plus an extra document in the query's folder, the data
 * object's rows and its security filter, and two raw entries for a data object named Other. The
 * tests check how ids map to document paths, how names and ids are listed, which documents count
 * as inside an object, and which security filter entry is read.
 */
package oracle.beam.impexp.repo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.beam.common.modifier.QueryType;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.SimpleDataObject;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.config.store.Persister;

import org.junit.Test;

/**
 * Archive paths as the content reader and writer name them, and objects read back from an
 * archive.
 */
public class RepoContentTest {

    /**
     * The id comes from autoId, for example /dataobject/Orders, and the writer stores the object's
     * XML under that id; the reader later appends the matching document name such as
     * /DataObject.xml.
     */
    private static void put(RepoContentWriter writer, BeamObject obj) {
        obj.setId(obj.autoId());
        writer.write(obj.getId(), Persister.toXml(obj).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] archiveBytes() throws Exception {
        ZipRepo repo = new ZipRepo(false);
        RepoContentWriter writer = new RepoContentWriter(repo);
        SimpleDataObject orders = SimpleDataObject.create("Orders");
        orders.createColumn("QTY", DataType.INT, ColumnType.MEASURE);
        put(writer, orders);
        BeamProject sales = new BeamProject("Sales");
        sales.addDataObject(new BeamDataObject[] { orders });
        put(writer, sales);
        put(writer, new BusinessQuery("Query", "Sales", QueryType.FLAT, orders));
        // This second document in the query's folder is what getInsideObjects must list besides
        // BusinessQuery.xml.
        writer.write("/project/Sales/businessquery/Query/Query_Detail.xml", "<detail/>".getBytes(StandardCharsets.UTF_8));
        writer.writeDataObjectData("Orders", "BEAM_ID,QTY".getBytes(StandardCharsets.UTF_8));
        writer.writeSecurityFilter("Orders", "<filters/>".getBytes(StandardCharsets.UTF_8));
        // Both entries are written straight to the repository, bypassing the writer, so that Other
        // has a filter under both securitfilter.xml and securityfilter.xml.
        repo.write("dataobject/Other/securitfilter.xml", "first".getBytes(StandardCharsets.UTF_8));
        repo.write("dataobject/Other/securityfilter.xml", "second".getBytes(StandardCharsets.UTF_8));
        // save is called before toByteArray so the written entries are in the bytes.
        repo.save();
        return repo.toByteArray();
    }

    private static RepoContentReader archive() throws Exception {
        // Each call builds a fresh archive, so the tests share no repository state.
        return new RepoContentReader(new ZipRepo(archiveBytes(), true));
    }

    @Test
    public void objectsOfAnArchiveReadBackThroughTheZipReader() throws Exception {
        BeamObjectZipReader reader = new BeamObjectZipReader(archiveBytes());

        List<BeamDataObject> dataObjects = reader.getDataObjectList();
        assertEquals(1, dataObjects.size());
        assertEquals("QTY", dataObjects.get(0).getAllColumns().findByName("QTY").getName());
        // The object read back keeps the id it was written under.
        assertEquals("/dataobject/Orders", dataObjects.get(0).getId());
        List<BeamProject> projects = reader.getPrjectList();
        // The project's data object is resolved from the archive, so its name Orders is available
        // through the project.
        assertEquals("Orders", projects.get(0).getDataObjects().get(0).getName());
        BeamProject project = reader.getBeamObject("/project/Sales");
        assertEquals("Sales", project.getName());
    }

    @Test
    public void idsMapToTheirDocumentPaths() throws Exception {
        RepoContentReader reader = archive();

        // A view id gets /View.xml and a data object id /DataObject.xml; a path already ending in
        // its document, or a runtime path, gets an empty suffix.
        assertEquals("/View.xml", reader.getSuffix("/project/p/view/v"));
        assertEquals("/DataObject.xml", reader.getSuffix("/dataobject/d"));
        assertEquals("", reader.getSuffix("/project/p/Project.xml"));
        assertEquals("", reader.getSuffix("/runtime/dashboard"));
        assertArrayEquals(new String[] { "Orders" }, reader.listNames("DataObject"));
        assertArrayEquals(new String[] { "Sales" }, reader.listNames("Project"));
        // listIDs returns the full ids of the project's queries, not just their names.
        assertArrayEquals(new String[] { "/project/Sales/businessquery/Query" }, reader.listIDs("Project", "Sales", "BusinessQuery"));
        assertArrayEquals("BEAM_ID,QTY".getBytes(StandardCharsets.UTF_8), reader.getDataObjectData("Orders"));
    }

    @Test
    public void insideObjectsLeaveTheObjectsOwnDocumentOutWhenExcluding() throws Exception {
        RepoContentReader reader = archive();
        String query = "/project/Sales/businessquery/Query";

        // With false the object's own BusinessQuery.xml is included; with true only the other
        // documents in its folder, here Query_Detail.xml, remain.
        Map<String, String> all = reader.getInsideObjects(query, false);
        Map<String, String> inside = reader.getInsideObjects(query, true);

        assertEquals(new TreeSet<String>(Arrays.asList(query + "/BusinessQuery.xml", query + "/Query_Detail.xml")), all.keySet());
        assertEquals(new TreeSet<String>(Arrays.asList(query + "/Query_Detail.xml")), inside.keySet());
    }

    @Test
    public void theSecurityFilterIsReadUnderEitherName() throws Exception {
        RepoContentReader reader = archive();

        assertArrayEquals("<filters/>".getBytes(StandardCharsets.UTF_8), reader.getSecurityFilter("Orders"));
        // For Other both names exist, and the entry under securitfilter.xml, content "first", is
        // the one returned.
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), reader.getSecurityFilter("Other"));
    }
}
