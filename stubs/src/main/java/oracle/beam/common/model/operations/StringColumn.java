package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: a text value of a row operation.
 */
public class StringColumn extends Column<String> {

    public StringColumn(String name, String value) {
        super(name, value);
    }
}
