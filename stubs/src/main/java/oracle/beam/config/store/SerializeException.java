package oracle.beam.config.store;

/**
 * Stand-in for the host server: a document that does not turn back into an object.
 */
public class SerializeException extends Exception {
    private static final long serialVersionUID = 1L;

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
