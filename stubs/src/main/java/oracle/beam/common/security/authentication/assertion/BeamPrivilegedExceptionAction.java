package oracle.beam.common.security.authentication.assertion;

/**
 * Stand-in for the host server: an action run with the server administrator's rights. The
 * stand-in has no callers of lower rights, so the action runs as it is.
 */
public abstract class BeamPrivilegedExceptionAction<T> {

    public abstract T run() throws Exception;

    public T executeAsBamAdmin() throws Exception {
        return run();
    }
}
