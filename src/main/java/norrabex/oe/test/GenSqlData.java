/*
 * Runs one randomized stream of INSERT, UPDATE and DELETE transactions against the configured
 * tables, either on a live connection, into a SQL script, or both. run() first initializes from
 * the parameters file and model under this object's monitor, then waits on the shared sync object,
 * then generates. generate() picks a table and a statement kind per step, generateStatement builds
 * parameterized SQL from column metadata, and execute() echoes, writes and binds it. m_mapKeys
 * links the steps: inserts add key tuples, and updates and deletes draw from them, so only rows
 * this test inserted are ever targeted.
 */
package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;

/**
 * One generate SQL test of GenTestController: a random workload of INSERT, UPDATE and DELETE
 * transactions on the test tables of a source server of a model, as its parameters file
 * (GenSqlParameters) describes. With Test=N the statements run on the server (values bound as
 * parameters); with SqlFile=Y they are also written to &lt;test name&gt;.sql.
 *
 * The test initializes itself (parameters, model, tables), notifies the controller waiting on it,
 * then waits on the controller's lock until all tests are told to begin.
 */
public class GenSqlData extends OeTester implements Runnable
{
	private final String m_sTestName;
	private final String m_sPropertiesName;
	/**
	 * Zero means the user number from the parameters file is kept. Any positive value overrides it
	 * in initialize().
	 */
	private final int m_nUserNo;
	private final ReentrantLock m_sync;
	private final GenSqlParameters m_parms = new GenSqlParameters();
	/**
	 * Volatile because the controller thread polls it while this thread sets it.
	 */
	private volatile boolean m_bError = false;
	/**
	 * Set in run() while holding this object's monitor, in a finally block, so a waiting
	 * controller is released even when initialization throws.
	 */
	private boolean m_bInitialized = false;

	private OmniServer m_sourceServer = null;
	private final List<UserTable> m_tables = new ArrayList<UserTable>();
	// Key values of the rows each table holds, as far as this test knows them
	private final Map<UserTable, List<Object[]>> m_mapKeys = new HashMap<UserTable, List<Object[]>>();
	/**
	 * Seeded in initialize() with seed plus user number. Each concurrent user test therefore gets
	 * a different but repeatable sequence.
	 */
	private Random m_random;
	/**
	 * Next sequential numeric key. It is only used when StartingKey is positive.
	 */
	private long m_lNextKey;
	/**
	 * Stays null unless Test=N. With a null connection, execute() and commit() only echo and write
	 * the script.
	 */
	private GdbcConnection m_conn = null;
	private PrintWriter m_sqlFile = null;
	/**
	 * Counts every statement passed to execute(), including those only written to the script, for
	 * the completion log line.
	 */
	private int m_nStatements = 0;

	/**
	 * Single-user form: the test name and the properties name are the same, and the user number is
	 * 0.
	 */
	public GenSqlData(String sTestName, ReentrantLock sync)
	{
		m_sTestName = sTestName;
		m_sPropertiesName = sTestName;
		m_nUserNo = 0;
		m_sync = sync;
	}

	/**
	 * Multi-user form: the name gets a "_<user>" suffix. This keeps each user's log lines and .sql
	 * file apart while all share one parameters file.
	 */
	public GenSqlData(int nUserNo, String sPropertiesName, ReentrantLock sync)
	{
		m_sTestName = sPropertiesName + "_" + nUserNo;
		m_sPropertiesName = sPropertiesName;
		m_nUserNo = nUserNo;
		m_sync = sync;
	}

	/**
	 * A table list is a file naming one table per line (comment lines start with #).
	 */
	public static boolean isMultiTable(String sTableSpec)
	{
		// A spec that names an existing file is read as a table list. Anything else, including a
		// name that merely looks like a path, is treated as a comma-separated list of table names.
		return sTableSpec != null && new File(sTableSpec.trim()).isFile();
	}

	public static String[] parseTableList(String sTableSpec)
	{
		List<String> tables = new ArrayList<String>();
		// Blank lines and lines starting with # are skipped after trimming. An unreadable file
		// becomes a GenTestException, which run() logs as an initialization failure.
		try (BufferedReader rdr = new BufferedReader(new FileReader(sTableSpec.trim())))
		{
			String sLine;
			while ((sLine = rdr.readLine()) != null)
			{
				sLine = sLine.trim();
				if (sLine.length() > 0 && !sLine.startsWith("#"))
					tables.add(sLine);
			}
		}
		catch (IOException e)
		{
			throw new GenTestException("Table list (" + sTableSpec + ") could not be read; reason=" + e.getMessage());
		}
		return tables.toArray(new String[0]);
	}

	public String getTestName()
	{
		return m_sTestName;
	}

	public boolean isError()
	{
		return m_bError;
	}

	/**
	 * True once initialization has ended, well or not; read while holding this test's lock.
	 */
	public boolean isInitialized()
	{
		return m_bInitialized;
	}

	public OmniServer getSourceServer()
	{
		return m_sourceServer;
	}

	public String getModelLoc()
	{
		return m_parms.m_sModelLoc;
	}

	public String getHostName()
	{
		return m_parms.m_sHost;
	}

	@Override
	public void run()
	{
		synchronized (this)
		{
			try
			{
				// Initialization must finish before the controller is notified. The controller
				// reads isInitialized() and isError() under this same monitor.
				initialize();
			}
			catch (RuntimeException e)
			{
				LOG.logError("Test " + m_sTestName + " failed to initialize; reason=" + e.getMessage());
				m_bError = true;
			}
			finally
			{
				m_bInitialized = true;
				// Wakes a controller waiting on this object, whether initialization succeeded or
				// failed.
				notifyAll();
			}
		}
		// A failed test never waits for the start signal, so the controller only needs to release
		// tests that are ready.
		if (m_bError)
			return;

		synchronized (m_sync)
		{
			try
			{
				// Blocks until another thread calls notify or notifyAll on the shared sync object.
				// An interrupt ends the test quietly, without setting the error flag.
				m_sync.wait();
			}
			catch (InterruptedException e)
			{
				return;
			}
		}

		try
		{
			generate();
			LOG.logInfo("Test " + m_sTestName + " completed: " + m_nStatements + " statements.");
		}
		catch (GdbcSqlException | RuntimeException | IOException e)
		{
			LOG.logError("Test " + m_sTestName + " ended abnormally; reason=" + e.getMessage());
			m_bError = true;
		}
		finally
		{
			// The script file and the connection are released in every outcome. A failed close is
			// only logged, so the original error stays the reported one.
			if (m_sqlFile != null)
				m_sqlFile.close();
			if (m_conn != null)
			{
				try
				{
					m_conn.close();
				}
				catch (GdbcSqlException e)
				{
					LOG.logError("Disconnect failed; reason=" + e.getMessage());
				}
			}
		}
	}

	private void initialize()
	{
		// Accepts either an exact file name or a base name. For example, "load1" falls back to
		// "load1.properties" when no file called "load1" exists.
		String sFile = new File(m_sPropertiesName).isFile() ? m_sPropertiesName : m_sPropertiesName + ".properties";
		if (!m_parms.processParameters(sFile))
			throw new GenTestException("Parameters file (" + sFile + ") could not be read.");
		if (m_nUserNo > 0)
			m_parms.m_nUserNo = m_nUserNo;

		if (!loadMetadata(m_parms.m_sModelLoc, m_parms.m_sModelName))
			throw new GenTestException("Model " + m_parms.m_sModelName + " could not be loaded.");

		m_sourceServer = m_omniMetaData.getServerFromLabel(m_parms.m_sServer);
		if (m_sourceServer == null)
			throw new GenTestException("Server label (" + m_parms.m_sServer + ") not found in model.");

		// Each named table must exist on the source server of the model. Each gets its own empty
		// key list before any statement runs.
		String[] names = isMultiTable(m_parms.m_sTableName) ? parseTableList(m_parms.m_sTableName)
		                                                     : m_parms.m_sTableName.split(",");
		for (String sName : names)
		{
			UserTable table = m_omniMetaData.getTable(m_parms.m_sHost, m_parms.m_sServer, sName.trim());
			if (table == null)
				throw new GenTestException("Table (" + sName.trim() + ") not found on server " + m_parms.m_sServer + ".");
			m_tables.add(table);
			m_mapKeys.put(table, new ArrayList<Object[]>());
		}

		m_random = new Random(m_parms.m_nRandomSeed + m_parms.m_nUserNo);
		m_lNextKey = m_parms.m_nStartingKey;
	}

	private void generate() throws GdbcSqlException, IOException
	{
		if ("N".equals(m_parms.m_sTest))
			connect();
		if ("Y".equals(m_parms.m_sSqlFile))
			m_sqlFile = new PrintWriter(m_sTestName + ".sql", "UTF-8");

		if ("Y".equals(m_parms.m_sClearTables))
		{
			for (UserTable table : m_tables)
				execute("delete from " + table.getFullyQualifiedTablename(), new ArrayList<Object>(), new ArrayList<Column>());
			commit(false);
		}

		// RunTime is in minutes; for example, 5 gives an end 300000 ms from now. Zero or less
		// means no time limit, so only TransCount ends the loop.
		long lEnd = m_parms.m_nRunTime > 0 ? System.currentTimeMillis() + m_parms.m_nRunTime * 60000L : Long.MAX_VALUE;
		for (int nTrans = 0; nTrans < m_parms.m_nTransCount && System.currentTimeMillis() < lEnd; nTrans++)
		{
			// Transaction size is FixedTransSize with FixedTransChance percent probability.
			// Otherwise it is uniform in 1..MaxNormalTrans; for example, a maximum of 5 yields 1
			// to 5 statements, and a maximum of 0 still yields 1.
			int nSize = chance(m_parms.m_nFixedTransChance) ? m_parms.m_nFixedTransSize
			                                                 : 1 + m_random.nextInt(Math.max(1, m_parms.m_nMaxNormalTrans));
			for (int i = 0; i < nSize; i++)
				generateStatement(m_tables.get(m_random.nextInt(m_tables.size())));
			// Each transaction ends with a rollback with RollbackChance percent probability, else
			// with a commit.
			commit(chance(m_parms.m_nRollbackChance));
			sleepBetweenTransactions();
		}
	}

	/**
	 * nextInt(100) is 0..99, so for example nPercent 30 succeeds for the 30 values 0..29. A value
	 * of 0 never succeeds and 100 always does.
	 */
	private boolean chance(int nPercent)
	{
		return m_random.nextInt(100) < nPercent;
	}

	private void generateStatement(UserTable table) throws GdbcSqlException
	{
		List<Object[]> keys = m_mapKeys.get(table);
		int nInsert = m_parms.m_nInsertChance;
		// With NoKeys=Y, or before this test has inserted a row into the table, updates and
		// deletes get weight 0, so the statement is always an insert.
		int nUpdate = "Y".equals(m_parms.m_sNoKeys) || keys.isEmpty() ? 0 : m_parms.m_nUpdateChance;
		int nDelete = "Y".equals(m_parms.m_sNoKeys) || keys.isEmpty() ? 0 : m_parms.m_nDeleteChance;
		// Picks on the cumulative weights. For example, update 30, delete 20 and insert 50 give
		// 0..29 update, 30..49 delete and 50..99 insert. All weights at 0 make nPick 0, which
		// falls to insert.
		int nPick = m_random.nextInt(Math.max(1, nInsert + nUpdate + nDelete));

		Column[] columns = table.getColumnsSortedBySeqNo();
		DbmsEntityName names = table.getDbmsEntityName();
		List<Object> values = new ArrayList<Object>();
		List<Column> bound = new ArrayList<Column>();
		StringBuilder sql = new StringBuilder(200);

		if (nPick < nUpdate + nDelete)
		{
			int nRow = m_random.nextInt(keys.size());
			Object[] key = keys.get(nRow);
			StringBuilder where = new StringBuilder(" where ");
			List<Object> keyValues = new ArrayList<Object>();
			List<Column> keyColumns = new ArrayList<Column>();
			// Key columns are visited in the same sequence order used when the key tuple was
			// stored at insert time. That keeps key[k] aligned with its column.
			int k = 0;
			for (Column col : columns)
			{
				if (isKey(table, col))
				{
					where.append(keyColumns.isEmpty() ? "" : " and ").append(names.getQuotedColumnName(col.getColumnName())).append(" = ?");
					keyColumns.add(col);
					keyValues.add(key[k++]);
				}
			}
			if (nPick < nUpdate)
			{
				sql.append("update ").append(table.getFullyQualifiedTablename()).append(" set ");
				for (Column col : columns)
				{
					// With UpdateSetColumnChance 0, every non-key column is set. Otherwise each
					// non-key column is included with that percent chance, and key columns are
					// never changed.
					if (isKey(table, col) || (m_parms.m_nUpdateSetColumnChance > 0 && !chance(m_parms.m_nUpdateSetColumnChance)))
						continue;
					sql.append(bound.isEmpty() ? "" : ", ").append(names.getQuotedColumnName(col.getColumnName())).append(" = ?");
					bound.add(col);
					values.add(generateValue(col, false));
				}
				// If no column was chosen, nothing is executed or counted for this step.
				if (bound.isEmpty())
					return;
			}
			else
			{
				sql.append("delete from ").append(table.getFullyQualifiedTablename());
				// The key is dropped from the list before execution, so later steps never target a
				// row this test has already deleted.
				keys.remove(nRow);
			}
			sql.append(where);
			// Placeholders run SET values first and WHERE keys last. bound and values must follow
			// that order, because execute() binds by position and uses the column only for null
			// types.
			bound.addAll(keyColumns);
			values.addAll(keyValues);
		}
		else
		{
			StringBuilder marks = new StringBuilder();
			List<Object> key = new ArrayList<Object>();
			sql.append("insert into ").append(table.getFullyQualifiedTablename()).append(" (");
			for (Column col : columns)
			{
				// Every column gets a placeholder, including columns whose generated value is
				// null, which execute() binds with setNull.
				Object value = isKey(table, col) ? generateKey(col) : generateValue(col, false);
				if (isKey(table, col))
					key.add(value);
				sql.append(bound.isEmpty() ? "" : ", ").append(names.getQuotedColumnName(col.getColumnName()));
				marks.append(bound.isEmpty() ? "?" : ", ?");
				bound.add(col);
				values.add(value);
			}
			sql.append(") values (").append(marks).append(")");
			// The tuple holds key values in column order. A table without key columns gets no
			// tuple, so it only ever receives inserts.
			if (!key.isEmpty())
				keys.add(key.toArray());
		}
		execute(sql.toString(), values, bound);
	}

	// A column of the table's primary key (or of its primary index when no key columns are set).
	private static boolean isKey(UserTable table, Column col)
	{
		Column[] keyCols = table.getKeyColumns();
		if (keyCols != null && keyCols.length > 0)
		{
			for (Column keyCol : keyCols)
			{
				if (keyCol.getColumnName().equals(col.getColumnName()))
					return true;
			}
			return false;
		}
		TableIndex[] indexes = table.getTableIndex();
		for (int i = 0; indexes != null && i < indexes.length; i++)
		{
			if (!indexes[i].isPrimary())
				continue;
			for (IndexColumn indexCol : indexes[i].getIndexColumns())
			{
				if (indexCol.getName().equals(col.getColumnName()))
					return true;
			}
		}
		return false;
	}

	private boolean isNumeric(short jdbcType)
	{
		return jdbcType == Types.TINYINT || jdbcType == Types.SMALLINT || jdbcType == Types.INTEGER || jdbcType == Types.BIGINT;
	}

	/**
	 * Integer and DECIMAL/NUMERIC keys are sequential from StartingKey when it is positive.
	 * Otherwise they are random in 1..Interval, for example 1..1000 for Interval 1000, or up to
	 * Integer.MAX_VALUE - 1 when Interval is 0.
	 */
	private Object generateKey(Column col)
	{
		if (isNumeric(col.getJDBCType()) || col.getJDBCType() == Types.DECIMAL || col.getJDBCType() == Types.NUMERIC)
		{
			long lKey = m_parms.m_nStartingKey > 0 ? m_lNextKey++
			                                       : 1 + m_random.nextInt(m_parms.m_nInterval > 0 ? m_parms.m_nInterval : Integer.MAX_VALUE - 1);
			return isNumeric(col.getJDBCType()) ? (Object) Long.valueOf(lKey) : BigDecimal.valueOf(lKey);
		}
		// Other key types reuse generateValue with bKey set, so character keys are never null. A
		// type the generator does not fill falls back to the string "0".
		Object value = generateValue(col, true);
		return value == null ? "0" : value;
	}

	// A random value of the column's type; null for types this generator does not fill.
	private Object generateValue(Column col, boolean bKey)
	{
		short jdbcType = col.getJDBCType();
		int nLength = col.getColumnLength();
		if (isNumeric(jdbcType))
		{
			if (chance(m_parms.m_nZeroChance))
				return Long.valueOf(0);
			// The range is [0, max), with max being MaxIntegerValue when set, else a per-type
			// bound; BIGINT also uses Integer.MAX_VALUE. The value is always returned as a Long,
			// whatever the integer type.
			long lMax = m_parms.m_nMaxIntegerValue > 0 ? m_parms.m_nMaxIntegerValue
			          : jdbcType == Types.TINYINT ? 127 : jdbcType == Types.SMALLINT ? 32767 : Integer.MAX_VALUE;
			return Long.valueOf((long) (m_random.nextDouble() * lMax));
		}
		switch (jdbcType)
		{
			case Types.DECIMAL:
			case Types.NUMERIC:
				int nScale = Math.max(0, col.getScale());
				// For example, length 7 and scale 2 give 5 integer digits. The unscaled value is
				// below 10^7, so values fall in 0.00..99999.99. At most 9 integer digits are
				// generated.
				int nDigits = Math.max(1, Math.min(nLength - nScale, 9));
				long lUnscaled = (long) (m_random.nextDouble() * Math.pow(10, nDigits + nScale));
				return BigDecimal.valueOf(lUnscaled, nScale);
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
				return Double.valueOf(chance(m_parms.m_nZeroChance) ? 0 : m_random.nextDouble() * 100000);
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				if (col.isNullAllowed() && !bKey && chance(m_parms.m_nNullChance))
					return null;
				// A column without a length uses MaxClobSize, and MaxCharSize caps both. For
				// example, VARCHAR(10) with MaxCharSize 4 gives 1..4 letters, 0 letters with
				// ZeroLengthChance, or exactly 4 with FillChar=Y.
				int nMax = nLength > 0 ? nLength : m_parms.m_nMaxClobSize;
				if (m_parms.m_nMaxCharSize > 0)
					nMax = Math.min(nMax, m_parms.m_nMaxCharSize);
				int nSize = "Y".equals(m_parms.m_sFillChar) ? nMax
				          : chance(m_parms.m_nZeroLengthChance) ? 0 : 1 + m_random.nextInt(Math.max(1, nMax));
				StringBuilder sb = new StringBuilder(nSize);
				for (int i = 0; i < nSize; i++)
					sb.append((char) ('a' + m_random.nextInt(26)));
				return sb.toString();
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// Between 1990 and 2030 when dates are limited, else from 1970 on.
				long lFrom = "Y".equals(m_parms.m_sLimitDates) ? 631152000000L : 0L;
				long lTo = "Y".equals(m_parms.m_sLimitDates) ? 1893456000000L : 2145916800000L;
				// The instant is truncated to whole seconds by dividing and multiplying by 1000.
				return new GdbcTimestamp((lFrom + (long) (m_random.nextDouble() * (lTo - lFrom))) / 1000 * 1000);
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				// The length is 1..min(column length or MaxBlobSize, MaxBlobSize). For example,
				// VARBINARY(16) with MaxBlobSize 100 gives 1..16 random bytes.
				byte[] bytes = new byte[1 + m_random.nextInt(Math.max(1, Math.min(nLength > 0 ? nLength : m_parms.m_nMaxBlobSize, m_parms.m_nMaxBlobSize)))];
				m_random.nextBytes(bytes);
				return bytes;
			default:
				return null;
		}
	}

	private void execute(String sSql, List<Object> values, List<Column> columns) throws GdbcSqlException
	{
		// Counted before the connection check, so script-only runs report the same totals.
		m_nStatements++;
		if ("Y".equals(m_parms.m_sStdEcho) || m_sqlFile != null)
		{
			StringBuilder sb = new StringBuilder(sSql).append(";");
			// The echoed line is the SQL with its placeholders, followed by the bound values as a
			// list comment after "--".
			if (!values.isEmpty())
				sb.append(" -- ").append(values);
			if ("Y".equals(m_parms.m_sStdEcho))
				LOG.logInfo(sb.toString());
			if (m_sqlFile != null)
				m_sqlFile.println(sb);
		}
		if (m_conn == null)
			return;

		GdbcPreparedStatement stmt = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
		try
		{
			// Binds by the value's runtime type at 1-based positions. Anything that is not Long,
			// BigDecimal, Double, timestamp or byte[] is bound as a character string.
			for (int i = 0; i < values.size(); i++)
			{
				Object value = values.get(i);
				if (value == null)
					stmt.setNull(i + 1, columns.get(i).getJDBCType());
				else if (value instanceof Long)
					stmt.setLong(i + 1, (Long) value);
				else if (value instanceof BigDecimal)
					stmt.setDecimal(i + 1, (BigDecimal) value);
				else if (value instanceof Double)
					stmt.setDouble(i + 1, (Double) value);
				else if (value instanceof GdbcTimestamp)
					stmt.setTimestamp(i + 1, (GdbcTimestamp) value);
				else if (value instanceof byte[])
					stmt.setBinary(i + 1, (byte[]) value);
				else
					stmt.setCharacter(i + 1, (String) value);
			}
			stmt.executeUpdate();
		}
		finally
		{
			stmt.close();
		}
	}

	private void commit(boolean bRollback) throws GdbcSqlException
	{
		// The script records transaction ends too, so replaying it reproduces the same commit and
		// rollback boundaries.
		if (m_sqlFile != null)
			m_sqlFile.println(bRollback ? "rollback;" : "commit;");
		if (m_conn == null)
			return;
		if (bRollback)
			m_conn.rollback();
		else
			m_conn.commit();
	}

	private void sleepBetweenTransactions()
	{
		double dSleep = m_parms.m_nTransSleepTime.doubleValue();
		// Without a range, the sleep is exactly TransSleepTime seconds. With a range, it is
		// uniform between the two values; for example, 1 and 3 give 1 to 3 seconds.
		if (m_parms.m_nTransSleepRange != null)
			dSleep += m_random.nextDouble() * (m_parms.m_nTransSleepRange.doubleValue() - dSleep);
		try
		{
			Thread.sleep((long) (dSleep * 1000));
		}
		catch (InterruptedException e)
		{
			throw new GenTestException("Sleep was interrupted; reason=" + e.getMessage());
		}
	}

	private void connect() throws GdbcSqlException
	{
		// The user must be defined on the source server in the model; the URL and encryption
		// properties also come from the model.
		DBMSUser user = m_sourceServer.getUser(m_parms.m_sUser);
		if (user == null)
			throw new GenTestException("User " + m_parms.m_sUser + " not defined in model.");
		GdbcConnection conn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL(), m_sourceServer.getEncryptionProperties());
		// A password parameter of "_" takes the password stored for the user in the model.
		String sPassword = "_".equals(m_parms.m_sUserPassWord) ? user.getPassword() : m_parms.m_sUserPassWord;
		LOG.logInfo("Connecting to the database (" + m_sourceServer.getServerName() + ") as (" + user.getUserId() + ").");
		conn.connect(user.getUserId(), sPassword);
		// Auto-commit is off, so each generated transaction becomes durable only through commit().
		conn.setAutoCommit(false);
		m_conn = conn;
	}
}
