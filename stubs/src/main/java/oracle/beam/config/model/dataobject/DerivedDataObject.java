package oracle.beam.config.model.dataobject;

/**
 * Stand-in for the host server: a physical data object derived from a parent one.
 */
public class DerivedDataObject extends PhysicalDataObject {
    private PhysicalDataObject parent;

    public DerivedDataObject(String name, PhysicalDataObject parent) {
        super(name);
        this.parent = parent;
    }

    public PhysicalDataObject getParent() {
        return parent;
    }
}
