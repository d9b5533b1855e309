package oracle.beam.common.modifier;

/**
 * Stand-in for the host server: the kinds of business queries.
 */
public enum QueryType {
    FLAT, GROUP, CQL
}
