package oracle.beam.config.store;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Stand-in for the host server: a store of object documents by id.
 */
public interface SimpleStorage {
    boolean has(String id) throws StorageException;

    List<String> listNames(String category) throws StorageException;

    String load(String id) throws StorageException;

    void remove(String id) throws StorageException;

    void save(String id, String value) throws StorageException;

    Map<String, String> findUnder(String path) throws StorageException;

    List<String> listNamesIn(String pcategory, String pname, String category) throws StorageException;

    boolean supportXml();

    Document loadXml(String id);

    void saveXml(String id, Document value);

    Map<String, Document> findXmlUnder(String path);
}
