package oracle.beam.impexp.bi;

import oracle.beam.config.server.editor.cmd.CmdException;

/**
 * Interface of BeamObject migrator
 */
public interface IBIMigrator {

    /**
     * Migrate BeamObject to client component which specified
     * @throws CmdException
     */
    public void migrate() throws CmdException;
}
