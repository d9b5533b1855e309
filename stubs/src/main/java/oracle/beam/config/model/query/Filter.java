package oracle.beam.config.model.query;

/**
 * Stand-in for the host server: a row filter expression of a data object.
 */
public class Filter {
    private String expression;

    public Filter() {
    }

    public Filter(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Filter && String.valueOf(expression).equals(String.valueOf(((Filter) other).expression));
    }

    @Override
    public int hashCode() {
        return String.valueOf(expression).hashCode();
    }

    @Override
    public String toString() {
        return expression;
    }
}
