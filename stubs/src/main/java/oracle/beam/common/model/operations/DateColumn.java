package oracle.beam.common.model.operations;

import java.util.Date;

/**
 * Stand-in for the host server: a date and time value of a row operation.
 */
public class DateColumn extends Column<Date> {

    public DateColumn(String name, Date value) {
        super(name, value);
    }
}
