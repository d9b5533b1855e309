package oracle.beam.config.model.dataobject;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamObjectList;

/**
 * Stand-in for the host server: the base of every data object, a table of named columns.
 */
public abstract class BeamDataObject extends BeamObject {

    public interface IColumn {
        String getName();

        DataType getDataType();
    }

    protected BeamObjectList<IColumn> columns = new BeamObjectList<IColumn>();
    private String displayName;
    private boolean systemManaged;

    protected BeamDataObject(String name) {
        super(name);
    }

    @Override
    public String getTypeName() {
        return "DataObject";
    }

    public BeamObjectList<IColumn> getAllColumns() {
        return columns;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSystemManaged(boolean systemManaged) {
        this.systemManaged = systemManaged;
    }
}
