package oracle.beam.common.model.dataobject;

import oracle.beam.config.model.dataobject.DataType;

/**
 * Stand-in for the host server: the definition of a whole-number (INT) column, with the
 * attributes of a built-in column.
 */
public class IntegerColumn extends Column {
    private final Long defaultValue;
    private final String description;
    private final boolean nullable;
    private final boolean system;

    public IntegerColumn(String name, Long defaultValue, String description, boolean nullable, boolean system) {
        super(name, DataType.INT, 0);
        this.defaultValue = defaultValue;
        this.description = description;
        this.nullable = nullable;
        this.system = system;
    }
}
