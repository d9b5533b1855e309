package oracle.beam.common.client.service.persistence;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.beam.common.model.dataobject.Column;
import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.common.model.operations.DataObjectDeleteOperation;
import oracle.beam.common.model.operations.DataObjectInsertOperation;
import oracle.beam.common.model.operations.DataObjectOperation;
import oracle.beam.common.model.operations.DataObjectOperations;
import oracle.beam.common.model.operations.DataObjectUpdateOperation;
import oracle.beam.common.model.operations.DataObjectUpsertOperation;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DataType;

/**
 * Stand-in for the host server: the row store, one in-memory store shared by the whole JVM. Each
 * table has rows keyed by BEAM_ID (1, 2, 3, ... per table). Every public method is synchronized,
 * so one thread may write while another reads.
 *
 * <p>Queries understand only these forms (keywords in any case, any alias):
 * <ul>
 * <li>{@code SELECT T FROM <view> T}</li>
 * <li>{@code SELECT T FROM <view> T where T.<COLUMN>=?1}</li>
 * <li>{@code select o from <view> o order by o.BEAM_ID asc}</li>
 * </ul>
 * All return the rows in BEAM_ID order.
 */
public class BeamPersistence {
    private static final String BEAM_ID = "BEAM_ID";
    private static final String MODIFIED_COLUMN = "DATAOBJECT_MODIFIED";
    private static final String FIND_BY_NAME = "DataObject.findByName";
    private static final int VARCHAR_LENGTH = 4000;

    private static final Pattern QUERY = Pattern.compile(
        "\\s*SELECT\\s+(\\w+)\\s+FROM\\s+(\\S+)\\s+(\\w+)"
        + "(?:\\s+WHERE\\s+(\\w+)\\s*\\.\\s*(\\w+)\\s*=\\s*\\?(\\d+)"
        + "|\\s+ORDER\\s+BY\\s+(\\w+)\\s*\\.\\s*BEAM_ID\\s+ASC)?\\s*",
        Pattern.CASE_INSENSITIVE);

    private static final BeamPersistence INSTANCE = new BeamPersistence();

    /** The tables by name, in creation order. */
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    /** One stored table: its definition, its rows in BEAM_ID order and the next BEAM_ID. */
    private static final class Table {
        final DataObject dataObject;
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        long nextId = 1;

        Table(DataObject dataObject) {
            this.dataObject = dataObject;
        }
    }

    private BeamPersistence() {
    }

    public static BeamPersistence getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the table of the data object, replacing (and emptying) any table of that name.
     */
    public synchronized void createDataObject(BeamDataObject obj) {
        List<Column> columns = new ArrayList<Column>();
        for (BeamDataObject.IColumn column : obj.getAllColumns()) {
            DataType type = column.getDataType();
            columns.add(new Column(column.getName(), type, type == DataType.VARCHAR ? VARCHAR_LENGTH : 0));
        }
        tables.put(obj.getName(), new Table(new DataObject(obj.getName(), columns)));
    }

    public synchronized boolean dataObjectExists(String name) {
        return tables.containsKey(name);
    }

    /**
     * Drops the table and its rows; an unknown name is ignored.
     */
    public synchronized void dropDataObject(String name) {
        tables.remove(name);
    }

    /**
     * The definition of the table, or null when there is no such table.
     */
    public synchronized DataObject getDataObjectByName(String name) {
        Table table = tables.get(name);
        return table == null ? null : table.dataObject;
    }

    /**
     * Runs a named query. Only "DataObject.findByName" is known; params[0] is the name, and the
     * result holds that table's definition or nothing.
     */
    public synchronized List<DataObject> executeNamedQuery(String queryName, Object[] params) {
        if (!FIND_BY_NAME.equals(queryName)) {
            throw new IllegalArgumentException("Unknown named query: " + queryName);
        }
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Named query " + queryName + " needs the data object name");
        }
        List<DataObject> result = new ArrayList<DataObject>();
        Table table = tables.get(params[0]);
        if (table != null) {
            result.add(table.dataObject);
        }
        return result;
    }

    /**
     * Runs a query and returns copies of all matching rows.
     */
    public synchronized List<Map<String, Object>> executeQueryDynamic(String query, Object[] params) {
        return copyRows(select(query, params));
    }

    /**
     * Runs a query and returns copies of at most pageSize matching rows, starting at offset.
     */
    public synchronized List<Map<String, Object>> executeQueryDynamic(String query, int pageSize, int offset,
                                                                      Object[] params) {
        if (pageSize < 0 || offset < 0) {
            throw new IllegalArgumentException("Invalid page: size " + pageSize + ", offset " + offset);
        }
        List<Map<String, Object>> rows = select(query, params);
        if (offset >= rows.size()) {
            return new ArrayList<Map<String, Object>>();
        }
        int end = (int) Math.min((long) offset + pageSize, rows.size());
        return copyRows(rows.subList(offset, end));
    }

    /**
     * Applies the operations in order. All of them are checked first, so a batch with an unknown
     * table or column changes nothing.
     */
    public synchronized void processDataObjectOperations(DataObjectOperations ops) {
        for (DataObjectOperation op : ops) {
            check(op);
        }
        for (DataObjectOperation op : ops) {
            apply(op);
        }
    }

    // ---- queries

    private List<Map<String, Object>> select(String query, Object[] params) {
        Matcher m = query == null ? null : QUERY.matcher(query);
        if (m == null || !m.matches()) {
            throw new IllegalArgumentException("Unsupported query: " + query);
        }
        String alias = m.group(1);
        checkAlias(query, alias, m.group(3));
        Table table = findTableByView(m.group(2));
        if (table == null) {
            throw new IllegalArgumentException("Unknown view " + m.group(2) + " in query: " + query);
        }
        if (m.group(7) != null) {
            checkAlias(query, alias, m.group(7));
        }
        if (m.group(4) == null) {
            return table.rows;
        }

        checkAlias(query, alias, m.group(4));
        String columnName = m.group(5);
        if (!BEAM_ID.equals(columnName) && table.dataObject.getColumn(columnName) == null) {
            throw new IllegalArgumentException("Unknown column " + columnName + " in query: " + query);
        }
        int index = parseParameterIndex(m.group(6));
        if (params == null || index < 1 || index > params.length) {
            throw new IllegalArgumentException("No value bound for ?" + m.group(6) + " in query: " + query);
        }
        Object value = params[index - 1];
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table.rows) {
            if (valuesEqual(row.get(columnName), value)) {
                result.add(row);
            }
        }
        return result;
    }

    private static void checkAlias(String query, String alias, String used) {
        if (!alias.equalsIgnoreCase(used)) {
            throw new IllegalArgumentException("Unknown alias " + used + " in query: " + query);
        }
    }

    private static int parseParameterIndex(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Table findTableByView(String viewName) {
        for (Table table : tables.values()) {
            if (table.dataObject.getViewName().equals(viewName)) {
                return table;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> copyRows(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>(rows.size());
        for (Map<String, Object> row : rows) {
            copies.add(new LinkedHashMap<String, Object>(row));
        }
        return copies;
    }

    // ---- operations

    private void check(DataObjectOperation op) {
        if (op == null) {
            throw new IllegalArgumentException("Null operation");
        }
        Table table = tables.get(op.getDataObjectName());
        if (table == null) {
            throw new IllegalArgumentException("Unknown data object: " + op.getDataObjectName());
        }
        if (op instanceof DataObjectInsertOperation) {
            checkValueColumns(table, ((DataObjectInsertOperation) op).getInsertColumns());
        } else if (op instanceof DataObjectUpdateOperation) {
            DataObjectUpdateOperation update = (DataObjectUpdateOperation) op;
            checkFilterColumns(table, update.getFilterColumns());
            checkValueColumns(table, update.getUpdateColumns());
        } else if (op instanceof DataObjectDeleteOperation) {
            checkFilterColumns(table, ((DataObjectDeleteOperation) op).getFilterColumns());
        } else if (op instanceof DataObjectUpsertOperation) {
            DataObjectUpsertOperation upsert = (DataObjectUpsertOperation) op;
            checkFilterColumns(table, upsert.getFilterColumns());
            checkValueColumns(table, upsert.getUpdateColumns());
            checkValueColumns(table, upsert.getInsertColumns());
        } else {
            throw new IllegalArgumentException("Unsupported operation: " + op.getClass().getName());
        }
    }

    /** Columns that set values must be columns of the table; BEAM_ID is assigned by the store. */
    private static void checkValueColumns(Table table, List<oracle.beam.common.model.operations.Column<?>> columns) {
        for (oracle.beam.common.model.operations.Column<?> column : columns) {
            if (column == null || table.dataObject.getColumn(column.getName()) == null) {
                throw new IllegalArgumentException("Unknown column "
                                                   + (column == null ? null : column.getName())
                                                   + " in data object " + table.dataObject.getName());
            }
        }
    }

    /** Filter columns must be columns of the table, or BEAM_ID. */
    private static void checkFilterColumns(Table table, List<oracle.beam.common.model.operations.Column<?>> columns) {
        for (oracle.beam.common.model.operations.Column<?> column : columns) {
            if (column == null
                || (!BEAM_ID.equals(column.getName()) && table.dataObject.getColumn(column.getName()) == null)) {
                throw new IllegalArgumentException("Unknown filter column "
                                                   + (column == null ? null : column.getName())
                                                   + " in data object " + table.dataObject.getName());
            }
        }
    }

    private void apply(DataObjectOperation op) {
        Table table = tables.get(op.getDataObjectName());
        if (op instanceof DataObjectInsertOperation) {
            insert(table, ((DataObjectInsertOperation) op).getInsertColumns());
        } else if (op instanceof DataObjectUpdateOperation) {
            DataObjectUpdateOperation update = (DataObjectUpdateOperation) op;
            setValues(matchingRows(table, update.getFilterColumns()), update.getUpdateColumns());
        } else if (op instanceof DataObjectDeleteOperation) {
            List<oracle.beam.common.model.operations.Column<?>> filter =
                ((DataObjectDeleteOperation) op).getFilterColumns();
            for (Iterator<Map<String, Object>> it = table.rows.iterator(); it.hasNext();) {
                if (matches(it.next(), filter)) {
                    it.remove();
                }
            }
        } else {
            DataObjectUpsertOperation upsert = (DataObjectUpsertOperation) op;
            List<Map<String, Object>> matching = Collections.emptyList();
            if (!upsert.getFilterColumns().isEmpty()) {
                matching = matchingRows(table, upsert.getFilterColumns());
            }
            if (matching.isEmpty()) {
                insert(table, upsert.getInsertColumns());
            } else {
                setValues(matching, upsert.getUpdateColumns());
            }
        }
    }

    private static void insert(Table table, List<oracle.beam.common.model.operations.Column<?>> columns) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(BEAM_ID, Long.valueOf(table.nextId++));
        for (Column column : table.dataObject.columnIterator()) {
            row.put(column.getName(), null);
        }
        boolean modifiedGiven = false;
        for (oracle.beam.common.model.operations.Column<?> column : columns) {
            row.put(column.getName(), column.getValue());
            modifiedGiven |= MODIFIED_COLUMN.equals(column.getName());
        }
        if (!modifiedGiven && table.dataObject.getColumn(MODIFIED_COLUMN) != null) {
            row.put(MODIFIED_COLUMN, new Date());
        }
        table.rows.add(row);
    }

    private static void setValues(List<Map<String, Object>> rows,
                                  List<oracle.beam.common.model.operations.Column<?>> columns) {
        for (Map<String, Object> row : rows) {
            for (oracle.beam.common.model.operations.Column<?> column : columns) {
                row.put(column.getName(), column.getValue());
            }
        }
    }

    private static List<Map<String, Object>> matchingRows(Table table,
                                                          List<oracle.beam.common.model.operations.Column<?>> filter) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table.rows) {
            if (matches(row, filter)) {
                result.add(row);
            }
        }
        return result;
    }

    /** A row matches when every filter column's value equals the row's value of that column. */
    private static boolean matches(Map<String, Object> row, List<oracle.beam.common.model.operations.Column<?>> filter) {
        for (oracle.beam.common.model.operations.Column<?> column : filter) {
            if (!valuesEqual(row.get(column.getName()), column.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Null equals null; numbers compare by numeric value; anything else by equals. */
    private static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            BigDecimal x = toBigDecimal((Number) a);
            BigDecimal y = toBigDecimal((Number) b);
            if (x == null || y == null) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
            }
            return x.compareTo(y) == 0;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        return a.equals(b);
    }

    /** The exact value of a number, or null for NaN and infinities. */
    private static BigDecimal toBigDecimal(Number n) {
        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        }
        if (n instanceof BigInteger) {
            return new BigDecimal((BigInteger) n);
        }
        if (n instanceof Float) {
            float f = n.floatValue();
            return Float.isNaN(f) || Float.isInfinite(f) ? null : new BigDecimal(Float.toString(f));
        }
        if (n instanceof Double) {
            double d = n.doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(Double.toString(d));
        }
        return BigDecimal.valueOf(n.longValue());
    }
}
