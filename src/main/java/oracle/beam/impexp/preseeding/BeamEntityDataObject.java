/*
 * Builds the definition of the BAM_ENTITY data object for preseeding through the
 * PreseedingDataObject name and data-object hooks. It has text columns describing an entity,
 * single-column indexes on four of them, and is marked internal.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class BeamEntityDataObject extends PreseedingDataObject{

    /**
     * Public so other code can refer to this data object by name.
     */
    public static final String DO_NAME = "BAM_ENTITY";

    public BeamEntityDataObject() throws Exception {
    }

    @Override
    protected String getDataObjectName() {
        return DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject() {
        SimpleDataObject entityDataObject = SimpleDataObject.create(DO_NAME);

        // Columns are created with a null column type, unlike the other preseeded objects, which
        // pass DIMENSION, ATTRIBUTE or MEASURE.
        PhysicalDataObject.SingleColumn name = entityDataObject.createColumn("NAME", DataType.VARCHAR, null);
        name.setLength(128);
        PhysicalDataObject.SingleColumn displayname = entityDataObject.createColumn("DISPLAYNAME", DataType.VARCHAR, null);
        displayname.setLength(500);
        PhysicalDataObject.SingleColumn folder = entityDataObject.createColumn("FOLDER", DataType.VARCHAR, null);
        folder.setLength(1000);
        // TYPE and CATEGORY get no explicit length; CATEGORY is also not kept in a variable,
        // because no index uses it.
        PhysicalDataObject.SingleColumn type = entityDataObject.createColumn("TYPE", DataType.VARCHAR, null);
        entityDataObject.createColumn("CATEGORY", DataType.VARCHAR, null);
        PhysicalDataObject.SingleColumn description = entityDataObject.createColumn("DESCRIPTION", DataType.VARCHAR, null);
        description.setLength(1000);
        // Each index covers one column: display name, folder, description and type.
        entityDataObject.createIndex("DN_IDX", new BeamDataObject.IColumn[] { displayname });
        entityDataObject.createIndex("FD_IDX", new BeamDataObject.IColumn[] { folder });
        entityDataObject.createIndex("DC_IDX", new BeamDataObject.IColumn[] { description });
        entityDataObject.createIndex("TP_IDX", new BeamDataObject.IColumn[] { type });
        entityDataObject.setDisplayName("/oracle/bam/internal/"+DO_NAME);
        // Marking the object internal is done here and in EmsStatus, but not in the other
        // preseeded objects.
        entityDataObject.setInternal(true);
        return entityDataObject;
    }

}
