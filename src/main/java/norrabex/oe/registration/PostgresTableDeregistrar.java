/*
 * Removes a table from the Postgres logical replication publication shared with
 * PostgresTableRegistrar. doDeregisterTable lists the publication's tables; if the table is listed
 * it closes the running change selector stream, then either drops the whole publication and its
 * replication slot (last table) or drops just that table. On success it sets isDeregistered, which
 * updateRpRel later reads to write the pending state, so those two calls must run in that order
 * for the same table. blockCapture locks the table in an open transaction that commit or rollBack
 * ends; failures are recorded through addDetailedError.
 */
package norrabex.oe.registration;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.ChangeSelector;
import norrabex.oe.changeselector.PostgresChangeSelector;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

public class PostgresTableDeregistrar extends AbstractTableDeregistrar {
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresTableDeregistrar.class);
  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  public static final String TEMPLATE_DROP_PUBLISHER = "drop_pub.tpl";
  public static final String TEMPLATE_DROP_TABLE_FROM_PUBLISHER = "pub_drop_table.tpl";
  private static final String TEMPLATE_SET_REGISTER_PENDING = "setpending.tpl";
  /**
   * Written as PENDING_CAPTURE_STATE when a table was removed from the publication.
   */
  private static final String DEREGISTER_PENDING_STATE = "1";
  private static final String TEMPLATE_LOCK_TABLE = "locktable.tpl";
  /**
   * Instance state linking doDeregisterTable to the following updateRpRel call.
   */
  private boolean isDeregistered = false;

  public PostgresTableDeregistrar(OmniMetaData metadata, OmniServer srcServer,
      TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory) {
    super(metadata, srcServer, executorPool, toolsFactory);
  }

  /**
   * Returns 0 on success and also when the table is not in the publication, where nothing is
   * changed; returns 99 after reporting any template or SQL failure.
   */
  @Override
  int doDeregisterTable(UserTable srcTable, DbmsEntityName tableName,
      DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog) {
    String sTableName = srcTable.getTableName();
    String sTableOwner = srcTable.getTableSchema();
    String rpUser = repDbName.getFullOwner();
    // Reset first so a failing or no-op call does not carry over a previous table's flag.
    isDeregistered = false; 
    try {
      // Autocommit off so the drop statements are committed explicitly below.
      tplExecutor.setAutoCommit(false); 

      SingleValueMap args = new SingleValueMap();
      args.addValue("GENERIC_REP_DBPATH", rpUser + ".");
      args.addValue("TABLE_TO_REPLICATE", sTableName);
      args.addValue("TABLE_OWNER_TO_REPLICATE", sTableOwner);

      // Uses the same suffix as the registrar so both sides derive identical names; suffix "x"
      // gives publication pub_x and subscriber and slot name sub_x.
      String name_suffix = PostgresTableRegistrar.getNameSuffix();
      String pub_name = "pub_" + name_suffix;
      String sub_name = "sub_" + name_suffix;
      args.addValue("PUBLISHER_NAME", pub_name);
      args.addValue("SUBSCRIBER_NAME", sub_name);
      
      ArrayList<String> publisherTables = getPublisherTables(tplExecutor, pub_name);
      // Matches the exact "schema.table" strings built by getPublisherTables, e.g.
      // "public.orders".
      if (publisherTables.contains(sTableOwner+"."+ sTableName)) {
      if(publisherTables.size() == 1) {
    	  // last table of the publication: drop the publication and its replication slot
    	  closeStream();
    	  // The slot carries the subscriber name; waits until it stops being active before the
    	  // publication and slot are removed.
    	  waitForSlotInactive(tplExecutor, sub_name);
          tplExecutor.executeTemplate(TEMPLATE_DROP_PUBLISHER, 
              6, args, null); 
          // The publication drop is committed before the slot is dropped with a separate query.
          tplExecutor.commit();
          dropReplicationSlot(tplExecutor,sub_name);
      }
      else {
    	  // The stream is closed before the publication changes in this branch too.
    	  closeStream();
          tplExecutor.executeTemplate(TEMPLATE_DROP_TABLE_FROM_PUBLISHER, 
              6, args, null);
      }
      tplExecutor.commit();
      isDeregistered = true;
      }
      tplExecutor.setAutoCommit(true); 
      return (0);
    } catch (TemplateExpandException e) {
      reportException (e);

    } catch (GdbcSqlException e) {
      reportException (e);

    } catch (TemplateNotFoundException e) {
      reportException (e);
    }

    return (99);
  }

  /**
   * Locks the table through a template with autocommit off, so the lock is held until the caller
   * calls commit or rollBack; returns false and records a detailed error on failure.
   */
  @Override
  public boolean blockCapture(DbmsEntityName tableName, DbmsEntityName repDbName,
      TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, int nQueryTimeout) {
    boolean bSuccess = false;
    LOG.logDebug("BLOCKCAPTURE for table " + tableName.getFullName());

    SingleValueMap svm = new SingleValueMap();
    String sTableSchema = tableName.getSchema();
    String sTableName = tableName.getName();

    try {
      // building the svm template (replacing all the required variables)
      svm.addValue("TABLE_OWNER_TO_REPLICATE", sTableSchema);
      svm.addValue("TABLE_TO_REPLICATE", sTableName);

      tplExecutor.setAutoCommit(false);
      tplExecutor.executeTemplate(TEMPLATE_LOCK_TABLE, 
          6, svm, null);
      
      bSuccess = true;
    }  catch (TemplateNotFoundException e) {
      Object[] msgArgs2 = {e.getTemplateName(), e.getError()};
      addDetailedError (omniMessages.templateProcessingError(msgArgs2));

    } catch (TemplateExpandException e) {
      Object[] msgArgs3 = {e.getTemplateName(), e.getReason()};
      addDetailedError (omniMessages.templateProcessingError(msgArgs3));

    } catch (GdbcSqlException e) {
      Object[] msgArgs4 = {e.getSqlMessage()};
      addDetailedError (omniMessages.databaseError(msgArgs4));
    }    

    return bSuccess;
  }

  @Override
  public void commit(TemplateSqlExecutor tplExecutor) {
    try {
      tplExecutor.commit();
    } catch (GdbcSqlException e) {
      Object[] msgArgs4 = {e.getSqlMessage()};
      addDetailedError (omniMessages.databaseError(msgArgs4));
    }
    
  }

  @Override
  public void rollBack(TemplateSqlExecutor tplExecutor) {
    try {
      tplExecutor.rollback();
    } catch (GdbcSqlException e) {
      Object[] msgArgs4 = {e.getSqlMessage()};
      addDetailedError (omniMessages.databaseError(msgArgs4));
    }    
  }

  /**
   * Writes the pending state only when the preceding doDeregisterTable actually removed the table;
   * svm gains the PENDING_CAPTURE_STATE value.
   */
  @Override
  protected void updateRpRel(Request request,
      TemplateSqlExecutor tplExecutor, SingleValueMap svm) throws
      TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
    if(isDeregistered) {
      svm.addValue("PENDING_CAPTURE_STATE", DEREGISTER_PENDING_STATE);
      tplExecutor.executeTemplate(TEMPLATE_SET_REGISTER_PENDING,
          2, svm, null); 
    }
  }

  /**
   * Only turns autocommit off; returns true unless that call throws.
   */
  @Override
  public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor)
      throws GdbcSqlException {
    tplExecutor.setAutoCommit(false);
    return true;
  }

  /**
   * Sleeps one second before each check, for at most ten checks, so it waits about ten seconds at
   * most; if the slot turns inactive on the third check it returns after about three seconds. An
   * interrupt is logged and the method returns without rethrowing.
   */
  private void waitForSlotInactive(TemplateSqlExecutor tplExecutor, String sub_name) throws GdbcSqlException{
    try {
      boolean bSlotActive = true;
      int trialCount = 0;
      while(bSlotActive && trialCount < 10) {
        Thread.sleep(1000);
        bSlotActive = isSlotActive(tplExecutor, sub_name);
        trialCount ++;
      }
      // Logged once ten checks have run.
      if(trialCount == 10) {
        LOG.logWarning("Slot is active even after trying 10 times.Dropping the slot now might cause db error.");
      }
    }
    catch(InterruptedException e) {
      LOG.logWarning("Exception in PostgresTableDeregistrar while waiting for the slot to become inactive.");
      e.printStackTrace();
    }
  }
  
  /**
   * Finds the running Postgres change selector through ThreadManager, using a template instance as
   * the lookup key, and marks it for shutdown.
   */
  private void shutDownChangeSelector() {
    ChangeSelector template = PostgresChangeSelector.createTemplate();      
    norrabex.oe.base.AbstractComponent component = ThreadManager.getInstance().
        getComponent(template);
    
    ChangeSelector cs = (ChangeSelector)component;
    cs.setComponentShutdown();
  }
  
  /**
   * Same lookup as shutDownChangeSelector; when no selector is registered it only logs and
   * continues.
   */
  private void closeStream() {
    ChangeSelector template = PostgresChangeSelector.createTemplate();      
    norrabex.oe.base.AbstractComponent component = ThreadManager.getInstance().
        getComponent(template);
    if(component != null) {
      PostgresChangeSelector pgcs = (PostgresChangeSelector)component;
      pgcs.closeStream();
    }
    else {
    LOG.logInfo(template+"is already closed!");
    }
  }
  
  /**
   * A missing slot or null result set counts as inactive, which ends the wait loop.
   */
  private boolean isSlotActive(TemplateSqlExecutor executor, String sSlotName) throws GdbcSqlException {
    GdbcConnection conn = executor.getConnection();
    GdbcStatement statement = conn.createStatement();
    
    String query = "SELECT active FROM pg_replication_slots WHERE slot_name = '" + sSlotName +"'";
    statement.setSql(query,GdbcStatement.SQL_QUERY);
    GdbcResultSet resultSet = statement.executeQuery();
    
    if(resultSet != null && resultSet.next()) {
      return resultSet.getBoolean(1);
    }
    else {
      return false;
    }
  }

  /**
   * Returns one "schema.table" entry per publication row; an unknown or empty publication gives an
   * empty list, so doDeregisterTable changes nothing.
   */
  private ArrayList<String> getPublisherTables(TemplateSqlExecutor executor, String pub_name) throws
      GdbcSqlException {
    GdbcConnection conn = executor.getConnection();
    GdbcStatement statement = conn.createStatement();
    
    String query = "select schemaname, tablename from"+ 
        " pg_publication_tables where PUBNAME = '" + pub_name + "'";
    statement.setSql(query,GdbcStatement.SQL_QUERY);
    GdbcResultSet resultSet = statement.executeQuery();
    ArrayList<String> tables = new ArrayList<String>();
    while(resultSet.next()) {
      String schema = resultSet.getCharacter(1);
      String table = resultSet.getCharacter(2);
      tables.add(schema+"."+table);
    }
    return tables;
  }

  /**
   * Drops the replication slot of the given subscriber.
   * @param executor
   * @throws GdbcSqlException 
   */
  private void dropReplicationSlot(TemplateSqlExecutor executor, String sub_name) throws GdbcSqlException {
    // pg_drop_replication_slot is a function, so it is run through a select; the returned result
    // is not used.
    String query = "select pg_drop_replication_slot('" + sub_name + "');";
    executor.executeSqlQuery(query);
  }

  /**
   * Each reportException overload both adds the message to the detailed errors and logs it.
   */
  private void reportException (TemplateExpandException e) {
    Object[] msg = {e.getTemplateName()};
    addDetailedError (omniMessages.templateProcessingError(msg));
    LOG.logError(omniMessages.templateProcessingError(msg));
  }

  private void reportException (GdbcSqlException e) {
    Object[] msg = {e.getSqlMessage()};
    addDetailedError (omniMessages.databaseError(msg));
    LOG.logError(omniMessages.databaseError(msg));
  }

  private void reportException (TemplateNotFoundException e) {
    Object[] msg = {e.getTemplateName()};
    addDetailedError (omniMessages.templateProcessingError(msg));
    LOG.logError(omniMessages.templateProcessingError(msg));
  }
}
