/*
 * Builds SQL text that reads or purges info messages in the metabase owner's rp_info table. Reads
 * fetch the timestamp and message columns for one process, newest first. Deletes remove rows older
 * than one day before now and can be limited to one process. The column helpers are shared with
 * UDBQueryHandler through inheritance.
 */
package norrabex.oe.infolog;

import java.text.SimpleDateFormat;
import java.util.Date;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

class DB2QueryHandler
{
  /**
   * This order fixes the select list, so rp_i_tstamp comes back as result column 1 and rp_info as
   * column 2, and InfoQueryExecutor reads them by those positions.
   */
  static final String m_sQueryColumns[] =
  { "rp_i_tstamp", "rp_info" };

  static String getQueryforInfo(final OmniServer server, final DBMSProcessInfo process)
  {
    String strSql = null;

    final String strMetaData = server.getMetabaseInfo().getOwner();

    // A CS process is filtered by its message name, and a JM process by the literal 'JM'. " with
    // nc" is appended as the DB2 isolation clause.
    if (process.isCS())
    {
      strSql = "select " + getColumnString() + " from " + strMetaData + ".rp_info where rp_process='" + process.getMessageName()
          + "' and rp_i_tstamp>'0' order by rp_i_tstamp desc";
    }
    else if (process.isJM())
    {
      strSql = "select " + getColumnString() + " from " + strMetaData + ".rp_info where rp_process='JM' and rp_i_tstamp>'0' order by rp_i_tstamp desc";
    }

    return strSql + " with nc";
  }

  /**
     * Returns SQL command to delete information messages for Replication Process
     */
  static String getQueryforDelete(final OmniServer server, final DBMSProcessInfo process)
  {
    String strCommand = null;

    final String strDate = getLocalDateTime();

    final String strMetaData = server.getMetabaseInfo().getOwner();

    String sProcessName = null;
    // A null process leaves sProcessName null, so the delete covers every process. Any process
    // that is not CS, JM included, is filtered as 'JM'.
    if (process != null)
    {
      if (process.isCS())
      {
        sProcessName = process.getMessageName();
      }
      else
      {
        sProcessName = "JM";
      }
    }

    strCommand = getDelQuery(strMetaData, strDate, sProcessName);

    return strCommand;
  }

  protected static String getDelQuery(final String sOwner, final String strDate, final String sProcessName)
  {
    if (sProcessName == null)
    {
      return "delete from " + sOwner + ".rp_info where rp_i_tstamp<'" + strDate + "'";
    }
    return "delete from " + sOwner + ".rp_info where rp_i_tstamp<'" + strDate + "' and rp_process='" + sProcessName + "'";
  }

  private static String getLocalDateTime()
  {
    //yyyyMMddHHmmss  <-- times are stored as this in the replication server db2

    final SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    final Date dtToday = new Date();
    long time = dtToday.getTime();
    // Subtracting one day of milliseconds gives a 14-digit local time string. Fixed-width digits
    // compare as text in time order, so the delete's "<" matches only older rows.
    time -= 24 * 60 * 60 * 1000; // a day earlier...
    dtToday.setTime(time);

    return sdFormat.format(dtToday);
  }

  static String getColumnString()
  {
    return getColumnStringWithSeperator(",");
  }

  protected static String getColumnStringForResponse()
  {
    return getColumnStringWithSeperator("\t");
  }

  /**
   * The separator goes only between names, giving "rp_i_tstamp,rp_info" for "," or the two names
   * joined by a tab for "\t".
   */
  private static String getColumnStringWithSeperator(final String sSeperator)
  {
    final StringBuffer str = new StringBuffer();

    for (int ni = 0; ni < m_sQueryColumns.length; ni++)
    {
      str.append(m_sQueryColumns[ni]);
      if (ni < m_sQueryColumns.length - 1)
      {
        str.append(sSeperator);
      }
    }

    return str.toString();
  }

}
