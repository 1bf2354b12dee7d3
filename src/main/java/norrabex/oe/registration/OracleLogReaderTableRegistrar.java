/*
 * Registers an Oracle user table for log-based change capture. doRegisterTable first requires the
 * database to be in ARCHIVELOG mode, fills one shared global substitution map with table and
 * request values, and splits the captured columns into batches of at most 33.
 * createUserTableLogGroup then makes one log group per batch through templates, committing after
 * each one, and records the current SCN. When the request maps long columns, doRegisterTable
 * expands change-detection fragments for the column kinds and passes them into a trigger template
 * run by createLongColumnTrigger. Every created object is added to the registration catalog before
 * its template runs, and failures are reported through addDetailedError rather than thrown.
 */
package norrabex.oe.registration;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.StringUtil;

/**
 * <p>
 * Description: Class for iterating through all columns of a user table and
 * registering the table for replication by creating a log group
 *
 */
public class OracleLogReaderTableRegistrar extends AbstractTableRegistrar {

    private static final OmniMessages           omniMessages                                   = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger              LOG                                            = OmniLogger.getOmniLogger(OracleLogReaderTableRegistrar.class);

    /**
     * Conditional log group template, chosen only when the table has no LONG column, has no shadow
     * table, and fits in a single batch of columns.
     */
    protected static final String               TEMPLATE_BASE_TABLE_LOG_GROUP                  =
                                                                                                 "createloggroup.cro";
    /**
     * Unconditional log group template, used for every batch in all other cases.
     */
    protected static final String               TEMPLATE_BASE_TABLE_UNCONDITIONAL_LOG_GROUP    =
                                                                                                 "createalwaysloggroup.cro";

    /**
     * Error query run after the trigger is created; getObjectCreateErrors reads LINE, POSITION and
     * TEXT from each row.
     */
    protected static final String               TEMPLATE_QUERY_OBJ_CREATE_ERRORS               =
                                                                                                 "geterrs.cro";
    /**
     * Error query run after each log group is created, read in the same way as the object error
     * query.
     */
    protected static final String               TEMPLATE_QUERY_LOG_CREATE_ERRORS               =
                                                                                                 "getlogerrs.cro";

    /**
     * Trigger body template, executed with the distribution key column map and the detection
     * fragments stored in the global map.
     */
    protected static final String               TEMPLATE_LONG_COLUMN_TABLE_TRIGGER             =
                                                                                                 "lobtriggerbody.cro";

    /**
     * Run by updateRpRel after PENDING_CAPTURE_STATE and REQUEST_NUMBER are added to the caller's
     * map.
     */
    private static final String                 TEMPLATE_SET_REGISTER_PENDING                  =
                                                                                                 "setregisterpending.tpl";

    /**
     * Queried by fetchCurrentSCN, which reads the SCN column of the first row.
     */
    protected static final String               TEMPLATE_GET_SCN                               = "getcurrentscn.tpl";

    /**
     * The detection templates below are expanded into plain strings in doRegisterTable and stored
     * under the Detect* keys before the trigger body template runs.
     */
    protected static final String               TEMPLATE_DETECT_COLUMN_CHANGE                  =
                                                                                                 "detectcolumnchange.cro";

    protected static final String               TEMPLATE_DETECT_LONG_COLUMN_CHANGE             =
                                                                                                 "detectlglongcolumnchange.cro";

    protected static final String               TEMPLATE_DETECT_OLD_LONG_COLUMN_CHANGE         =
                                                                                                 "detectlgoldlongcolumnchange.cro";

    protected static final String               TEMPLATE_DETECT_XML_COLUMN_CHANGE              =
                                                                                                 "detectlgXMLcolumnchange.cro";

    protected static final String               TEMPLATE_DETECT_SPATIAL_COLUMN_CHANGE          =
                                                                                                 "detectlgSpatialcolumnchange.cro";

    protected static final String               TEMPLATE_DETECT_ALWAYS_LOG_GROUP               =
                                                                                                 "exalwaysloggroup.cro";

    /**
     * Queried by checkDBMode, which reads the LOG_MODE column of the first row.
     */
    protected static final String               TEMPLATE_GET_ARCHIVED_STATUS                   =
                                                                                                 "getarchivedstatus.cro";

    /**
     * Value written under PENDING_CAPTURE_STATE by updateRpRel.
     */
    private static final String                 REGISTER_PENDING_STATE                         = "0";

    /**
     * Gives fourteen digits, from the year down to the second, with no separators.
     */
    private static final String                 GMT_TIMESTAMP_FORMAT_WO_MILLI                  =
                                                                                                 "yyyyMMddHHmmss";

    /**
     * Set to GMT in the constructor, so the status timestamp does not depend on the local time
     * zone.
     */
    private SimpleDateFormat                    m_gmtDateFormatterNoMilli;

    /**
     * SCN value saved after user table registration (table log group create)
     */
    protected String                            m_sCurrentSCN                                  = null;
    /**
     * Configured per source server id. Any value of zero or less makes setupConnectionProperties
     * fall back to 120.
     */
    protected int                               m_nDDL_LockTimeout                             = 0;

    public OracleLogReaderTableRegistrar(OmniMetaData metadata,
            OmniServer srcServer,
            TemplateSqlExecutorPool executorPool,
            AbstractCaptureToolsFactory toolsFactory) {
        // The Oracle name generator passed here produces the names of the log groups and the
        // trigger, through m_uniqueNameGenerator.
        super(metadata, srcServer, executorPool, toolsFactory, new OracleUniqueNameGenerator());

        ComponentProperties componentProperties = ComponentProperties.getInstance();
        m_nDDL_LockTimeout = componentProperties.getDDLLockTimeout(srcServer.getServerId());

        m_gmtDateFormatterNoMilli =
                new SimpleDateFormat(GMT_TIMESTAMP_FORMAT_WO_MILLI);
        m_gmtDateFormatterNoMilli.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Returns true only when every log group is created and the SCN is read, and, if the request
     * maps long columns, the trigger is also created. Template and SQL exceptions are caught and
     * reported, and they make the result false. bSuccess stays false until the log groups succeed,
     * and bTriggerSuccess is cleared before the trigger work starts.
     */
    @Override
    protected boolean doRegisterTable(UserTable srcTable,
            DbmsEntityName tableName,
            DbmsEntityName repDbName,
            TemplateSqlExecutor tplExecutor,
            RegistrationCatalog regCatalog,
            Request request)
    {
        boolean bSuccess = false;
        // Starts as true so that tables without mapped long columns are judged on the log group
        // result alone.
        boolean bTriggerSuccess = true;

        SingleValueMap mapGlobal = new SingleValueMap();
        boolean bLongsAreMapped = request.isLongColumnMapped(srcTable);
        // Checks every column for the database types LONG and LONG RAW, whether or not the column
        // is captured. The result helps choose the log group template.
        boolean bTableHasLongColumn = hasLongColumn(srcTable);
        boolean bHasShadow = srcTable.hasShadow();

        try {
            // A database outside archive mode ends registration here with false. checkDBMode only
            // logs an info line and adds no detailed error.
            if (!checkDBMode(tplExecutor, repDbName))
                return false;

            AbstractVersionFinder vf =
                    OracleVersionFinder.getInstance(m_mySrcServer.getServerName());
            vf.getDbmsVersion(tplExecutor);

            // The upper-cased repository schema later becomes the trigger owner and the schema
            // that the error queries search.
            mapGlobal.addValue("RPSystemOwner", repDbName.getSchema()
                    .toUpperCase());

            // Base table Info
            //
            mapGlobal.addValue("RP_DBID", Integer.toString(m_mySrcServer
                    .getServerId()));
            // The same table name and owner go under two key pairs, so templates using either
            // naming scheme expand.
            mapGlobal.addValue("tablename", srcTable.getTableName());
            mapGlobal.addValue("tableowner", srcTable.getTableSchema());
            mapGlobal.addValue("RP_REL_NAME", srcTable.getTableName());
            mapGlobal.addValue("RP_REL_OWNER", srcTable.getTableSchema());

            mapGlobal.addValue("RP_MSG_ID", Integer.toString(srcTable
                    .getTableId()));

            String sRequestId = m_nRequestId.toString();
            mapGlobal.addValue("request_id", sRequestId);
            // Left-pads the request id with zeros to six characters, for example "42" becomes
            // "0000" + "42" = "000042". The id must have at most six digits, because a longer one
            // makes the substring end negative and substring throws.
            mapGlobal.addValue("request_id_padded", "000000".substring(0,
                    6 - sRequestId.length())
                    + sRequestId);

            mapGlobal.addValue("RP_REP_SET", m_nRequestId.toString());


            // Columns are in sequence number order. The sign of the sequence number splits them:
            // the log group maps take columns with values of zero or more, and the long, XML and
            // spatial maps take columns with negative values.
            Column[] mappedSrcCols = srcTable.getColumnsSortedBySeqNo(); // fetch
                                                                         // all
                                                                         // columns

            MultiValueMap[] mapAllColumns =
                    getMapAllColumns(srcTable, request, mappedSrcCols);

            // Must run before the log groups are created, so that dt2valtype is already in
            // mapGlobal when their templates expand.
            defineVersionSpecific(tplExecutor, mapGlobal);
            bSuccess =
                    createUserTableLogGroup(tplExecutor, mapGlobal, mapAllColumns, regCatalog,
                            bTableHasLongColumn, bHasShadow);

            // The trigger is built only after the log groups succeed, so a log group failure
            // leaves no trigger behind.
            if (bSuccess && bLongsAreMapped) {
                // Cleared here so that an exception thrown anywhere in this block still makes the
                // method return false.
                bTriggerSuccess = false;

                // Collects every captured column with a sequence number of zero or more, with no
                // check on data type, into one map with no limit of 33 columns.
                MultiValueMap mapNonLongColumns =
                        getMapNonLongColumns(srcTable, request, mappedSrcCols);
                MultiValueMap distKeyMap =
                        getDistKeyColumns(srcTable, request);
                // The next four maps take captured columns with negative sequence numbers. Old
                // long means a JDBC type of LONGVARBINARY or LONGVARCHAR. The long map keeps what
                // remains after the old long, XML and spatial columns are removed.
                MultiValueMap longColumnMap =
                        getMapAllLongColumns(srcTable, request, mappedSrcCols);
                MultiValueMap oldLongColumnMap =
                        getMapAllOldLongColumns(srcTable, request,
                                mappedSrcCols);
                MultiValueMap XMLColumnMap =
                        getMapAllXMLColumns(srcTable, request, mappedSrcCols);
                MultiValueMap SpatialColumnMap =
                        this.getMapAllSpatialColumns(srcTable, request,
                                mappedSrcCols);

                // Empty strings are the defaults, so the trigger template receives an empty
                // fragment for any column kind the table lacks.
                String sLongColumnChangeDetect = "";
                String sOldLongColumnChangeDetect = "";
                String sXMLColumnChangeDetect = "";
                String sColumnChangeDetect = "";
                String sSpatialColumnChangeDetect = "";
                // A fragment is expanded only when its map has at least one row.
                if (mapNonLongColumns.getDepth() > 0) {
                    sColumnChangeDetect =
                            TemplateExpander.expandTemplate(
                                    TEMPLATE_DETECT_COLUMN_CHANGE, mapGlobal,
                                    mapNonLongColumns, tplExecutor.m_myTplEnv);
                }
                if (longColumnMap.getDepth() > 0) {
                    sLongColumnChangeDetect =
                            TemplateExpander.expandTemplate(
                                    TEMPLATE_DETECT_LONG_COLUMN_CHANGE,
                                    mapGlobal, longColumnMap,
                                    tplExecutor.m_myTplEnv);
                }

                if (oldLongColumnMap.getDepth() > 0) {
                    sOldLongColumnChangeDetect =
                            TemplateExpander.expandTemplate(
                                    TEMPLATE_DETECT_OLD_LONG_COLUMN_CHANGE,
                                    mapGlobal, oldLongColumnMap,
                                    tplExecutor.m_myTplEnv);
                }
                if (XMLColumnMap.getDepth() > 0) {
                    sXMLColumnChangeDetect =
                            TemplateExpander.expandTemplate(
                                    TEMPLATE_DETECT_XML_COLUMN_CHANGE,
                                    mapGlobal, XMLColumnMap,
                                    tplExecutor.m_myTplEnv);
                }
                if (SpatialColumnMap.getDepth() > 0) {
                    sSpatialColumnChangeDetect =
                            TemplateExpander.expandTemplate(
                                    TEMPLATE_DETECT_SPATIAL_COLUMN_CHANGE,
                                    mapGlobal, SpatialColumnMap,
                                    tplExecutor.m_myTplEnv);
                }
                // The distribution key map is passed as the trigger's column map, so the trigger
                // template iterates over key columns only.
                bTriggerSuccess =
                        createLongColumnTrigger(tplExecutor, mapGlobal,
                                distKeyMap, regCatalog, sColumnChangeDetect,
                                sLongColumnChangeDetect,
                                sOldLongColumnChangeDetect,
                                sXMLColumnChangeDetect,
                                sSpatialColumnChangeDetect);
            }
        }
        catch (TemplateNotFoundException e) {
            // Template failures add a detailed error and leave the result false. Nothing is
            // rethrown to the caller.
            Object[] msgArgs2 = {e.getTemplateName(), e.getError()};
            addDetailedError(omniMessages.templateProcessingError(msgArgs2));
        }
        catch (TemplateExpandException e) {
            Object[] msgArgs3 = {e.getTemplateName(), e.getReason()};
            addDetailedError(omniMessages.templateProcessingError(msgArgs3));
        }
        catch (GdbcSqlException e) {
            Object[] msgArgs4 = {e.getSqlMessage()};
            addDetailedError(omniMessages.databaseError(msgArgs4));
        }

        return bSuccess && bTriggerSuccess;
    }

    /**
     * Sets the pending capture state and the request number in the caller's map, and the keys stay
     * there afterwards. The row count is returned when it is above 1, and 1 otherwise, so 0
     * updated rows report 1 and 3 report 3.
     */
    @Override
    protected int updateRpRel(TemplateSqlExecutor tplExecutor,
            String sRequestNumber,
            SingleValueMap svm)
        throws TemplateNotFoundException,
            TemplateExpandException,
            GdbcSqlException {
        svm.addValue("PENDING_CAPTURE_STATE", REGISTER_PENDING_STATE);
        svm.addValue("REQUEST_NUMBER", sRequestNumber);

        int rowcnt =
                tplExecutor.executeTemplate(TEMPLATE_SET_REGISTER_PENDING,
                        2, svm, null);
        if (rowcnt > 1)
            return rowcnt;
        return 1;
    }

    /**
     * Returns false for this registrar. Subclasses can override it.
     */
    protected boolean supportUnconditionalLogGroups() {
        return false;
    }

    /**
     * Generates a unique trigger name, records it in the catalog as owned by the repository
     * schema, adds the create line, type codes, formats and detection fragments to mapGlobal, runs
     * the body template, and checks for compile errors. Returns true only when the error query
     * finds no rows. SQL exceptions are caught, but template exceptions propagate after the
     * finally block has reported the error and removed the temporary keys.
     */
    protected boolean createLongColumnTrigger(TemplateSqlExecutor tplExecutor,
            SingleValueMap mapGlobal,
            MultiValueMap mapAllColumns,
            RegistrationCatalog regCatalog,
            String sColumnChangeDetect,
            String sLongColumnChangeDetect,
            String sOldLongColumnChangeDetect,
            String sXMLColumnChangeDetect,
            String sSpatialColumnChangeDetect)
        throws TemplateNotFoundException,
            TemplateExpandException {
        boolean bSuccess = false;

        // Starts with the generic unexpected-error text, so a template exception that escapes the
        // try block is still reported with a message.
        String sErrors = omniMessages.unexpectedError();
        String sTableName = mapGlobal.getValue("tablename");
        String sTableOwner = mapGlobal.getValue("tableowner");
        String sRepUserName = mapGlobal.getValue("RPSystemOwner");
        String sFullTableName = sTableOwner + "." + sTableName;
        String sTriggerName = null;
        RegistrationCatalogElement catalogElement = null;

        // Catalog codes for the trigger. createUserTableLogGroup uses 6 and 1 for log groups.
        int nObjectType = 2;
        int nOwnerType = 2;

        Object[] msgArgs = {sFullTableName};
        LOG.logInfo(omniMessages.createReplicationTriggers(msgArgs));

        try {
            // Set before name generation, which receives the whole global map. The log group path
            // sets OMNI instead.
            mapGlobal.addValue("objecttype", "TID");

            sTriggerName = m_uniqueNameGenerator.generateUniqueName(tplExecutor,
                    mapGlobal,
                    null,
                    null,
                    null);

            // The trigger belongs to the repository schema but is attached to the user's table in
            // its own schema.
            DbmsEntityName objectName = new DbmsEntityName(sRepUserName, sTriggerName);
            DbmsEntityName tableName = new DbmsEntityName(sTableOwner, sTableName);
            catalogElement =
                    new RegistrationCatalogElement(objectName, tableName, nObjectType, nOwnerType);
            regCatalog.addCatalogElement(catalogElement);

            OracleTrigger replTrigger =
                    new OracleTrigger(sTriggerName,
                            sRepUserName,
                            sTableName,
                            sTableOwner,
                            sRepUserName);
            mapGlobal.addValue("TriggerCreateStatement",
                    replTrigger.getInsUpdTriggerCreateLine());

            // JDBC type codes are stored as decimal strings, the same form getDistKeyColumns uses
            // for each key column's DATA_TYPE.
            mapGlobal.addValue("DATE_TYPE", ""
                    + m_gdbcTypes.getJdbcTypeFromString("DATE"));
            mapGlobal.addValue("TIME_TYPE", ""
                    + m_gdbcTypes.getJdbcTypeFromString("TIME"));
            mapGlobal.addValue("TIMESTAMP_TYPE", ""
                    + m_gdbcTypes.getJdbcTypeFromString("TIMESTAMP"));
            // An Oracle date format mask, unlike the timestamp value below, which is a Java date
            // pattern that includes milliseconds.
            mapGlobal.addValue("RP_date_format",
                    "YYYY-MM-DD HH24:MI:SS");
            mapGlobal.addValue("RP_timestamp_format",
                    "yyyyMMddHHmmssSSS");

            mapGlobal.addValue("DetectNonLongColumnChanges",
                    sColumnChangeDetect);
            mapGlobal.addValue("DetectLogReaderLongColumnChanged",
                    sLongColumnChangeDetect);

            mapGlobal.addValue("DetectLogReaderOldLongColumnChanged",
                    sOldLongColumnChangeDetect);
            mapGlobal.addValue("DetectLogReaderXMLColumnChanged",
                    sXMLColumnChangeDetect);
            mapGlobal.addValue("DetectLogReaderSpatialColumnChanged",
                    sSpatialColumnChangeDetect);

            tplExecutor.executeTemplate(TEMPLATE_LONG_COLUMN_TABLE_TRIGGER,
                    6,
                    mapGlobal,
                    mapAllColumns);

            // Checks compile errors for the trigger under the repository schema. A null result
            // means none were found.
            sErrors =
                    getObjectCreateErrors(tplExecutor,
                            mapGlobal,
                            sTriggerName,
                            TEMPLATE_QUERY_OBJ_CREATE_ERRORS);
            if (sErrors == null) {
                bSuccess = true;
            }
        }
        catch (GdbcSqlException e) {
            // A SQL failure is turned into the reported error text and a false result, not an
            // exception.
            sErrors = e.getSqlMessage();
        }
        finally {
            // Reports failure here so that every exit path, including propagating template
            // exceptions, adds exactly one trigger error.
            if (!bSuccess) {
                Object[] msgArgs2 = {sErrors};
                addDetailedError(omniMessages.replTriggerCreateError(msgArgs2));
            }

            // Removes the per-trigger keys so a later expansion that uses the same global map does
            // not pick them up.
            mapGlobal.removeKey("TriggerCreateStatement");
            mapGlobal.removeKey("DATE_TYPE");
            mapGlobal.removeKey("TIME_TYPE");
            mapGlobal.removeKey("TIMESTAMP_TYPE");
            mapGlobal.removeKey("RP_date_format");
            mapGlobal.removeKey("DetectLogReaderLongColumnChanged");
            mapGlobal.removeKey("DetectLogReaderOldLongColumnChanged");
            mapGlobal.removeKey("DetectLogReaderXMLColumnChanged");
            mapGlobal.removeKey("DetectLogReaderSpatialColumnChanged");
            mapGlobal.removeKey("RP_timestamp_format");
        }

        return bSuccess;
    }

    /**
     * Keeps captured columns with negative sequence numbers that are not old long, XML or spatial.
     * The COMMA flag compares the index against the last element of the whole array, not the last
     * column kept.
     */
    protected MultiValueMap getMapAllLongColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() >= 0
                    || isOldLong(currCol) || isXMLColumn(currCol)
                    || isSpatialColumn(currCol)) {
                continue;
            }
            // Rows in this map are never marked as distribution keys.
            boolean bDistKeyColumn = false;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, i == (arColumns.length - 1));

        }

        return mapAllColumns;

    }

    /**
     * Keeps captured columns with negative sequence numbers whose JDBC type is LONGVARBINARY or
     * LONGVARCHAR. XML and spatial columns are excluded first.
     */
    protected MultiValueMap getMapAllOldLongColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() >= 0
                    || isXMLColumn(currCol) || isSpatialColumn(currCol)
                    || !isOldLong(currCol)) {
                continue;
            }
            boolean bDistKeyColumn = false;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, i == (arColumns.length - 1));

        }

        return mapAllColumns;

    }

    /**
     * True for exactly the JDBC types LONGVARBINARY and LONGVARCHAR.
     */
    protected boolean isOldLong(Column currCol) {
        if (currCol.getJDBCType() != Types.LONGVARBINARY
                && currCol.getJDBCType() != Types.LONGVARCHAR) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Keeps captured columns with negative sequence numbers for which isXMLColumn is true.
     */
    protected MultiValueMap getMapAllXMLColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() >= 0) {
                continue;
            }

            if (!isXMLColumn(currCol)) {
                continue;
            }
            boolean bDistKeyColumn = false;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, i == (arColumns.length - 1));
        }

        return mapAllColumns;

    }

    protected boolean isXMLColumn(Column currCol) {
        return currCol.isXMLColumn();
    }

    /**
     * Keeps captured columns with negative sequence numbers that isSpatialColumn accepts.
     */
    protected MultiValueMap getMapAllSpatialColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() >= 0) {
                continue;
            }

            if (!isSpatialColumn(currCol)) {
                continue;
            }
            boolean bDistKeyColumn = false;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, i == (arColumns.length - 1));
        }

        return mapAllColumns;

    }

    /**
     * Requires the JDBC type OTHER and a database type that matches SDO_GEOMETRY or ST_GEOMETRY
     * exactly, with case taken into account.
     */
    protected boolean isSpatialColumn(Column currCol) {

        if (currCol.getJDBCType() == Types.OTHER
         && (currCol.getDBDataType().equals("SDO_GEOMETRY") || currCol.getDBDataType()
                                                                      .equals("ST_GEOMETRY"))) {
            return true;
        }
        return false;
    }

    /**
     * Splits captured columns with sequence numbers of zero or more into maps of at most 33 rows,
     * one for each log group. For example, 70 such columns give batches of 33, 33 and 4. Exactly
     * 33 columns give one batch, because the counter resets and no empty trailing map is added. No
     * qualifying columns give an empty array.
     */
    protected MultiValueMap[] getMapAllColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        int nMappedColumnCount = 0;
        ArrayList<MultiValueMap> mappedColumnList = new ArrayList<MultiValueMap>();
        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() < 0) {
                continue;
            }
            boolean bDistKeyColumn =
                    request.isColumnMappedToDistributionKey(srcTable, currCol);

            nMappedColumnCount++;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, nMappedColumnCount == 33
                                    || i == (arColumns.length - 1));

            if (nMappedColumnCount == 33) // Maximum for the log group
            {
                nMappedColumnCount = 0;
                mappedColumnList.add(mapAllColumns);
                mapAllColumns = new MultiValueMap();
            }
        }

        // Adds the last partial batch. When the count is zero, the last batch was already added
        // when it filled.
        if (nMappedColumnCount > 0) {
            mappedColumnList.add(mapAllColumns);
        }

        return mappedColumnList.toArray(new MultiValueMap[0]);
    }

    /**
     * Uses the same filter as getMapAllColumns but puts every qualifying column into one map, with
     * no cap of 33.
     */
    protected MultiValueMap getMapNonLongColumns(UserTable srcTable,
            Request request,
            Column[] arColumns)
        throws GdbcSqlException {
        int nMappedColumnCount = 0;

        MultiValueMap mapAllColumns = new MultiValueMap();

        for (int i = 0; i < arColumns.length; i++) {
            Column currCol = arColumns[i];

            // Only check columns that are mapped. Also omit virtual colums
            //
            if (!currCol.isCapturedColumn() || currCol.getSequenceNo() < 0) {
                continue;
            }
            boolean bDistKeyColumn =
                    request.isColumnMappedToDistributionKey(srcTable, currCol);

            nMappedColumnCount++;

            mapAllColumns =
                    addColumnInfo(srcTable, currCol, mapAllColumns,
                            bDistKeyColumn, i == (arColumns.length - 1));

        }

        return mapAllColumns;

    }

    /**
     * Adds one row to colMap and returns the same map. Each row holds the quoted name, a trailing
     * comma unless bLastColumn is true, the one-based sequence number, a True or False key flag,
     * and the type from getColumnDataType.
     */
    @SuppressWarnings("boxing")
    protected MultiValueMap addColumnInfo(UserTable srcTable,
            Column col,
            MultiValueMap colMap,
            boolean bDistKeyColumn,
            boolean bLastColumn)
        throws GdbcSqlException {
        int nSeqNo = col.getSequenceNo();

        String sNameValue = StringUtil.doubleCharacter(col.getColumnName(), '\"');
        colMap.addValue("RP_ATT_NAME", sNameValue); // ": quote character
        colMap.addValue("COMMA", bLastColumn ? "" : ",");
        // Converts the zero-based sequence number to one-based, so 0 becomes "1".
        colMap.addValue("RP_ATT_SEQ_NO", Integer.toString(nSeqNo + 1));
        colMap.addValue("RP_ATT_KEY", bDistKeyColumn ? "True" : "False");
        colMap.addValue("DATA_TYPE", getColumnDataType(col));

        return colMap;
    }

    /**
     * Selects columns with sequence numbers of zero or more that the request maps to a
     * distribution key or that share a name with a shadow table key column. These come from all
     * sorted columns, with no captured check. Each row stores DATA_TYPE as the JDBC type number
     * and has no COMMA key, unlike the rows from addColumnInfo.
     */
    protected MultiValueMap getDistKeyColumns(UserTable srcTable, Request request)
        throws GdbcSqlException {
        MultiValueMap distKeyColumns = new MultiValueMap();

        Column[] columnsInTable = srcTable.getColumnsSortedBySeqNo();
        Column[] distKeyColumnInShadow = null;

        // Without a shadow table the array stays null, and isColumnShadowTableDistKey then matches
        // nothing.
        if (srcTable.hasShadow()) {
            distKeyColumnInShadow = this.getShadowDistKeysForTable(srcTable);
        }

        for (Column currCol : columnsInTable) {
            // Only columns with a non-negative sequence number are considered, taken from all sorted
            // columns without the captured-column check used by the other maps.
            if (currCol.getSequenceNo() >= 0
             && (request.isColumnMappedToDistributionKey(srcTable, currCol)
                     || isColumnShadowTableDistKey(currCol,
                     distKeyColumnInShadow))) {
                int nSeqNo = currCol.getSequenceNo();

                String sNameValue =
                        StringUtil.doubleCharacter(currCol.getColumnName(), '\"');
                distKeyColumns.addValue("RP_ATT_NAME", sNameValue); // ": quote
                                                                    // character
                distKeyColumns.addValue("RP_ATT_SEQ_NO", Integer
                        .toString(nSeqNo + 1));
                distKeyColumns.addValue("DATA_TYPE", ""
                        + currCol.getJDBCType());
            }
        }

        return distKeyColumns;
    }

    /**
     * Sets dt2valtype to varchar2 when the Oracle major version is below 9 and to nvarchar2
     * otherwise. An unreadable version parses as 0 and so gives varchar2.
     */
    protected void defineVersionSpecific(TemplateSqlExecutor tplExecutor,
            SingleValueMap mapGlobal) {

        int nVersion = getOracleMajorVersion(m_mySrcServer, tplExecutor);

        if (nVersion < 9) // dt2v_rptxt is defined differently
                          // depending on version
        {
            mapGlobal.addValue("dt2valtype", "varchar2");
        } else {
            mapGlobal.addValue("dt2valtype", "nvarchar2");
        }

    }

    /**
     * Creates one log group per column batch, with autocommit off, and commits after each group.
     * Stops at the first group whose error query returns text. After all groups succeed it reads
     * the current SCN and returns true only if an SCN is found. An empty batch array skips the
     * loop, leaves the generic error text in sErrors, and so returns false with that error
     * reported.
     */
    protected boolean createUserTableLogGroup(TemplateSqlExecutor tplExecutor,
        SingleValueMap mapGlobal,
        MultiValueMap[] mapAllColumns,
        RegistrationCatalog regCatalog,
        boolean bTableHasLongColumn,
        boolean bHasShadow)
        throws TemplateNotFoundException,
            TemplateExpandException,
            GdbcSqlException {
        boolean bSuccess = false;

        String sErrors = omniMessages.unexpectedError();

        String sTableName = mapGlobal.getValue("tablename");
        String sTableOwner = mapGlobal.getValue("tableowner");
        String sFullTableName = sTableOwner + "." + sTableName;
        String sLogGroupName = null;
        RegistrationCatalogElement catalogElement = null;

        // Catalog codes for log groups, which are recorded under the table owner rather than the
        // repository schema.
        int nObjectType = 6;
        int nOwnerType = 1;

        Object[] msgArgs = {sFullTableName};
        LOG.logInfo(omniMessages.createReplicationLogGroups(msgArgs));

        try {
            // Cleared first so that a failed run does not leave the SCN of an earlier registration
            // in place.
            m_sCurrentSCN = null;

            mapGlobal.addValue("objecttype", "OMNI");
            int nArrLength = mapAllColumns.length;

            // Autocommit is off so that each group is committed explicitly after its error check,
            // and it is switched back on in finally on every path.
            tplExecutor.setAutoCommit(false);

            for (int nCount = 0; nCount < nArrLength; nCount++) {
                // For always log group we can have multiple log groups
                //
                if (nCount + 1 == nArrLength) {
                    mapGlobal.addValue("last_group_flag", "L");
                } else {
                    mapGlobal.addValue("last_group_flag", "G");
                }

                sLogGroupName =
                        m_uniqueNameGenerator.generateUniqueName(tplExecutor,
                                mapGlobal,
                                null,
                                null,
                                null);
                mapGlobal.addValue("LogGroupName", sLogGroupName);
                DbmsEntityName objectName = new DbmsEntityName(sTableOwner, sLogGroupName);
                DbmsEntityName tableName = new DbmsEntityName(sTableOwner, sTableName);
                catalogElement =
                        new RegistrationCatalogElement(objectName, tableName, nObjectType, nOwnerType);
                regCatalog.addCatalogElement(catalogElement);

                String sTemplate;
                // Unconditional log group unless the table has no long
                // columns, no shadow table and fits into one log group
                if (!bTableHasLongColumn && !bHasShadow && nArrLength <= 1) {
                    sTemplate = TEMPLATE_BASE_TABLE_LOG_GROUP;
                    LOG.info("createUserTableLogGroup: template: TEMPLATE_BASE_TABLE_LOG_GROUP");
                } else {
                    sTemplate = TEMPLATE_BASE_TABLE_UNCONDITIONAL_LOG_GROUP;
                    LOG.info("createUserTableLogGroup: template: TEMPLATE_BASE_TABLE_UNCONDITIONAL_LOG_GROUP");

                    // In this branch the flag is false only when the table has no LONG column and
                    // one batch at most, which leaves the shadow table as the reason for this
                    // template.
                    boolean bUsingLongCols =
                            !bTableHasLongColumn && nArrLength <= 1 ? false : true;
                    if (!bUsingLongCols) {
                        if (bHasShadow) {
                            LOG.info("createUserTableLogGroup: (template chosen because shadow table exists)");
                        }
                    }
                }

                tplExecutor.executeTemplate(sTemplate,
                        6,
                        mapGlobal,
                        mapAllColumns[nCount]);

                sErrors =
                        getObjectCreateErrors(tplExecutor,
                                mapGlobal,
                                sLogGroupName,
                                TEMPLATE_QUERY_LOG_CREATE_ERRORS);
                // The commit happens before the error check, so a group created with errors is
                // still committed before the method returns.
                tplExecutor.commit();
                if (sErrors != null) {
                    // Returns false early. The finally block still restores autocommit and reports
                    // the collected errors.
                    return bSuccess;
                }
            }

            if (sErrors == null) {
                // After successful log group creation, get the current scn
                // value.
                m_sCurrentSCN = fetchCurrentSCN(tplExecutor);
                if (m_sCurrentSCN != null) {
                    bSuccess = true;
                } else {
                    sErrors = "Could not get the current scn.";
                }
            }

        }

        catch (GdbcSqlException e) {
            sErrors = e.getSqlMessage();
        }

        finally {
            tplExecutor.setAutoCommit(true);

            if (!bSuccess) {
                Object[] msgArgs2 = {sErrors};
                addDetailedError(omniMessages.replLogGroupCreateError(msgArgs2));
            }

        }

        return bSuccess;
    }

    /**
     * Runs the given error query for sObjectName in the repository schema and formats each row as
     * "LINE: n; POSITION: p; ERROR: text", separating rows with newlines. When there is text, it
     * also logs the text with the full object name through the executor. Returns null when the
     * query finds no rows.
     */
    protected String getObjectCreateErrors(TemplateSqlExecutor tplExecutor,
            SingleValueMap mapGlobal,
            String sObjectName,
            String sTemplate)
        throws TemplateNotFoundException,
            TemplateExpandException,
            GdbcSqlException {
        StringBuilder sbErrors = new StringBuilder(64);

        SingleValueMap svm = new SingleValueMap();
        svm.addValue("RPSystemOwner", mapGlobal.getValue("RPSystemOwner"));
        svm.addValue("ObjectName", sObjectName);

        MultiValueMap mvmResult =
                tplExecutor.executeTemplateQuery(sTemplate, svm, null);

        if (mvmResult.getDepth() > 0) {
            MultiValueMapIterator iterErrors = mvmResult.iterator();
            int nLevel = 0;

            while (iterErrors.hasNextLevel()) {
                iterErrors.nextLevel();
                nLevel++;

                String sLineNum = iterErrors.getValue("LINE");
                String sPosition = iterErrors.getValue("POSITION");
                String sErrorText = iterErrors.getValue("TEXT");

                // For example, two rows give the first line, a newline, and then the second line,
                // with no trailing newline.
                if (nLevel > 1) // Separate first line from the following by a
                                // newline
                {
                    sbErrors.append("\n");
                }

                sbErrors.append("LINE: ").append(sLineNum);
                sbErrors.append("; POSITION: ").append(sPosition);
                sbErrors.append("; ERROR: ").append(sErrorText);
            }
        }

        if (sbErrors.length() > 0) {
            String sErrors = sbErrors.toString();
            String sObjName = mapGlobal.getValue("RPSystemOwner") + "." + sObjectName;
            Object[] msgArgs = {sObjName, sErrors};
            String sLogMsg = omniMessages.objectCreateError(msgArgs);
            tplExecutor.logMessage(sLogMsg);

            return sErrors; // Creation failure
        } else {
            return null; // No error messages
        }
    }

    /**
     * Takes the text before the first dot and parses it, so "11.2.0" becomes "11" and then 11, and
     * a version without a dot is parsed whole. Empty or non-numeric text gives 0.
     */
    protected static int getOracleMajorVersion(OmniServer server,
            TemplateSqlExecutor tplExecutor) {

        AbstractVersionFinder vf =
                OracleVersionFinder.getInstance(server.getServerName());
        String sVersion = vf.getDbmsVersion(tplExecutor);

        int nVersion = 0;
        if (!"".equals(sVersion)) {
            int nPos = sVersion.indexOf(".");
            if (nPos >= 0) {
                sVersion = sVersion.substring(0, nPos);
            }

            try {
                nVersion = Integer.parseInt(sVersion);
            } catch (NumberFormatException e) {
                // Bad format on version. Assume zero

            }
        }
        return nVersion;
    }

    /**
     * Reads LOG_MODE from the first row of the archive status query. Returns true only for
     * ARCHIVELOG, compared without regard to case, and logs an info line otherwise.
     */
    protected boolean checkDBMode(TemplateSqlExecutor tplExecutor,
            DbmsEntityName repDbName)
        throws TemplateNotFoundException,
            TemplateExpandException,
            GdbcSqlException {

        SingleValueMap svm = new SingleValueMap();
        svm.addValue("GENERIC_REP_DBPATH", repDbName.getFullOwner());

        MultiValueMap mvmResult =
                tplExecutor.executeTemplateQuery(TEMPLATE_GET_ARCHIVED_STATUS, svm, null);
        MultiValueMapIterator iter = mvmResult.iterator();
        String sArchivedState;
       
        iter.nextLevel();
        sArchivedState = iter.getValue("LOG_MODE");
        if (sArchivedState != null
         && sArchivedState.equalsIgnoreCase("ARCHIVELOG")) {
            return true;
        } else {
            LOG.logInfo("DBMS server is not in an archive mode.");
            return false;
        }
    }

    /**
     * Matches by exact, case-sensitive column name. A null array counts as no match.
     */
    static boolean isColumnShadowTableDistKey(Column currCol,
            Column[] distKeyColumnInShadow) {
        if (distKeyColumnInShadow == null) {
            return false;
        }
        int nLength = distKeyColumnInShadow.length;
        for (Column column : distKeyColumnInShadow) {
            if (currCol.getColumnName().equals(column.getColumnName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first column whose database type is exactly LONG or LONG RAW.
     */
    protected boolean hasLongColumn(UserTable usrTable) {
        Column[] arColumns = usrTable.getAllColumns();
        boolean bHasLong = false;

        for (Column currCol : arColumns) {
            String sDbType = currCol.getDBDataType();

            if (sDbType.equals("LONG") || sDbType.equals("LONG RAW")) {
                bHasLong = true;
                break;
            }
        }

        return bHasLong;
    }

    /**
     * Returns the SCN column of the first row, or null when the query returns no rows, which
     * createUserTableLogGroup treats as failure.
     */
    protected String fetchCurrentSCN(TemplateSqlExecutor tplExecutor)
        throws TemplateNotFoundException,
            TemplateExpandException,
            GdbcSqlException {
        String sCurrentSCN = null;

        MultiValueMap mvmResult =
                tplExecutor.executeTemplateQuery(TEMPLATE_GET_SCN, null, null);
        MultiValueMapIterator iterMvmResult = mvmResult.iterator();

        if (iterMvmResult.hasNextLevel()) {
            iterMvmResult.nextLevel();
            sCurrentSCN = iterMvmResult.getValue("SCN");
        }
        return sCurrentSCN;
    }

    /**
     * Uses 120 unless the configured timeout is positive. For example, a configured 300 gives
     * "ALTER SESSION SET ddl_lock_timeout=300". The statement runs only when the server version is
     * at least 11. Always returns true, but a SQL failure propagates as GdbcSqlException.
     */
    @Override
    public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor)
        throws GdbcSqlException {
        DbmsVersion dbmsVersion = m_mySrcServer.getDbmsVersion();
        int[] compareVersion = new int[]{11};
        int nDDL_LockTimeout = 120;
        if (m_nDDL_LockTimeout > 0) {
            nDDL_LockTimeout = m_nDDL_LockTimeout;
            LOG.logInfo("User set DDL Lock Timeout parameter value="
                    + nDDL_LockTimeout);
        }
        if (dbmsVersion.isAtLeast(compareVersion)) {
            // Oracle 11 version
            String sSqlStmt =
                    "ALTER SESSION SET ddl_lock_timeout=" + nDDL_LockTimeout;
            LOG.logInfo("Executing sql: " + sSqlStmt);
            tplExecutor.executeSql(sSqlStmt,
                    6);
        }
        return true;
    }

    /**
     * The formatter gives fourteen digits and the four appended zeros fill the places of finer
     * fractions, making eighteen characters in all.
     */
    @Override
    protected String getRegisteredStatusQueryTimestamp() {
        // Return GMT timestamp without milliseconds, padded with zeros
        return m_gmtDateFormatterNoMilli.format(new Date()) + "0000";
    }

    /**
     * Get current table's registration state - REGISTRATION_PENDING or
     * REGISTRATION_FAILED
     * 
     * @param bTaskSucceeded whether the registration task succeeded
     * @return the registration state string
     */
    @Override
    public String getStatusString(boolean bTaskSucceeded) {
        return (bTaskSucceeded ? "REGISTRATION_PENDING"
                : "REGISTRATION_FAILED");
    }
}
