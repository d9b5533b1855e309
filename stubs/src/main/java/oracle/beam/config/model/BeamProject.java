package oracle.beam.config.model;

import java.util.Arrays;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.parameter.Parameter;
import oracle.beam.config.model.query.BusinessQuery;

/**
 * Stand-in for the host server: a project. Its document holds its data objects; the inner object
 * lists are filled by the server when it hands the project out.
 */
public class BeamProject extends BeamObject {
    private BeamObjectList<BeamDataObject> dataObjects = new BeamObjectList<BeamDataObject>();
    private transient BeamObjectList<BusinessQuery> businessQueries;
    private transient BeamObjectList<ContinuousQuery> continuousQueries;
    private transient BeamObjectList<BusinessView> businessViews;
    private transient BeamObjectList<Alert> alerts;
    private transient BeamObjectList<Parameter> parameters;
    private transient BeamObjectList<Dashboard> dashboards;
    private transient BeamObjectList<KPI> kpis;

    public BeamProject(String name) {
        super(name);
    }

    @Override
    public String getTypeName() {
        return "Project";
    }

    public BeamObjectList<BeamDataObject> getDataObjects() {
        return dataObjects;
    }

    public void addDataObject(BeamDataObject[] objects) {
        dataObjects.addAll(Arrays.asList(objects));
    }

    public BeamObjectList<BusinessQuery> getBusinessQueries() {
        return businessQueries == null ? businessQueries = new BeamObjectList<BusinessQuery>() : businessQueries;
    }

    public BeamObjectList<ContinuousQuery> getContinuousQueries() {
        return continuousQueries == null ? continuousQueries = new BeamObjectList<ContinuousQuery>() : continuousQueries;
    }

    public BeamObjectList<BusinessView> getBusinessViews() {
        return businessViews == null ? businessViews = new BeamObjectList<BusinessView>() : businessViews;
    }

    public BeamObjectList<Alert> getAlerts() {
        return alerts == null ? alerts = new BeamObjectList<Alert>() : alerts;
    }

    public BeamObjectList<Parameter> getParameters() {
        return parameters == null ? parameters = new BeamObjectList<Parameter>() : parameters;
    }

    public BeamObjectList<Dashboard> getDashboards() {
        return dashboards == null ? dashboards = new BeamObjectList<Dashboard>() : dashboards;
    }

    public BeamObjectList<KPI> getKpis() {
        return kpis == null ? kpis = new BeamObjectList<KPI>() : kpis;
    }

    /**
     * Puts an inner object into the list of its kind.
     */
    public void addInnerObject(ProjectInnerObject obj) {
        if (obj instanceof BusinessQuery) {
            getBusinessQueries().add((BusinessQuery) obj);
        } else if (obj instanceof ContinuousQuery) {
            getContinuousQueries().add((ContinuousQuery) obj);
        } else if (obj instanceof BusinessView) {
            getBusinessViews().add((BusinessView) obj);
        } else if (obj instanceof Alert) {
            getAlerts().add((Alert) obj);
        } else if (obj instanceof Parameter) {
            getParameters().add((Parameter) obj);
        } else if (obj instanceof Dashboard) {
            getDashboards().add((Dashboard) obj);
        } else if (obj instanceof KPI) {
            getKpis().add((KPI) obj);
        }
    }
}
