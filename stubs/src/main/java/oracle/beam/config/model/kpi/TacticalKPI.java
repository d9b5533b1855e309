package oracle.beam.config.model.kpi;

import oracle.beam.config.model.KPI;
import oracle.beam.config.model.query.BusinessQuery;

/**
 * Stand-in for the host server: a KPI computed by a business query.
 */
public class TacticalKPI extends KPI {
    private BusinessQuery businessQuery;

    public TacticalKPI(String name, String projectName, BusinessQuery businessQuery) {
        super(name, projectName);
        this.businessQuery = businessQuery;
    }

    public BusinessQuery getBusinessQuery() {
        return businessQuery;
    }
}
