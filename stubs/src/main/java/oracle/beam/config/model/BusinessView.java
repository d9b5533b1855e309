package oracle.beam.config.model;

import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.config.model.view.BusinessViewType;
import oracle.beam.config.model.view.drill.DrillObject;

/**
 * Stand-in for the host server: a view of a project over a business query, or a KPI watch list
 * over KPI ids.
 */
public class BusinessView extends ProjectInnerObject {
    private BusinessViewType viewType;
    private BusinessQuery businessQuery;
    private String[] kpis;
    private DrillObject drillThroughObject;

    public BusinessView(String name, String projectName, BusinessViewType viewType, BusinessQuery businessQuery) {
        super(name, projectName);
        this.viewType = viewType;
        this.businessQuery = businessQuery;
    }

    @Override
    public String getTypeName() {
        return "View";
    }

    public BusinessViewType getBusinessViewType() {
        return viewType;
    }

    public BusinessQuery getBusinessQuery() {
        return businessQuery;
    }

    public String[] getKPIs() {
        return kpis;
    }

    public void setKPIs(String[] kpis) {
        this.kpis = kpis;
    }

    public boolean isKPIWatchlistView() {
        return kpis != null;
    }

    public DrillObject getDrillThroughObject() {
        return drillThroughObject;
    }

    public void setDrillThroughObject(DrillObject drillThroughObject) {
        this.drillThroughObject = drillThroughObject;
    }
}
