package oracle.beam.impexp;

/**
 * One step of a request: an object of a type and name that was imported, exported, or undone
 * after a failure.
 */
public class ImportExportLog {

    /**
     * UNDO is logged by DefaultXPorter.process when create or export throws, just before the
     * exception is rethrown.
     */
    public enum Action {
        IMPORT, EXPORT, UNDO
    }

    private Action _action;
    private String _type;
    private String _name;

    public ImportExportLog(Action action, String type, String name) {
        _action = action;
        _type = type;
        _name = name;
    }

    public Action getAction() {
        return _action;
    }

    public String getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }
}
