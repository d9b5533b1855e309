package oracle.beam.impexp.bi;

import java.util.List;
import java.util.logging.Level;

import oracle.beam.common.logging.Log;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.config.server.extra.bi.xudml.XudmlHelper;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Abstract base of migrator of BeamObject to BIEE. This implementation honor
 * the template design pattern and make sure when this object being called
 * to migrate BeamObjects to BIEE, they will follow a common flow.
 * <p/>
 * <p>The execution flow of {@link #migrate} are as follows: <ul> <li>Delegate
 * to the concrete migrator to retrieve associated {@link #getWriter} to write
 * to a client component</li> <li>{@link XudmlHelper#execute} write all objects to a
 * client component</li> </ul>
 *
 */
abstract public class AbstractBIMigrator implements IBIMigrator {
    private final static Log logger = new Log(AbstractBIMigrator.class.getName(), Log.BeamLogModule.T2P);

    /**
     * Writers run one at a time in list order, so the order getWriter returns is the order objects
     * reach the client component. The first writer that throws stops the loop, and any writers
     * after it are never run.
     */
    public void migrate() throws CmdException {
        try {
            List<SchemaWriter> writerList = getWriter();
            for (SchemaWriter writer : writerList) {
                XudmlHelper.execute(writer);
            }
        } catch (CmdException ex) {
            // The failure is logged here and then rethrown unchanged, so callers still get the
            // original CmdException.
            logger.log(Level.SEVERE, "Fail to migrate", "migrate", ex);
            throw ex;
        }
    }

    /**
     * Return list of task writer which is used to write BeamObjects to a
     * client component.
     *
     * @return List
     * @throws CmdException
     */
    @SuppressWarnings("genericity")
    abstract public List<SchemaWriter> getWriter() throws CmdException;
}
