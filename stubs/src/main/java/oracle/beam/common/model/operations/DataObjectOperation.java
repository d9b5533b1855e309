package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: a row operation on the table of one data object.
 */
public abstract class DataObjectOperation {
    private final String dataObjectName;

    public DataObjectOperation(String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public String getDataObjectName() {
        return dataObjectName;
    }
}
