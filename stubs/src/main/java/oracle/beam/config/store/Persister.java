package oracle.beam.config.store;

import java.util.List;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamObjectList;
import oracle.beam.config.util.Cache;

/**
 * Stand-in for the host server: turns objects into XML documents and back, and reads objects
 * through the storage that the calling thread installed.
 */
public class Persister {
    private static final XStream XSTREAM = new XStream();
    private static final ThreadLocal<P> CURRENT = new ThreadLocal<P>();

    static {
        XSTREAM.allowTypesByWildcard(new String[] { "oracle.beam.**" });
        XSTREAM.registerConverter(new CollectionConverter(XSTREAM.getMapper(), BeamObjectList.class));
    }

    /**
     * Reads objects from one storage, keeping each one read in the cache; it starts with an empty
     * cache.
     */
    public static class P {
        private final SimpleStorage store;
        private final Cache cache;

        public P(SimpleStorage store, Cache cache) {
            this.store = store;
            this.cache = cache;
            cache.clear();
        }

        public BeamObject get(String id) throws SerializeException, StorageException {
            BeamObject obj = (BeamObject) cache.get(id);
            if (obj == null) {
                String xml = store.load(id);
                if (xml == null) {
                    return null;
                }
                obj = fromXml(xml);
                cache.put(id, obj);
            }
            return obj;
        }
    }

    private Persister() {
    }

    public static void setPersister(P persister) {
        CURRENT.set(persister);
    }

    /**
     * The storage that the calling thread installed, or null.
     */
    public static SimpleStorage getStorage() {
        P persister = CURRENT.get();
        return persister == null ? null : persister.store;
    }

    private static P current() {
        P persister = CURRENT.get();
        if (persister == null) {
            throw new IllegalStateException("No persister installed for this thread");
        }
        return persister;
    }

    public static BeamObject get(String id) throws SerializeException, StorageException {
        return current().get(id);
    }

    public static String getString(String path) throws StorageException {
        return current().store.load(path);
    }

    public static List<String> listDataobjectNames() throws StorageException {
        return current().store.listNames("DataObject");
    }

    public static List<String> listProjectNames() throws StorageException {
        return current().store.listNames("Project");
    }

    public static String toXml(BeamObject obj) {
        return XSTREAM.toXML(obj);
    }

    public static BeamObject fromXml(String xml) throws SerializeException {
        try {
            return (BeamObject) XSTREAM.fromXML(xml);
        } catch (XStreamException e) {
            throw new SerializeException("Not an object document", e);
        } catch (ClassCastException e) {
            throw new SerializeException("Not an object document", e);
        }
    }
}
