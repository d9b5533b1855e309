/*
 * Builds the definition of the EmsStatus data object for preseeding: id, status and function name
 * text columns plus an update timestamp. It is marked internal and has no indexes.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class EmsStatusDataObject extends PreseedingDataObject {

    private static final String DEFAULT_EMS_STATUS_DO_NAME = "EmsStatus";

    public EmsStatusDataObject() throws Exception {
    }

    @Override
    protected String getDataObjectName() {
        return DEFAULT_EMS_STATUS_DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject() {
        // Uses the standard string-column maximum, not the long-string one used by the history
        // objects, so these text columns may be shorter.
        final int MAX_LENGTH = DataObject.STRING_COLUMN.getMaximumLength();

        SimpleDataObject oDataObject = SimpleDataObject.create(DEFAULT_EMS_STATUS_DO_NAME);
        PhysicalDataObject.SingleColumn emsId = oDataObject.createColumn("EMS_ID", DataType.VARCHAR, ColumnType.DIMENSION);
        emsId.setDisplayName("EMS_ID");
        emsId.setLength(MAX_LENGTH);
        PhysicalDataObject.SingleColumn status = oDataObject.createColumn("STATUS", DataType.VARCHAR, ColumnType.DIMENSION);
        status.setDisplayName("STATUS");
        status.setLength(MAX_LENGTH);
        PhysicalDataObject.SingleColumn functionName = oDataObject.createColumn("FUNCTION_NAME", DataType.VARCHAR, ColumnType.DIMENSION);
        functionName.setDisplayName("FUNCTION_NAME");
        functionName.setLength(MAX_LENGTH);
        // UPDATED_TIME is DATETIME and so gets no length.
        PhysicalDataObject.SingleColumn updatedTime = oDataObject.createColumn("UPDATED_TIME", DataType.DATETIME, ColumnType.DIMENSION);
        updatedTime.setDisplayName("UPDATED_TIME");
        oDataObject.setDisplayName("/oracle/bam/internal/" + DEFAULT_EMS_STATUS_DO_NAME);
        // Marked internal, like BAM_ENTITY and unlike EmsHistory.
        oDataObject.setInternal(true);
        return oDataObject;
    }

}
