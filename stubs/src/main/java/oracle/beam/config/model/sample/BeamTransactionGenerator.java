package oracle.beam.config.model.sample;

import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.ColumnType;
import oracle.beam.config.model.dataobject.DataType;
import oracle.beam.config.model.dataobject.SimpleDataObject;

/**
 * Stand-in for the host server: builds the sample transaction project, with its transaction data
 * object shown under the given schema.
 */
public class BeamTransactionGenerator {

    private BeamTransactionGenerator() {
    }

    public static BeamProject create(String schema) {
        SimpleDataObject transaction = SimpleDataObject.create("Transaction");
        transaction.createColumn("TRANSACTION_ID", DataType.INT, ColumnType.DIMENSION);
        transaction.createColumn("AMOUNT", DataType.DECIMAL, ColumnType.MEASURE);
        transaction.createColumn("STATUS", DataType.VARCHAR, ColumnType.ATTRIBUTE);
        transaction.createColumn("CREATED", DataType.DATETIME, ColumnType.DIMENSION);
        transaction.setDisplayName("/" + schema + "/Transaction");
        BeamProject project = new BeamProject("TransactionSample");
        project.addDataObject(new SimpleDataObject[] { transaction });
        return project;
    }
}
