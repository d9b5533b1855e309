package oracle.beam.config.model.dataobject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.beam.config.model.BeamObjectList;

/**
 * Stand-in for the host server: a data object stored as a table of rows. Every one has the
 * built-in column DATAOBJECT_MODIFIED.
 */
public abstract class PhysicalDataObject extends BeamDataObject {
    private Map<String, List<String>> indexes = new LinkedHashMap<String, List<String>>();

    public static class SingleColumn implements IColumn {
        private String name;
        private DataType dataType;
        private ColumnType columnType;
        private String displayName;
        private int length;
        private boolean unique;
        private boolean nullable = true;
        private String defaultValue;

        SingleColumn(String name, DataType dataType, ColumnType columnType) {
            this.name = name;
            this.dataType = dataType;
            this.columnType = columnType;
        }

        public String getName() {
            return name;
        }

        public DataType getDataType() {
            return dataType;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setUnique(boolean unique) {
            this.unique = unique;
        }

        public void setNullable(boolean nullable) {
            this.nullable = nullable;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    protected PhysicalDataObject(String name) {
        super(name);
        createColumn("DATAOBJECT_MODIFIED", DataType.DATETIME, ColumnType.DIMENSION);
    }

    public SingleColumn createColumn(String name, DataType dataType, ColumnType columnType) {
        SingleColumn column = new SingleColumn(name, dataType, columnType);
        columns.add(column);
        return column;
    }

    public BeamObjectList<IColumn> getSelfColumns() {
        return columns;
    }

    public void createIndex(String name, IColumn[] indexColumns) {
        List<String> names = new ArrayList<String>();
        for (IColumn column : indexColumns) {
            names.add(column.getName());
        }
        indexes.put(name, names);
    }
}
