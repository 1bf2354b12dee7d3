/*
 * Chooses the TableTruncator variant for a server's DBMS family and registers it on the apply
 * connection. The first createTruncator tests Teradata, UDB, AS400, non-database and cloud DW in
 * that order and otherwise falls back to the base TableTruncator. The non-database and cloud DW
 * cases yield null, and only a non-null truncator is saved. The second overload builds an AS400
 * truncator straight from a GdbcConnection and throws RuntimeException for any other server. Both
 * methods are static synchronized, so their calls serialize on the class.
 */
package norrabex.oe.applier;

import norrabex.gdbc.GdbcConnection;
import norrabex.metadata.DbmsProperties;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.support.OeComponentIF;

public class TableTruncatorFactory
{

  public static final OmniLogger LOG = OmniLogger.getOmniLogger(TableTruncatorFactory.class);

  /**
   * Callers must handle a null result, which is returned for non-database and cloud DW servers.
   */
  public static synchronized TableTruncator createTruncator(OmniServer refServer, 
                                                            SqlApplyConnection applyConn,
                                                            OeComponentIF applier)
  {
      TableTruncator tableTruncator = null;

      // Truncate support is read once and passed to every constructor. When it is false,
      // clearTable skips the truncate attempt and goes straight to deleting all rows.
      boolean bSupportsTruncateStatements = DbmsProperties.supportsTableTruncate(refServer);

      if (refServer.isTeradata())
      {
          tableTruncator = new TeradataTableTruncator(applyConn,
                                                      applier,
                                                      bSupportsTruncateStatements);
      }
      else if (refServer.isUDB())
      {
          tableTruncator = new UDBTableTruncator(applyConn,
                                                 applier,
                                                 bSupportsTruncateStatements);
      }
      else if ( refServer.isAS400() )
      {
          // The AS400 variant also receives the server itself, unlike the other variants.
          tableTruncator = new AS400TableTruncator(applyConn,
                                                   applier,
                                                   bSupportsTruncateStatements,
                                                   refServer);
      }
      else if (refServer.isNonDatabase())
      {
          tableTruncator = null;          
      }
      else if (refServer.isCloudDW())
      {
          tableTruncator = null;          
      }
      else
      {
          tableTruncator = new TableTruncator(applyConn,
                                              applier,
                                              bSupportsTruncateStatements);
      }
      if (tableTruncator != null)
      {
        // Registration on the connection happens only for a non-null truncator.
        saveTruncator(tableTruncator, applyConn);
        LOG.logInfo("Table truncator allocated for server " + refServer.getServerLabel() + " - supports special truncate: " + bSupportsTruncateStatements);
      }
      else
      {
        LOG.logInfo("Table truncator not needed for server " + refServer.getServerLabel());        
      }

      return tableTruncator;
  }

  //Only supported for AS400 servers.
  public static synchronized TableTruncator createTruncator(OmniServer refServer, 
                                                            GdbcConnection conn)
  {
      TableTruncator tableTruncator = null;

      if (refServer.isTeradata())
      {
          // Teradata is rejected explicitly, with the same message given to every other server
          // that is not AS400.
          throw new RuntimeException("This c'tor not supported.");
      }
      else if ( refServer.isAS400() )
      {
          tableTruncator = new AS400TableTruncator(conn, refServer);
      }
      else
      {
          throw new RuntimeException("This c'tor not supported.");
      }

      return tableTruncator;
  }

  private static void saveTruncator(TableTruncator truncator, SqlApplyConnection applyConn)
  {
      applyConn.setTableTruncator(truncator);
  }
  
    
}
