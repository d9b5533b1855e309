package oracle.beam.common.model.operations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host server: inserts one row holding the given column values.
 */
public class DataObjectInsertOperation extends DataObjectOperation {
    private final List<Column<?>> insertColumns = new ArrayList<Column<?>>();

    public DataObjectInsertOperation(String dataObjectName) {
        super(dataObjectName);
    }

    public void addInsertColumn(Column<?> column) {
        insertColumns.add(column);
    }

    public int getInsertColumnCount() {
        return insertColumns.size();
    }

    public List<Column<?>> getInsertColumns() {
        return Collections.unmodifiableList(insertColumns);
    }
}
