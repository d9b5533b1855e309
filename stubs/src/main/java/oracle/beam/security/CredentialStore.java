package oracle.beam.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host server: the credential store, which holds the server's credential map
 * once initialised. It keeps no secrets.
 */
public class CredentialStore {
    private static final String BAM_MAP = "oracle.bam";

    private final Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

    public synchronized void initBAMCredentailStore() throws BEAMSecurityException {
        if (!maps.containsKey(BAM_MAP)) {
            maps.put(BAM_MAP, new HashMap<String, String>());
        }
    }
}
