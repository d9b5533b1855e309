package oracle.beam.config.model.parameter;

import oracle.beam.config.model.ProjectInnerObject;

/**
 * Stand-in for the host server: a parameter of a project.
 */
public class Parameter extends ProjectInnerObject {

    public Parameter(String name, String projectName) {
        super(name, projectName);
    }

    @Override
    public String getTypeName() {
        return "Parameter";
    }
}
