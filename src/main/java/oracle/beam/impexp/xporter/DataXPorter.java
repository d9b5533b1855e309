package oracle.beam.impexp.xporter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import oracle.beam.common.client.service.impexp.ImportExportOption;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.exceptions.BeamException;
import oracle.beam.common.logging.Log;
import oracle.beam.common.model.dataobject.Column;
import oracle.beam.common.model.dataobject.DataObject;
import oracle.beam.common.model.dataobject.IntegerColumn;
import oracle.beam.common.model.operations.DataObjectInsertOperation;
import oracle.beam.common.model.operations.DataObjectOperation;
import oracle.beam.common.model.operations.DataObjectOperations;
import oracle.beam.common.model.operations.DataObjectUpsertOperation;
import oracle.beam.common.resources.Resource;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.LogicalDataObject;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.ImportExportRequest;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMetadataNamespace;

/**
 * Exporter responsible for dealing with objects of type Data.
 *
 */
public class DataXPorter extends DefaultXPorter {
    private static final String c_strQuote = "\"";
    /**
     * A quote inside a quoted CSV field is written as two quotes.
     */
    private static final String c_strEscapedQuote = c_strQuote + c_strQuote;
    private static final String c_strComma = ",";

    private static final int c_iQuote = 34;
    private static final int c_iComma = 44;

    private static final AtomicInteger c_iWorkItemSequence = new AtomicInteger(0);

    private static final Log logger = new Log(DataXPorter.class.getName(), Log.BeamLogModule.IMPEXP);

    /**
     * Create a new exporter for a DataObject having a parent object.
     *
     * @param parent          The parent exporter, this cannot be <code>null</code>
     * @throws ConfigurationException If there is an error obtaining the associated data object.
     */
    public DataXPorter(BeamDataObjectXPorter parent) throws ConfigurationException {
        super(parent.getName(), parent);
        init();
    }

    /**
     * Create a new orphaned exporter for a DataObject with the given name.
     * @param dataObjectName The name of the dataobject, this cannot be <code>null</code>.
     */
    public DataXPorter(String dataObjectName) {
        super(dataObjectName);
    }

    @Override
    public String getType() {
        return IMPEXP_DATA_TYPE;
    }

    /**
     * Ensure that the dataobject exists (in the configuration session) and that it's not a logical
     * dataobject.
     * @return <code>true</code>
     * @throws ConfigurationException If the object is not found or is a
     *                                logical dataobject.
     */
    @Override
    public boolean validate() throws ConfigurationException {
        ConfigSession configSession = getRequest().getContext().getBeanConfig();
        BeamDataObjectXPorter parent = (BeamDataObjectXPorter) _parent;

        BeamDataObject dataobject = configSession.findDataObjectByName(_name);
        // The parent's object is only used as a fallback when the configuration session does not
        // find the name.
        dataobject = (dataobject != null) ? dataobject : (_parent != null) ? parent.getBeamObject() : null;
        if (dataobject == null)
            throw new BeamObjectNotFoundException(_name);
        if (dataobject instanceof LogicalDataObject)
            throw new XPortServiceException(MessageID.InvalidObject, getType(), getName());
        return true;
    }

    /**
     * Imports the data of the dataobject. This does not do anything if the request is in previewmode
     * or if the artifact is not preseeded.
     */
    @Override
    public void create() {
        ImportExportRequest request = getRequest();
        // Preview mode never touches stored data.
        if (request.isPreview()) {
            return;
        }
        IXPortContext context = request.getContext();
        byte[] content = context.getRepoContentReader().getDataObjectData(_name);

        // Having no stored data is not an error; it is reported as a successful import of zero
        // rows.
        if (content == null) {
            print("Import.Successful", _name, _name, 0, 0);
            return;
        }
        ByteArrayInputStream bins = new ByteArrayInputStream(content);

        try {
            boolean isPreseededArtifact = getRequest().
                    getContext().getOption(ImportExportOption.Option.PRESEEDED).isValueAsTrue();

            // Rows are only loaded for preseeded artifacts; otherwise the content is read but
            // ignored. The bytes are decoded as UTF-8, matching the encoding used when writing in
            // export().
            if (isPreseededArtifact) {
                InputStreamReader insreader = new InputStreamReader(bins, "UTF-8");
                processImport(_name, new BufferedReader(insreader), context);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to import data due to " + e.getMessage(), "create");
            // Every import failure, including the IllegalArgumentException raised for a bad header
            // or a bad row, is rethrown as one XPortServiceException carrying the original
            // message.
            throw new XPortServiceException(MessageID.GeneralException, e, getType(), getName(), e.getMessage());
        }
    }

    /**
     * Deleting a data object XPorter is not supported and will result in a fatal error if called.
     * @throws ConfigurationException if a fatal error occurs
     */
    @Override
    public void delete() throws ConfigurationException {
        // Data cannot be deleted through this exporter.
        throw new UnsupportedOperationException();
    }

    /**
     * Exists will always return <code>false</code> since it is responsible for data and not metadata.
     * @return false
     * @throws ConfigurationException If a fatal exception occurs.
     */
    @Override
    public boolean exist() throws ConfigurationException {
        //  data objects are responsible for data and not metadata
        return false;
    }

    /**
     *  Collects the rows of the dataobject as comma separated values and writes them to the
     *  repository. A dataobject without rows writes nothing.
     *
     * @throws RuntimeException If the data cannot be read or encoded.
     */
    @Override
    public void export() {
        StringBuilder sb = new StringBuilder();
        ImportExportRequest request = getRequest();
        IXPortContext context = request.getContext();

        try {
            processExport(_name, sb, context);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to export data due to " + e.getMessage(), "export");
            throw new XPortServiceException(MessageID.GeneralException, e, getType(), getName(), e.getMessage());
        }

        //write to the REPO
        if (sb.length() > 0) {
            try {
                context.getRepoContentWriter().writeDataObjectData(_name, sb.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private BeamPersistence getEjbSession(IXPortContext context) {
        return context.getBeamPersistence();
    }

    private int processImport(String in_strDataObjectName,
                              BufferedReader in_bufferedReader,
                              IXPortContext context)
            throws Exception {
        int iRC = 0;
        int iBatchSize = 500;
        DataObject oDataObject = null;

        List<DataObject> oDataObjects =
            getEjbSession(context).executeNamedQuery("DataObject.findByName",
                                             new Object[] { in_strDataObjectName });

        // The import only proceeds when the name matches exactly one data object. Zero matches or
        // more than one match are both reported as a missing object and cause a throw.
        if ((oDataObjects != null) && (oDataObjects.size() == 1)) {
            oDataObject = oDataObjects.get(0);

            //process data table
            long lStartTime = System.currentTimeMillis();
            long lTotalOperations = 0;

            WorkProcessorThread oWorkProcessor = new WorkProcessorThread(5, context);
            oWorkProcessor.start();

            try {
                DataObjectOperations oOperations = new DataObjectOperations(iBatchSize);
                DataObjectOperation oInsertOperation = null;

                int iLineNumber = 0;
                Column[] oColumns = null;
                Column oColumn = null;

                // process the data file
                for (CSVParser oCSVParser = new CSVParser(in_bufferedReader); true; ) {
                    boolean bEndOfData = false;

                    // The first CSV row is the header. Each name is mapped to a column of the data
                    // object, and an unknown name aborts the import. An empty file gives a null
                    // header, which ends the import with zero operations.
                    if (iLineNumber++ == 0) // process the file header
                    {
                        String[] strColumnNames = oCSVParser.nextRow(); // Grab a row from the source.
                        if (strColumnNames != null) {
                            oColumns = new Column[strColumnNames.length];

                            // Look up the metadata for each column name.
                            for (int i = 0; i < strColumnNames.length; i++) {
                                // BEAM_ID is not part of the object's column list but is accepted
                                // as a key. In append mode it is skipped; in upsert mode it
                                // becomes the filter column.
                                if (strColumnNames[i].equals("BEAM_ID")) {
                                    // BeamColumns are not in the object's coluimn list
                                    // but we can accept them on import and use them in WHERE clauses.
                                    oColumn =
                                        new IntegerColumn("BEAM_ID", (Long)null, "", false, true);
                                } else {
                                    oColumn = oDataObject.getColumn(strColumnNames[i]);
                                    if (oColumn == null) {
                                        DataXPorter.throwIllegalArgumentException("InvalidHeader",
                                                                                  strColumnNames[i],
                                                                                  oDataObject.getName());
                                    }
                                }
                                oColumns[i] = oColumn;
                            }
                        } else {
                            bEndOfData = true; // We're done. no more records to process.
                        }
                    } else //process operation
                    {
                        String[] strColumnValues = oCSVParser.nextRow(); // Grab a row from the source.
                        if (strColumnValues != null) {
                            // Every data row must have exactly as many fields as the header;
                            // otherwise the import stops with InvalidValueCount. iLineNumber has
                            // already been incremented here, so the header counts as line 1.
                            if (oColumns.length != strColumnValues.length) {
                                DataXPorter.throwIllegalArgumentException("InvalidValueCount",
                                                                          strColumnValues.length,
                                                                          iLineNumber,
                                                                          _name,
                                                                          oColumns.length);
                            }

                            boolean appendMode = getRequest().
                                        getContext().getOption(ImportExportOption.Option.DATAMODE).isAppend();

                            DataObjectOperation oOperation;

                            // Append mode inserts every row. Otherwise each row is an upsert whose
                            // insert and update values are the same non-BEAM_ID fields, matched on
                            // BEAM_ID when that column is present.
                            if(appendMode){
                                oOperation = new DataObjectInsertOperation(oDataObject.getName());

                                for (int i = 0; i < oColumns.length; i++) {
                                    if (!oColumns[i].getName().equals("BEAM_ID"))
                                        ((DataObjectInsertOperation)oOperation).addInsertColumn(oColumns[i].getOperationColumnFromString(strColumnValues[i]));
                                }
                            }
                            else{
                                oOperation = new DataObjectUpsertOperation(oDataObject.getName());

                                for (int i = 0; i < oColumns.length; i++) {
                                    if (!oColumns[i].getName().equals("BEAM_ID")) {
                                        ((DataObjectUpsertOperation)oOperation).addInsertColumn(oColumns[i].getOperationColumnFromString(strColumnValues[i]));
                                        ((DataObjectUpsertOperation)oOperation).addUpdateColumn(oColumns[i].getOperationColumnFromString(strColumnValues[i]));
                                    } else {
                                        ((DataObjectUpsertOperation)oOperation).addFilterColumn(oColumns[i].getOperationColumnFromString(strColumnValues[i]));
                                    }
                                }
                            }
                            oOperations.add(oOperation);
                        } else //all records have been read
                        {
                            bEndOfData = true;
                        }
                    }

                    // The last, partial batch is queued before SHUTDOWN so that it is processed.
                    // join() then waits until the worker has drained everything, and a failure in
                    // those last batches is rethrown before success is reported.
                    if (bEndOfData) {
                        if (oOperations.size() > 0) {
                            lTotalOperations += oOperations.size();
                            oWorkProcessor.queueWorkItem(oOperations);
                        }
                        oWorkProcessor.shutdown();
                        if (logger.isLoggable(Level.FINER)) //$NON-NLS-1$
                        {
                            logger.log(Level.FINER, Log.tid() + "Waiting for work processor shutdown...",
                                       "processExport"); //$NON-NLS-1$
                        }
                        oWorkProcessor.join();
                        oWorkProcessor.assertNoException();

                        //log result
                        getRequest().getContext().getResults().addImportExportResult(getType(), getName(),
                                                                             MessageID.ImportDataSuccess.getID(),
                                                                             new Object[] { lTotalOperations, getName() });

                        print("Import.Successful", oDataObject.getName(), _name, lTotalOperations,
                              (System.currentTimeMillis() - lStartTime));
                        break;
                    }

                    // A full batch of iBatchSize (500) operations is handed to the worker and a
                    // fresh container is started. Each queued batch object is owned by the worker
                    // from then on and must not be reused. For example, 1,234 data rows are sent
                    // as batches of 500, 500 and 234, and lTotalOperations ends at 1,234.
                    if (oOperations.size() == iBatchSize) {
                        lTotalOperations += oOperations.size();
                        oWorkProcessor.queueWorkItem(oOperations);
                        oOperations = new DataObjectOperations(iBatchSize);
                    }
                }
            } catch (Exception oException) {
                // On failure the worker is still stopped and joined so that no thread outlives the
                // import. Errors raised during that cleanup are swallowed, and the original
                // exception is rethrown.
                try {
                    oWorkProcessor.shutdown();
                    if (logger.isLoggable(Level.FINER)) {
                        logger.log(Level.FINER, Log.tid() + "Waiting for work processor shutdown...",
                                   "processExport"); //$NON-NLS-1$
                    }
                    oWorkProcessor.join();

                    //log result
                    getRequest().getContext().getResults().addImportExportResult(getType(), getName(),
                                                                            MessageID.ImportDataFailed.getID(), false, oException);
                } catch (Exception oException2) {
                    // Ignore
                }
                throw oException;
            }
        }
        else {
            print("DataObjectDoesNotExist", in_strDataObjectName);

            // An orphan exporter names itself.
            DefaultXPorter owner = getParentXporter() != null ? getParentXporter() : this;
            throw new XPortServiceException(MessageID.ObjectExist,
                                            owner.getType(),
                                            owner.getName());
        }

        return iRC;
    }

    public static void throwIllegalArgumentException(String in_strResourceID, Object... in_oSubstitutions) {
        String strMessage = Resource.getString("BeamClient", in_strResourceID, in_oSubstitutions);
        throw new IllegalArgumentException(strMessage);
    } //throwIllegalArgumentException(String,Object...)

    /**
     * Exports the data into the supplied StringBuilder object.
     *
     * @param in_strDataObjectName The name of the data object.
     * @param in_StringBuilder     The place to store the comma separated values.
     * @throws Exception If an error occurs executing the query against the database or
     *                   generating the output. This includes data inconsistencies.
     */
    private int processExport(String in_strDataObjectName, StringBuilder in_StringBuilder, IXPortContext context) throws Exception {
        int iRC = 0;
        DataObject oDataObject = null;
        List<Map<String, Object>> oEntities = null;
        String strExportFilename = null;
        String strNewLine = System.getProperty("line.separator");
        int iPageSize = 0;// Size of the current page.
        int iQueryCursor = 0; // Position within the result list.

        List<DataObject> oDataObjects = getEjbSession(context).
                                            executeNamedQuery("DataObject.findByName", new Object[]{in_strDataObjectName});

        if ((oDataObjects != null) && (oDataObjects.size() == 1))
        {
            oDataObject = oDataObjects.get(0);
            strExportFilename = (oDataObject.getName() + "_export.csv");

            long lStartTime = System.currentTimeMillis();
            boolean bNeedHeader = true;
            print("Export.Attempting", oDataObject.getName(), strExportFilename);

            // Pages of up to 1000 rows are read at offset iQueryCursor until an empty or null page
            // comes back. The query orders by BEAM_ID, which keeps page boundaries stable. For
            // example, 2,500 rows take the pages 0–999, 1000–1999 and 2000–2499, and then one
            // empty page ends the loop.
            do {
                iPageSize = 0;
                oEntities =
                        getEjbSession(context).executeQueryDynamic(constructQuery(oDataObject), 1000, iQueryCursor, null);
                if (oEntities != null) {
                    iPageSize = oEntities.size();
                    if (iPageSize > 0) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.log(Level.FINER,
                                               "Retrieved query result instances " + iQueryCursor + " to " +
                                               (iQueryCursor + iPageSize - 1) +
                                               ":", "processExport"); //$NON-NLS-1$ //$NON-NLS-2$
                        }

                        iQueryCursor += iPageSize;

                        for (Map<String, Object> oEntity : oEntities) {
                            // The header is written only once a first row exists, so an empty
                            // object exports no text at all, not even a header.
                            if (bNeedHeader) {
                                in_StringBuilder.append("BEAM_ID");
                                for (Column oColumn : oDataObject.columnIterator())
                                    in_StringBuilder.append(c_strComma).append(oColumn.getName());
                                in_StringBuilder.append(strNewLine);
                                bNeedHeader = false;
                            }

                            Object oValue;

                            // Handle the BEAM_ID.
                            if (oEntity.containsKey("BEAM_ID"))
                            {
                                oValue = oEntity.get("BEAM_ID");
                                if (oValue != null)
                                    in_StringBuilder.append(oValue);
                            }

                            // Append each column's value in the order specified by the column metadata.
                            for (Column oColumn : oDataObject.columnIterator())
                            {
                                if (oEntity.containsKey(oColumn.getName()))
                                {
                                    oValue = oEntity.get(oColumn.getName());
                                    // A null value is written as an empty field, and its comma
                                    // keeps the columns aligned with the header.
                                    if (oValue == null) {
                                        in_StringBuilder.append(c_strComma);
                                        continue;
                                    }
                                } else {
                                    // No value to process.
                                    continue;
                                }

                                String strValue = oColumn.getStringFromType(oValue);
                                // A value containing a comma, a quote or a line break is wrapped in
                                // quotes with inner quotes doubled, so a"b,c becomes "a""b,c".
                                if ((strValue.indexOf(c_strComma) != -1) || (strValue.indexOf(c_strQuote) != -1)
                                    || (strValue.indexOf('\n') != -1) || (strValue.indexOf('\r') != -1)) {
                                    strValue = strValue.replace(c_strQuote, c_strEscapedQuote);
                                    in_StringBuilder.append(c_strComma).append(c_strQuote).append(strValue).append(c_strQuote);
                                } else {
                                    in_StringBuilder.append(c_strComma).append(strValue);
                                }
                            }

                            in_StringBuilder.append(strNewLine);
                        }
                    }
                }
            } while (iPageSize > 0);

            getRequest().getContext().getResults().addImportExportResult(getType(), getName(),
                                                                 MessageID.ExportDataSuccess.getID(),
                                                                 new Object[] { iQueryCursor });

            print("Export.Successful", oDataObject.getName(), strExportFilename, iQueryCursor,
                  (System.currentTimeMillis() - lStartTime));
        } else {
            print("DataObjectDoesNotExist", in_strDataObjectName);
        }

        return iRC;
    }

    /**
     * Construct the query to be used to retrieve the data.
     *
     * @param in_oDataObject The data object whose data is retrieved.
     * @return A query String that can be used to retrieve data.
     */
    private String constructQuery(DataObject in_oDataObject) {
        // The view name is placed into the query text as it stands; ordering by BEAM_ID makes each
        // page of the paged export deterministic.
        StringBuilder oQuery = new StringBuilder(1024);

        oQuery.append("select o from ");
        oQuery.append(in_oDataObject.getViewName());
        oQuery.append(" o order by o.");
        oQuery.append("BEAM_ID");
        oQuery.append(" asc");

        if (logger.isLoggable(Level.FINER)) {
            logger.log(Level.FINER, "EXPORT QUERY: " + oQuery.toString(), "constructQuery");
        }
        return oQuery.toString();
    }

    @Override
    public String generateID(String name) {
        // A child exporter shares the parent's ID so both refer to the same metadata entry.
        if (getParentXporter() != null)
            return getParentXporter().generateID(name);
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.DataObject).dataobject(name).buildFullyQualifiedName();
    }

    public class WorkProcessorThread extends Thread {
        private int m_iQueueSize = 0;
        private ArrayList<WorkItem> m_oWorkItemQueue = null;
        private Throwable m_oThrowable = null;
        private IXPortContext m_oContext;

        public WorkProcessorThread(int in_iQueueSize, IXPortContext in_oContext) {
            super("BeamOperationsProcessor"); //$NON-NLS-1$
            m_iQueueSize = in_iQueueSize;
            m_oWorkItemQueue = new ArrayList<WorkItem>(m_iQueueSize);
            m_oContext = in_oContext;
        } //WorkProcessorThread(int,IXPortContext)

        public void shutdown() throws Exception {
            if (logger.isLoggable(Level.FINE)) //$NON-NLS-1$
            {
                logger.log(Level.FINE, Log.tid() + "Work processor shutdown signalled.", "shutdown"); //$NON-NLS-1$
            }
            queueWorkItem(new WorkItem(WorkType.SHUTDOWN));
        }

        public void queueWorkItem(DataObjectOperations in_oOperations) throws Exception {
            queueWorkItem(new WorkItem(in_oOperations));
        }

        /**
         * Blocks the producer while the queue already holds m_iQueueSize items, so at most that
         * many batches (5 from processImport) wait in memory at once. A failure in the worker is
         * reported here before queuing and after each wait, which makes the importer stop reading
         * rows after the worker has died.
         */
        public void queueWorkItem(WorkItem in_oWorkItem) throws Exception {
            synchronized (m_oWorkItemQueue) {
                while (true) {
                    assertNoException();
                    if (m_oWorkItemQueue.size() < m_iQueueSize) {
                        m_oWorkItemQueue.add(in_oWorkItem);

                        if (logger.isLoggable(Level.FINER)) //$NON-NLS-1$
                        {
                            logger.log(Level.FINER,
                                               Log.tid() + "QUEUED: " + in_oWorkItem.toString() +
                                               ".", "queueWorkItem"); //$NON-NLS-1$
                        }

                        m_oWorkItemQueue.notifyAll();
                        return;
                    }
                    // wait() releases the queue lock until the worker removes an item or fails and
                    // calls notifyAll; the loop then checks again because a wake-up does not
                    // guarantee free space.
                    m_oWorkItemQueue.wait();
                }
            }
        } //queueWorkItem(...)

        public void assertNoException() throws Exception {
            if (m_oThrowable != null) {
                throw new BeamException(m_oThrowable, "NeedResourceForThisOne", new Serializable[0]);
            }
        } //assertNoException()

        @Override
        public void run() {
            try {
                WorkItem oWorkItem = null;

                if (logger.isLoggable(Level.FINE)) //$NON-NLS-1$
                {
                    logger.log(Level.FINE, Log.tid() + "Work processor running.", "run"); //$NON-NLS-1$
                }

                while (true) {
                    synchronized (m_oWorkItemQueue) {
                        while (true) {
                            if (!m_oWorkItemQueue.isEmpty()) {
                                // Items are taken in FIFO order, so the SHUTDOWN item queued last
                                // is only reached after every OPERATIONS batch queued before it
                                // has been processed.
                                oWorkItem = m_oWorkItemQueue.remove(0);
                                // Wakes a producer that may be blocked in queueWorkItem waiting
                                // for a free slot.
                                m_oWorkItemQueue.notifyAll();
                                break;
                            }
                            m_oWorkItemQueue.wait();
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) //$NON-NLS-1$
                    {
                        logger.log(Level.FINER,
                                           Log.tid() + "DEQUEUED: " + oWorkItem.toString() +
                                           ".", "run"); //$NON-NLS-1$
                    }

                    // SHUTDOWN ends the loop; any item still in the queue after it is left
                    // unprocessed.
                    switch (oWorkItem.getType()) {
                    case SHUTDOWN:
                        return; // Terminate thread processor.
                    case OPERATIONS: // Process an operation.
                        getEjbSession(m_oContext).processDataObjectOperations(oWorkItem.getOperations());
                        break;
                    default:
                        // Ignore other work item types.
                    }
                }
            } catch (Throwable oThrowable) {
                // Any failure, including an Error, ends the thread and is recorded so that the
                // next queueWorkItem or shutdown on the importing thread rethrows it wrapped in a
                // BeamException; a producer waiting for a free slot is woken to see it. A failure
                // in the last batch is checked after join().
                synchronized (m_oWorkItemQueue) {
                    m_oThrowable = oThrowable;
                    m_oWorkItemQueue.notifyAll();
                }
            } finally {
                if (logger.isLoggable(Level.FINE)) //$NON-NLS-1$
                {
                    logger.log(Level.FINE, Log.tid() + "Work processor shutdown.", "run"); //$NON-NLS-1$
                }
            } //try
        } //run()

        public class WorkItem {
            private int m_iSequenceID = 0;
            private WorkType m_eWorkType = null;
            private DataObjectOperations m_oOperations = null;

            public int getSequenceID() {
                return m_iSequenceID;
            }

            public WorkType getType() {
                return m_eWorkType;
            }

            public DataObjectOperations getOperations() {
                return m_oOperations;
            }

            public WorkItem(WorkType in_eWorkType) {
                m_eWorkType = in_eWorkType;
                // Sequence numbers come from one static counter shared by all importers and are
                // used only in log output.
                m_iSequenceID = c_iWorkItemSequence.incrementAndGet();
            } //WorkItem(WorkType)

            public WorkItem(DataObjectOperations in_oOperations) {
                m_eWorkType = WorkType.OPERATIONS;
                m_iSequenceID = c_iWorkItemSequence.incrementAndGet();
                m_oOperations = in_oOperations;
            } //WorkItem(DataObjectOperations)

            @Override
            public String toString() {
                return "WORKITEM[" + getSequenceID() + ":" + getType() + "]";
            } //toString()
        } //WorkItem
    } //WorkProcessorThread

    public enum WorkType {
        SHUTDOWN, OPERATIONS
    }

}
