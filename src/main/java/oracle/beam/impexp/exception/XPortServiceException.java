package oracle.beam.impexp.exception;

import java.io.Serializable;

/**
 * Base class for general errors that can occur during the export/import process
 */
public class XPortServiceException extends ImpExpException {
    private static final long serialVersionUID = 7582450661791203925L;

    public XPortServiceException(MessageID errorid, String... objs) {
        super(errorid, objs);
    }

    /**
     * This overload puts the cause into the message arguments rather than chaining it; use the
     * overload that also takes message arguments to chain.
     */
    public XPortServiceException(MessageID errorid, Throwable cause) {
        super(errorid, cause);
    }

    public XPortServiceException(MessageID errorid, Throwable cause, Serializable... objs) {
        super(errorid, cause, objs);
    }
}
