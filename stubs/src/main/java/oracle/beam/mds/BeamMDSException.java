package oracle.beam.mds;

/**
 * Stand-in for the host server: a failure of the metadata store.
 */
public class BeamMDSException extends Exception {
    private static final long serialVersionUID = 1L;

    public BeamMDSException(String message, Throwable cause) {
        super(message, cause);
    }
}
