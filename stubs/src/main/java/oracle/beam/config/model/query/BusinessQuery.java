package oracle.beam.config.model.query;

import java.util.ArrayList;

import oracle.beam.common.modifier.QueryType;
import oracle.beam.config.model.ProjectInnerObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.parameter.Parameter;

/**
 * Stand-in for the host server: a business query of a project over one data object.
 */
public class BusinessQuery extends ProjectInnerObject {
    private QueryType type;
    private BeamDataObject dataObject;
    private ArrayList<Parameter> referencedParameters = new ArrayList<Parameter>();

    public BusinessQuery(String name, String projectName, QueryType type, BeamDataObject dataObject) {
        super(name, projectName);
        this.type = type;
        this.dataObject = dataObject;
    }

    @Override
    public String getTypeName() {
        return "BusinessQuery";
    }

    public QueryType getType() {
        return type;
    }

    /**
     * An opaque query is written directly against the store and reads no data object.
     */
    public boolean isOpaque() {
        return dataObject == null;
    }

    public BeamDataObject getDataObject() {
        return dataObject;
    }

    public String getDataObjectName() {
        return dataObject == null ? null : dataObject.getName();
    }

    public ArrayList<Parameter> getReferencedParameters() {
        return referencedParameters;
    }
}
