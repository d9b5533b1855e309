package oracle.beam.common.resources;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the host server: message texts by id from the bundles in
 * oracle/beam/common/resources. An id the bundle lacks gives the id followed by its arguments.
 */
public class Resource {
    public static final String DEFAULT_BUNDLE = "BeamClient";

    private Resource() {
    }

    public static String getString(String bundle, String id, Object... args) {
        try {
            String text = ResourceBundle.getBundle("oracle.beam.common.resources." + bundle).getString(id);
            return MessageFormat.format(text, args);
        } catch (MissingResourceException e) {
            return args == null || args.length == 0 ? id : id + " " + Arrays.deepToString(args);
        }
    }
}
