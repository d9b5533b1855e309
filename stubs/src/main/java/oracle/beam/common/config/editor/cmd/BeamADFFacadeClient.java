package oracle.beam.common.config.editor.cmd;

import java.util.Arrays;
import java.util.logging.Logger;

import oracle.beam.config.server.editor.cmd.CmdException;

/**
 * Stand-in for the host server: the client of the user interface application's facade service.
 * The user interface is not part of this stand-in, so its commands are only logged.
 */
public class BeamADFFacadeClient {
    private static final BeamADFFacadeClient INSTANCE = new BeamADFFacadeClient();
    private static final Logger LOG = Logger.getLogger(BeamADFFacadeClient.class.getName());

    public static BeamADFFacadeClient getInstance() {
        return INSTANCE;
    }

    public void initAvailableConnection() throws CmdException {
        LOG.fine("Facade service connection initialised");
    }

    public Object execute(String command, String[] args) throws Exception {
        LOG.info("Facade command " + command + " " + Arrays.toString(args));
        return null;
    }
}
