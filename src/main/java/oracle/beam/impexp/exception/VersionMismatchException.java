package oracle.beam.impexp.exception;

/**
 * Represents used when the version being used for import doesn't match the server's current version.
 */
public class VersionMismatchException extends ImpExpException {
    /**
     * The argument order matters: version1 and version2 fill the message placeholders in the order
     * given.
     */
    public VersionMismatchException(String version1, String version2) {
        super(MessageID.VersionMismatch, version1, version2);
    }
}
