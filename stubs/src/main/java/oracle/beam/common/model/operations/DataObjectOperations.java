package oracle.beam.common.model.operations;

import java.util.ArrayList;

/**
 * Stand-in for the host server: a batch of row operations, applied in list order.
 */
public class DataObjectOperations extends ArrayList<DataObjectOperation> {
    private static final long serialVersionUID = 1L;

    public DataObjectOperations(int initialCapacity) {
        super(initialCapacity);
    }
}
