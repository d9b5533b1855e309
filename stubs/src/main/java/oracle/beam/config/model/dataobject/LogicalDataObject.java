package oracle.beam.config.model.dataobject;

import java.util.Arrays;

import oracle.beam.config.model.BeamObjectList;

/**
 * Stand-in for the host server: a data object that joins physical data objects.
 */
public class LogicalDataObject extends BeamDataObject {
    private BeamObjectList<PhysicalDataObject> dataObjects = new BeamObjectList<PhysicalDataObject>();

    public LogicalDataObject(String name, PhysicalDataObject... sources) {
        super(name);
        dataObjects.addAll(Arrays.asList(sources));
    }

    public BeamObjectList<PhysicalDataObject> getDataObjects() {
        return dataObjects;
    }
}
