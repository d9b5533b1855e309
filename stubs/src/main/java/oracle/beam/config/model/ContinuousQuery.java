package oracle.beam.config.model;

import oracle.beam.config.model.dataobject.BeamDataObject;

/**
 * Stand-in for the host server: a continuous query of a project over one data object.
 */
public class ContinuousQuery extends ProjectInnerObject {
    private BeamDataObject dataObject;

    public ContinuousQuery(String name, String projectName, BeamDataObject dataObject) {
        super(name, projectName);
        this.dataObject = dataObject;
    }

    @Override
    public String getTypeName() {
        return "ContinuousQuery";
    }

    public BeamDataObject getDataObject() {
        return dataObject;
    }
}
