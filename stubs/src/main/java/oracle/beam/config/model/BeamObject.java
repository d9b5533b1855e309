package oracle.beam.config.model;

import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

/**
 * Stand-in for the host server: the base of every object the server holds. Its id is its fully
 * qualified name.
 */
public abstract class BeamObject {
    private String id;
    private String name;
    private boolean internal;

    protected BeamObject(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    /**
     * The name of this object's metadata type, for example "DataObject" or "View".
     */
    public abstract String getTypeName();

    /**
     * Computes the id from the type, the name and, inside a project, the project name.
     */
    public String autoId() {
        MetadataType type = MetadataType.valueOf(getTypeName());
        BeamMetadataNamespace ns = BeamMetadataNamespace.create(type);
        if (this instanceof ProjectInnerObject) {
            ns.project(((ProjectInnerObject) this).getProjectName());
        }
        return ns.pair(type, name).buildFullyQualifiedName();
    }

    /**
     * Two objects are the same object when they are of one class and have the same id.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && getClass() == other.getClass() && autoId().equals(((BeamObject) other).autoId());
    }

    @Override
    public int hashCode() {
        return autoId().hashCode();
    }
}
