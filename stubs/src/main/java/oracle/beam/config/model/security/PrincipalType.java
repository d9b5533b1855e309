package oracle.beam.config.model.security;

/**
 * Stand-in for the host server: the kinds of principals.
 */
public enum PrincipalType {
    USER, GROUP, APPROLE
}
