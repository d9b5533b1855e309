package oracle.beam.config.model.dataobject;

/**
 * Stand-in for the host server: a plain physical data object.
 */
public class SimpleDataObject extends PhysicalDataObject {

    private SimpleDataObject(String name) {
        super(name);
    }

    public static SimpleDataObject create(String name) {
        return new SimpleDataObject(name);
    }
}
