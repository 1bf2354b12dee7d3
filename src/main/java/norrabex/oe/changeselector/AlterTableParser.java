/*
 * Decides what replication registration action an ALTER TABLE statement needs for one source
 * table, by walking its token stream and returning a code. 0 means no action. 1 means a
 * supplemental log group starting with OMNIL was added. 2 means an OMNI log group was dropped by
 * the metabase owner. 3 means such a group was dropped by another user, a column known to the
 * metadata was dropped, renamed or set unused, or an OMNI constraint was dropped. One ListIterator
 * is shared: the helpers advance it, so each consumes tokens after those the caller has read.
 * Added or modified columns only raise warnings and alerts.
 */
package norrabex.oe.changeselector;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.logging.log4j.Level;

/**
 * This class is used to examine ALTER TABLE statements and decide which registration action they require for a
 * replicated table.
 */
public class AlterTableParser
		implements SqlDDLConstants
{

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG =
		OmniLogger.getOmniLogger(AlterTableParser.class);

	/**
	 * Tokenizer reused for every statement this instance processes.
	 */
	private SqlDDLExpressionParser m_SqlDDLParser = new SqlDDLExpressionParser();
	private OmniMetaData m_Metadata;
	private OmniServer m_sourceServer;
	/**
	 * Stays null when the server has no metabase info, so a dropped log group can then only yield
	 * action 3.
	 */
	private String m_MetabaseOwner;

	public AlterTableParser(OmniServer sourceServer)
	{
		m_sourceServer = sourceServer;
		m_Metadata = OmniMetaData.getInstance();
		// Get the owner name of the Omni meta base schema for this instance.
		MetabaseInfo metaInfo = sourceServer.getMetabaseInfo();
		if (metaInfo != null)
		{
			m_MetabaseOwner = metaInfo.getOwner();
		}
	}

	/**
	 * Parses an ALTER statement and extracts the tokens that may be important to replication. Changes to replicated
	 * columns and to the replication log groups and constraints are reported.
	 * 
	 * @param sDatabaseTranId the database transaction identifier
	 * @param lScn System Change Number/LSN
	 * @param sRowTimestamp the timestamp on the SCN
	 * @param sSrcOwner source schema
	 * @param sSrcTable source table name
	 * @param sSqlDDL SQL DDL statement
	 * @param sUserName user that executed the statement
	 * @return registration action to be taken; 0 when the statement needs no action
	 */
	public int processAlterTableDDL(String sDatabaseTranId, long lScn, String sRowTimestamp,
			String sSrcOwner, String sSrcTable, String sSqlDDL, String sUserName)
	{
		int nRegistrationAction = 0;
		String sAlterDDL = sSqlDDL.trim();

		// Column set is loaded before tokenizing, so it is built even for statements that turn out
		// not to be ALTER TABLE.
		HashSet<String> setReplicatedColumns = getReplicatedColumns(sSrcOwner, sSrcTable);

		List<SqlDDLToken> listDDLTokens = m_SqlDDLParser.extractSqlTokens(sAlterDDL);
		ListIterator<SqlDDLToken> tokenIterator = listDDLTokens.listIterator();
		try
		{
			// Any next() below throws NoSuchElementException when the statement ends early; the
			// catch turns that into action 0.
			SqlDDLToken ddlToken = tokenIterator.next();
			if (! "ALTER".equals(ddlToken.getValue())) return nRegistrationAction;
			ddlToken = tokenIterator.next();
			if (! "TABLE".equals(ddlToken.getValue())) return nRegistrationAction;
			ddlToken = tokenIterator.next();
			// A compound name carries the owner first, e.g. "ALTER TABLE scott.emp" checks SCOTT
			// against sSrcOwner, then advances to EMP for the table check.
			if (ddlToken.isCompoundName())
			{
				if (! sSrcOwner.equalsIgnoreCase(ddlToken.getValue())) return nRegistrationAction;
				ddlToken = tokenIterator.next();
			}
			if (! sSrcTable.equalsIgnoreCase(ddlToken.getValue())) return nRegistrationAction;
			ddlToken = tokenIterator.next();
			String sNextToken = ddlToken.getValue();

			// RENAME is accepted here even when the tokenizer does not flag it as a keyword.
			if (ddlToken.isKeyWord() || "RENAME".equalsIgnoreCase(sNextToken))
			{
				if ("ADD".equals(sNextToken))
				{
					ddlToken = tokenIterator.next();
					if ("SUPPLEMENTAL".equalsIgnoreCase(ddlToken.getValue()))
					{
						// Only a group name beginning with OMNIL yields 1; other added log groups
						// are ignored.
						if (isLastRepLogGroup(tokenIterator, ddlToken))
							nRegistrationAction = 1;

					}
					else if (newColumnAdded(tokenIterator, ddlToken))
					{
						Object[] args =
							{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId,
								sSqlDDL};
						String sMsg = omniMessages.csColumnAdded(args);
						LOG.logWarning(sMsg);
						AlertHandler.getInstance()
							.notifyAlert(sMsg, Level.WARN);
					}
				}
				else if ("DROP".equals(sNextToken))
				{
					ddlToken = tokenIterator.next();
					if ("SUPPLEMENTAL".equalsIgnoreCase(ddlToken.getValue()))
					{
						if (isRepLogGroup(tokenIterator, ddlToken))
						{
							// Exact, case-sensitive match between the executing user and the
							// metabase owner decides between 2 and 3.
							if (m_MetabaseOwner != null && m_MetabaseOwner.equals(sUserName))
							{
								// The replication log group was dropped by the metabase owner
								nRegistrationAction = 2;
							}
							else
							{
								// The replication log group was dropped by another user
								nRegistrationAction = 3;
							}
						}
					}
					else if ("COLUMN".equals(ddlToken.getValue()) || ddlToken.isBeginExpression())
					{
						// Any metadata column named anywhere in the remaining tokens makes this 3;
						// otherwise only a warning is logged and the action stays 0.
						if (alteredRepColumns(tokenIterator, setReplicatedColumns, sDatabaseTranId,
												lScn, sSrcOwner, sSrcTable, sSqlDDL))
						{
							nRegistrationAction = 3;
						}
						else
						{// Dropping non-replicated columns is allowed
							
							Object[] args =
								{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId,
									sSqlDDL};
							String sMsg = omniMessages.csNonRepColumnDropped(args);
							LOG.logWarning(sMsg, true);
						}
					}
					else if ("CONSTRAINT".equalsIgnoreCase(ddlToken.getValue()))
					{
						ddlToken = tokenIterator.next();
						// Constraint prefix check is case-sensitive, so a name starting "omni"
						// does not match.
						if (ddlToken.getValue().startsWith("OMNI"))
							nRegistrationAction = 3;
					}
				}
				else if ("MODIFY".equals(sNextToken))
				{
					ddlToken = tokenIterator.next();
					// MODIFY reuses the add check only to confirm a column name follows; it warns
					// but never changes the action.
					if (newColumnAdded(tokenIterator, ddlToken))
					{
						Object[] args =
							{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId,
								sSqlDDL};
						String sMsg = omniMessages.csColumnModified(args);
						LOG.logWarning(sMsg);
						AlertHandler.getInstance()
							.notifyAlert(sMsg, Level.WARN);
					}
				}
				else if ("RENAME".equalsIgnoreCase(sNextToken))
				{
					ddlToken = tokenIterator.next();
					if ("COLUMN".equals(ddlToken.getValue()) &&
						alteredRepColumns(tokenIterator, setReplicatedColumns, sDatabaseTranId, lScn,
										  sSrcOwner, sSrcTable, sSqlDDL))
					{
						nRegistrationAction = 3;
					}
				}
				else if ("SET".equals(sNextToken))
				{
					ddlToken = tokenIterator.next();
					if ("UNUSED".equals(ddlToken.getValue()))
					{
						ddlToken = tokenIterator.next();
						if (("COLUMN".equals(ddlToken.getValue()) || ddlToken.isBeginExpression()) &&
							alteredRepColumns(tokenIterator, setReplicatedColumns, sDatabaseTranId,
											  lScn, sSrcOwner, sSrcTable, sSqlDDL))
						{
							nRegistrationAction = 3;
						}
					}

				}
			}
		}
		catch (NoSuchElementException nse)
		{
			// A statement that runs out of tokens before a decision yields 0.
			nRegistrationAction = 0;
		}
		return nRegistrationAction;
	}

	/**
	 * Consumes at most one extra token. PARTITION and OVERFLOW clauses never count as columns, and
	 * an opening parenthesis is skipped, so "ADD (c1 NUMBER)" tests whether c1 is a name.
	 */
	private boolean newColumnAdded(ListIterator<SqlDDLToken> tokenIterator, SqlDDLToken sCurToken)
	{
		boolean bNewColumnAdded = false;
		SqlDDLToken ddlToken = sCurToken;
		String sCurTokenValue = ddlToken.getValue();

		if (sCurTokenValue.equalsIgnoreCase("PARTITION") ||
			sCurTokenValue.equalsIgnoreCase("OVERFLOW"))
		{
			;
		}
		else
		{
			if (ddlToken.isBeginExpression())
				ddlToken = tokenIterator.next();
			if (ddlToken.isName()) bNewColumnAdded = true;
		}
		return bNewColumnAdded;
	}

	/**
	 * Scans to the end of the statement, skipping keywords, so names in later clauses are checked
	 * too. Unquoted names are upper-cased before lookup and quoted ones are kept exact: "sal"
	 * checks SAL, while a quoted "sal" checks sal. It stops at the first match, so only one alert
	 * is raised per statement.
	 */
	private boolean alteredRepColumns(ListIterator<SqlDDLToken> tokenIterator,
			HashSet<String> setReplicatedColumns, String sDatabaseTranId, long lScn,
			String sSrcOwner, String sSrcTable, String sSqlDDL)
	{
		boolean bFoundRepColumn = false;
		while (tokenIterator.hasNext())
		{
			SqlDDLToken ddlToken = tokenIterator.next();
			if (ddlToken.isKeyWord()) continue;
			if (ddlToken.isName())
			{
				String sColName = ddlToken.getValue();
				if (ddlToken.getQuote() == '\0')
				{ // un-quoted names
					sColName = sColName.toUpperCase();
				}
				if (setReplicatedColumns.contains(sColName))
				{
					bFoundRepColumn = true;

					Object[] args =
						{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId, sSqlDDL};
					String sMsg = omniMessages.csColumnAltered(args);

					LOG.logWarning(sMsg);
					AlertHandler.getInstance().notifyAlert(sMsg, Level.WARN);
					break;
				}
			}
		}
		return bFoundRepColumn;
	}

	/**
	 * Collects every column of the table as stored in the metadata. The table is looked up by host
	 * label, server label and the full name built for this server's DBMS type and version.
	 */
	protected HashSet<String> getReplicatedColumns(String sOwner, String sTable)
	{
		HashSet<String> replicatedColumns = new HashSet<String>(10);
		DbmsEntityName dbmsEntityName = new DbmsEntityName(sOwner, sTable,
			m_sourceServer.getDbmsType(), m_sourceServer.getDbmsVersion());
		UserTable usrTable =
			OmniMetaData.getInstance().getTable(m_sourceServer.getParentHost().getLabel(),
				m_sourceServer.getLabel(), dbmsEntityName.getFullName());
		Column[] cols = usrTable.getColumnsSortedBySeqNo();
		for (Column col : cols)
		{
			replicatedColumns.add(col.getColumnName());
		}
		return replicatedColumns;
	}

	/**
	 * Expects LOG GROUP <name> after SUPPLEMENTAL and consumes up to three tokens. Reassigning the
	 * parameter does not affect the caller's token.
	 */
	private boolean isLastRepLogGroup(ListIterator<SqlDDLToken> tokenIterator, SqlDDLToken ddlToken)
	{
		boolean bIsLastRepLogGroup = false;
		ddlToken = tokenIterator.next();
		if ("LOG".equalsIgnoreCase(ddlToken.getValue()))
		{
			ddlToken = tokenIterator.next();
			if ("GROUP".equalsIgnoreCase(ddlToken.getValue()))
			{
				ddlToken = tokenIterator.next();
				if (ddlToken.getValue().startsWith("OMNIL")) bIsLastRepLogGroup = true;

			}
		}
		return bIsLastRepLogGroup;
	}

	/**
	 * Same walk as the add case but with the shorter OMNI prefix, which also matches OMNIL names.
	 */
	private boolean isRepLogGroup(ListIterator<SqlDDLToken> tokenIterator, SqlDDLToken ddlToken)
	{
		boolean bIsLastRepLogGroup = false;
		ddlToken = tokenIterator.next();
		if ("LOG".equalsIgnoreCase(ddlToken.getValue()))
		{
			ddlToken = tokenIterator.next();
			if ("GROUP".equalsIgnoreCase(ddlToken.getValue()))
			{
				ddlToken = tokenIterator.next();
				if (ddlToken.getValue().startsWith("OMNI")) bIsLastRepLogGroup = true;
			}
		}
		return bIsLastRepLogGroup;
	}

	/**
	 * Repeatedly cuts comments out of a trimmed string. For example, "a -- x\nb" becomes "a b",
	 * because the line comment and its newline are removed.
	 */
	public String removeCommentLines(String sExpr)
	{
		if (sExpr == null) return null;
		int nStartComment;
		int nEndComment;
		String sResult;
		String sBegin;
		String sEnd;

		boolean bDone = false;
		sResult = sExpr.trim();
		while (! bDone)
		{
			// All line comments are handled before any block comment. A "--" with no following
			// newline ends the loop and leaves it, and any later block comments, in place.
			if (sResult.indexOf("--") >= 0)
			{ // find the -- comment lines
				nStartComment = sResult.indexOf("--");
				nEndComment = sResult.indexOf('\n', nStartComment);
				if (nEndComment != - 1)
				{
					sBegin = sResult.substring(0, nStartComment);
					sEnd = sResult.substring(nEndComment + 1);
					sResult = sBegin + sEnd;
					continue;
				}
			}
			else if (sResult.indexOf("/*") >= 0)
			{ // find /* */ comment lines
				nStartComment = sResult.indexOf("/*");
				nEndComment = sResult.indexOf("*/", nStartComment);
				if (nEndComment != - 1)
				{
					sBegin = sResult.substring(0, nStartComment);
					sEnd = sResult.substring(nEndComment + 2);
					sResult = sBegin + sEnd;
					continue;
				}
			}
			break;
		}
		return sResult;
	}
}
