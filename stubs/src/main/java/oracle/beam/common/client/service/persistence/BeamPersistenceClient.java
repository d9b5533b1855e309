package oracle.beam.common.client.service.persistence;

/**
 * Stand-in for the host server: the client that hands out the persistence session, here the one
 * shared in-memory store.
 */
public class BeamPersistenceClient {

    public BeamPersistenceClient() {
    }

    public Object getEjbSession() {
        return BeamPersistence.getInstance();
    }
}
