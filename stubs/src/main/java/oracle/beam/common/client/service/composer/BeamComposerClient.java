package oracle.beam.common.client.service.composer;

import oracle.beam.config.common.ConfigSession;

/**
 * Stand-in for the host server: the client of the configuration service.
 */
public class BeamComposerClient {

    public Object getEjbSession() {
        return ConfigSession.getInstance();
    }
}
