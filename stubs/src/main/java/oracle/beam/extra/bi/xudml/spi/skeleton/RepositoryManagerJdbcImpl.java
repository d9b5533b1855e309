package oracle.beam.extra.bi.xudml.spi.skeleton;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BI repository: records each statement it is given and prints it on its own
 * line.
 */
public class RepositoryManagerJdbcImpl {
    private final PrintStream out;
    private final List<String> statements = new ArrayList<String>();

    public RepositoryManagerJdbcImpl(PrintStream out) {
        this.out = out;
    }

    public synchronized void execute(String statement) {
        statements.add(statement);
        out.println(statement);
    }

    public synchronized List<String> getStatements() {
        return new ArrayList<String>(statements);
    }
}
