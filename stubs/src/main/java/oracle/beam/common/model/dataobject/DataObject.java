package oracle.beam.common.model.dataobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.beam.config.model.dataobject.DataType;

/**
 * Stand-in for the host server: the definition of a stored table, a name and its columns in
 * definition order. Every row also has the built-in key BEAM_ID, which is not one of the columns.
 */
public class DataObject {
    /** A standard text column, used for its maximum length. */
    public static final Column STRING_COLUMN = new Column("STRING_COLUMN", DataType.VARCHAR, 255);

    /** A long text column, used for its maximum length. */
    public static final Column LONGSTRING_COLUMN = new Column("LONGSTRING_COLUMN", DataType.VARCHAR, 4000);

    private static final String VIEW_PREFIX = "BEAM_VIEW_";
    private static final String BEAM_ID = "BEAM_ID";

    private final String name;
    private final List<Column> columns;

    /**
     * @throws IllegalArgumentException if a column is named BEAM_ID or two columns share a name
     */
    public DataObject(String name, List<Column> columns) {
        List<Column> copy = new ArrayList<Column>();
        for (Column column : columns) {
            if (BEAM_ID.equals(column.getName())) {
                throw new IllegalArgumentException("Data object " + name + " may not define a column " + BEAM_ID);
            }
            for (Column other : copy) {
                if (other.getName().equals(column.getName())) {
                    throw new IllegalArgumentException("Data object " + name + " has two columns named "
                                                       + column.getName());
                }
            }
            copy.add(column);
        }
        this.name = name;
        this.columns = Collections.unmodifiableList(copy);
    }

    public String getName() {
        return name;
    }

    /**
     * The name under which queries read this table's rows.
     */
    public String getViewName() {
        return VIEW_PREFIX + name;
    }

    /**
     * The column with this name, or null when there is none.
     */
    public Column getColumn(String name) {
        for (Column column : columns) {
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }

    /**
     * The columns in definition order, without BEAM_ID.
     */
    public Iterable<Column> columnIterator() {
        return columns;
    }
}
