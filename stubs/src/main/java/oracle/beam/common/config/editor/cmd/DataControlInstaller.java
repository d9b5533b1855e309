package oracle.beam.common.config.editor.cmd;

import java.util.logging.Logger;

import oracle.beam.config.model.ProjectInnerObject;

/**
 * Stand-in for the host server: installs the user interface data control of a query or view. The
 * user interface is not part of this stand-in, so installing is only logged.
 */
public class DataControlInstaller {
    private static final Logger LOG = Logger.getLogger(DataControlInstaller.class.getName());

    private final ProjectInnerObject obj;

    public DataControlInstaller(ProjectInnerObject obj) {
        this.obj = obj;
    }

    public void commit() {
        LOG.info("Data control installed for " + obj.autoId());
    }

    public void delete() {
        LOG.info("Data control removed for " + obj.autoId());
    }
}
