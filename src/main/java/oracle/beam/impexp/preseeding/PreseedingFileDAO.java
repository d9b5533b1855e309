/*
 * Reads and writes rows of the preseeding file history data object, using two sessions taken when
 * the DAO is constructed. Writes turn a PreseedingFileEntity's named values into typed columns
 * through createColumn, which checks each name against the data object's definition in the
 * configuration session. They then submit insert, update or delete operations to the persistence
 * session. Reads run a query against the data object's view and wrap each returned row map in an
 * entity. Every persistence call runs inside a privileged action executed as the BAM admin.
 */
package oracle.beam.impexp.preseeding;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.client.service.persistence.BeamPersistenceClient;
import oracle.beam.common.logging.Log;
import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.common.model.operations.Column;
import oracle.beam.common.model.operations.DataObjectDeleteOperation;
import oracle.beam.common.model.operations.DataObjectInsertOperation;
import oracle.beam.common.model.operations.DataObjectOperations;
import oracle.beam.common.model.operations.DataObjectUpdateOperation;
import oracle.beam.common.model.operations.DateColumn;
import oracle.beam.common.model.operations.DecimalColumn;
import oracle.beam.common.model.operations.FloatColumn;
import oracle.beam.common.model.operations.IntegerColumn;
import oracle.beam.common.model.operations.StringColumn;
import oracle.beam.common.security.authentication.assertion.BeamPrivilegedExceptionAction;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.dataobject.BeamDataObject;

public class PreseedingFileDAO
{
    /**
     * Pattern used by createColumn to parse DATETIME values that arrive as text rather than as
     * Date objects.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final static String DATA_QUERY_FORMAT1 = "SELECT T FROM %s T";
    /**
     * ?1 is a positional parameter, bound to the file name in getEntry.
     */
    private static final String DATA_QUERY_FORMAT2 = "SELECT T FROM %s T where T.FILENAME=?1";
    private static final Log logger = new Log(PreseedingHandler.class.getName(), Log.BeamLogModule.IMPEXP);
    private BeamPersistence ps;
    private ConfigSession cs;

    public PreseedingFileDAO()
    {
        super();
        // A failure while obtaining either session is rethrown as an unchecked RuntimeException,
        // so the constructor itself fails.
        try
        {
            ps = getPersistenceSession();
            cs = getConfigSession();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void addEntry(PreseedingFileEntity item) throws Exception
    {
        final String doName = PreseedingConstants.DO_NAME;        
        final DataObjectOperations operations = new DataObjectOperations(3);
        DataObjectInsertOperation op = new DataObjectInsertOperation(doName);
        // Each value of the entity becomes an insert column typed by the data object's definition.
        // A name with no matching column makes createColumn throw. A null column is skipped;
        // createColumn returns null only for data types it does not handle.
        for (String name : item.getValues().keySet())
        {
            Column<?> column = createColumn(name, item.getValues().get(name));
            if (column != null)
            {
                op.addInsertColumn(column);
            }
        }

        // The insert is added only when at least one column was produced; otherwise the operations
        // batch is submitted empty.
        if (op.getInsertColumnCount() > 0)
        {
            operations.add(op);
        }

        BeamPrivilegedExceptionAction pa = new BeamPrivilegedExceptionAction() {
            public Object run() throws Exception {
                ps.processDataObjectOperations(operations);
                return null;
            }
        };

        pa.executeAsBamAdmin();

    }

    public List<PreseedingFileEntity> getEntries() throws Exception
    {
        List<PreseedingFileEntity> result = new ArrayList<PreseedingFileEntity>();

        // The query targets the data object's view name, looked up at run time, rather than the
        // data object name itself.
        final String viewName = getDataObject().getViewName();
        final String jql = String.format(DATA_QUERY_FORMAT1, viewName);

        BeamPrivilegedExceptionAction<List<Map<String, Object>>> pa2 = 
            new BeamPrivilegedExceptionAction<List<Map<String, Object>>>()
            {
                public List<Map<String, Object>> run() throws Exception
                {
                    return ps.executeQueryDynamic(jql, new Object[] {});
                }
            };
        List<Map<String, Object>> items = pa2.executeAsBamAdmin();

        // Each row map, keyed by column name, becomes an entity through its map constructor, so
        // entities carry whatever columns the view returns.
        for (Map<String, Object> item : items)
        {
            result.add(new PreseedingFileEntity(item));
        }
        return result;
    }

    public PreseedingFileEntity getEntry(String fileName) throws Exception
    {
        final String viewName = getDataObject().getViewName();
        final String jql = String.format(DATA_QUERY_FORMAT2, viewName);

        BeamPrivilegedExceptionAction<List<Map<String, Object>>> pa2 = 
            new BeamPrivilegedExceptionAction<List<Map<String, Object>>>()
            {
                public List<Map<String, Object>> run() throws Exception
                {
                    return ps.executeQueryDynamic(jql, new Object[] { fileName });
                }
            };
        List<Map<String, Object>> items = pa2.executeAsBamAdmin();

        // Only the first matching row is used; with no match, the unchecked
        // PreseedingFileEntryNotFound is thrown instead of returning null.
        if (items != null && items.size() > 0)
        {
            return new PreseedingFileEntity(items.get(0));
        }
        throw new PreseedingFileEntryNotFound();
    }

    private DataObject getDataObject() throws Exception
    {

        BeamPrivilegedExceptionAction<DataObject> pa = new BeamPrivilegedExceptionAction<DataObject>() {
            public DataObject run() throws Exception {
                return ps.getDataObjectByName(PreseedingConstants.DO_NAME);
            }
        };

        DataObject dataobject = pa.executeAsBamAdmin();

        // Throws when the data object has not been created; PreseedingFileHistoryDataObject
        // creates it on construction.
        if (dataobject == null)
        {
            throw new RuntimeException("The table for DO: BeamEntityDO not exist!");
        }
        return dataobject;
    }

    public void deleteEntry(String name) throws Exception
    {
        final String doName = PreseedingConstants.DO_NAME;        
        final DataObjectOperations operations = new DataObjectOperations(3);
        DataObjectDeleteOperation op = new DataObjectDeleteOperation(doName);
        // The delete is filtered on the FILENAME column alone.
        op.addFilterColumn(createColumn(PreseedingConstants.PHDO_FIELD_FILENAME, name));

        if (op.getFilterColumnCount() > 0)
        {
            operations.add(op);
        }

        BeamPrivilegedExceptionAction<DataObject> pa = new BeamPrivilegedExceptionAction() {
            public Object run() throws Exception {
                ps.processDataObjectOperations(operations);
                return null;
            }
        };

        pa.executeAsBamAdmin();

        logger.log(Level.INFO, "preseed status entry is deleted", "import4Beam");

    }

    public void updateEntry(PreseedingFileEntity entry) throws Exception
    {
        final String doName = PreseedingConstants.DO_NAME;        
        final DataObjectOperations operations = new DataObjectOperations(3);
        DataObjectUpdateOperation op = new DataObjectUpdateOperation(doName);
        // The file name is the filter that selects the row, and getNoneKeyAttributes supplies
        // every other attribute as an update column, so the key itself is not rewritten.
        op.addFilterColumn(createColumn(PreseedingConstants.PHDO_FIELD_FILENAME, entry.getFileName()));

        Map<String, Object> data = entry.getNoneKeyAttributes();
        for (String name : data.keySet())
        {
            op.addUpdateColumn(createColumn(name, data.get(name)));
        }

        // If the entity holds only a file name, no update is added and an empty batch is
        // submitted.
        if (op.getUpdateColumnCount() > 0)
        {
            operations.add(op);
        }

        BeamPrivilegedExceptionAction<DataObject> pa = new BeamPrivilegedExceptionAction() {
            public Object run() throws Exception {
                ps.processDataObjectOperations(operations);
                return null;
            }
        };

        pa.executeAsBamAdmin();
    }

    private BeamPersistence getPersistenceSession() throws Exception
    {
        return (BeamPersistence)new BeamPersistenceClient().getEjbSession();
    }

    private ConfigSession getConfigSession()
    {
        return (ConfigSession)new BeamComposerClient().getEjbSession();
    }

    private Column<?> createColumn(String colName, Object columnValue) throws Exception
    {
        final String doName = PreseedingConstants.DO_NAME;
        
        // The data object definition is fetched from the configuration session on every call, so
        // its columns decide the type each value is converted to.
        if (cs.findDataObjectByName(doName) == null)
        {
            throw new IllegalStateException("can't fild data object " + doName);
        }

        BeamDataObject.IColumn col = cs.findDataObjectByName(doName).getAllColumns().findByName(colName);

        if (col == null)
        {
            throw new IllegalStateException("can't find column " + colName + "in data object " + doName);
        }

        Column<?> column = null;
        // Each case converts the value through its string form, so the Integer 42 and the String
        // "42" both become an IntegerColumn holding 42 for an INT column. A null value produces a
        // column of the matching type holding null.
        switch (col.getDataType())
        {
            case INT:
                if (columnValue != null)
                {
                    // A value whose text is not a valid integer makes parseInt throw
                    // NumberFormatException.
                    column = new IntegerColumn(col.getName(), Integer.parseInt(columnValue + ""));
                }
                else
                {
                    column = new IntegerColumn(col.getName(), (Number)columnValue);
                }
                break;
            case DECIMAL:
                if (columnValue != null)
                {
                    column = new DecimalColumn(col.getName(), new BigDecimal(columnValue + ""));
                }
                else
                {
                    column = new DecimalColumn(col.getName(), (Number)columnValue);
                }
                break;
            case FLOAT:
                if (columnValue != null)
                {
                    column = new FloatColumn(col.getName(), Float.parseFloat(columnValue + ""));
                }
                else
                {
                    column = new FloatColumn(col.getName(), (Number)columnValue);
                }
                break;
            case DATETIME: 
            {
                Date date = null;
                if (columnValue != null)
                {
                    // Date values are used as they are; anything else is turned into text and must
                    // match dateFormat, or parse throws ParseException.
                    if (columnValue instanceof Date)
                    {
                        date = (Date)columnValue;
                    }
                    else
                    {
                        date = dateFormat.parse(columnValue + "");
                    }
                }
    
                column = new DateColumn(col.getName(), date);
                break;
            }
            case VARCHAR:
            {
                if (columnValue != null)
                {
                    column = new StringColumn(col.getName(), columnValue + "");
                }
                else
                {
                    column = new StringColumn(col.getName(), (String)columnValue);
                }
                break;
            }
            // Other data types leave column null, which addEntry skips.
            default:
        }

        return column;
    }
}
