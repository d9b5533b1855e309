package oracle.beam.config.model;

import java.util.ArrayList;

import oracle.beam.config.model.dataobject.BeamDataObject;

/**
 * Stand-in for the host server: a list of objects or columns that can be searched by name.
 */
public class BeamObjectList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    public T findByName(String name) {
        for (T item : this) {
            String itemName = item instanceof BeamObject ? ((BeamObject) item).getName()
                                                         : ((BeamDataObject.IColumn) item).getName();
            if (itemName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
