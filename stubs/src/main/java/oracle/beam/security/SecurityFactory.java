package oracle.beam.security;

/**
 * Stand-in for the host server: hands out the security services.
 */
public class SecurityFactory {
    private static final SecurityFactory INSTANCE = new SecurityFactory();

    private final CredentialStore credentialStore = new CredentialStore();

    public static SecurityFactory getInstance() {
        return INSTANCE;
    }

    public CredentialStore getCredentialStore() {
        return credentialStore;
    }
}
