/*
 * Presents an ordered list of SimpleStorage backends as one store. Writes, removals, existence
 * checks and findUnder go to the first store only. load, listNames and listNamesIn return the
 * first usable answer found along the list. XML access is not supported, so it reads nothing and
 * saves nothing.
 */
package oracle.beam.impexp.xporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.beam.config.store.SimpleStorage;
import oracle.beam.config.store.StorageException;

// Loads and name listings fall through the stores in order; all other operations use the first store.
class CompositeStorage implements SimpleStorage {
  private List<SimpleStorage> _stores = new ArrayList<SimpleStorage>();
  private SimpleStorage _store;
  
  /**
   * The list is kept by reference, not copied, and an empty list makes get(0) throw
   * IndexOutOfBoundsException.
   */
  public CompositeStorage(List<SimpleStorage> stores) {
    _stores=stores;
    _store=_stores.get(0);
  }
  
  @Override
  public boolean has(String id) throws StorageException {
    return _store.has(id);
  }

  @Override
  public List<String> listNames(String category) throws StorageException {
    List<String> ret=null;
    for (SimpleStorage store : _stores) {
      ret = store.listNames(category);
      if (ret!=null && ret.size() > 0)
        return ret;
    }
    // When no store has names, this is the last store's own result, which may be null or empty.
    return ret;
  }

  @Override
  public String load(String id) throws StorageException {
    for (SimpleStorage store : _stores) {
      String content = store.load(id);
      if (content!= null)
         return content;
    }
    return null;
  }

  @Override
  public void remove(String id) throws StorageException {
    _store.remove(id);
  }

  @Override
  public void save(String id, String value) throws StorageException {
    _store.save(id, value);
  }

  @Override
  public Map<String, String> findUnder(String path) throws StorageException {
    return _store.findUnder(path);
  }

  @Override
  public List<String> listNamesIn(String pcategory, String pname, String category) throws StorageException {
    for (SimpleStorage store : _stores) {
      List<String> ids = store.listNamesIn(pcategory, pname, category);
      if (ids!=null && ids.size() > 0)
         return ids;
    } 
    // Unlike listNames, finding no match yields an empty list, never null.
    return Collections.emptyList();
  }
  
  public boolean supportXml() {
    return false;
  }
  
  public org.w3c.dom.Document loadXml(String id) {
    return null;
  }
  
  public void saveXml(String id, org.w3c.dom.Document value) {
  }
  
  public java.util.Map<String,org.w3c.dom.Document> findXmlUnder(String path) {
    return Collections.emptyMap();
  }

}
