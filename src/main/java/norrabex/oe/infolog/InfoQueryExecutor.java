/*
 * Reads or purges the info log of one process on a DB2 server that is sending. Both operations
 * first check the platform and role, then take their SQL from InfoLogSQLFactory. getInfoResponse
 * turns each result row into one line made of the timestamp, a tab and the platform-formatted
 * message, and stops after nMaxLinesToRead rows. delInfoLog runs the delete and commits it.
 */
package norrabex.oe.infolog;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

public class InfoQueryExecutor
{

  private static final OmniLogger LOG          = OmniLogger.getOmniLogger(InfoQueryExecutor.class);

  private static final String     m_sNewLine   = System.getProperty("line.separator");

  public InfoQueryExecutor()
  {
  }

  public static String getInfoResponse(final GdbcConnection conn, final OmniServer server, final DBMSProcessInfo process, final int nMaxLinesToRead)
      throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException
  {
    // These checks run before any statement is created, so a rejected server touches no database
    // resources.
    if (!server.isDB2())
    {
      throw new DBMSNotSupportedException(server);
    }

    if (!server.isSending())
    {
      throw new ServerNotSourceException(server);
    }

    final String[] strColumnNames = InfoLogSQLFactory.getColumns();
    final GdbcStatement sqlStmt = conn.createStatement();

    final String sSql = InfoLogSQLFactory.getQueryforInfo(server, process);
    sqlStmt.setSql(sSql, 5);

    if (OmniLogger.isSqlDebugLogging())
    {
      LOG.logSqlDebug(sSql);
    }

    final GdbcResultSet result = sqlStmt.executeQuery();
    final StringBuilder sResultBuff = new StringBuilder();

    sResultBuff.append(m_sNewLine);
    String sInfoLog = null;
    InfoLogFormatter logFormatter = null;

    // Any DB2 server that is neither OS390 nor UDB is treated as AS400.
    if (!server.isOS390() && !server.isUDB()) // AS400
    {
      logFormatter = new As400InfoLogFormatter();

    }
    else // UDB and OS390 same format
    {
      logFormatter = new UdbInfoLogFormatter();
    }

    String sTempColValue = "";
    int nLinesRead = 0;
    boolean bLogTruncated = false;

    while (result.next())
    {
      sInfoLog = "";
      // Column 1, the timestamp, is copied unchanged, and only later columns pass through the
      // formatter. Values are joined by a tab, as in "<stamp>\t<message>".
      for (int ni = 0; ni < strColumnNames.length; ni++)
      {
        sTempColValue = result.getCharacter(ni + 1);
        if (ni > 0)
        {
          sTempColValue = logFormatter.formatInfoMessage(sTempColValue);
        }
        sInfoLog += sTempColValue;
        if (ni < strColumnNames.length - 1)
        {
          sInfoLog += "\t";
        }
      }
      sResultBuff.append(sInfoLog);
      sResultBuff.append(m_sNewLine);

      // The count rises after the line is appended, so at most nMaxLinesToRead lines are returned.
      // With a maximum of 3 and five rows, three lines come back and the flag is set. A maximum of
      // zero or less still returns one line.
      if (++nLinesRead >= nMaxLinesToRead)
      {
        bLogTruncated = true;
        break;
      }
    }

    if (bLogTruncated)
    {
      LOG.logInfo("Returned the last " + nLinesRead + " events from the CS log.");
    }
    else
    {
      LOG.logInfo("Returned all " + nLinesRead + " events from the CS log.");
    }

    result.close();
    sqlStmt.close();

    return sResultBuff.toString();
  }

  public static void delInfoLog(final GdbcConnection conn, final OmniServer server, final DBMSProcessInfo process)
      throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException
  {
    if (!server.isDB2())
    {
      throw new DBMSNotSupportedException(server);
    }

    if (!server.isSending())
    {
      throw new ServerNotSourceException(server);
    }

    final GdbcStatement sqlStmt = conn.createStatement();

    final String sSql = InfoLogSQLFactory.getQueryforDelete(server, process);

    sqlStmt.setSql(sSql, 4);
    if (OmniLogger.isSqlDebugLogging())
    {
      LOG.logSqlDebug(sSql);
    }

    sqlStmt.execute();
    sqlStmt.close();

    // The commit makes the delete permanent, together with any other uncommitted work on this
    // connection.
    conn.commit();
  }
}
