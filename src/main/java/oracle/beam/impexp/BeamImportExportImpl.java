package oracle.beam.impexp;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.beam.common.client.service.impexp.BeamImportExport;
import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.impexp.ImportExportResult;
import oracle.beam.common.logging.Log;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.preseeding.PreSeedingContext;
import oracle.beam.impexp.repo.ZipRepo;
import oracle.beam.impexp.xporter.XPorterFactory;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

/**
 * The import service: imports every data object, EMS and project of an archive, in that order,
 * one request each.
 */
public class BeamImportExportImpl implements BeamImportExport {
    private static final Log logger = new Log(BeamImportExportImpl.class.getName(), Log.BeamLogModule.IMPEXP);
    /**
     * Data objects come first, then EMS, then projects; changing the order changes which objects
     * are already in the action logs when a later request runs.
     */
    private static final MetadataType[] IMPORT_ORDER = { MetadataType.DataObject, MetadataType.Ems, MetadataType.Project };

    @Override
    public ImportExportResult importAll(byte[] zip) {
        return importAll(zip, new ImportExportOption());
    }

    /**
     * Each request is handed the action logs of the ones before it, so an object already imported
     * as a dependency is not imported again. A failure is recorded for its object and stops the
     * run unless CONTINUEONERROR is set; the global xporters (the data bindings) run last.
     */
    @Override
    public ImportExportResult importAll(byte[] zip, ImportExportOption options) {
        PreSeedingContext context = PreSeedingContext.getContextForImport();
        context.setOptions(options);
        context.setRepo(new ZipRepo(zip, true));
        // Read once for the run. Without it, the first failed object ends the import, and only the
        // results gathered so far are returned.
        boolean continueOnError = options.getOption(ImportExportOption.Option.CONTINUEONERROR).isValueAsTrue();

        List<ImportExportLog> actionLogs = new ArrayList<ImportExportLog>();
        // Kept outside the loop so the global xporters run with the last object's request and see
        // its action logs.
        ImportExportRequest request = null;
        for (MetadataType type : IMPORT_ORDER) {
            for (String name : context.getRepoContentReader().listNames(type.name())) {
                request = new ImportExportRequest(ImportExportRequest.RequestType.IMPORT, type.name(), name);
                request.setContext(context);
                // Each new request starts with every log recorded by the requests before it.
                request.addActionLogs(actionLogs);
                if (!process(XPorterFactory.getInstance().getXPorter(type.name(), name), request) && !continueOnError) {
                    return context.getResults();
                }
                // Also reached after a failure under CONTINUEONERROR, so the UNDO entry of the
                // failed object is carried forward too.
                actionLogs = request.getActionLogs();
            }
        }
        for (IXPorter global : context.getGlobalXPorters().values()) {
            if (!process(global, request) && !continueOnError) {
                break;
            }
        }
        return context.getResults();
    }

    /**
     * Returns false instead of throwing. The failure is recorded as an ImportFailed result under
     * the xporter's type and name.
     */
    private boolean process(IXPorter xporter, ImportExportRequest request) {
        try {
            xporter.process(request);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Fail to import " + xporter.getType() + " " + xporter.getName(), "importAll", e);
            request.getContext().getResults().addImportExportResult(xporter.getType(), xporter.getName(),
                                                                    MessageID.ImportFailed.getID(), false, e);
            return false;
        }
    }
}
