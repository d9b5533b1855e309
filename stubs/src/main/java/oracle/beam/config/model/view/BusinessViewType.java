package oracle.beam.config.model.view;

/**
 * Stand-in for the host server: the kinds of views.
 */
public enum BusinessViewType {
    TABLE, GEO_MAP
}
