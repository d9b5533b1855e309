package oracle.beam.config.server.editor.cmd;

/**
 * Stand-in for the host server: a failure of a command against a server component.
 */
public class CmdException extends Exception {
    private static final long serialVersionUID = 1L;

    public CmdException(String message) {
        super(message);
    }

    public CmdException(Throwable cause) {
        super(cause);
    }

    public CmdException(String message, Throwable cause) {
        super(message, cause);
    }
}
