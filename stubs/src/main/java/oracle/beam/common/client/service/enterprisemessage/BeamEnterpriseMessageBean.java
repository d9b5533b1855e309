package oracle.beam.common.client.service.enterprisemessage;

/**
 * Stand-in for the host application server: the implementation of
 * {@link BeamEnterpriseMessage} registered under {@code META-INF/services}.
 */
public class BeamEnterpriseMessageBean implements BeamEnterpriseMessage {

    public BeamEnterpriseMessageBean() {
    }
}
