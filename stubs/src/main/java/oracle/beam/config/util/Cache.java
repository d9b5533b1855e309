package oracle.beam.config.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host server: a cache of objects by id, one per thread.
 */
public class Cache {
    private static final ThreadLocal<Cache> THREAD_CACHE = new ThreadLocal<Cache>() {
        @Override
        protected Cache initialValue() {
            return new Cache();
        }
    };

    private final Map<String, Object> entries = new HashMap<String, Object>();

    public static Cache threadCache() {
        return THREAD_CACHE.get();
    }

    public Object get(String id) {
        return entries.get(id);
    }

    public void put(String id, Object value) {
        entries.put(id, value);
    }

    public void clear() {
        entries.clear();
    }
}
