package oracle.beam.impexp.exception;

/**
 * Represents an invalid version error
 */
public class InvalidVersionException extends ImpExpException {
    /**
     * The rejected version text is the single message argument.
     */
    public InvalidVersionException(String strVersion) {
        super(MessageID.InvalidVersion, strVersion);
    }
}
