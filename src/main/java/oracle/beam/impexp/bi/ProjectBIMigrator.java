/*
 * Builds the writers that migrate one BeamProject to BIEE. getWriter returns a single PrjAdd
 * writer for the project and logs it, and the inherited migrate runs that writer through
 * XudmlHelper.
 */
package oracle.beam.impexp.bi;

import java.util.List;
import java.util.logging.Level;

import oracle.beam.common.logging.Log;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.config.server.extra.bi.xudml.PrjAdd;
import oracle.beam.config.util.New;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Bam project migrator to client component
 */
public class ProjectBIMigrator extends AbstractBamObjectBIMigrator<BeamProject> {
    private final static Log logger = new Log(ProjectBIMigrator.class.getName(), Log.BeamLogModule.T2P);
    public ProjectBIMigrator(BeamProject project) {
        super(project);
    }

    /**
     * @return List<SchemaWriter>
     * @throws CmdException
     */
    @SuppressWarnings("genericity")
    public List<SchemaWriter> getWriter() throws CmdException  {
        List<SchemaWriter> writers = New.arrayList();
        
        // Unlike the data object migrator, this reads no security policy or row filters, so the
        // list always holds exactly this one writer.
        writers.add(new PrjAdd(getBeamObject()));       
        
        logger.log(Level.INFO, "\"" + getBeamObject().getName()  + "\" of type " + getBeamObject().getTypeName() + " is going be be added", "getWriter");
        
        return writers;
    }
}
