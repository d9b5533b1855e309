package oracle.beam.extra.bi.xudml.spi;

import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.extra.bi.xudml.spi.skeleton.RepositoryManagerJdbcImpl;

/**
 * Stand-in for the BI repository: a writer that makes one statement from its object and runs it
 * on the repository.
 */
public abstract class SchemaWriter {

    protected abstract String statement();

    public void write(RepositoryManagerJdbcImpl repository) throws CmdException {
        repository.execute(statement());
    }

    protected static String quote(String name) {
        return "\"" + name + "\"";
    }
}
