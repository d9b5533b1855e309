package oracle.beam.config.server.extra.bi.xudml;

import java.util.Map;
import java.util.TreeMap;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.query.Filter;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Stand-in for the BI repository: sets the row filter of each application role on a data object.
 */
public class DoSetRowFilters extends SchemaWriter {
    private final BeamDataObject dataObject;
    private final Map<String, Filter> filters;

    public DoSetRowFilters(BeamDataObject dataObject, Map<String, Filter> filters) {
        this.dataObject = dataObject;
        this.filters = filters;
    }

    @Override
    protected String statement() {
        StringBuilder sb = new StringBuilder("SET ROW FILTERS ON DATAOBJECT ").append(quote(dataObject.getName()));
        for (Map.Entry<String, Filter> entry : new TreeMap<String, Filter>(filters).entrySet()) {
            sb.append(" ROLE ").append(quote(entry.getKey())).append(" FILTER ").append(quote(entry.getValue().getExpression()));
        }
        return sb.toString();
    }
}
