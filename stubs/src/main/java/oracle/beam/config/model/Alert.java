package oracle.beam.config.model;

/**
 * Stand-in for the host server: an alert of a project. Loading it hands it to the event layer
 * named, which is recorded.
 */
public class Alert extends ProjectInnerObject {
    private boolean kpiAlert;
    private boolean active;
    private String loadedLayer;

    public Alert(String name, String projectName, boolean kpiAlert) {
        super(name, projectName);
        this.kpiAlert = kpiAlert;
    }

    @Override
    public String getTypeName() {
        return "Alert";
    }

    public boolean getIsKPIAlert() {
        return kpiAlert;
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

    public void load(String layer) {
        this.loadedLayer = layer;
    }
}
