package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: a whole-number value of a row operation.
 */
public class IntegerColumn extends Column<Number> {

    public IntegerColumn(String name, Number value) {
        super(name, value);
    }
}
