package oracle.beam.config.model.dataobject;

/**
 * Stand-in for the host server: the roles of data object columns.
 */
public enum ColumnType {
    ATTRIBUTE, DIMENSION, MEASURE
}
