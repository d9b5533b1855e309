package oracle.beam.config.server.extra.bi.xudml;

import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Stand-in for the BI repository: adds a project with the data objects it uses.
 */
public class PrjAdd extends SchemaWriter {
    private final BeamProject project;

    public PrjAdd(BeamProject project) {
        this.project = project;
    }

    @Override
    protected String statement() {
        StringBuilder sb = new StringBuilder("ADD PROJECT ").append(quote(project.getName())).append(" DATAOBJECTS (");
        String separator = "";
        for (BeamDataObject dataObject : project.getDataObjects()) {
            sb.append(separator).append(quote(dataObject.getName()));
            separator = ", ";
        }
        return sb.append(')').toString();
    }
}
