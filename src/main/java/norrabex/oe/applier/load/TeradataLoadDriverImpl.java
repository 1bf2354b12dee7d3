package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class TeradataLoadDriverImpl implements LoadDriverImplIF
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Logging access. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataLoadDriverImpl.class);
    
    /** Message arguments. */
    private Object[] m_msgArgs = new Object[5];

    /** Handle to our related target server instance. */
    private OmniServer m_targetServer;
    
    /** Database user to be used for the load operation. */
    private DBMSUser m_loadUser;
    
    /** Cache of control files used for this particular load operation. */
    private HashMap<String, ControlFileCache> m_mapControlFiles = new HashMap<String, ControlFileCache>();
    
    /** Table number, used for guaranteeing unique Teradata work table names. */
    private int m_nTableNum = 0;
    
    /** The control file for the table currently being submitted for load.
     * This will be null when no control file exists for that table. */
    private TeradataControlFile m_refControlFile = null;
    
    /** Reference to our DB processor. */
    private TeradataDbProcessor m_refDbProcessor;

    /** The target table for the rows being written. */
    private UserTable m_targetTable = null;

    /** The field delimiter used by all tables for this request. */
    private String m_sFieldDelimiter = null;

    /** Name of the Teradata temp database. */
    private String m_sTempDatabase = null;
    
    /** The row writer which handles writing the data file. */
    TeradataFileRowWriter m_rowWriter = null;
    
    /** This tells us what kind of data row writer is used to format the
     * data rows written to the output file. */
    private char m_eDataRowWriterType = '\0';
    
    /** The data row writer used for this load. */
    private DataRowWriterIF m_dataRowWriter;

    /** The usual OE external metadata info for the current load request. */
    private LoadExecutionPlan m_execPlan = null;
    
    /** Buffer size used when opening large data input files. */
    private final int LARGE_BUFFER_SIZE = 128000;

    /** Ensures the request-level initialization (temp database, field
     * delimiter) happens only on the first applyRow() call. */
    private boolean m_bFirstTime = true;

    /** These are the results from the most recently submitted load. A new
     * load waits until this one has a result. */
    FinishedResult m_submittedResults = null;

    /** Temp files created while processing the current row, keyed by name,
     * so they can be deleted afterwards. */
    HashMap<String, File> m_mapTempFiles = new HashMap<String, File>();

    /** Column trace switch; always off. */
    private final boolean m_bColumnTrace = false;


    /**
     * Constructor.
     */
    public TeradataLoadDriverImpl(OmniServer server, DBMSUser user)
    {
        m_targetServer = server;
        m_loadUser = user;
        
        // Setup the DB processor for this driver.
        m_refDbProcessor = new TeradataDbProcessor(server, user);
        
        // Get the row writer object we ought to use for this load operation.
        m_dataRowWriter = getDataRowWriter();
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.BasicLoadDriverImplIF#initialize()
     */
    @Override
    public void initialize()
      throws ApplierRuntimeException
    {
        LOG.logInfo(omniMessages.msldLoadInitialization());
    }
    
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverIF#applyRow(norrabex.oe.applier.load.LoadApplierRow)
     */
    @Override
    public void applyRow(LoadApplierRow loadRow, LoadExecutionPlan executionPlan)
      throws ApplyInterruptionException
    {
        // Always save the exec plan; it is used for getting the delimiter
        // and in several other methods.
        m_execPlan = executionPlan;

        // Determine the target table for the data row we are writing.
        UserTable userTable = loadRow.getTargetTable().getUserTable();
        
        if (m_bFirstTime == true)
        {
            // Get the name of the temporary database to be used for the load
            // operation and its work tables.
            m_sTempDatabase = getTempDatabase();

            // Get the field delimiter to be used for this table.
            m_sFieldDelimiter = getFieldTerm(userTable);

            // Pass the delimiter along to the row writer object;
            // it knows whether it needs it or not.
            m_dataRowWriter.setFieldDelimiter(m_sFieldDelimiter);

            // First time processing done, reset it.
            m_bFirstTime = false;
        }
        
        m_targetTable = userTable;
           
        // Pass off the applied row to the row writer object so it can do its job.
        m_dataRowWriter.writeDataRow(userTable, loadRow);
    }
    
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverIF#submitLoad(norrabex.oe.applier.load.LoadExecutor, norrabex.oe.applier.load.FinishedResult)
     */
    @Override
    public void submitLoad(String sTableName, LoadExecutor executor, FinishedResult result)
      throws ApplyInterruptionException, InterruptedException
    {
        // Prepare the control file and work tables for this table's load.
        setupLoad(sTableName);

        // Perform the pre-load processing only before the first load of a table.
        if ((m_refControlFile != null) && isFirstLoad(sTableName))
        {
            // Pre-load processing (drop indexes, disable triggers)
            preLoadProcessing(m_targetTable);
        }

        // Set the segment switch so that another segment will be started for
        // the current table the next time getControlFile() is called - this is
        // the case for all segments except the final one.
        if (isEndTable(sTableName))
            setSegmentSwitch(sTableName, false);
        else
            setSegmentSwitch(sTableName, true);

        // If a prior load has not finished yet, wait for it.
        FinishedResult prevResult = m_submittedResults;
        if ((prevResult != null) && (!prevResult.hasResult()))
        {
            String sFullTablename = sTableName;
            m_msgArgs[0] = sFullTablename;
            LOG.logInfo("A prior load was submitted for table " + sFullTablename
                                 + " - waiting until that load is finished.");

            prevResult.waitForResult();
        }

        // Remember the results of this load.
        m_submittedResults = result;
        
        // Get the version-specific executor implementor.
        TeradataLoadExecutorImpl execImpl = (TeradataLoadExecutorImpl) executor.getImplementor();
        
        execImpl.setControlFile(m_refControlFile);
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadDriverIF#endTable(norrabex.oe.applier.load.LoadExecutor, norrabex.oe.applier.load.FinishedResult)
     */
    @Override
    public void endTable(String sTableName, LoadExecutor executor, FinishedResult result)
      throws ApplyInterruptionException, InterruptedException
    {
        // The only difference between submitLoad() and endTable() is that
        // endTable() sets the end table flag first.
        setEndTable(sTableName);

        submitLoad(sTableName, executor, result);
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.BasicLoadDriverImplIF#finish()
     */
    @Override
    public void finishLoad()
      throws ApplyInterruptionException
    {
        LOG.logInfo(omniMessages.msldLoadTermination());

        // Post-load processing (index recreate, triggers, row counts, etc).
        postLoadProcessing();
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.BasicLoadDriverImplIF#abort()
     */
    @Override
    public void abort(String sTableName)
    {
        m_msgArgs[0] = sTableName;
        LOG.logInfo(omniMessages.msldLoadAbortTable(m_msgArgs));
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.BasicLoadDriverImplIF#abort()
     */
    @Override
    public void abort()
    {
        LOG.logInfo(omniMessages.msldLoadAbort());

        // Post-load processing (index recreate, triggers, row counts, etc).
        postLoadProcessing();
    }


    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.BasicLoadDriverImplIF#close()
     */
    @Override
    public void close()
    {
        LOG.logInfo(omniMessages.msldLoadClose());
    }
    
    
    /**
     * Obtain the utility row writer.
     */
    TeradataFileRowWriter getFileRowWriter()
    {
        return(m_rowWriter);
    }

    /**
     * Creates the type of DataRowWriter needed to format the data for Teradata.
     * NOTE: This is forced to be delimited text for now.
     */
     private DataRowWriterIF getDataRowWriter()
     {
         m_eDataRowWriterType = '\u0001';
         DataRowWriterIF dataWriter;

         switch (m_eDataRowWriterType)
         {
             case '\u0001':
                 LOG.logInfo("Using Multiload utility reading VARTEXT format data records.");
                 dataWriter = new TeradataDelimitedDataRowWriter(this);
                 break;
             case '\u0002':
                 LOG.logInfo("Using Multiload utility reading TEXT format data records.");
                 dataWriter = new TeradataFormattedDataRowWriter(this);
                 break;
             case '\u0003':
                 LOG.logInfo("Using Fastload utility reading VARTEXT format data records.");
                 dataWriter = new TeradataDelimitedDataRowWriter(this);
                 break;
             default: // Shouldn't ever get to this catch.
                 throw new RuntimeException("Unknown data row writer specified.");
         }
        return dataWriter;
     }


    /** 
     * Code common to the submitLoad() and endTable() methods, needed
     * for setting up anything about the to-be-executed load operation.
     *
     * @param sTableName The target table involved in the load op.
     */
    private void setupLoad(String sTableName)
    {
        // Determine the current table-specific control file object.
        m_refControlFile = getControlFile(sTableName);

        if (m_refControlFile == null)
        {
            m_msgArgs[0] = sTableName;
            LOG.logWarning(omniMessages.msldNoLoadRows(m_msgArgs));
            return;
        }

        // Make the control file use the same delimiter as the data writer.
        m_refControlFile.setFieldDelimiter(m_sFieldDelimiter);

        // Obtain the total number of rows written for the current target table.
        long rowCount = getRowCount(sTableName);

        // Close the data file now, since we are about to load it.
        closeDataFile();

        m_msgArgs[0] = rowCount;
        LOG.logInfo(omniMessages.msldRowsProcessed(m_msgArgs));

        // If 0 rows for a table, we don't need to execute anything.
        if (rowCount == 0)
        {
            m_msgArgs[0] = sTableName;
            LOG.logWarning(omniMessages.msldNoLoadRows(m_msgArgs));
            return;
        }

        // Make sure the control file has a copy of the execution plan that
        // applies to it.
        m_refControlFile.setExecutionPlan(m_execPlan);

        // The table metadata always comes from the control file.
        m_targetTable = m_refControlFile.getTable();
        
        // Pass the temp database name to the control file.
        m_refControlFile.setTempDatabase(m_sTempDatabase);
        
        //Create the control file for the current table.
        if (!m_refControlFile.createControlFile(m_targetServer, m_loadUser, m_targetTable, m_eDataRowWriterType))
            throw new ApplierRuntimeException("Could not create the load control file.");

        //Connect to DB.
        m_refDbProcessor.connectToServer();
        
        //Clean up residual work tables left over from any previous loads.
        cleanupLoadFiles();
        
        //Disconnect from DB.
        m_refDbProcessor.disconnectFromServer();
    }

    
    /**
     * Determine whether the current segment of the table is the first one.
     * True if no control file cache exists for the table. */
    private boolean isFirstLoad(String sTableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
            return true;
        else
            return(fileCache.isFirstSegment());
    }
    
    
    /**
     * Determine whether the end-table flag is set for the table,
     * i.e. whether the current segment is the final one. */
    private boolean isEndTable(String sTableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
            return false;
        else
            return(fileCache.isEndTable());
    }

    
    /**
     * This sets the end table flag for the given table, if it is cached. */
    private void setEndTable(String sTableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
            return;
        else
            fileCache.setEndTable(true);
    }
    
    
    /**
     * This sets the segment switch for the given table, if it is cached. */
    private void setSegmentSwitch(String sTableName, boolean flag)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
            return;
        else
            fileCache.setSegmentSwitch(flag);
    }
    

    /**
     * This method is used to do any pre-load table-level processing
     * (drop indexes, disable triggers) just before the first segment
     * for the current target table is loaded.
     *
     * @param table The target table for the current load operation.
     */
    private void preLoadProcessing(UserTable table)
    {
        String sTableName = table.getFullyQualifiedTablename();

        // Connect to DB since the commands below make use of that connection.
        m_refDbProcessor.connectToServer();

        if (m_execPlan.getErrorsPermitted() > 0)
            LOG.logWarning("Note that errors will be tolerated during this load.");

        // Drop the table's indexes.
        TeradataIndexDDL indexProcessor = new TeradataIndexDDL(m_refDbProcessor, table);
        indexProcessor.dropAllIndexes();

        // Preserve the index processor for later use, associated with the current file cache.
        saveIndexProcessor(sTableName, indexProcessor);

        // Disable the table's triggers.
        TeradataTriggerProcessor trigProcessor = new TeradataTriggerProcessor(m_refDbProcessor, table);
        trigProcessor.disableAllTriggers();

        // Preserve the trigger processor for later use, associated with the current file cache.
        saveTriggerProcessor(sTableName, trigProcessor);
        
        //Disconnect from DB as we are finished using it.
        m_refDbProcessor.disconnectFromServer();
    }


    /**
     * This method is used to do any post-load processing: close data
     * files, re-create indexes, re-enable triggers, and check row counts.
     */
     private void postLoadProcessing()
     {
        // Make sure any remaining data files are closed.
        checkDataFiles();

        // Connect to DB.
        if (m_refDbProcessor.connectToServer() == null)
            return;

        createAllIndexes();
        enableAllTriggers();
        checkRowCounts();

        // Release the MultiLoad lock on the last target table.
        if (m_targetTable != null)  // first time through this will be null
        {
            m_refDbProcessor.executeDDL("RELEASE MLOAD " +
                                        m_targetTable.getFullyQualifiedTablename(),
                                        '\u0002');
        }
        
        // Disconnect from DB.
        m_refDbProcessor.disconnectFromServer();
    }

    /**
     * Get the current control file for the given table, or null if the
     * table has no control file cache.
     */
    private TeradataControlFile getControlFile(String tableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(tableName);
        if (fileCache == null)
        {
            return null;
        }

        return(fileCache.getCurrentControlFile());
     }


    /**
     * This routine gets the field delimiter for the current request.
     * Returns null when the fixed-text row writer is in effect.
     *
     * @param targetTable The database-level target table which is involved.
     */
    private String getFieldTerm(UserTable targetTable)
    {
        if (m_eDataRowWriterType == '\u0002')
            return(null);

        ComponentProperties hostProps = ComponentProperties.getInstance();
        return(hostProps.getTeradataLoadDelimiter(m_targetServer.getServerId(),
               ((TeradataLoadExecutionPlan) m_execPlan).getRequestNumber(),
               targetTable.getTableId()));
    }

    /**
     * This routine gets the name of the temporary database used to hold temp objects
     * created for the current request. */
    private String getTempDatabase()
    {
        ComponentProperties hostProps = ComponentProperties.getInstance();
        return(hostProps.getTeradataTempDatabase(m_targetServer.getServerId(),
               ((TeradataLoadExecutionPlan) m_execPlan).getRequestNumber()));
    }


    /**
     * This looks for an existing control file object for the given
     * target table. If none is cached, a new cache and control file
     * are created. If the segment switch is set, a new control file
     * for the next segment is created. Otherwise the current control
     * file is re-used.    */
    TeradataControlFile getControlFile(UserTable table)
    {
        TeradataControlFile controlFile;
        String tableName = table.getFullyQualifiedTablename();

        ControlFileCache fileCache = m_mapControlFiles.get(tableName);
        if (fileCache == null)
        {
            // For each new target table, we increment the table counter so that
            // the corresponding load work tables can be uniquely named.
            m_nTableNum++;

            // First time the table has shown up as a target. Create a control file,
            // associate it with the table, add it to the control file hashmap.
            fileCache = new ControlFileCache(tableName, m_nTableNum);
            if (m_mapControlFiles.put(tableName, fileCache) != null)
                throw new ApplierRuntimeException("Control file cache for table already exists: "
                                                  + tableName);

            TeradataLoadExecutionPlan plan = (TeradataLoadExecutionPlan) m_execPlan;
            controlFile = TeradataControlFile.initializeLoadTable(m_targetServer,
                                                                  plan.getRequestName(),
                                                                  table,
                                                                  m_nTableNum,
                                                                  fileCache.getNextSegmentNumber());
            fileCache.addControlFile(controlFile);
        }
        else
        {
            if (fileCache.isSegmentSwitch())
            {
                // Re-use the table number established the first time
                // the table was seen.
                int tableNum = fileCache.getTableNum();
                fileCache.setSegmentSwitch(false);

                TeradataLoadExecutionPlan plan = (TeradataLoadExecutionPlan) m_execPlan;
                controlFile = TeradataControlFile.initializeLoadTable(m_targetServer,
                                                                      plan.getRequestName(),
                                                                      table,
                                                                      tableNum,
                                                                      fileCache.getNextSegmentNumber());
                fileCache.addControlFile(controlFile);
            }
            else
            {
                // Still the current segment of this table.
                controlFile = fileCache.getCurrentControlFile();
            }
        }

        return(controlFile);
    }

    
    /**
     * This method increments the number of data rows written for the given
     * table. It is needed so that, at the end of the load, the number of rows
     * loaded can be checked against the number of rows written.
     */
    void incrementRows(String tableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(tableName);
        if (fileCache == null)
        {
            return;
        }

        fileCache.incrementRows();
    }

    
    /**
     * Check if the target database server's host is a UNIX host.
     */
    boolean isUNIX()
    {
        OmniHost host = m_targetServer.getParentHost();
        LOG.logInfo("Running on host " + host.getHostName() + " of type " + host.getOSType());
        return(host.isUNIX());
    }


    /**
     * Return the number of rows written for the given table,
     * or 0 if the table is not cached.
     */
    private long getRowCount(String tableName)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(tableName);
        if (fileCache == null)
        {
            return 0;
        }

        return(fileCache.getRowCount());
    }

    
    /**
     * Log the rows written and loaded for each cached table, report
     * mismatches, log the summary and clear the cache.  */
    private void checkRowCounts()
    {
        if (m_execPlan == null)
        {
            return;
        }

        boolean errorsPermitted = (m_execPlan.getErrorsPermitted() > 0);

        LOG.logInfo(omniMessages.msldSummaryFollows());
        Collection<ControlFileCache> list = m_mapControlFiles.values();
        int num = m_mapControlFiles.size();
        ControlFileCache[] tableCache = new ControlFileCache[num];
        tableCache = list.toArray(tableCache);
        for (int ii = 0; ii < num; ii++)
        {
            ControlFileCache table = tableCache[ii];

            // The number of rows written is kept in the ControlFileCache, the
            // number loaded in its control files.
            long written = table.getRowCount();
            long loaded  = table.getLoadedRows();
            
            //Need to query DB to get a row count for tables that encountered load errors.
            if (table.ifLoadError())
                loaded = getSQLRowCount(table.getTableName()); //Get row count via SQL.
            
            m_msgArgs[0] = table.getTableName();
            m_msgArgs[1] = written;
            m_msgArgs[2] = loaded;
            LOG.logInfo(omniMessages.msldLoadStatistics(m_msgArgs));

            // Complain if the number of rows written does not match the number
            // of rows loaded.
            if (loaded != written)
            {
                if (!errorsPermitted)
                    LOG.logError(omniMessages.msldCountMisMatch());
                else
                    LOG.logWarning("Rows loaded is not equal to rows written, but load errors were permitted.");
            }
        }

        m_msgArgs[0] = ((TeradataLoadExecutionPlan) m_execPlan).getRequestName();
        m_msgArgs[1] = String.valueOf(num);
        LOG.logInfo(omniMessages.msldLoadSummary(m_msgArgs));

        // Clear all the file controls from the cache.
        m_mapControlFiles.clear();
    }
    
    
    /**
     * Used when row counts need to be obtained via SQL.
     */
    private int getSQLRowCount(String tableName)
    {
        return(m_refDbProcessor.selectIntegerResult("SELECT COUNT(*) FROM " + tableName));
    }

    
    /**
     * Run through the hashmap of control files and close the data file
     * of each one, in case any are still open.
     */
     private void checkDataFiles()
     {
        LOG.logInfo(omniMessages.msldCheckingOpenFiles());
        Collection<ControlFileCache> list = m_mapControlFiles.values();
        int num = m_mapControlFiles.size();
        ControlFileCache[] tableCache = new ControlFileCache[num];
        tableCache = list.toArray(tableCache);
        for (int ii = 0; ii < num; ii++)
        {
            ControlFileCache table = tableCache[ii];
            m_msgArgs[0] = table.getTableName();
            LOG.logInfo(omniMessages.msldCheckingTable(m_msgArgs));
            TeradataControlFile[] controlFiles = table.getControlFiles();
            for (TeradataControlFile controlFile : controlFiles)
            {
                m_msgArgs[0] = controlFile.getDataFileName();
                m_msgArgs[1] = String.valueOf(controlFile.getLoadedRows());
                LOG.logInfo(omniMessages.msldCheckingDataFile(m_msgArgs));
                // A file closed here is not loaded, so a close failure (already logged) must not
                // stop the index re-creation that follows.
                try
                {
                    controlFile.closeDataFile();
                }
                catch (ApplierRuntimeException e)
                {
                }
            }
        }
    }

    
    /**
     * Save the index processor in the table's control file cache. This
     * only works if the table is already in the hashmap.
     */
    private void saveIndexProcessor(String sTableName, TeradataIndexDDL indexProcessor)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
        {
            throw new ApplierRuntimeException("Could not find file cache for table "
                                                                  + sTableName);
        }

        m_msgArgs[0] = sTableName;
        LOG.logInfo(omniMessages.msldSavingIndexInfo(m_msgArgs));
        fileCache.setIndexProcessor(indexProcessor);
    }


    /**
     * Save the trigger processor in the table's control file cache. This
     * only works if the table is already in the hashmap.
     */
    private void saveTriggerProcessor(String sTableName, TeradataTriggerProcessor trigProcessor)
    {
        ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
        if (fileCache == null)
        {
            throw new ApplierRuntimeException("Could not find file cache for table "
                                                                  + sTableName);
        }

       LOG.logInfo("Saving trigger processor for " + sTableName);
        fileCache.setTriggerProcessor(trigProcessor);
    }


    /**
     * This method runs through all files in the file cache, and if there are
     * indexes to be re-created, they are created.  */
    private void createAllIndexes()
    {
        Collection<ControlFileCache> list = m_mapControlFiles.values();
        int num = m_mapControlFiles.size();
        if (num > 0)
            LOG.logInfo(omniMessages.msldReCreatingIndexes());
        else 
            LOG.logInfo(omniMessages.msldNoIndexesToReCreate());

        ControlFileCache[] tableCache = new ControlFileCache[num];
        tableCache = list.toArray(tableCache);
        for (int ii = 0; ii < num; ii++)
        {
            TeradataIndexDDL tableIndexes = tableCache[ii].getIndexProcessor();
            if (tableIndexes != null)
                tableIndexes.createAllIndexes();
        }
    }


    /**
     * This method runs through all files in the file cache, and enables
     * any of the table's triggers (which had been disabled prior to the
     * start of the load sequence).  */
    private void enableAllTriggers()
    {
        LOG.logInfo("Re-enabling all disabled triggers.");
        Collection<ControlFileCache> list = m_mapControlFiles.values();
        int num = m_mapControlFiles.size();
        ControlFileCache[] tableCache = new ControlFileCache[num];
        tableCache = list.toArray(tableCache);
        for (int ii = 0; ii < num; ii++)
        {
            TeradataTriggerProcessor tableTriggers = tableCache[ii].getTriggerProcessor();
            if (tableTriggers != null)
                tableTriggers.enableAllTriggers();
        }
    }
    
    
    /**
     * Drops the load work tables of the current control file which may
     * have been left behind by a previous load. Called from setupLoad(). */
    private void cleanupLoadFiles()
    {
        if (m_refControlFile == null) {
            return;
        }
        
        m_refDbProcessor.executeDDL("DROP TABLE " + m_refControlFile.getLoadWorkTablename('\u0001'),'\u0001');
        m_refDbProcessor.executeDDL("DROP TABLE " + m_refControlFile.getLoadWorkTablename('\u0002'),'\u0001');
        m_refDbProcessor.executeDDL("DROP TABLE " + m_refControlFile.getLoadWorkTablename('\u0003'),'\u0001');
        m_refDbProcessor.executeDDL("DROP TABLE " + m_refControlFile.getLoadWorkTablename('\u0004'),'\u0001');
    }

    
    /**
     * Deletes the temp files held in the temp file map and clears it.  */
    private void removeTempFiles()
    {
        if (m_mapTempFiles.size() == 0)
            return;     // suppress some logging ...

        if (LOG.isDebugEnabled())
            LOG.logDebug("Deleting temp files associated with this row:");
        for (String name : m_mapTempFiles.keySet())
        {
            File tempFile = m_mapTempFiles.get(name);
            boolean rc = tempFile.delete();
            if (!rc)
            {
                m_msgArgs[0] = tempFile.getName();
                LOG.logWarning(omniMessages.msldLargeCharError(m_msgArgs));
            }
            else
            {
                if (LOG.isDebugEnabled())
                    LOG.logDebug("File deleted: " + tempFile.getName());
            }
        }
        m_mapTempFiles.clear();
    }
    
    /**
     * Open an input stream on a large data input file. Since these
     * can be big, use a buffered input stream.
     */
    InputStream openStream(File tempFile)
      throws IOException
    {
        return(new BufferedInputStream(new FileInputStream(tempFile), LARGE_BUFFER_SIZE));
    }

    
    /**
     * Open a reader on a large text data input file. Wrap a buffered reader
     * around an InputStreamReader which reads text files as UTF-8.
     */
    Reader openReader(File tempFile)
      throws IOException
    {
        Reader rdr = new InputStreamReader(new FileInputStream(tempFile), StandardCharsets.UTF_8);
        return(new BufferedReader(rdr, LARGE_BUFFER_SIZE));
    }

    
    /**
     * Close a large data input stream.
     */
    void closeStream(InputStream fileReader)
      throws IOException
    {
        if (fileReader != null)
            fileReader.close();
    }

    
    /**
     * Close a large text data input reader.
     */
    void closeReader(Reader fileReader)
      throws IOException
    {
        if (fileReader != null)
            fileReader.close();
    }


    /**
     * This method closes the data file of the current control file, if any.  */
    private void closeDataFile()
    {
        if (m_refControlFile != null)
            m_refControlFile.closeDataFile();
    }


    // This inner class supports the cache of control files data
    // which are used to keep track of various load-related data
    // for a given target table.
    private class ControlFileCache
    {
        /** The next segment number for a control file of this target table. */
        private int m_nSegment = 0;
        
        /** The actual name of the target table. */
        private String m_sTableName;
        
        /** An integer which forms part of the unique identification of a target table. */
        private int m_nTableNum;
        
        /** Control files for the table; one is needed for each segment of a
         *  target table, therefore we store these in a list. */
        private ArrayList<TeradataControlFile> m_arrControlFiles = new ArrayList<TeradataControlFile>();
    
        /** Reference to the index processor used for this table. */
        private TeradataIndexDDL m_refIndexProcessor = null;
        
        /** Reference to the trigger processor used for this table. */
        private TeradataTriggerProcessor m_refTrigProcessor = null;
        
        /** The total number of data rows written for the current target table. */
        private long m_nRowCount = 0;
        
        /** This is true if any loaded segment from a target table had an error loading. */
        private boolean m_bLoadError = false;
        
        /** This flag indicates that the segment currently being handled is the end table. */
        private boolean m_bEndTable = false;
        
        /** This flag indicates whether to switch segments (true) or not (false). */
        private boolean m_bSegmentSwitch = false;
        
        /**
         * Constructor.
         */
         private ControlFileCache(String tableName, int tableNum)
         {
             m_sTableName = tableName;
             m_nTableNum = tableNum;
         }

        /**
         * This method simply adds a control file to our list.
         */
         private void addControlFile(TeradataControlFile controlFile)
         {
             m_arrControlFiles.add(controlFile);
         }

        /**
         * This simply retrieves the current control file from the array list.
         * We know it is the current control file since it is the last one in
         * the list.
         */
        private TeradataControlFile getCurrentControlFile()
        {
            int num = m_arrControlFiles.size() - 1;
            return(m_arrControlFiles.get(num));
        }

        /**
         * Sets the index processor for this table.
         *
         * @param ip The index processor.
         */
        private void setIndexProcessor(TeradataIndexDDL ip)
        {
            m_refIndexProcessor = ip;
        }

        /**
         * Sets the trigger processor for this table.
         *
         * @param tp The trigger processor.
         */
        private void setTriggerProcessor(TeradataTriggerProcessor tp)
        {
            m_refTrigProcessor = tp;
        }

        /**
         * Simply returns the current table name.
         */
        private String getTableName()
        {
            return(m_sTableName);
        }

        /**
         * Simply returns the current table number being processed.
         */
        private int getTableNum()
        {
            return(m_nTableNum);
        }
        
        /**
         * Returns the total number of loaded rows for 
         * each of the segments of a target table. */
        private long getLoadedRows()
        {
            long total = 0;
            for (TeradataControlFile file : m_arrControlFiles)
            {
                total += file.getLoadedRows();
                if (file.ifLoadError())
                    m_bLoadError = true;
            }
                
            return(total);
        }

        /**
         * Return the current index processor for this table.
         */
        private TeradataIndexDDL getIndexProcessor()
        {
            return(m_refIndexProcessor);
        }

        /**
         * Return the current trigger processor for this table.
         */
        private TeradataTriggerProcessor getTriggerProcessor()
        {
            return(m_refTrigProcessor);
        }

        /**
         * Return the current number of rows written for this table.
         */
        private long getRowCount()
        {
            return(m_nRowCount);
        }
        
        /**
         * Increment the current table's total row count.
         */
        private void incrementRows()
        {
            ++m_nRowCount;
        }
        
        /**
         * Return true if the current segment is the first one.
         */
        private boolean isFirstSegment()
        {
            return(m_nSegment == 1);
        }
        
        /**
         * Return true if the current control file is for the end table.
         */
        private boolean isEndTable()
        {
            return(m_bEndTable);
        }
        
        /**
         * Set the end table flag to the specified value;
         * true means this is the final segment for the
         * current table.  */
        private void setEndTable(boolean b)
        {
            m_bEndTable = b;
        }
        
        /**
         * Return true if we need to create a new segment.
         */
        private boolean isSegmentSwitch()
        {
            return(m_bSegmentSwitch);
        }
        
        /**
         * Set the segment switch to the specified value;
         * true means a new segment is started for the
         * next control file.  */
        private void setSegmentSwitch(boolean b)
        {
            m_bSegmentSwitch = b;
        }
        
        /**
         * Getter method to return next segment for new control file.
         */
        private int getNextSegmentNumber()
        {
            return(m_nSegment++);
        }
        
        /**
          * Return an array of control files.
          */
        private TeradataControlFile[] getControlFiles()
        {
            return(m_arrControlFiles.toArray(new TeradataControlFile[0]));
        }
        
        /**
         * Return true if the load operation for the current table encountered errors.
         */
        private boolean ifLoadError()
        {
            return(m_bLoadError);
        }
    }
}
