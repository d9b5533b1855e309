package oracle.beam.common.exceptions;

import java.io.Serializable;

import oracle.beam.common.resources.Resource;

/**
 * Stand-in for the host server: an unchecked failure whose message is the text of a message id
 * with its arguments.
 */
public class BeamRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BeamRuntimeException(String id, Serializable[] args) {
        super(Resource.getString(Resource.DEFAULT_BUNDLE, id, (Object[]) args));
    }

    public BeamRuntimeException(Throwable cause, String id, Serializable[] args) {
        super(Resource.getString(Resource.DEFAULT_BUNDLE, id, (Object[]) args), cause);
    }
}
