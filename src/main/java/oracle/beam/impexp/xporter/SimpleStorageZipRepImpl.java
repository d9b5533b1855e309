/*
 * Presents an IRepoContentReader as a SimpleStorage, so repository content can be read as if from
 * a store, read-only and as text only. Existence checks, listings and subtree reads go straight to
 * the reader, and load decodes the raw bytes as UTF-8. Every write method and every XML Document
 * method throws UnsupportedOperationException, and supportXml returns false.
 */
package oracle.beam.impexp.xporter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.beam.config.store.SimpleStorage;
import oracle.beam.config.store.StorageException;
import oracle.beam.impexp.IRepoContentReader;

import org.w3c.dom.Document;

public class SimpleStorageZipRepImpl implements SimpleStorage {

  private IRepoContentReader _reader;

  public SimpleStorageZipRepImpl(IRepoContentReader reader) {
    this._reader = reader;
  }

  public boolean has(String id) throws StorageException {
    return _reader.has(id);
  }

  public List<String> listNames(String category) {
    // Arrays.asList wraps the reader's array in a fixed-size list, so callers cannot add or remove
    // names.
    return Arrays.asList(_reader.listNames(category));

  }

  public String load(String id) throws StorageException {

    try {
      byte[] content = _reader.read(id);
      // A missing entry yields null rather than an exception.
      if (content == null)
        return null;
      return new String(content, "UTF-8");

    } catch (UnsupportedEncodingException e) {
      // UTF-8 must be supported on every Java platform, so this wrap is not expected to run.
      throw new StorageException(e);
    }

  }

  public void remove(String id) throws StorageException {
    throw new UnsupportedOperationException();

  }

  public void save(String id, String value) throws StorageException {
    throw new UnsupportedOperationException();

  }

  public Map<String, String> findUnder(String path) throws StorageException {
    return _reader.getInsideObjects(path);
  }

  public List<String> listNamesIn(String pcategory, String pname, String category) {
    // Lists the IDs of one category found under the parent named by pcategory and pname.
    return Arrays.asList(_reader.listIDs(pcategory, pname, category));
  }

  public boolean supportXml() {
    return false;
  }

  public Document loadXml(String id) {
    throw new UnsupportedOperationException();
  }

  public void saveXml(String id, Document value) {
    throw new UnsupportedOperationException();

  }

  public Map<String, Document> findXmlUnder(String path) {
    throw new UnsupportedOperationException();
  }
}
