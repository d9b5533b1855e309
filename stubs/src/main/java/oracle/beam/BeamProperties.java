package oracle.beam;

/**
 * Stand-in for the host server: the server's properties, read from the system properties.
 */
public class BeamProperties {

    private BeamProperties() {
    }

    public static String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public static boolean getProperty(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Whether the server runs in a high availability cluster (beam.ha.enable).
     */
    public static boolean isHAEnabled() {
        return getProperty("beam.ha.enable", false);
    }
}
