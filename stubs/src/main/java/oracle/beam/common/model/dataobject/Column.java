package oracle.beam.common.model.dataobject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oracle.beam.common.model.operations.DateColumn;
import oracle.beam.common.model.operations.DecimalColumn;
import oracle.beam.common.model.operations.FloatColumn;
import oracle.beam.common.model.operations.IntegerColumn;
import oracle.beam.common.model.operations.StringColumn;
import oracle.beam.config.model.dataobject.DataType;

/**
 * Stand-in for the host server: the definition of one column of a stored table, which also
 * converts values between their text form and their typed form.
 */
public class Column {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private final String name;
    private final DataType dataType;
    private final int maximumLength;

    public Column(String name, DataType dataType, int maximumLength) {
        this.name = name;
        this.dataType = dataType;
        this.maximumLength = maximumLength;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getMaximumLength() {
        return maximumLength;
    }

    /**
     * Parses the text form of a value into an operation column of this column's type. A null
     * value gives a column of the matching type holding null.
     *
     * @throws IllegalArgumentException if the text is not a valid value of this type
     */
    public oracle.beam.common.model.operations.Column<?> getOperationColumnFromString(String value) {
        switch (dataType) {
            case VARCHAR:
                return new StringColumn(name, value);
            case INT:
                return new IntegerColumn(name, value == null ? null : Long.valueOf(value));
            case DECIMAL:
                return new DecimalColumn(name, value == null ? null : new BigDecimal(value));
            case FLOAT:
                return new FloatColumn(name, value == null ? null : Double.valueOf(value));
            case DATETIME:
                return new DateColumn(name, value == null ? null : parseDate(value));
            default:
                throw new IllegalArgumentException("Unsupported data type " + dataType + " of column " + name);
        }
    }

    /**
     * Gives the text form of a value: a Date in the pattern yyyy-MM-dd HH:mm:ss.SSS, anything
     * else as String.valueOf gives it.
     */
    public String getStringFromType(Object value) {
        if (value instanceof Date) {
            return newDateFormat().format((Date) value);
        }
        return String.valueOf(value);
    }

    private Date parseDate(String value) {
        try {
            return newDateFormat().parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date \"" + value + "\" for column " + name
                                               + ", expected " + DATE_PATTERN, e);
        }
    }

    private static SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US);
    }
}
