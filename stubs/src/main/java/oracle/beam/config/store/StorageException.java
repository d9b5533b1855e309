package oracle.beam.config.store;

/**
 * Stand-in for the host server: a failure to read or write a stored document.
 */
public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageException(Throwable cause) {
        super(cause);
    }
}
