/*
 * Runs one TPT load script by hand for a single table, taking eight command-line values. main
 * checks the arguments, starts logging and resources, and loads the model metadata. It then
 * resolves the target server, the request and the first source server, and builds target-table
 * properties with createTargetTables. From the first table the map iterator yields, it forms the
 * data-file path and passes the request number, that path and the file's line count to a
 * ScriptExecutor. createTargetTables is public and static, and it picks the property type for each
 * mapped table.
 */
package norrabex.oe.applier.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.URLItf;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.AccessMethodFactory;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.applier.load.FinishedResult;
import norrabex.oe.applier.sql.SqlTargetTable;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

public class ScriptExecutorTester {
	private static final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();
	/**
	 * Stays null until main has called initializeLogger, so nothing may log through it before that
	 * point.
	 */
	private static OmniLogger LOG = null;

	/**
	 * This program is to test a TPT script.
	 * 
	 */
	public static void main(String[] args) {
		ScriptExecutorTester tester = new ScriptExecutorTester();
		System.out
				.println("*********************************************************");
		System.out.println("Program to test a Teradata script");
		System.out
				.println("*********************************************************");
		// Are there 8 input arguments?
		if (args.length < 8) {

			// With fewer than eight arguments, the program prints the count and the list of
			// required values and exits before any logging or model loading.
			System.out.println("The number of arguments is " + args.length);
			System.out.println("You must specify the full path of the TPT script");
			System.out.println("You must specify the model name");
			System.out.println("You must specify the request name");
			System.out.println("You must specify the source host name");
			System.out.println("You must specify the target host name");
			System.out.println("You must specify the target server name");
			System.out.println("You must specify the table name");
			System.out.println("You must specify the source file name");

			return;
		}
		// Are there too many arguments?
		if (args.length > 8) {
			System.out.println("There should only be eight arguments");
			return;
		}
		// The 1st argument is the full path name of the TPT script
		String sPathName = args[0];
		System.out.println("The full path of the TPT script is: " + sPathName);
		// The 2nd argument is the model name
		String sModelName = args[1];
		System.out.println("The model name is: " + sModelName);
		// The 3rd argument is the request name
		String sRequestName = args[2];
		System.out.println("The request name is: " + sRequestName);
		// The 4th argument is the source host name
		String sSourceHost = args[3];
		System.out.println("The source host name iS: " + sSourceHost);
		// The 5th argument is the target host name
		String sTargetHost = args[4];
		System.out.println("The target host name iS: " + sTargetHost);
		// The 6th argument is the server label
		String sServerName = args[5];
		System.out.println("the server label is: " + sServerName);
		// The 7th argument is the table name
		String sTableName = args[6];
		System.out.println("The table name is: " + sTableName);
		// The 8th argument is the source file name 
		String sSourceFile = args[7];
		System.out.println("The source file is: " + sSourceFile);
		
		// The logger is configured before getOmniLogger is called, so LOG is taken from the
		// configured logger.
		OmniLogger.initializeLogger("ScriptExecutorTester.log", "norrabex/msg/log4jGS.properties");
		LOG = OmniLogger.getOmniLogger(ScriptExecutorTester.class);
		Globals.initializeResources();

		OmniMetaData metaData;
		try {
			// Failure to load the model always ends the run early, and each exception kind gets
			// its own console message.
			metaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL,
					sTargetHost);
		} catch (DupeInstanceException except) {
			System.out
					.println("Metadata instance of this model already exists (why?).");
			OmniMetaData.getInstance();
			return;
		} catch (OmniModelParseException | IOException modelExcept) {
			System.out
					.println("ERROR encountered processing the model. Reason="
							+ modelExcept.toString());
			return;
		} catch (DirectoryException e) {
			System.out.println("ERROR locating model. Reason: " + e.getMessage());
			return;
		} catch (InterruptedException e) {
			System.out.println("INTERRUPTED while loading the model");
			return;
		}
		
		// The path is relative to the working directory and is finished after the table is known,
		// for example model M, server S, schema X and file a.csv give TeradataFiles/M/S/X/a.csv.
		StringBuilder bufSourceFile = new StringBuilder("TeradataFiles/");
		bufSourceFile.append(sModelName).append("/").append(sServerName).append("/");

		OmniServer targetServer = metaData.getServerFromLabel(sServerName);
		Request request = metaData.getRequest(sRequestName);
		System.out.println("The source host name i: " + sSourceHost);
		// Only the first source server listed for the source host is used, and an empty array
		// makes the next line throw ArrayIndexOutOfBoundsException.
		String[] sSourceServers = request.getSourceServers(sSourceHost);
		OmniServer sourceServer = metaData.getServerFromLabel(sSourceServers[0]);
		FinishedResult result = new FinishedResult(sTableName);

		// With bSql false, the SqlTargetTable branch is never taken from here.
		Map<String, BasicTargetTable> targetTableMap = createTargetTables(
				sourceServer, targetServer, request, false);

		// Get the table from the target table map
		Iterator<Map.Entry<String, BasicTargetTable>> iter = targetTableMap.entrySet().iterator();

		Map.Entry<String, BasicTargetTable> entry;
		BasicTargetTable tgtTable = null;
		// The loop leaves tgtTable as the last entry the HashMap yields, so with several mapped
		// tables the choice follows hash order, not the table-name argument, which is used only
		// for FinishedResult.
		while (iter.hasNext()) {
			entry = iter.next();
			tgtTable = entry.getValue();
		}
		// createTargetTables throws when there are no mappings, so the map has at least one entry
		// here, and this assert is evaluated only when assertions are enabled.
		assert tgtTable != null;
		bufSourceFile.append(tgtTable.getUserTable().getTableSchema()).append("/").append(sSourceFile);
		
		TptScript script = new TptScript(tgtTable, false);
		new TptScript(tgtTable, true);
		// The delete script is passed as null, so only the load script is supplied to the
		// executor.
		TptScriptExecutorImpl impl = new TptScriptExecutorImpl(targetServer,
				script, null, (RepRequest) request,
				tgtTable.getTableName());
		ScriptExecutor executor = new ScriptExecutor(targetServer.getServerId(),
				tgtTable.getTableName(), impl, result);
		// The expected row count is the file's line count from getNumberOfRecords, which is 0 if
		// the file cannot be read.
		executor.execute(request.getRequestNumber(), bufSourceFile.toString(), tester.getNumberOfRecords(bufSourceFile.toString()));
	}

	/**
	 * Groups the request's mappings by target table name, ignoring case, and builds one property
	 * object per table, keyed by the first spelling met. For example "Orders", "ORDERS" and
	 * "Items" give two entries, with "Orders" holding two mappings.
	 */
	public static Map<String, BasicTargetTable> createTargetTables(
			OmniServer srcServer, OmniServer tgtServer, Request request,
			boolean bSql) {
		// Retrieve the requested mappings
		TgtTableMap[] reqTgtMappings = request
				.getTargetTableMappingForSourceToTargetServers(
						srcServer.getServerId(), tgtServer.getServerId());
		// Normally, there will be mappings; if none, reject
		if (reqTgtMappings == null || reqTgtMappings.length == 0) {
			// The localized message is printed and also carried by the exception, so callers get
			// no partial map.
			Object[] args = { request.getLabel() };
			String sMsg = omniMessages.noRequestMappings(args);
			System.out.println(sMsg);
			throw new IllegalStateException(sMsg);
		}

		// Get the applicable properties
		HashMap<String, BasicTargetTable> mapTgtTables = new HashMap<String, BasicTargetTable>(
				reqTgtMappings.length + 5);

		URLItf url = tgtServer.getServerURL();
		// gdbcTypes is null when the server has no URL, and it is passed on unchanged to the table
		// factories.
		GdbcDatabaseTypes gdbcTypes = (url == null ? null : url
				.getDatabaseInfo().getDatabaseTypes());

		for (int idx = 0; idx < reqTgtMappings.length; idx++) {
			String sTableName = reqTgtMappings[idx].getTargetTableName();
			// A table already in the map, compared without case, is skipped, because its mappings
			// were all gathered when its first mapping was met.
			if (!AccessMethodFactory.containsTableIgnoreCase(mapTgtTables, sTableName)) {
				// Gather all mappings for this table
				ArrayList<TgtTableMap> listMappings = new ArrayList<TgtTableMap>();
				listMappings.add(reqTgtMappings[idx]);
				// The scan starts after idx because every earlier mapping either names another
				// table or would already have put this one in the map.
				for (int idx2 = idx + 1; idx2 < reqTgtMappings.length; idx2++) {
					if (sTableName.compareToIgnoreCase(reqTgtMappings[idx2]
							.getTargetTableName()) == 0) {
						listMappings.add(reqTgtMappings[idx2]);
					}
				}
				TgtTableMap[] arrMappings = listMappings
						.toArray(new TgtTableMap[0]);
				// Create table mapping
				BasicTargetTable tgtTable;
				boolean bUseLoad = false;
				// Determine if a LOAD connection is to be used for FastLoad
				// replication
				if (request.isRepRequest()) {
					RepRequest repRequest = (RepRequest) request;
					if (repRequest.isFastRepToBeUsed()) {
						bUseLoad = true;
					}
				}

				// A FastRep replication request always gets CSV file properties, ahead of bSql and
				// the server-type checks.
				if (bUseLoad) {
					tgtTable = CSVTargetFileProperties
							.createTargetFileProperties(arrMappings);
				} else {
					if (bSql) {
						tgtTable = SqlTargetTable.createSqlTargetTable(
								arrMappings, gdbcTypes, url.getGdbcDriver());

					} else if (tgtServer.isDatastage()) {
						tgtTable = BasicTargetTable
								.createBasicTargetTable(arrMappings);
					} else {
						if (tgtServer.isFileSystem()) {
							tgtTable = CSVTargetFileProperties
									.createTargetFileProperties(arrMappings);
						} else {
							tgtTable = TargetTable.createTargetTable(
									arrMappings, gdbcTypes);
						}
					}
				}
				mapTgtTables.put(sTableName, tgtTable);
			}
		}
		return mapTgtTables;
	}

	/**
	 * Counts line terminators by reading to the end of the file, so a last line with no newline is
	 * not counted, for example "a\nb" gives 1.
	 */
	private int getNumberOfRecords(String sFullName) {
		int nlines = 0;
		try {
			LineNumberReader lnr = new LineNumberReader(new FileReader(new File(
					sFullName)));
			lnr.skip(Long.MAX_VALUE);
			nlines = lnr.getLineNumber();
			System.out.println(" Rows in the the file: " + sFullName + " are " + nlines);
			lnr.close();
	    } catch (IOException e) {
	        // A missing or unreadable file is reported on the console and the count stays 0.
	        System.out.println(" probably no file by that name");
	    }  
		return nlines;
	}
}
