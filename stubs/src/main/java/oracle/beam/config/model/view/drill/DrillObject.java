package oracle.beam.config.model.view.drill;

/**
 * Stand-in for the host server: the drill-through target of a view, another view with its own
 * internal query.
 */
public class DrillObject {
    private DrillThroughPathArtifact artifact;

    public static class DrillThroughPathArtifact {
        private String businessViewName;
        private String businessQueryName;

        public String getBusinessViewName() {
            return businessViewName;
        }

        public String getBusinessQueryName() {
            return businessQueryName;
        }
    }

    public DrillObject(String businessViewName, String businessQueryName) {
        artifact = new DrillThroughPathArtifact();
        artifact.businessViewName = businessViewName;
        artifact.businessQueryName = businessQueryName;
    }

    public DrillThroughPathArtifact getDrillThroughPathArtifact() {
        return artifact;
    }
}
