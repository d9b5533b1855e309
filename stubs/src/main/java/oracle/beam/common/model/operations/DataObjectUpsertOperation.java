package oracle.beam.common.model.operations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host server: updates the rows that match all filter column values, or, when
 * there are no filter columns or no row matches, inserts a row from the insert column values.
 */
public class DataObjectUpsertOperation extends DataObjectOperation {
    private final List<Column<?>> insertColumns = new ArrayList<Column<?>>();
    private final List<Column<?>> updateColumns = new ArrayList<Column<?>>();
    private final List<Column<?>> filterColumns = new ArrayList<Column<?>>();

    public DataObjectUpsertOperation(String dataObjectName) {
        super(dataObjectName);
    }

    public void addInsertColumn(Column<?> column) {
        insertColumns.add(column);
    }

    public void addUpdateColumn(Column<?> column) {
        updateColumns.add(column);
    }

    public void addFilterColumn(Column<?> column) {
        filterColumns.add(column);
    }

    public List<Column<?>> getInsertColumns() {
        return Collections.unmodifiableList(insertColumns);
    }

    public List<Column<?>> getUpdateColumns() {
        return Collections.unmodifiableList(updateColumns);
    }

    public List<Column<?>> getFilterColumns() {
        return Collections.unmodifiableList(filterColumns);
    }
}
