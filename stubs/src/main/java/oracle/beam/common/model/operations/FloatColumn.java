package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: a floating-point value of a row operation.
 */
public class FloatColumn extends Column<Number> {

    public FloatColumn(String name, Number value) {
        super(name, value);
    }
}
