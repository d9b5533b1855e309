package oracle.beam.service;

import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.common.client.service.persistence.BeamPersistenceClient;

/**
 * Stand-in for the host server: finds the server's services by name ("composerAPIService",
 * "persistenceService").
 */
public class BeamServiceLocator {
    private static final BeamServiceLocator INSTANCE = new BeamServiceLocator();

    public static BeamServiceLocator getInstance() {
        return INSTANCE;
    }

    public Object getService(String name, boolean local) {
        if ("composerAPIService".equals(name)) {
            return new BeamComposerClient().getEjbSession();
        }
        if ("persistenceService".equals(name)) {
            return new BeamPersistenceClient().getEjbSession();
        }
        throw new IllegalArgumentException("No service " + name);
    }
}
