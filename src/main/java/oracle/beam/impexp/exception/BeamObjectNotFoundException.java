package oracle.beam.impexp.exception;

/**
 * Represents an error when try to access a Beam object that does not exist
 */
public class BeamObjectNotFoundException extends ImpExpException {
    private static final long serialVersionUID = -3324726053965481808L;

    /**
     * The id is passed as the only message argument, so it fills the ObjectIsNull message's single
     * placeholder.
     */
    public BeamObjectNotFoundException(String id) {
        super(MessageID.ObjectIsNull, id);
    }

    public BeamObjectNotFoundException(Throwable e, String id) {
        super(MessageID.ObjectIsNull, e, id);
    }
}
