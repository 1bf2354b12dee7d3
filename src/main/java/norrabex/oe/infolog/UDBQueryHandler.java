/*
 * Builds the UDB and OS390 variants of the info log SQL and reuses DB2QueryHandler's column
 * helpers. getQueryforInfo produces the same select as the base class but ends with " with UR",
 * DB2's uncommitted-read isolation clause. getDelQuery also adds rp_i_type='Message' to each
 * delete.
 */
package norrabex.oe.infolog;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

class UDBQueryHandler extends DB2QueryHandler
{

  /**
   * With a null process name, every process's older Message rows match. Otherwise only the named
   * process's rows match.
   */
  protected static String getDelQuery(final String sOwner, final String strDate, final String sProcessName)
  {
    if (sProcessName == null)
    {
      return "delete from " + sOwner + ".rp_info where rp_i_tstamp<'" + strDate + "' and rp_i_type='Message'";
    }
    else
    {
      return "delete from " + sOwner + ".rp_info where rp_i_tstamp<'" + strDate + "' and rp_process='" + sProcessName + "' and rp_i_type='Message'";
    }
  }

  static String getQueryforInfo(final OmniServer server, final DBMSProcessInfo process)
  {
    String strSql = null;

    final String strMetaData = server.getMetabaseInfo().getOwner();

    if (process.isCS())
    {
      strSql = "select " + getColumnString() + " from " + strMetaData + ".rp_info where rp_process='" + process.getMessageName()
          + "' and rp_i_tstamp>'0' order by rp_i_tstamp desc";
    }
    else if (process.isJM())
    {
      strSql = "select " + getColumnString() + " from " + strMetaData + ".rp_info where rp_process='JM' and rp_i_tstamp>'0' order by rp_i_tstamp desc";
    }

    return strSql + " with UR";
  }

}
