package oracle.beam.config.model.kpi;

import oracle.beam.config.model.ContinuousQuery;
import oracle.beam.config.model.KPI;

/**
 * Stand-in for the host server: a KPI measured in real time by a continuous query over a data
 * object.
 */
public class RealtimeKPI extends KPI {
    private ContinuousQuery riskIndicator;
    private String measureDataObject;

    public RealtimeKPI(String name, String projectName, ContinuousQuery riskIndicator, String measureDataObject) {
        super(name, projectName);
        this.riskIndicator = riskIndicator;
        this.measureDataObject = measureDataObject;
    }

    public ContinuousQuery getRiskIndicator() {
        return riskIndicator;
    }

    public String getMeasureDataObject() {
        return measureDataObject;
    }
}
