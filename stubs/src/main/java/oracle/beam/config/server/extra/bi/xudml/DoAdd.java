package oracle.beam.config.server.extra.bi.xudml;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DerivedDataObject;
import oracle.beam.config.model.dataobject.LogicalDataObject;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Stand-in for the BI repository: adds a data object with its kind, its columns and its parent or
 * sources.
 */
public class DoAdd extends SchemaWriter {
    private final BeamDataObject dataObject;

    public DoAdd(BeamDataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    protected String statement() {
        StringBuilder sb = new StringBuilder("ADD DATAOBJECT ").append(quote(dataObject.getName()));
        sb.append(" KIND ").append(dataObject.getClass().getSimpleName()).append(" COLUMNS (");
        String separator = "";
        for (BeamDataObject.IColumn column : dataObject.getAllColumns()) {
            sb.append(separator).append(column.getName()).append(' ').append(column.getDataType());
            separator = ", ";
        }
        sb.append(')');
        if (dataObject instanceof DerivedDataObject && ((DerivedDataObject) dataObject).getParent() != null) {
            sb.append(" PARENT ").append(quote(((DerivedDataObject) dataObject).getParent().getName()));
        }
        if (dataObject instanceof LogicalDataObject) {
            sb.append(" SOURCES (");
            separator = "";
            for (PhysicalDataObject source : ((LogicalDataObject) dataObject).getDataObjects()) {
                sb.append(separator).append(quote(source.getName()));
                separator = ", ";
            }
            sb.append(')');
        }
        return sb.toString();
    }
}
