/*
 * Exception for repository operations; each constructor forwards unchanged to the matching
 * ImpExpException constructor.
 */
package oracle.beam.impexp.exception;

/*
 * Base class for repo operation exceptions
 */

public class RepoException extends ImpExpException {
    private static final long serialVersionUID = 4736678618412546615L;

    public RepoException(MessageID errorid, String... objs) {
        super(errorid, objs);
    }

    public RepoException(MessageID errorid, Throwable cause) {
        // Uses the cause-plus-arguments parent constructor with an empty list, so the cause is not
        // placed among the message arguments.
        super(errorid, cause, new String[] {});
    }

    public RepoException(MessageID errorid, Throwable cause, String... objs) {
        super(errorid, cause, objs);
    }
}
