package oracle.beam.config.model;

import java.util.ArrayList;

/**
 * Stand-in for the host server: a dashboard of a project, listing the ids of its views (runtime
 * views have ids without a type prefix).
 */
public class Dashboard extends ProjectInnerObject {
    private ArrayList<String> views;

    public Dashboard(String name, String projectName, ArrayList<String> views) {
        super(name, projectName);
        this.views = views;
    }

    @Override
    public String getTypeName() {
        return "Dashboard";
    }

    public ArrayList<String> getAllViewsList() {
        return views;
    }
}
