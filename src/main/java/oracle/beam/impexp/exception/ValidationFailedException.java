/*
 * Validation failure carrying the object's id, type and name as message arguments.
 */
package oracle.beam.impexp.exception;

/**
 * Represents an error produced by a validation failure.
 */
public class ValidationFailedException extends ImpExpException {
    private static final long serialVersionUID = 1L;

    public ValidationFailedException(String id, String type, String name) {
        super(MessageID.Validationfailed, id, type, name);
    }

    /**
     * Lets the caller choose a narrower key such as ValidationfailedDataLogicalDO, with only type
     * and name as arguments.
     */
    public ValidationFailedException(MessageID mesgID, String type, String name) {
        super(mesgID, type, name);
    }

}
