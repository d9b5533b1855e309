package oracle.beam.security;

/**
 * Stand-in for the host server: a failure of the identity or credential store.
 */
public class BEAMSecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    public BEAMSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
