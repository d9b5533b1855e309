/*
 * Builds the definition of the EmsHistory data object for preseeding: text columns for the EMS
 * name, server and method, a timestamp for when an error occurred, and the error text. No indexes
 * are created and the object is not marked internal.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class EmsHistoryDataObject extends PreseedingDataObject {

    private static final String DEFAULT_EMS_HISTORY_DO_NAME = "EmsHistory";

    public EmsHistoryDataObject() throws Exception {
    }

    @Override
    protected String getDataObjectName() {
        return DEFAULT_EMS_HISTORY_DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject() {
        // All text columns here share the long-string maximum length; EmsStatus uses the shorter
        // string-column limit instead.
        final int MAX_LENGTH = DataObject.LONGSTRING_COLUMN.getMaximumLength();

        SimpleDataObject oDataObject = SimpleDataObject.create(DEFAULT_EMS_HISTORY_DO_NAME);
        PhysicalDataObject.SingleColumn name = oDataObject.createColumn("NAME", DataType.VARCHAR, ColumnType.DIMENSION);
        name.setDisplayName("EMS NAME");
        name.setLength(MAX_LENGTH);
        PhysicalDataObject.SingleColumn serverName = oDataObject.createColumn("SERVER_NAME", DataType.VARCHAR, ColumnType.DIMENSION);
        serverName.setDisplayName("SERVER_NAME");
        serverName.setLength(MAX_LENGTH);
        PhysicalDataObject.SingleColumn methodName = oDataObject.createColumn("METHOD_NAME", DataType.VARCHAR, ColumnType.DIMENSION);
        methodName.setDisplayName("METHOD_NAME");
        methodName.setLength(MAX_LENGTH);
        // The timestamp column gets no length, and its name and display name keep the spelling
        // ERROR_OCCURED_TIME.
        PhysicalDataObject.SingleColumn errorOccurredTime = oDataObject.createColumn("ERROR_OCCURED_TIME", DataType.DATETIME, ColumnType.DIMENSION);
        errorOccurredTime.setDisplayName("ERROR_OCCURED_TIME");
        // ERROR is the only ATTRIBUTE column; the others are DIMENSION columns.
        PhysicalDataObject.SingleColumn error = oDataObject.createColumn("ERROR", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        error.setDisplayName("ERROR");
        error.setLength(MAX_LENGTH);
        oDataObject.setDisplayName("/oracle/bam/internal/" + DEFAULT_EMS_HISTORY_DO_NAME);
        return oDataObject;
    }
}
