package oracle.beam.common.model.operations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host server: sets the update column values on every row that matches all
 * filter column values.
 */
public class DataObjectUpdateOperation extends DataObjectOperation {
    private final List<Column<?>> filterColumns = new ArrayList<Column<?>>();
    private final List<Column<?>> updateColumns = new ArrayList<Column<?>>();

    public DataObjectUpdateOperation(String dataObjectName) {
        super(dataObjectName);
    }

    public void addFilterColumn(Column<?> column) {
        filterColumns.add(column);
    }

    public void addUpdateColumn(Column<?> column) {
        updateColumns.add(column);
    }

    public int getFilterColumnCount() {
        return filterColumns.size();
    }

    public int getUpdateColumnCount() {
        return updateColumns.size();
    }

    public List<Column<?>> getFilterColumns() {
        return Collections.unmodifiableList(filterColumns);
    }

    public List<Column<?>> getUpdateColumns() {
        return Collections.unmodifiableList(updateColumns);
    }
}
