package oracle.beam.common.client.service.impexp;

/**
 * Stand-in for the host server: the import service's interface, which the module implements.
 */
public interface BeamImportExport {

    ImportExportResult importAll(byte[] zip, ImportExportOption options);

    ImportExportResult importAll(byte[] zip);
}
