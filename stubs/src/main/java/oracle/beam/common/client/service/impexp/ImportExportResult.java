package oracle.beam.common.client.service.impexp;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.common.resources.Resource;

/**
 * Stand-in for the host server: the result of an import/export run, one entry per object step.
 */
public class ImportExportResult {

    public static class ImportExportResultEntry {
        private final String type;
        private final String name;
        private final String message;
        private final boolean success;
        private final Exception exception;

        ImportExportResultEntry(String type, String name, String message, boolean success, Exception exception) {
            this.type = type;
            this.name = name;
            this.message = message;
            this.success = success;
            this.exception = exception;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        public Exception getException() {
            return exception;
        }

        @Override
        public String toString() {
            return (success ? "OK " : "FAILED ") + type + " " + name + ": " + message
                + (exception == null ? "" : " (" + exception.getMessage() + ")");
        }
    }

    private final ImportExportAction action;
    private final List<ImportExportResultEntry> results = new ArrayList<ImportExportResultEntry>();

    public ImportExportResult(ImportExportAction action) {
        this.action = action;
    }

    public synchronized void addImportExportResult(String type, String name, String messageId) {
        addImportExportResult(type, name, messageId, true, null);
    }

    public synchronized void addImportExportResult(String type, String name, String messageId, Object[] args) {
        results.add(new ImportExportResultEntry(type, name, Resource.getString(Resource.DEFAULT_BUNDLE, messageId, args),
                                                true, null));
    }

    public synchronized void addImportExportResult(String type, String name, String messageId, boolean success,
                                                   Exception exception) {
        results.add(new ImportExportResultEntry(type, name, Resource.getString(Resource.DEFAULT_BUNDLE, messageId), success,
                                                exception));
    }

    public synchronized List<ImportExportResultEntry> getResults() {
        return new ArrayList<ImportExportResultEntry>(results);
    }
}
