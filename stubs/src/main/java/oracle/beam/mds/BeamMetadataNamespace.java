package oracle.beam.mds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the host server: the metadata namespace of a beam object. Each (type, name) pair
 * adds "/type/name" to the fully qualified name and ".type.name" to the package name, with the
 * type name in lower case.
 */
public class BeamMetadataNamespace {

    public enum MetadataType {
        NONE(0), Project(1), DataObject(1), Ems(1), Connection(1), BusinessQuery(2), ContinuousQuery(2),
        View(2), Alert(2), Parameter(2), Dashboard(2), KPI(2), DataControl(3), TaskFlow(3);

        private final int level;

        private MetadataType(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        static MetadataType forSegment(String segment) {
            for (MetadataType type : values()) {
                if (type != NONE && type.name().toLowerCase(Locale.US).equals(segment)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Reads the (type, name) pairs of the path and returns the type of the last complete pair,
         * or null when the first segment of any pair is no type name (runtime dashboard ids, or an
         * entry such as an image under an object's folder, which keeps its own key).
         */
        public static MetadataType parseType(String path) {
            List<String> segments = new ArrayList<String>();
            for (String segment : path.split("/")) {
                if (segment.length() > 0) {
                    segments.add(segment);
                }
            }
            MetadataType found = null;
            for (int i = 0; i + 1 < segments.size(); i += 2) {
                MetadataType type = forSegment(segments.get(i));
                if (type == null) {
                    return null;
                }
                found = type;
            }
            return found;
        }
    }

    private final MetadataType type;
    private final StringBuilder path = new StringBuilder();
    private boolean recursive;

    private BeamMetadataNamespace(MetadataType type) {
        this.type = type;
    }

    public static BeamMetadataNamespace create(MetadataType type) {
        return new BeamMetadataNamespace(type);
    }

    public BeamMetadataNamespace pair(MetadataType pairType, String name) {
        path.append('/').append(pairType.name().toLowerCase(Locale.US)).append('/').append(name);
        return this;
    }

    public BeamMetadataNamespace project(String name) {
        return pair(MetadataType.Project, name);
    }

    public BeamMetadataNamespace dataobject(String name) {
        return pair(MetadataType.DataObject, name);
    }

    public BeamMetadataNamespace ems(String name) {
        return pair(MetadataType.Ems, name);
    }

    public BeamMetadataNamespace businessQuery(String name) {
        return pair(MetadataType.BusinessQuery, name);
    }

    public BeamMetadataNamespace continuousQuery(String name) {
        return pair(MetadataType.ContinuousQuery, name);
    }

    public BeamMetadataNamespace view(String name) {
        return pair(MetadataType.View, name);
    }

    public BeamMetadataNamespace alert(String name) {
        return pair(MetadataType.Alert, name);
    }

    public BeamMetadataNamespace parameter(String name) {
        return pair(MetadataType.Parameter, name);
    }

    public BeamMetadataNamespace dashboard(String name) {
        return pair(MetadataType.Dashboard, name);
    }

    public BeamMetadataNamespace kpi(String name) {
        return pair(MetadataType.KPI, name);
    }

    public MetadataType getType() {
        return type;
    }

    public BeamMetadataNamespace recursive(boolean recursive) {
        this.recursive = recursive;
        return this;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public String buildFullyQualifiedName() {
        return path.toString();
    }

    public String buildPackageName() {
        return "beam" + path.toString().replace('/', '.');
    }
}
