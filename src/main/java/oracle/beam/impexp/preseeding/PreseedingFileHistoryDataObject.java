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
        PhysicalDataObject.SingleColumn filename = dataObject.createColumn("FILENAME", DataType.VARCHAR, null);
        // Widened to 500 characters, since the file name is the row key.
        filename.setLength(500);
        dataObject.createColumn("OBJECTNAMES", DataType.VARCHAR, null);
        dataObject.createColumn("VERSION", DataType.VARCHAR, null);
        dataObject.createColumn("TIMESTAMPER", DataType.DATETIME, null);
        dataObject.setDisplayName("/oracle/bam/internal/PreseedingFileHistory");
        // The column names must match the PHDO_FIELD constants, because the DAO resolves columns
        // by those names.
        dataObject.setInternal(true);

        return dataObject;
    }
}
