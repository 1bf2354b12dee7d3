package norrabex.oe.applier.load;

import java.util.ArrayList;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.MysqlTableIndex;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Utility class for handling indexes.
 *
 */
public class MysqlIndexDDL
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance()
			.getOmniMessages();

	public final static OmniLogger LOG = OmniLogger
			.getOmniLogger(MysqlIndexDDL.class);

	/**
	 * Reused argument array; only slot 0 is set before each message.
	 */
	private Object[] m_msgArgs = new Object[5];

	private UserTable m_refTable;
	private DbmsEntityName m_refEntityName;
	private MysqlDbProcessor m_refDbProcessor;
	private ArrayList<MysqlLoadIndex> m_listIndexes = 
	  new ArrayList<MysqlLoadIndex>();

	MysqlIndexDDL(MysqlDbProcessor dbProcessor, UserTable table)
	{
		m_refDbProcessor = dbProcessor;
		m_refTable = table;
		m_refEntityName = table.getDbmsEntityName();
	}

	/**
	 * Method that drops all indexes for the table.
	 */
	void dropAllIndexes()
	{
		// getIndexList appends to m_listIndexes, which only createAllIndexes clears. Drop and
		// create calls must alternate, or entries are duplicated.
		if (getIndexList() == false)
		{
			return;
		}

		m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo(omniMessages.msldDroppingIndexes(m_msgArgs));

		for (MysqlLoadIndex loadIndex : m_listIndexes)
		{
			// A failed drop is logged and marked not dropped, and the load goes on. That index is
			// then skipped when recreating.
			if (processDropIndex(loadIndex) == false)
			{
				LOG.logWarning(omniMessages.msldLoadContinuing());
				loadIndex.setDropped(false);
				continue;
			}

			loadIndex.setDropped(true);
		}
	}

	/**
	 * Method that re-creates all indexes for the table that were dropped.
	 */
	void createAllIndexes()
	{
		m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo(omniMessages.msldCreatingIndexes(m_msgArgs));

		int num = m_listIndexes.size();

		m_msgArgs[0] = num;
		LOG.logInfo(omniMessages.msldNumberOfIndexes(m_msgArgs));

		// Re-create in reverse order of the list
		for (int jj = num - 1; jj >= 0; jj--)
		{
			MysqlLoadIndex loadIndex = m_listIndexes.get(jj);

			if (loadIndex.wasDropped())
			{
				if (processCreateIndex(loadIndex) == false)
				{
					LOG.logWarning(omniMessages.msldLoadContinuing2());
				}
			}
			else
			{
				m_msgArgs[0] = loadIndex.getIndex().getName();
				LOG.logWarning(omniMessages.msldIndexNotDropped(m_msgArgs));
			}
		}

		m_listIndexes.clear();
	}

	/**
	 * Method that builds the list of non-primary indexes to process. A return
	 * code of false indicates that there are no such table indexes.
	 */
	private boolean getIndexList()
	{
		TableIndex[] indexList = m_refTable.getTableIndex();

		if (indexList == null || indexList.length == 0)
		{
			m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
			LOG.logWarning(omniMessages.msldNoDefinedIndexes(m_msgArgs));
			return false;
		}



		LOG.logInfo("Total number of indexes encountered is " + indexList.length);

		for (TableIndex index : indexList)
		{
			String indexName = index.getName();
			m_msgArgs[0] = indexName;
			LOG.logInfo(omniMessages.msldEncounteredIndex(m_msgArgs));

			// Primary indexes are never dropped or recreated.
			if (index.isPrimary() == true)
			{
				LOG.logInfo("Bypass primary index named " + indexName);
			}
			else
			{
				MysqlLoadIndex loadIndex = new MysqlLoadIndex(index);
				m_listIndexes.add(loadIndex);
			}
		}

		return (m_listIndexes.size() == 0) ? false : true;
	}

	/**
	 * Method that drops a single index
	 */
	private boolean processDropIndex(MysqlLoadIndex loadIndex)
	{
		String sqlStmt = loadIndex.getDropStmt();

		return m_refDbProcessor.executeDDL(sqlStmt);
	}

	/**
	 * Method that re-creates a single index, reconnecting and retrying
	 * once if the connection was lost.
	 */
	private boolean processCreateIndex(MysqlLoadIndex loadIndex)
	{
		String sqlStmt = constructCreateIndex(loadIndex);

		boolean success = m_refDbProcessor.executeDDL(sqlStmt);

		// Only a lost connection leads to a reconnect and a single retry. Any other failure is
		// returned as is.
		if (success == false)
		{
			if (m_refDbProcessor.wasConnectionLostDuringExe())
			{
				m_refDbProcessor.connectToServer();
				success = m_refDbProcessor.executeDDL(sqlStmt);
			}
		}

		return success;
	}

	/**
	 * Method that reconstructs the CREATE INDEX statement. The index
	 * name and the column names are enclosed in double quotes.
	 */
	private String constructCreateIndex(MysqlLoadIndex loadIndex)
	{
		MysqlTableIndex index = (MysqlTableIndex) loadIndex.getIndex();

		String indexName = getIndexName(index.getName());

		StringBuilder ddlStmt = new StringBuilder("CREATE ");

		if (index.isUnique())
		{
			ddlStmt.append("UNIQUE ");
		}

		ddlStmt.append("INDEX ");

		// An unnamed index gets no name in the statement. A unique index named idx1 on columns a
		// and b becomes CREATE UNIQUE INDEX "idx1" ON <quoted table> ("a","b").
		if (index.isNamed())
		{
			ddlStmt.append(indexName);
		}

		ddlStmt.append(" ON ");
		ddlStmt.append(getFullTableName());
		ddlStmt.append(' ');

		IndexColumn[] columns = index.getIndexColumns();
		ddlStmt.append(constructColumnList(columns));

		return ddlStmt.toString();
	}

	/**
	 * Method that writes all of the column names for this index.
	 */
	private String constructColumnList(IndexColumn[] columns)
	{
		// The closing parenthesis is added after the last column, so an empty column array leaves
		// just "(".
		StringBuilder ddlStmt = new StringBuilder("(");

		int num = columns.length;
		String colName;

		for (int ii = 0; ii < num; ii++)
		{
			colName = getColumnName(columns[ii].getName());
			ddlStmt.append(colName);

			if (ii == num - 1)
			{
				ddlStmt.append(')');
			}
			else
			{
				ddlStmt.append(',');
			}
		}

		return ddlStmt.toString();
	}

	private String getFullTableName() {
		return m_refEntityName.getQuotedFullName();
	}

	private String getIndexName(String indexName) {
		return "\"" + indexName + '"';
	}

	/**
	 * Method that returns a column name enclosed in double quotes.
	 * @param colName  name of the column
	 * @return column name enclosed in double quotes
	  */
	private String getColumnName(String colName) {
		return "\"" + colName + '"';
	}

	/**
	 * This internal class is used to keep track of index information
	 * that is required to perform the drop and subsequent rebuilding
	 * of the table indexes.
	 */
	private class MysqlLoadIndex
	{
		private MysqlTableIndex m_refIndex;
		private boolean m_bDropped = false;
		private String m_sCreateText = null;

		private MysqlLoadIndex(TableIndex index)
		{
			m_refIndex = (MysqlTableIndex) index;
		}

		private String getName()
		{
			return m_refIndex.getName();
		}

		private TableIndex getIndex()
		{
			return m_refIndex;
		}

		private void setDropped(boolean b)
		{
			m_bDropped = b;
		}

		private void setCreateText(String text)
		{
			m_sCreateText = text;
		}

		private String getCreateText()
		{
			return m_sCreateText;
		}

		private boolean wasDropped()
		{
			return m_bDropped;
		}

		private String getDropStmt()
		{
			StringBuilder ddlStmt = new StringBuilder("DROP INDEX ");

			String sIndexName = m_refIndex.getName();
			if (sIndexName.equals("PRIMARY"))
			{
				sIndexName = "`PRIMARY`";
			}

			ddlStmt.append('"');
			ddlStmt.append(sIndexName);
			ddlStmt.append('"');
			ddlStmt.append(" ON ");
			ddlStmt.append(getFullTableName());

			return ddlStmt.toString();
		}
	}
}
