package oracle.beam.common.model.operations;

/**
 * Stand-in for the host server: a named, typed value carried by a row operation.
 *
 * @param <T> the type of the value
 */
public abstract class Column<T> {
    private final String name;
    private final T value;

    public Column(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
