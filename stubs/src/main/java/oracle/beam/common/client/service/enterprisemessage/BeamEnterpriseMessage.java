package oracle.beam.common.client.service.enterprisemessage;

/**
 * Stand-in for the host application server: the server's enterprise message
 * source service, of which the import code only needs a reference.
 */
public interface BeamEnterpriseMessage {
}
