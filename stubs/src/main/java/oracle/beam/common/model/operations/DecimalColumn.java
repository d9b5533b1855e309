package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: an exact decimal value of a row operation.
 */
public class DecimalColumn extends Column<Number> {

    public DecimalColumn(String name, Number value) {
        super(name, value);
    }
}
