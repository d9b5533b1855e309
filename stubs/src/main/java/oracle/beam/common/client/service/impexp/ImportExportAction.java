package oracle.beam.common.client.service.impexp;

/**
 * Stand-in for the host server: the direction of an import/export run.
 */
public enum ImportExportAction {
    IMPORT, EXPORT
}
