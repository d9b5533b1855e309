package oracle.beam.mds;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Stand-in for the host server: the one metadata store of the JVM, bytes by path, shared by all
 * managers.
 */
public enum BeamMDSInstance {
    INSTANCE;

    private final Map<String, byte[]> contents = new TreeMap<String, byte[]>();

    public synchronized void write(String path, byte[] content) {
        contents.put(path, content);
    }

    public synchronized byte[] read(String path) {
        return contents.get(path);
    }

    /**
     * A copy of the entries whose paths start with the prefix.
     */
    public synchronized Map<String, byte[]> readUnder(String prefix) {
        Map<String, byte[]> found = new TreeMap<String, byte[]>();
        for (Map.Entry<String, byte[]> entry : contents.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                found.put(entry.getKey(), entry.getValue());
            }
        }
        return found;
    }

    /**
     * Releases the store's connection at shutdown; the in-memory store has none, and its documents
     * stay.
     */
    public void releaseMds() {
        Logger.getLogger(BeamMDSInstance.class.getName()).fine("Metadata store released");
    }
}
