package oracle.beam.config.model;

import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;

/**
 * Stand-in for the host server: an object inside a project, which it knows by name.
 */
public abstract class ProjectInnerObject extends BeamObject {
    private String projectName;

    protected ProjectInnerObject(String name, String projectName) {
        super(name);
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * The project as the server holds it now, or null.
     */
    public BeamProject getProject() {
        try {
            return ((ConfigSession) new BeamComposerClient().getEjbSession()).findProjectByName(projectName);
        } catch (ConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
