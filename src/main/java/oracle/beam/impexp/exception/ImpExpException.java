/*
 * Base runtime exception for the import/export code: each constructor turns a MessageID into its
 * key string and hands it, with any message arguments, to BeamRuntimeException.
 */
package oracle.beam.impexp.exception;

import java.io.Serializable;

import oracle.beam.common.exceptions.BeamRuntimeException;

/**
 * Base class for all Import/Export exceptions
 */
public class ImpExpException extends BeamRuntimeException {
    private static final long serialVersionUID = -4215678833651701945L;

    public ImpExpException(MessageID errorid, String... objs) {
        super(errorid.getID(), objs);
    }

    public ImpExpException(MessageID errorid, Throwable cause) {
        super(errorid.getID(), new Serializable[] { cause, new Object[0] });
    }

    public ImpExpException(MessageID errorid, Throwable cause, Serializable... objs) {
        // Passes the cause as a separate first argument ahead of the key, whereas the two-argument
        // overload puts it inside the argument array.
        super(cause, errorid.getID(), objs);
    }
}
