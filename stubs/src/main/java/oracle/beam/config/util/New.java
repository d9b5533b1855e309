package oracle.beam.config.util;

import java.util.ArrayList;

/**
 * Stand-in for the host server: collection factories.
 */
public class New {

    private New() {
    }

    public static <T> ArrayList<T> arrayList() {
        return new ArrayList<T>();
    }
}
