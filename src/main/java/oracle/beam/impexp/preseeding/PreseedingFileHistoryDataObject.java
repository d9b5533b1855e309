/*
 * Defines the preseeding file history data object. Through the base constructor, it also creates
 * that object as the BAM admin if it does not exist yet, so constructing this class is enough to
 * provision the table the DAO reads and writes.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class PreseedingFileHistoryDataObject extends PreseedingDataObject
{
    public PreseedingFileHistoryDataObject() throws Exception
    {
        super();
    }

    @Override
    protected String getDataObjectName()
    {
        return PreseedingConstants.DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject()
    {
        SimpleDataObject dataObject = SimpleDataObject.create(PreseedingConstants.DO_NAME);
        PhysicalDataObject.SingleColumn filename = dataObject.createColumn(PreseedingConstants.PHDO_FIELD_FILENAME, DataType.VARCHAR, null);
        // Only FILENAME, the key the DAO filters on, is given an explicit length of 500.
        filename.setLength(500);
        dataObject.createColumn(PreseedingConstants.PHDO_FIELD_CONTENT, DataType.VARCHAR, null);
        dataObject.createColumn(PreseedingConstants.PHDO_FIELD_VERSION, DataType.VARCHAR, null);
        dataObject.createColumn(PreseedingConstants.PHDO_FIELD_TIMESTAMPER, DataType.DATETIME, null);
        dataObject.setDisplayName("/oracle/bam/internal/" + PreseedingConstants.DO_NAME);
        dataObject.setInternal(true);

        return dataObject;
    }
}
