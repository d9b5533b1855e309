package oracle.beam.security;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.beam.config.model.security.Principal;
import oracle.beam.config.model.security.PrincipalType;

/**
 * Stand-in for the host server: the identity store, with the users, groups and application roles
 * listed in oracle/beam/security/identity.properties.
 */
public class BeamIdentityManager {
    private static BeamIdentityManager instance;

    private final Properties identities = new Properties();

    private BeamIdentityManager() throws BEAMSecurityException {
        try (InputStream in = BeamIdentityManager.class.getResourceAsStream("identity.properties")) {
            identities.load(in);
        } catch (Exception e) {
            throw new BEAMSecurityException("Identity store not readable", e);
        }
    }

    public static synchronized BeamIdentityManager getInstance() {
        if (instance == null) {
            try {
                instance = new BeamIdentityManager();
            } catch (BEAMSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private List<String> list(String key) {
        return new ArrayList<String>(Arrays.asList(identities.getProperty(key, "").split("\\s*,\\s*")));
    }

    private Principal retrieve(String key, String name, PrincipalType type) throws BEAMSecurityException {
        return list(key).contains(name) ? new Principal(name, type) : null;
    }

    public Principal retrieveUser(String name) throws BEAMSecurityException {
        return retrieve("users", name, PrincipalType.USER);
    }

    public Principal retrieveGroup(String name) throws BEAMSecurityException {
        return retrieve("groups", name, PrincipalType.GROUP);
    }

    public Principal retrieveApplicationRole(String name) throws BEAMSecurityException {
        return retrieve("approles", name, PrincipalType.APPROLE);
    }

    public List<String> getApplicationRoleNames() {
        return list("approles");
    }
}
