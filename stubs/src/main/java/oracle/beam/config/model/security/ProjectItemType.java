package oracle.beam.config.model.security;

/**
 * Stand-in for the host server: the kinds of project items that carry permissions.
 */
public enum ProjectItemType {
    BusinessQuery, ContinuousQuery, View, Alert, Parameter, Dashboard, KPI
}
