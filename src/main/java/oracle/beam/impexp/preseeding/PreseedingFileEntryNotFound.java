/*
 * Unchecked exception that the DAO's getEntry throws when no history row matches the requested
 * file name.
 */
package oracle.beam.impexp.preseeding;

public class PreseedingFileEntryNotFound extends RuntimeException
{
    public PreseedingFileEntryNotFound(Throwable cause)
    {
        super(cause);
    }

    public PreseedingFileEntryNotFound(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PreseedingFileEntryNotFound(String message)
    {
        super(message);
    }

    public PreseedingFileEntryNotFound()
    {
    }
}
