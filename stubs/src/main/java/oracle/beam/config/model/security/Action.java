package oracle.beam.config.model.security;

/**
 * Stand-in for the host server: the actions a permission grants or denies.
 */
public enum Action {
    READ, WRITE, DELETE
}
