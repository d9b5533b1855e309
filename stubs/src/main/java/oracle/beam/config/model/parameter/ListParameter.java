package oracle.beam.config.model.parameter;

/**
 * Stand-in for the host server: a parameter whose values come from a data object.
 */
public class ListParameter extends Parameter {
    private String sourceDataObjectName;

    public ListParameter(String name, String projectName, String sourceDataObjectName) {
        super(name, projectName);
        this.sourceDataObjectName = sourceDataObjectName;
    }

    public String getSourceDataObjectName() {
        return sourceDataObjectName;
    }
}
