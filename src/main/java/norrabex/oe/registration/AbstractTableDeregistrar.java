package norrabex.oe.registration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 *
 * The AbstractTableDeregistrar abstract base class provides all of the superclass
 * methods that are common to the table de-registrars.
 *
 */
public abstract class AbstractTableDeregistrar implements CaptureStateConstants {

    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractTableDeregistrar.class);

    /** Template name for the 'GetRegisteredStatus' query */
    static final String TEMPLATE_GET_REGISTERED_STATUS = "getregisteredstatus.tpl";
    /** Template name for the 'SetRegisteredStatus' statement */
    static final String TEMPLATE_SET_REGISTERED_STATUS = "setregisteredstatus.tpl";

    /**
     * Can be returned by <code>doDeregisterTable()</code> when de-registration has succeeded.
     */
    static final int NO_ERROR = 0;

    /**
     * Can be returned by <code>doDeregisterTable()</code> when the top internal de-registration
     * task fails because of a permissions problem.
     *
     * @see #doDeregisterTable
     */
    static final int ERROR_PERMISSION_DENIED = 1;

    /**
     * Can be returned by <code>doDeregisterTable()</code> when the top internal de-registration
     * task fails because the source table being de-registered is not known to exist at the source host.
     *
     * @see #doDeregisterTable
     */
    static final int ERROR_TABLE_DOES_NOT_EXIST = 2;

    /**
     * Can be returned by <code>doDeregisterTable()</code> when the top internal de-registration
     * task fails the table name specifies an invalid DBMS name at the src db
     *
     * @see #doDeregisterTable
     */
    static final int ERROR_INVALID_TABLE_NAME = 3;

    /**
     * Can be returned by <code>doDeregisterTable()</code> when the top internal de-registration
     * task fails but it is judged to be 'OK' to remove the table from the Omni metabase.
     *
     * @see #doDeregisterTable
     */
    static final int ERROR_OTHER_CLEAR_STATE = 98;

    /**
     * Can be returned by <code>doDeregisterTable()</code> when the top internal de-registration
     * task fails and it is deemed 'dangerous' to continue removing the table from the Omni metabase.
     *
     * @see #doDeregisterTable
     */
    static final int ERROR_OTHER_FATAL = 99;

    /**
     * Seventeen digits, from the year down to milliseconds, all in GMT.
     */
    static final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Not final, because refreshMetadata replaces the model that later table lookups use.
     */
    OmniMetaData m_myMetaData;
    final OmniServer m_mySrcServer;
    final TemplateSqlExecutorPool m_executorPool;
    final AbstractCaptureToolsFactory m_toolsFactory;

    /**
     * All of the accumulated detailed errors as lines of text
     */
    StringBuffer m_sbDetailedErrors;

    /**
     * How many detailed errors we have
     */
    int m_nNumDetailedErrors;

    /**
     * GMT Date formatter for timestamps
     */
    private SimpleDateFormat m_gmtDateFormatter;

    /**
     * Returns a new instance of an AbstractTableDeregistrar that will de-register tables for the
     * specified source server.
     *
     * @param metadata     The metadata model (<code>Omni Meta Data object</code>)
     * @param srcServer <code>OmniServer</code> object that represents the source/subscription server
     *                  that the tables being de-registered belong to.
     * @param executorPool The source database connection pool
     * @param toolsFactory The Capture implementation tools factory (used for Registration Catalog support).
     */
    public AbstractTableDeregistrar(OmniMetaData metadata, OmniServer srcServer,
      TemplateSqlExecutorPool executorPool, AbstractCaptureToolsFactory toolsFactory) {
      super();

      this.m_myMetaData = metadata;
      this.m_mySrcServer = srcServer;
      this.m_executorPool = executorPool;
      this.m_toolsFactory = toolsFactory;

      // SimpleDateFormat keeps mutable state and is not thread-safe, so each deregistrar owns its
      // own formatter.
      m_gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
      // Fixing the zone to GMT makes the timestamps independent of the machine's default time
      // zone.
      m_gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

      // Reused across calls. deregisterTable clears it at the start, so getDetailedErrors reports
      // only the most recent call.
      m_sbDetailedErrors = new StringBuffer(1024);
      m_nNumDetailedErrors = 0;
    }

    /**
     * De-registers the specified source table. Successful de-registration destroys all of
     * the associated replication objects and clears the table's registered state.
     *
     * <p>
     * If <code>tableName</code> does not correspond to a known table in the model, or the
     * table's registered status cannot be determined, <code>false</code> is returned.
     * Otherwise the internal Capture replication objects are destroyed.  If this fails,
     * <code>false</code> is returned.
     *
     * <p>
     * Upon successful destruction of the table's internal Capture objects, this method
     * clears the table's registered state in the <code>RP_REL</code> table, unless
     * <code>bSkipRprel</code> is set.
     *
     * @param request         The parent <code>Request</code> object for this table de-registration.
     * @param tableName       A <code>DbmsEntityName</code> object that represents the DBMS-qualified,
     *                        human-readable name of the table that is being de-registered.
     * @param repDbName       The source replication database name.
     * @param tplExecutor     The executor used to issue the SQL statements.
     * @param regCatalog      The registration catalog of the table, may be <code>null</code>.
     * @param bSkipRprel      <code>true</code> if the caller takes care of the <code>RP_REL</code> rows.
     * @return                <code>true</code> if the table was successfully de-registered,
     *                        <code>false</code> otherwise.
     */
   public boolean deregisterTable(Request request, DbmsEntityName tableName,
      DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog,
      boolean bSkipRprel) {
      String sFullyQualifiedTableName = tableName.getFullName();

      boolean bSuccess = false;
      boolean bExpectRegCatalogs = true;

      // Errors left from an earlier table must not be reported against this one.
      resetDetailedErrors();

      try {
         OmniHost srcHost = m_mySrcServer.getParentHost();
         UserTable srcTable = m_myMetaData.getTable(srcHost.getLabel(),
            m_mySrcServer.getServerLabel(), sFullyQualifiedTableName);
         // A table unknown to the model for this host and server fails early, before any SQL is
         // issued.
         if (srcTable == null) {
             Object[] msgArgs = { sFullyQualifiedTableName };
             addDetailedError(omniMessages.tableMissingInModel(msgArgs));
            return false;
         }

         SingleValueMap svm = new SingleValueMap();
         String sFullTableName = tableName.getFullName();
         // The trailing dot is part of the value handed to the templates.
         svm.addValue("GENERIC_REP_DBPATH", repDbName.getFullOwner() + ".");
         svm.addValue("TABLE_TO_REPLICATE", tableName.getName());
         svm.addValue("TABLE_OWNER_TO_REPLICATE", tableName.getFullOwner());

         // Taken before the status query runs, and later handed to the templates as
         // START_CHANGE_TIME.
         String sQueryTime = getRegisteredStatusQueryTimestamp();

         // Is the table registered?
         MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
              TEMPLATE_GET_REGISTERED_STATUS, svm, null);
         int nNumRows = mvmResult.getDepth();
         // Exactly one status row is required. Zero rows and duplicate rows are both reported as a
         // metabase inconsistency, and nothing is changed.
         if (nNumRows != 1) {
             Object[] msgArgs = {new Integer(nNumRows), sFullTableName };
             addDetailedError(omniMessages.metabaseInconsistency(msgArgs));
            return false;
         }
         MultiValueMapIterator iter = mvmResult.iterator();
         iter.nextLevel();
         // A null value means the table is not registered. De-registration still continues in that
         // case.
         String sRegisteredState = iter.getValue("rp_registered");
         if (sRegisteredState == null) {
            // the table is not registered; log it and go on
            Object[] msgArgs = { sFullTableName };
            LOG.logInfo(omniMessages.deregisterUnregisteredTable(msgArgs));
            bExpectRegCatalogs = false;
            // START_REGISTERED_STATE holds a ready-made SQL condition fragment: either "is null"
            // or "= '<state>'".
            svm.addValue("START_REGISTERED_STATE", "is null");
         } else {
            // Single quotes are doubled for the SQL literal, so a state of a'b becomes = 'a''b'.
            svm.addValue("START_REGISTERED_STATE", "= '" + sRegisteredState.replace("'", "''") + "'");
         }
         svm.addValue("START_CHANGE_TIME", sQueryTime);

         // Only a registered table whose supplied catalog has no entries is flagged. It is only a
         // warning, and de-registration proceeds.
         if (bExpectRegCatalogs) {
            if (regCatalog != null) {
               if (regCatalog.getCountCatalogEntries() == 0) {
                  // a registered table is expected to have catalog entries
                  Object[] msgArgs3 = { tableName.getFullName() };
                  LOG.logWarning(omniMessages.regCatalogMissingError(msgArgs3));
               }
            }
         }

         // With the codes above, 0 clears the state normally, and 2 and 98 clear it despite the
         // failure. Codes 1, 3 and 99 leave it untouched, and the call returns false.
         boolean bClearRegisteredStatus = false;
         int nErrorCode = doDeregisterTable(srcTable, tableName, repDbName, tplExecutor, regCatalog);
         if (nErrorCode != NO_ERROR) {
            // Even error numbers indicate that we should clear state during failure.  This is
            // because it is better to clear state and have future re-register requests fail
            // than it is to leave state and have future de-register requests fail.  The odd
            // numbers are for the cases where state issues are unclear.  In those cases,
            // preserving state preserves the option to try the de-register request again later.
            if (nErrorCode % 2 == 0) {
               LOG.logInfo(omniMessages.markDeregisteredInSpiteOfErrors());
               bClearRegisteredStatus = true;
            }
         } else {
            bClearRegisteredStatus = true;
         }

         // At this point, if the top internal de-registration task succeeded, we've
         // satisfied the basic policy.  If an error occured and the failure is not
         // deemed to be fatal, then we can also conclude that the policy was
         // satisfied.  However, in the failure case, the returned success status
         // must reflect that table de-registration did not succeed *and* remove the
         // status.
         if (bClearRegisteredStatus) {
            // On this path bSuccess turns true for every code that allows clearing, including 2
            // and 98, because the caller owns the RP_REL rows.
            if (bSkipRprel) {
               // the caller has seen to the disposition of rprel
               bSuccess = true;
            } else {
               // Catalog entries are removed before RP_REL is updated. If updateRpRel throws, the
               // entries are already gone and the call returns false.
               if (regCatalog != null) {
                  regCatalog.deleteCatalogEntries();
               }
               updateRpRel(request, tplExecutor, svm);
               // For an even failure code the state has been cleared, but the call still reports
               // failure.
               if (nErrorCode == NO_ERROR) {
                  bSuccess = true;
               }
            }
         }

      } catch (TemplateNotFoundException e) {
          Object[] msgArgs = { e.getTemplateName(), e.getError() };
          addDetailedError(omniMessages.templateProcessingError(msgArgs));
      } catch (TemplateExpandException e) {
          Object[] msgArgs = { e.getTemplateName(), e.getReason() };
          addDetailedError(omniMessages.templateProcessingError(msgArgs));
      } catch (GdbcSqlException e) {
          Object[] msgArgs = { e.getSqlMessage() };
          addDetailedError(omniMessages.databaseError(msgArgs));
      } finally {
         // Ensures every false return carries at least one message, for example an odd code from
         // doDeregisterTable that added none. This also runs when an unchecked exception escapes.
         if ((!bSuccess) && (m_nNumDetailedErrors == 0)) {
             addDetailedError(omniMessages.unknownError());
         }
      }

      return(bSuccess);
   }

    /**
     * The default implementation of this method is a no-op.  This method is invoked before a subsequent
     * call to <code>drainCapture()</code>.  In general, a Capture implementation may do many things here.
     * For example, a Capture implementation may need to 'lock out' all Capture work on a particular
     * source table.
     *
     * @param tableName         A <code>DbmsEntityName</code> object that represents a valid source table name.
     * @param repDbName         The source replication database name.
     * @param tplExecutor       A <code>TemplateSqlExecutor</code> object that can be used to issue commands
     *                          against the source table's host server.
     * @param regCatalog        A <code>RegistrationCatalog</code> object representing the registration catalog that
     *                          describes the current replication objects and statuses that are associated with
     *                          <code>tableName</code>.
     * @param nQueryTimeout     If set to a value other than zero, any query operations must be bounded by
     *                          enforced SQL query timeouts.  This parameter is specified in seconds.
     * @return                  <code>true</code> if the work was successful, <code>false</code> otherwise.
     */
    public boolean blockCapture(DbmsEntityName tableName, DbmsEntityName repDbName,
      TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, int nQueryTimeout) {

      return true;
    }

    /**
     * Only the model is replaced. The source server, executor pool and tools factory stay fixed
     * for the life of this instance.
     */
    public void refreshMetadata(OmniMetaData metadata) {
       m_myMetaData = metadata;
    }

    /**
     * The default implementation of this method is a no-op.  This method is invoked before
     * a source table is de-registered.  The purpose of this method is to drain out any pending
     * activity on a per-table basis.
     *
     * @param tableName         A <code>DbmsEntityName</code> object that represents a valid source table name.
     * @param repDbName         The source replication database name.
     * @param request           The parent <code>Request</code> object for this table de-registration.
     * @param tplExecutor       A <code>TemplateSqlExecutor</code> object that can be used to issue commands
     *                          against the source table's host server.
     * @param regCatalog        A <code>RegistrationCatalog</code> object representing the registration catalog that
     *                          describes the current replication objects and statuses that are associated with
     *                          <code>tableName</code>.
     * @param lWaitTime         Maximum amount of time to wait while attempting to drain outstanding
     *                          data for <code>tableName</code>.
     * @return                  A result code; the default implementation returns 1.
     */
    public int drainCapture(DbmsEntityName tableName, DbmsEntityName repDbName,
      Request request, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog, long lWaitTime) {

      return 1;
    }

    /**
     * Performs the actual Database table de-registration work.
     *
     * @param srcTable    The <code>UserTable</code> read from the metabase.
     * @param tableName   The <code>DbmsEntityName</code> to use for the de-registration.
     * @param repDbName   The source replication database name.
     * @param tplExecutor The SQL that is generated from the templates is executed
     *                    against the database using this executor.
     * @param regCatalog  The <code>RegistrationCatalog</code> to use for the de-registration,
     *                    may be <code>null</code>.
     *
     * @return            The result of the top-most internal removal step: <code>NO_ERROR</code>
     *                    or one of the <code>ERROR_*</code> codes.  Even codes allow the
     *                    registered state to be cleared in spite of the failure.
     */
    abstract int doDeregisterTable(UserTable srcTable, DbmsEntityName tableName,
      DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor, RegistrationCatalog regCatalog);

    /**
     * Resets the detailed error information to 'no errors'.
     */
    void resetDetailedErrors() {
       m_nNumDetailedErrors = 0;
       // Both the count and the text are cleared so the numbering restarts at 1.
       m_sbDetailedErrors.setLength(0);
    }

    /**
     * Adds a numbered error message to the list of errors that is maintained in
     * <code>m_sbDetailedErrors</code>.
     */
    void addDetailedError(String sError) {
       // A zero count also discards any leftover text. From the second message on, entries are
       // separated by newlines.
       if (m_nNumDetailedErrors == 0) {
          m_sbDetailedErrors.setLength(0);
       } else {
          m_sbDetailedErrors.append("\n");
       }
       m_nNumDetailedErrors++;
       // Entries are numbered from 1, for example "1. first", then a new line with "2. second".
       m_sbDetailedErrors.append(Integer.toString(m_nNumDetailedErrors));
       m_sbDetailedErrors.append(". " + sError);
    }

    /**
     * Returns the detailed error messages, or an empty string if there are
     * no detailed error messages to return.
     */
    public String getDetailedErrors() {
       return m_sbDetailedErrors.toString();
    }

    /**
     * Commits the current transaction of the source database connection.  The default
     * implementation does nothing.
     *
     * @param tplExecutor       A <code>TemplateSqlExecutor</code> object that can be used to issue commands
     *                          against the source table's host server.
     */
    public void commit(TemplateSqlExecutor tplExecutor) {
    }

    /**
     * Rolls-back the current transaction of the source database connection.  The default
     * implementation does nothing.
     *
     * @param tplExecutor       A <code>TemplateSqlExecutor</code> object that can be used to issue commands
     *                          against the source table's host server.
     */
    public void rollBack(TemplateSqlExecutor tplExecutor) {
    }

    /**
     * Sets up any connection-specific add-ons to this <code>TemplateSqlExecutor</code>.
     * <p>
     * Values:
     * <ul>
     * <li><code>true</code> - the environment was successfully setup
     * <li><code>false</code> - the environment was not setup because it was already
     *                          been setup for use by this <code>TemplateSqlExecutor</code>
     * </ul>
     *
     * @param tplExecutor       A <code>TemplateSqlExecutor</code> object that can be used to issue commands
     *                          against the source table's host server.
     */
    public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor) throws GdbcSqlException {

       return true;
    }

    /**
     * Returns a string that corresponds to the de-registration status result.
     *
     * @param bTaskSucceeded  The result of the de-registration request.
     *
     * @return                <code>"DEREGISTRATION_SUCCEEDED"</code> if
     *                        <code>bTaskSucceeded = true</code>,
     *                        <code>"DEREGISTRATION_FAILED"</code> otherwise.
     */
    public String getStatusString(boolean bTaskSucceeded) {
        return (bTaskSucceeded) ? "DEREGISTRATION_SUCCEEDED" :
          "DEREGISTRATION_FAILED";
    }

    /**
     * Returns the current GMT timestamp to be used for updating the registration
     * catalogs and the RP_REL table.
     */
    String getGmtTimestamp() {
       // A literal '0' is appended to the 17 formatted digits, giving 18 characters in all.
       return m_gmtDateFormatter.format(new Date()) + "0";
    }

    /**
     * Returns the current timestamp to be used for a query that returns the current
     * registration status of the column group.
     */
    protected String getRegisteredStatusQueryTimestamp() {
       // Overridable so a subclass can supply a different status-query timestamp. The base class
       // uses the current GMT time.
       return getGmtTimestamp();
    }

    /**
     * Updates the <code>RP_REL</code> table at the subscription database to change the
     * <code>RP_REGISTERED</code> for the column group being de-registered.
     */
    protected void updateRpRel(Request request, TemplateSqlExecutor tplExecutor,
      SingleValueMap svm)
      throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {

       // Quoted here because it is used as a SQL string literal. START_CHANGE_TIME in
       // deregisterTable is passed unquoted.
       String sTimestamp = "'" + getGmtTimestamp() + "'";
       // A bare SQL NULL, without quotes, so the registered state becomes null rather than the
       // text 'NULL'.
       svm.addValue("REGISTERED_STATE", "NULL");
       svm.addValue("UPDATE_TIMESTAMP", sTimestamp);
       svm.addValue("REQUEST_NUMBER", "0");

       tplExecutor.executeTemplate(TEMPLATE_SET_REGISTERED_STATUS,
         2, svm, null);
    }

}
