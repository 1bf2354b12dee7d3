/*
 * Picks the query handler by server platform. AS400 goes to DB2QueryHandler, UDB and OS390 go to
 * UDBQueryHandler, and any other platform gets null.
 */
package norrabex.oe.infolog;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

class InfoLogSQLFactory
{
  InfoLogSQLFactory()
  {
  }

  static String getQueryforInfo(final OmniServer server, final DBMSProcessInfo processInfo)
  {
    if (server.isAS400())
    {
      return DB2QueryHandler.getQueryforInfo(server, processInfo);
    }
    else if (server.isUDB() || server.isOS390())
    {
      return UDBQueryHandler.getQueryforInfo(server, processInfo);
    }
    else
    {
      return null;
    }
  }

  /**
   * Both arguments are ignored, so every platform gets the tab-joined column names.
   */
  static String getQueryColumnStringForResponse(final OmniServer server, final DBMSProcessInfo processInfo)
  {
    // currently two same type
    return DB2QueryHandler.getColumnStringForResponse();
  }

  /**
   * Returns the handler's own array, not a copy, so writing into it changes the select list.
   */
  static String[] getColumns()
  {
    // same for both UDB and AS400
    return DB2QueryHandler.m_sQueryColumns;
  }

  /**
     * Returns SQL command to delete information messages for Replication Process
     */
  static String getQueryforDelete(final OmniServer server, final DBMSProcessInfo process)
  {
    if (server.isAS400())
    {
      return DB2QueryHandler.getQueryforDelete(server, process);
    }
    else if (server.isUDB() || server.isOS390())
    {
      return UDBQueryHandler.getQueryforDelete(server, process);
    }
    else
    {
      return null;
    }
  }

}
