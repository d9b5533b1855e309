package oracle.beam.common.model.operations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host server: removes every row that matches all filter column values.
 */
public class DataObjectDeleteOperation extends DataObjectOperation {
    private final List<Column<?>> filterColumns = new ArrayList<Column<?>>();

    public DataObjectDeleteOperation(String dataObjectName) {
        super(dataObjectName);
    }

    public void addFilterColumn(Column<?> column) {
        filterColumns.add(column);
    }

    public int getFilterColumnCount() {
        return filterColumns.size();
    }

    public List<Column<?>> getFilterColumns() {
        return Collections.unmodifiableList(filterColumns);
    }
}
