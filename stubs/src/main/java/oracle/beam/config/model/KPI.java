package oracle.beam.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host server: a KPI of a project with the alerts that watch it.
 */
public abstract class KPI extends ProjectInnerObject {
    private List<Alert> alerts = new ArrayList<Alert>();

    protected KPI(String name, String projectName) {
        super(name, projectName);
    }

    @Override
    public String getTypeName() {
        return "KPI";
    }

    public List<Alert> getAlerts() {
        return alerts;
    }
}
