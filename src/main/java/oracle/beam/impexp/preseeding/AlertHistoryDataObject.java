/*
 * Builds the definition of the AlertHistory data object for preseeding by overriding the name and
 * data-object hooks of PreseedingDataObject. The definition has text columns for alert identity
 * and content, two timestamp columns, two integer measures and four indexes. It is labelled under
 * the internal display path.
 */
package oracle.beam.impexp.preseeding;

import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;

public class AlertHistoryDataObject extends PreseedingDataObject {

    /**
     * Serves as the data object's name and as the last segment of its display path.
     */
    private static final String DEFAULT_HISTORY_DO_NAME = "AlertHistory";

    public AlertHistoryDataObject() throws Exception {
    }

    @Override
    protected String getDataObjectName() {
        return DEFAULT_HISTORY_DO_NAME;
    }

    @Override
    protected BeamDataObject getDataObject() {
        // Every text column below uses the long-string maximum length, so all of them share one
        // size limit.
        final int MAX_LENGTH = DataObject.LONGSTRING_COLUMN.getMaximumLength();

        SimpleDataObject oDataObject = SimpleDataObject.create(DEFAULT_HISTORY_DO_NAME);
        // Identity and routing fields (name, owner, modifier, recipient, sender, event and action
        // type) are DIMENSION columns; the free text fields MESSAGE, SUBJECT and ERROR are
        // ATTRIBUTE columns.
        PhysicalDataObject.SingleColumn name = oDataObject.createColumn("NAME", DataType.VARCHAR, ColumnType.DIMENSION);
        name.setDisplayName("Name");
        name.setLength(MAX_LENGTH);
        PhysicalDataObject.SingleColumn owner = oDataObject.createColumn("OWNER_ID", DataType.VARCHAR, ColumnType.DIMENSION);
        owner.setDisplayName("Owner_id");
        owner.setLength(MAX_LENGTH);
        
        PhysicalDataObject.SingleColumn modifiedBy = oDataObject.createColumn("MODIFIED_BY", DataType.VARCHAR, ColumnType.DIMENSION);
        modifiedBy.setDisplayName("Modified_by");
        modifiedBy.setLength(MAX_LENGTH);

        PhysicalDataObject.SingleColumn recipientId = oDataObject.createColumn("RECIPIENT_ID", DataType.VARCHAR, ColumnType.DIMENSION);
        recipientId.setDisplayName("Recipient_id");
        recipientId.setLength(MAX_LENGTH);
        
        PhysicalDataObject.SingleColumn senderId = oDataObject.createColumn("SENDER_ID", DataType.VARCHAR, ColumnType.DIMENSION);
        senderId.setDisplayName("Sender_id");
        senderId.setLength(MAX_LENGTH);

        PhysicalDataObject.SingleColumn eventType = oDataObject.createColumn("EVENT_TYPE", DataType.VARCHAR, ColumnType.DIMENSION);
        eventType.setDisplayName("Event_type");
        eventType.setLength(MAX_LENGTH);
        
        PhysicalDataObject.SingleColumn actionType = oDataObject.createColumn("ACTION_TYPE", DataType.VARCHAR, ColumnType.DIMENSION);
        actionType.setDisplayName("Action_type");
        actionType.setLength(MAX_LENGTH);
        
        PhysicalDataObject.SingleColumn message = oDataObject.createColumn("MESSAGE", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        message.setDisplayName("Message");
        message.setLength(MAX_LENGTH);

        PhysicalDataObject.SingleColumn subject = oDataObject.createColumn("SUBJECT", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        subject.setDisplayName("Subject");
        subject.setLength(MAX_LENGTH);
        
        // DATETIME and INT columns get no length; only VARCHAR columns here call setLength.
        PhysicalDataObject.SingleColumn sent = oDataObject.createColumn("SENT", DataType.DATETIME, ColumnType.DIMENSION);
        sent.setDisplayName("Sent");
        
        PhysicalDataObject.SingleColumn received = oDataObject.createColumn("RECEIVED", DataType.DATETIME, ColumnType.DIMENSION);
        received.setDisplayName("Received");
                
        // ESCALATED and SUCCESS are integer MEASURE columns, unlike every other column in this
        // object.
        PhysicalDataObject.SingleColumn escalated = oDataObject.createColumn("ESCALATED", DataType.INT, ColumnType.MEASURE);
        escalated.setDisplayName("Escalated");
        
        PhysicalDataObject.SingleColumn success = oDataObject.createColumn("SUCCESS", DataType.INT, ColumnType.MEASURE);
        success.setDisplayName("Success");
        
        PhysicalDataObject.SingleColumn error = oDataObject.createColumn("ERROR", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        error.setDisplayName("Error");
        error.setLength(MAX_LENGTH);
        
        // DATAOBJECT_MODIFIED is not created in this method; it is looked up among the object's
        // own columns, and the two modified-time indexes below depend on that lookup finding it.
        PhysicalDataObject.SingleColumn lastModified = (PhysicalDataObject.SingleColumn) oDataObject.getSelfColumns().findByName("DATAOBJECT_MODIFIED");

        // The four indexes cover name, modified time, owner then name, and owner then modified
        // time; in the composite indexes the column order is owner first.
        oDataObject.createIndex("NAME_IDX", new BeamDataObject.IColumn[] { name });
        oDataObject.createIndex("MODFD_IDX", new BeamDataObject.IColumn[] { lastModified });
        oDataObject.createIndex("OWNR_NAME_IDX", new BeamDataObject.IColumn[] { owner, name });
        oDataObject.createIndex("OWNR_MODFD_IDX", new BeamDataObject.IColumn[] { owner, lastModified });
        oDataObject.setDisplayName("/oracle/bam/internal/" + DEFAULT_HISTORY_DO_NAME);
        return oDataObject;
    }
}
