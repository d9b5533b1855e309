package oracle.beam.common.exceptions;

import java.io.Serializable;

import oracle.beam.common.resources.Resource;

/**
 * Stand-in for the host server: a checked failure whose message is the text of a message id with
 * its arguments.
 */
public class BeamException extends Exception {
    private static final long serialVersionUID = 1L;

    public BeamException(Throwable cause, String id, Serializable[] args) {
        super(Resource.getString(Resource.DEFAULT_BUNDLE, id, (Object[]) args), cause);
    }
}
