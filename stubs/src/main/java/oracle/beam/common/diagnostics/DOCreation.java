package oracle.beam.common.diagnostics;

import java.util.logging.Logger;

/**
 * Stand-in for the host server: the diagnostics service, which the stand-in does not have; asking
 * for it is only logged.
 */
public class DOCreation {
    private static final DOCreation INSTANCE = new DOCreation();

    public static DOCreation getInstance() {
        Logger.getLogger(DOCreation.class.getName()).fine("Diagnostics requested");
        return INSTANCE;
    }
}
