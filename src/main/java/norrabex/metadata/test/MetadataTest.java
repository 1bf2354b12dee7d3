/*
 * Loads a model's metadata from the location given on the command line and writes a readable dump
 * of it to the log: every host, server and table with its columns, indexes, keys, joins and file
 * attributes, then every request with its source servers, capture flags and target table mappings,
 * and finally the servers and procedures. The main method drives the whole run in one pass, and
 * the private helpers share state through instance fields. The model URL and printing flag come
 * from processArgs, while the loaded metadata and the model name are stored by main. Calls must
 * run in order: logger and resources first, then arguments, then the model load, and only then the
 * dump, since getTableObject reads the stored metadata.
 */
package norrabex.metadata.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norrabex.dataflow.Distribution;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ColumnValueEvaluator;
import norrabex.expr.ProcedureExpression;
import norrabex.expr.ResultExpression;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.CSVFileTable;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.Table;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * Command-line harness whose only entry point is main; the private constructor keeps other code
 * from creating instances.
 */
public class MetadataTest
{
    /**
     * Shared static logger; every logMsg call goes through it at info level.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MetadataTest.class);
    /**
     * Model location taken from the first argument and passed to loadModel.
     */
    private String m_sModelURL = null;
    /**
     * Stays null unless processArgs sets it, and getLocalHost builds a host only when it and the
     * label are both non-null.
     */
    private String m_sLocalHostName = null;
    private String m_sLocalHostLabel = null;
    /**
     * Port for the optional local host, left at 0 when not given.
     */
    private int m_nLocalPort = 0;
    /**
     * Set by main after a successful load so that getTableObject can look up tables.
     */
    private OmniMetaData m_metadata = null;
    /**
     * Read at the end of main to decide whether a second model is loaded.
     */
    private String m_sModelName = null;
    private boolean m_bDebugging = false;
    /**
     * Defaults to true, so a single argument prints the full dump; the second argument can switch
     * it off.
     */
    private boolean m_bPrinting = true;

    private MetadataTest()
    {
    }
    
    /**
     * Runs the harness: it initializes, parses arguments, loads the model, then walks hosts,
     * servers, tables, requests and procedures, logging each, and returns early on any setup
     * failure.
     */
    public static void main(String sFinal[])
	{
    	/*
    	 * allocate an instance of the test class
    	 */
    	MetadataTest metadataTest = new MetadataTest();
    	/*
    	 * let's start nice and let people know we are indeed inside here!
    	 */
    	System.out.println("= = = = = = = = = = = = Begin MetadataTest = = = = = = = = = = = =");
		/*
		 * Test harness init in its own method
		 */
        System.out.println("Initializing test harness . . .");
        // Initialization comes before argument parsing because processArgs reports errors through
        // the logger that this step sets up.
        if(false == metadataTest.initializeTest()) return;
        /*
         * process the arguments
         */
        if(false == metadataTest.processArgs(sFinal)) return;
        /*
         * OPTIONAL: create the local host from the command line parameters, if given
         */
        /*
         * Load the input model that is the parameter to the program
         */
        OmniMetaData metadata = null;
        // Builds a local host only when both name and label fields are set; otherwise it logs
        // nothing and returns null.
        metadataTest.getLocalHost();
        metadata = metadataTest.loadModel(metadataTest.m_sModelURL);
        // loadModel swallows its errors and returns null, so this check is the only signal that
        // the load failed.
        if(null == metadata)
        {
            metadataTest.logMsg("Ending test since the model failed to load!");
            return;
        }
        metadataTest.m_metadata = metadata;
        /*
         * Get important info
         */
        ModelInfo model = metadata.getModelInfo();
        // Kept on the instance for the "broadcast" comparison at the end of main.
        metadataTest.m_sModelName = model.getModelName();
        metadataTest.logMsg("********************************************************");
        metadataTest.logMsg("Dumping metadata for the following model:" + model.toString());
        /*
         * get all the hosts
         */
        List<OmniHost> listHosts = metadata.getHostList();
        int nHosts = listHosts.size();
        // A model with no hosts ends the run here, before any request or procedure output.
        if(0 == nHosts)
        {
            metadataTest.logMsg("ERROR no hosts encountered.");
            return;
        }
        metadataTest.logMsg("There are " + nHosts + " hosts in this model.");
        /*
         * allow some weak control over printing since sometimes it is very verbose
         */
        if(false == metadataTest.m_bPrinting) return;
        // Collects the servers of every host so the later "all servers" loop can list them without
        // walking the hosts again.
        ArrayList<OmniServer> allServers = new ArrayList<OmniServer>();
        for (OmniHost host : listHosts)
        {
        	/*
        	 * each host
        	 */
        	String hostLabel = host.getLabel();
            metadataTest.logMsg("\n========================================================");
            metadataTest.logMsg("HOST INFORMATION for host (name=" + host.getHostName() + "):" + host.toString());
            /*
             * get all the servers
             */
            List<OmniServer> listServers = host.getServers();
            int nServers = listServers.size();
            metadataTest.logMsg("Number of servers owned by this host (label=" + hostLabel + ") = " + nServers);
            for (OmniServer server : listServers)
            {
            	/*
                 * each server for this host
                 */
            	String serverLabel = server.getServerLabel();
                // Tables are fetched by host label plus server label, so two servers with the same
                // label on different hosts get separate lists.
                List<Table> listTables = metadata.getTables(hostLabel,serverLabel);
                int nTables = listTables.size();
                metadataTest.logMsg("\n--------------------------------------------------------");
                metadataTest.logMsg("SERVER INFORMATION for server  name("+ server.getServerName() + ") id(" + server.getServerId() + ") type(" + server.getServerType() + ")");
                metadataTest.logMsg("Number of tables owned by this server (label=" + serverLabel + ") = " + nTables);
                for (Table table : listTables)
                {
                	/*
                     * print info about each table
                     */
                	UserTable userTable = (UserTable)table;
                	metadataTest.logMsg("==> server owns table(" + table.getFullyQualifiedTablename()
                                 + ") cols(" + table.getColumnCount() + ") keys("
                                 + table.getColumnKeyCount() + ") tbid("+ userTable.getTableId() + ")");
                    /*
                     * is this a ShadowTable?
                     */
                    if( table instanceof ShadowTable)
                    {
                        ShadowTable shadTab = (ShadowTable)table;
                        metadataTest.logMsg(shadTab.toString());
                    }
                    /*
                     * each columns
                     */
                    Column[] columns = table.getAllColumns();
                    // The loop is bounded by getColumnCount rather than the array length, so the
                    // array from getAllColumns must hold at least that many entries.
                    for(int cc = 0 ; cc < table.getColumnCount(); cc++)
                    {
                        metadataTest.logMsg("====> owns column(" + columns[cc].getColumnName() + ") type(" + columns[cc].getDBDataType()
                                 + ") len(" + columns[cc].getColumnLength() +
                                ") scale(" + columns[cc].getScale() + ").");
                    }
                    /*
                     * put out all indexes
                     */
                    TableDefinition tableDef = table.getTableDef();
                    TableIndex []indexes = tableDef.getTableIndex();
                    // A table with no index definition yields null here, and the loop is skipped.
                    if(null != indexes)
                    {
                    	for (TableIndex index : indexes)
	                    {
	                        metadataTest.logMsg("====> owns index(" + index.getName() + ") pri?(" + index.isPrimary() + ") uni?(" + index.isUnique() + ").");
	                        IndexColumn [] idxCols= index.getIndexColumns();
	                        for (IndexColumn ixCol : idxCols)
	                        {
	                            metadataTest.logMsg("======> with index column(" + ixCol.getName() + ") asc?(" + ixCol.isAscending() + ")");
	                        }
	                    }
                    }
                    /*
                     * Do any keys exist? They are a subset of the columns
                     */
                    Column[] keyColumns = table.getKeyColumns();
                    // Key columns may be null when the table has none, and then nothing about keys
                    // is logged.
                    if(null != keyColumns)
                    {
                        metadataTest.logMsg("====> Number of keys = " + keyColumns.length);
                        for (Column keyColumn : keyColumns)
                        {
                            metadataTest.logMsg("====> table key column(" + keyColumn.getColumnName() + ")");
                        }
                    }
                    /*
                     * Get any joins
                     */
                    if(userTable.hasJoinedTables())
                    {
                        JoinedTable[] joinTables = null;
                        joinTables = userTable.getAllJoinedTables();
                        // The null check guards the case where hasJoinedTables reports joins but
                        // no array comes back.
                        if(null != joinTables)
                        {
                            for (JoinedTable joinTable : joinTables)
                            {
                                metadataTest.logMsg("====> owns join(" + joinTable.getTableName() + ").");
                                Column[] jCols = joinTable.getAllColumns();
                                for (Column jCol : jCols)
                                {
                                    metadataTest.logMsg("======> with join column(" + jCol.getColumnName() + ")");
                                }
                            }
                        }
                    }
                    /*
                     * CSVFileTable processing
                     */
                    if(server.isFileSystem())
                    {
                        CSVFileTable file = (CSVFileTable)table;
                        metadataTest.logMsg("====> FILE attributes follow:");
                        metadataTest.logMsg("=====> file name = " + file.getFileName());
                        metadataTest.logMsg("=====> file name = " + file.getFilePath());
                        metadataTest.logMsg("=====> fld delimiter (" + file.getFieldDelimiter() + ")");
                        metadataTest.logMsg("=====> rec delimiter (" + file.getRecordDelimiter() + ")");
                        metadataTest.logMsg("=====> quote char (" + file.getQuoteChar() + ")");
                        metadataTest.logMsg("=====> NULL value (" + file.getNullStringValue() + ")");
                    }
                }
                /*
                 * does this server have a user
                 */
                DBMSUser repUser = server.getReplicationUser();
                // Servers without a replication user return null and are skipped silently.
                if(null != repUser)
                {
                	metadataTest.logMsg("Replication user is (" + repUser.getUserId() + ").");
                }
            }
            // Added after the server loop so that each host's servers appear in allServers in host
            // order.
            allServers.addAll(listServers);
        }
        /*
         * Let's print requests for good measure . . .
         */
        metadataTest.logMsg("\n********************************************************");
        metadataTest.logMsg("Print all requests in the model.");
        Request [] requests = metadata.getRequests();
        int nRequests = requests.length;
        metadataTest.logMsg("Number of requests in this model = " + nRequests);
        for (Request request : requests)
        {
        	metadataTest.logMsg("\n--------------------request-----------------------------");
            Distribution distribution = request.getDistribution();
            // Any request type other than 2 is labelled as replication.
            String type = "replication";
            // request type 2 is a copy request
            if(2 == request.getRequestType())
            {
                type = "copy";
            }
            metadataTest.logMsg("Request (" + request.getLabel() + ") type("+type+") active("+request.isActive()+") associated with distribution ("
                         + distribution.getLabel() + ").");
            /*
             * What servers and tables are we extracting from?
             */
            metadataTest.logMsg("\n--------------------------------------------------------");
            String[] serverLabels = request.getSourceServers();
            int num = serverLabels.length;
            metadataTest.logMsg("Source servers (" + num + "):");
            for (int ss = 0; ss < num; ss ++)
            {
                String serverLabel = serverLabels[ss];
                // The host is resolved from the server label alone, and its label is then used to
                // find the table objects below.
                OmniHost serverHost = metadata.getHostFromServerLabel(serverLabel);
                String hostLabel = serverHost.getLabel();
                OmniServer serverObject = metadata.getServerFromLabel(serverLabel);
                metadataTest.logMsg("  server label (" + serverLabel + ") host label (" + hostLabel + ").");
                String[] tables = request.getSourceTables(serverLabel);
                for (String table : tables)
                {
                    // checking for GateCondition
                    boolean hasGate = request.doesTableHaveGateCondition(serverLabel, table);
                    metadataTest.logMsg("  ==> has source table (" + table + ") gate(" + hasGate + ").");
                    // Throws a RuntimeException if the source table name does not exactly match a
                    // table's fully qualified name on that host and server.
                    UserTable tableObject = metadataTest.getTableObject(hostLabel,serverLabel,table);
                    // Columns are put in sequence-number order so that each one lines up with its
                    // entry in the flag array returned next.
                    Column[] sourceColumns = tableObject.getColumnsSortedBySeqNo();
                    int[] colFlags = metadata.getAlwaysCaptureColumns(request, serverObject, tableObject, sourceColumns);
                    // The loop runs over the flag array and indexes sourceColumns with the same
                    // counter, so the flags must be no longer than the column array.
                    for (int cc = 0; cc < colFlags.length; cc++)
                    {
                        metadataTest.logMsg("  ----> Column " + sourceColumns[cc].getColumnName() + " - capture flags=" + colFlags[cc]);
                    }
                }
                /*
                 * dump out the target table mappings for this server
                 */
                TgtTableMap[] mappings = request.getTargetTableMappingForServer(serverLabel);
                metadataTest.logMsg("  Number of target table mappings for this server (by label) = " + mappings.length);
                for (TgtTableMap refTTM : mappings)
                {
                    metadataTest.logMsg("***** DUMP of TTM ********* name follows:");
                    metadataTest.logMsg("  TTM (" + refTTM.getTTMID() + ") " + refTTM.toString());
                    List<ColumnValueEvaluator> listEvals = refTTM.getResultColumns();
                    // The list is copied into an array of the exact size; toArray fills that array
                    // and returns it.
                    ColumnValueEvaluator[] colEvals = new ColumnValueEvaluator[listEvals.size()];
                    colEvals = listEvals.toArray(colEvals);
                    int numEvals = colEvals.length;

                    metadataTest.logMsg("LIST OF ResultExpressions for this TTM which has " + numEvals + " evaluators:");
                    boolean hasExps = false;
                    for (ColumnValueEvaluator colEval : colEvals)
                    {
                        ResultExpression resExp = colEval.getResultExpression();
                        if(null != resExp)
                        {
                            // Set as soon as any evaluator carries a result expression, even when
                            // its target is on a file system and nothing is printed for it.
                            hasExps = true;
                            OmniServer trgServer = resExp.getTgtServer();
                            UserTable trgTable = resExp.getTgtTable();
                            Column trgColumn = resExp.getTargetColumn();
                            // Only database targets are printed, because the JDBC type name comes
                            // from the server URL's database type information, which the code
                            // reads only for non-file-system servers.
                            if (!trgServer.isFileSystem())
                            {
                                // This chain turns the target column's numeric JDBC type into a
                                // readable type name for the log line.
                                GdbcDatabaseTypes gdbcTypes = trgServer.getServerURL().getDatabaseInfo().getDatabaseTypes();
                                metadataTest.logMsg("   Result column (" + colEval.getResultColumnOrdinal() + ") is trgcol ("
                                                         + trgColumn.getColumnName() + ") of type (" + gdbcTypes.
                                        getJDBCDataTypeString(trgColumn.getJDBCType()) + ") in trgtbl (" + trgTable.getFullyQualifiedTablename() +
                                                         ") in server (" + trgServer.getServerName() + ").");
                            }
                        }
                    }
                    if(false == hasExps)
                    {
                        metadataTest.logMsg("   NO expressions in this TTM.");
                    }
                    UserTable srcTable = refTTM.getSourceTable();
                    metadataTest.printColumns(srcTable);
                    int[] keys = refTTM.getDistKeys();
                    // For example, keys {3, 5} produce the line "    DistKeys - key=3 key=5"; an
                    // empty array logs the warning instead.
                    if(keys.length > 0)
                    {
                        StringBuilder keyList = new StringBuilder("    DistKeys -");
                        for (int key : keys)
                        {
                            keyList.append(" key=");
                            keyList.append(key);
                        }
                        metadataTest.logMsg(keyList.toString());
                    }
                    else
                    {
                        metadataTest.logMsg("    WARNING: no distribution keys detected!");
                    }
                    metadataTest.printMapping(refTTM);
                }
                // The mappings for this server are fetched again by numeric id, so the counts can
                // be compared with the label-based lookup above.
                OmniServer server = metadata.getServerFromLabel(serverLabel);
                int serverId = server.getServerId();
                metadataTest.logMsg("  server id (" + serverId + ").");
                mappings = request.getTargetTableMappingForServer(serverId);
                metadataTest.logMsg("  Number of target table mappings for this server (by    id) = " + mappings.length);
                metadataTest.logMsg("  Get mappings for this server and eac source table:");
                for (String table : tables)
                {
                	// Each source table name from the earlier list is reused here, so its count
                	// can be checked against the per-server total.
                	mappings = request.getTargetTableMappingForServerAndTable(serverId,table);
                    metadataTest.logMsg("  Number of target table mappings for this server and table (" + table + "): " + mappings.length);
                }
                metadataTest.logMsg("  Get mappings for this server and a null source table:");
                // Passes a null table on purpose to log how the request lookup behaves without a
                // table filter.
                mappings = request.getTargetTableMappingForServerAndTable(serverId,null);
                metadataTest.logMsg("  Number of target table mappings for this server (null table): " + mappings.length);
            }
            /*
             * What hosts are sources
             */
            metadataTest.logMsg("\n--------------------------------------------------------");
            String[] sourceHosts = request.getSourceHosts();
            num = sourceHosts.length;
            metadataTest.logMsg("Source hosts (" + num + "):");
            for (int hh = 0; hh < num; hh++)
            {
                String hostLabel = sourceHosts[hh];
                metadataTest.logMsg("  host label (" + hostLabel + ").");
                // Counts the target mappings reached from each source host label of the request.
                TgtTableMap[] mappings = request.getTargetTableMappingForSrcHost(hostLabel);
                metadataTest.logMsg("  Number of target table mappings for this host = " + mappings.length);
            }
            // Lists every mapping of the request, no matter which host or server it came from.
            TgtTableMap[] mappings = request.getTargetTableMapping();
            for (TgtTableMap mapping : mappings)
            {
            	metadataTest.logMsg("  ==> which has the mapping (label" + mapping.getTTMID() + ").");
            }
            /*
             * For all hosts, determine which is a source and which is a target in the request
             */
            for (OmniHost host : listHosts)
            {
                String hostLabel = host.getLabel();
            	metadataTest.logMsg("  ==> host ("+hostLabel+") is source in request("+request.isHostSource(hostLabel)+").");
                metadataTest.logMsg("  ==> host ("+hostLabel+") is target in request("+request.isHostTarget(hostLabel)+").");
            }
        }
        /*
         * get all servers in this model
         */
        metadataTest.logMsg("\n********************************************************");
        metadataTest.logMsg("Looping through all servers:");
        for (OmniServer server : allServers)
        {
            metadataTest.logMsg("Server (" + server.getServerLabel() + ").");
        }
        /*
         * Let's print procedures
         */
        metadataTest.logMsg("\n********************************************************");
        metadataTest.logMsg("Print all procedures in the model.");
        // Procedures come from a static accessor on ProcedureExpression rather than from the
        // loaded metadata instance.
        ProcedureExpression[] procedures = ProcedureExpression.getProcedures();
        int nProcs = procedures.length;
        metadataTest.logMsg("Number of procedures in this model = " + nProcs);
        for(ProcedureExpression procedure : procedures)
        {
        	metadataTest.logMsg("==> Procedure (" + procedure.getMethodName() + ") source--[" + procedure.getExprString() + "]--end-of-source.");
        }
        /*
         * if this is the broadcast model, load a second model
         */
        if(metadataTest.m_sModelName.compareTo("broadcast")==0)
        {
        	metadataTest.logMsg("\nLoad a second model TEST.");
        	// A DupeInstanceException during this load makes loadModel fall back to
        	// OmniMetaData.getInstance instead of failing.
        	metadataTest.loadModel("copy");
        }
        /*
         * End program
         */
        metadataTest.logMsg("End   MetadataTest.");
    }

    /**
     * Returns false when harness setup fails, and main then ends before touching the arguments.
     */
    private boolean initializeTest()
	{
		/*
		 * initialize the test harness and resources
		 */
		if(!initializeTestHarness()) return false;
		return true;
    }

    /**
     * Finds a table by exact, case-sensitive comparison of the given name with each table's fully
     * qualified name and returns the first match. If none matches it logs an error and throws a
     * RuntimeException, so callers never get null. main passes host and server labels here, which
     * are the keys getTables expects.
     */
    private UserTable getTableObject(String hostName, String serverName, String tableName)
    {
        // Get the list of tables for this host and server
        List<Table> tables = m_metadata.getTables(hostName, serverName);
        int nSize = tables.size();
        // The list is copied into an array sized to the list, and the search below walks that
        // array.
        Table[] arrTables = new Table[nSize];
        arrTables = tables.toArray(arrTables);
        for(int ii = 0; ii < nSize; ii++)
        {
            if(arrTables[ii].getFullyQualifiedTablename().equals(tableName))
            {
                return (UserTable)arrTables[ii];
            }
        }
        LOG.logError("Could NOT find table ("+tableName+") at host ("+hostName+") in server ("+serverName+").");
        throw new RuntimeException("fatal error");
    }

	/**
	 * The logger must be set up before resources are loaded so that later messages have somewhere
	 * to go; the result of Globals.initializeResources is the overall success flag.
	 */
	private static boolean initializeTestHarness()
	{
		/*
		 * Set up the logger; the second parameter is the log4j properties file.
         */
        OmniLogger.initializeLogger("", "log4jExprTest.properties");
        System.out.println("Loading OmniMessages . . .");
        return Globals.initializeResources();
	}

	/**
	 * Only one or two arguments pass the first check; any other count prints help and returns
	 * false. The first argument is always the model URL. With two arguments the printing flag
	 * becomes true only when the second argument is exactly "Y", so "y" or "N" turns printing off.
	 */
	private boolean processArgs(String[] argv)
	{
		/*
		 * accept either one or two arguments
		 */
		if(1 != argv.length && 2 != argv.length)
		{
			logMsg("ERROR: incorrect number of parameters input.");
			programHelp();
			return false;
		}
        if(4 == argv.length)
        {
            this.m_sModelURL = argv[0];
            this.m_sLocalHostName = argv[1];
            this.m_sLocalHostLabel = argv[2];
           try
           {
             this.m_nLocalPort = Integer.parseInt(argv[3]);
            }
            catch(NumberFormatException except)
            {
                logMsg("ERROR: invalid port number input.");
                return false;
            }
        }
        else if(2 == argv.length)
        {
            m_sModelURL = argv[0];
            // The comparison is case-sensitive: only an uppercase "Y" keeps the dump verbose.
            m_bPrinting = argv[1].equals("Y");
        }
        else
        {
            m_sModelURL = argv[0];
        }
		logMsg("Parameters input: model location(" + m_sModelURL + ").");
        if(4 == argv.length)
        {
            logMsg("   local host name (" + this.m_sLocalHostName + ") local host label (" + this.m_sLocalHostName + ").");
            logMsg("   port(" + this.m_nLocalPort + ").");
        }
        if(2 == argv.length)
        {
            logMsg("   print flag (" + m_bPrinting + ").");
        }
		return true;
	}

	/**
	 * Logs the usage text through the logger, so it appears wherever the log4j configuration sends
	 * info messages.
	 */
	private void programHelp()
	{
		logMsg("The program allows 4 parameters:");
		logMsg("   [1] = model URL.        [REQUIRED]");
   	  logMsg("   [2] = Y to print else N.  [optional]");
	}

	/**
	 * Returns the loaded metadata, or null on a parse, IO, directory or interrupt error, each of
	 * which is logged and not rethrown. A duplicate instance is not an error: the existing
	 * singleton from getInstance is returned instead.
	 */
	private OmniMetaData loadModel(String sModelURL)
	{
		/*
        * get a completely constructed instance of the metadata
        */
		OmniMetaData metadata = null;
	   try
	   {
            Date begin_time = new Date();
            Object[] messageArgs = {sModelURL};
            // Builds the metadata from the given location with XML reading, all hosts and all
            // parts of the model enabled.
            metadata = OmniMetaData.createInstance(sModelURL,OmniMetaData.RD_XML,OmniMetaData.WD_ALLHOSTS,OmniMetaData.DP_ALL,"");
            ModelInfo modelInfo = metadata.getModelInfo();
            Object[] model_info = {modelInfo.getModelName(),modelInfo.getModelVersion(),modelInfo.getModelTimeStamp()};
            Date end_load = new Date();
            // Elapsed time is in milliseconds, so a 2500 ms load logs as 2.5 seconds.
            double diff = end_load.getTime()-begin_time.getTime();
            logMsg("Time to load model (secs) ------> " + (diff / 1000));
        }
        catch (DupeInstanceException except)
        {
        	System.out.println("Metadata instance of this model already exists (why?).");
        	metadata = OmniMetaData.getInstance();
        }
        catch (OmniModelParseException modelExcept)
        {
        	logMsg("ERROR encountered processing the model. Reason=" + modelExcept.toString());
        }
        catch(IOException ioExcept)
        {
        	logMsg("ERROR encountered processing the model. Reason=" + ioExcept.toString());
        }
        catch (DirectoryException e) {
            logMsg("ERROR locating model. Reason: " + e.getMessage());
        } catch (InterruptedException e) {
            logMsg("INTERRUPTED while loading the model");
        }
		return metadata;
	}

	/**
	 * Builds an OmniHost from the stored name, label and port, using "1" and null as the fixed
	 * third and fourth arguments, and returns null when either name or label is unset.
	 */
	private OmniHost getLocalHost()
	{
		String host_name = this.m_sLocalHostName;
        String host_label = this.m_sLocalHostLabel;
        int port = this.m_nLocalPort;
        if(null != this.m_sLocalHostName && null != this.m_sLocalHostLabel)
        {
            logMsg("Creating a local host of (" + host_name + ") at port (" + port + ").");
            OmniHost refLocalHost = new OmniHost(host_label,host_name,"1",null,port);
            return refLocalHost;
        }
        return null;
	}

	/**
	 * Logs each result column of the mapping next to the target table column at the same position,
	 * then the names of the distribution key columns. The target table must have at least as many
	 * columns as there are result columns, or columns.get throws IndexOutOfBoundsException.
	 */
	private void printMapping(TgtTableMap refTTM)
    {
        List<ColumnValueEvaluator> tgtCols = refTTM.getResultColumns();
        Column[] tempCol;
        tempCol = refTTM.getDistKeyColumns();
        UserTable targetTable = refTTM.getTargetTable();
        List<Column> columns = targetTable.getColumns();
        String tableName = targetTable.getFullyQualifiedTablename();
        int size = tgtCols.size();
        for (int ii = 0; ii < size; ii++)
        {
            ColumnValueEvaluator trgCol = tgtCols.get(ii);
            // Result columns and target columns are matched purely by list position, not by name
            // or ordinal.
            Column column = columns.get(ii);
            logMsg("    trg col=(" + trgCol.getResultColumnOrdinal() + ") " + tableName + "." + column.getColumnName());
        }
     // The size variable is reused for the distribution key columns, whose count can differ from
     // the number of result columns.
     size = tempCol.length;
      logMsg("Distribution key: ");
      for (int ni = 0; ni < size; ni++)
      {
        logMsg( (tempCol[ni]).getColumnName());
      }
    }

    /**
     * Logs every column of the table by calling getColumn with positions 1 through the column
     * count, so this code relies on getColumn being 1-based; a table with zero columns logs only
     * the total.
     */
    private void printColumns(UserTable table)
    {
        int cnt = table.getColumnCount();
        logMsg(" Total column="+cnt);
        for (int ii = 1; ii <=cnt; ii++)
        {
            logMsg("   column->"+table.getColumn(ii));
        }
    }

    /**
     * Every message in this harness goes to the info level of the shared logger, so raising the
     * log level above info hides the whole dump.
     */
    private void logMsg(String sLine)
	{
		LOG.logInfo(sLine);
	}
}
