package oracle.beam.config.server.extra.bi.xudml;

import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;
import oracle.beam.extra.bi.xudml.spi.skeleton.RepositoryManagerJdbcImpl;

/**
 * Stand-in for the BI repository: runs writers on the repository set for the process, or, when
 * none is set, on one that prints to standard output.
 */
public class XudmlHelper {
    private static RepositoryManagerJdbcImpl repository;

    private XudmlHelper() {
    }

    public static synchronized void setRepositoryManagerJdbcImpl(RepositoryManagerJdbcImpl impl) {
        repository = impl;
    }

    public static synchronized void execute(SchemaWriter writer) throws CmdException {
        if (repository == null) {
            repository = new RepositoryManagerJdbcImpl(System.out);
        }
        writer.write(repository);
    }
}
