package oracle.beam.config.model.dataobject;

/**
 * Stand-in for the host server: the data types of data object columns.
 */
public enum DataType {
    VARCHAR, INT, DECIMAL, FLOAT, DATETIME
}
