/*
 * Assembles the property set that a cloud data warehouse connector, loaded through
 * GenericConnectorLoader, uses to connect and apply changes, drawing the JDBC URL, replication
 * user, request settings and staging storage from one target server and one request. The
 * constructor loads the connector, registers a snowflake driver group with ConfigLoader, then
 * builds the properties once with verification on and caches them. getConnection, getOutputChannel
 * and isValidConnection all get their connections from the shared connector with that cached set.
 * getMappedTargetMetadata separately turns a CSV target table and its mapping into column
 * metadata, with four system columns ahead of the table's own columns.
 */
package norrabex.oe.support;

import com.syncsort.dmx.connector.Connection;
import com.syncsort.dmx.connector.Connector;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.internal.InternalColumnMetadata;
import com.syncsort.dmx.connector.internal.InternalConnection;
import com.syncsort.dmx.connector.internal.InternalOutputChannel;
import com.syncsort.dmx.connector.util.ConnectorType;
import com.syncsort.dmx.generic.impl.cloudDWReplication.CDCCopyRequestApplyMode;
import com.syncsort.dmx.generic.impl.cloudDWReplication.CDCReplicationTransactionErrorMode;
import com.syncsort.dmx.generic.impl.cloudDWReplication.CDCReplicationUnprotectedCollision;
import com.syncsort.dmx.generic.impl.cloudDWReplication.CloudReplicationRequestType;
import com.syncsort.dmx.generic.impl.cloudDWReplication.CloudStorageStagingType;
import com.syncsort.dmx.generic.util.ConfigLoader;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.URLItf;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.AmazonS3DataConnection;
import norrabex.model.DataConnection;
import norrabex.model.GoogleStorageDataConnection;
import norrabex.model.OmniMetaData;
import norrabex.model.SnowflakeStorageDataConnection;
import norrabex.model.WindowsAzureDataConnection;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.file.CSVTargetFileProperties;
import norrabex.oe.applier.streamDB.GenericConnectorLoader;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.security.dmx.ConnectISV;
import norrabex.util.StringUtil;

/**
 * Bound to one target server and one request for its whole life, and the property building reads
 * both of them, so neither may be null.
 */
public class CloudDWConnectorHelper {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CloudDWConnectorHelper.class);

    /**
     * Lower bound, in megabytes, for the memory figure given to the connector; used in Math.max,
     * so any smaller share of the heap is raised to this.
     */
    private final int DMX_MIN_MEMORY_MB = 128;
    /**
     * Bytes in a megabyte, held as a long so that dividing the heap size by it stays in long
     * arithmetic.
     */
    private static final long MEGABYTES = 1024L * 1024L;

    /**
     * Supplies the request type, labels and apply batch settings that are written into the
     * properties.
     */
    Request m_request = null;

    /**
     * Supplies the URL, replication user, database info and parent host that the properties are
     * built from.
     */
    OmniServer m_targetServer;

    /**
     * Filled by the constructor from a build with verification on; the getters hand back this same
     * object, so it carries the verify keys whatever flag they are given.
     */
    private Properties m_cloudDWConnectionProperties;

    /**
     * Loads the connector type and registers the driver group before the properties are built and
     * cached, so connections can be requested as soon as construction finishes; building may also
     * create the working directory.
     */
    public CloudDWConnectorHelper(OmniServer tgtServer, Request request) {
        m_request = request;
        m_targetServer = tgtServer;
        GenericConnectorLoader.loadConnector(ConnectorType.CLOUDDW);
        loadJdbcConnectorConfiguration();
        m_cloudDWConnectionProperties = buildCloudDWConnectionProperties(true);
    }

    /**
     * Read from the target server's database info, which must be a CloudDatabaseInfo or the cast
     * fails.
     */
    public boolean isBatchEnabled() {
        return getCloudDatabaseInfo().isEnableBatch();
    }

    /**
     * Comes from the same CloudDatabaseInfo as isBatchEnabled.
     */
    public int getBatchSize() {
            return getCloudDatabaseInfo().getBatchSize();
    }
    /**
     * Also written as connect.etl.cloud.apply.batch.size when the properties are built.
     */
    public int getApplyBatchSize() {
        return m_request.getApplyBatchSize();
    }
    /**
     * Also written as connect.etl.cloud.apply.batch.duration when the properties are built.
     */
    public int getApplyBatchDuration() {
        return m_request.getApplyBatchDuration();
}
    /**
     * Opens a new connection with the cached properties and creates one output channel on it,
     * using "allTableName" for both names; the connection is not closed here. When the connector
     * returns no connection, the gathered messages go into the IllegalStateException text.
     */
    public InternalOutputChannel getOutputChannel(List<String> tableNames, List<ConnectorMessage> connectorMessages) {
        InternalConnection connection = (InternalConnection) GenericConnectorLoader.getConnector()
                .getConnection(getCloudDWConnectionProperties(false), connectorMessages);
        if (connection == null) {
            throw new IllegalStateException("No connection for the output channel: " + connectorMessages);
        }
        return (InternalOutputChannel) connection
                .createOutputChannel(Connection.ObjectIdentifierType.OBJECT_IDENTIFIER_TYPE_DEFAULT, "allTableName", "allTableName", connectorMessages);
    }

    /**
     * Tests the connection by opening one and closing it at once; false means the connector
     * returned null, and its reasons are left in connectorMessages.
     */
    public boolean isValidConnection(List<ConnectorMessage> connectorMessages) {
        boolean isValidConnection = false;

        Connection conn = GenericConnectorLoader.getConnector()
                .getConnection(getCloudDWConnectionProperties(true), connectorMessages);
        if (conn != null) {
            isValidConnection = true;
            conn.closeConnection(connectorMessages);
        }
        return isValidConnection;
    }

    /**
     * Reloads the CLOUDDW connector if the loader holds none, then connects with the cached
     * property set.
     */
    public Connection getConnection(Boolean verifyConnection, List<ConnectorMessage> connectorMessages) {
        if (m_cloudDWConnectionProperties == null) {
            buildCloudDWConnectionProperties(verifyConnection);
        }
        Connector connector = GenericConnectorLoader.getConnector();
        if (connector == null)
            connector = GenericConnectorLoader.loadConnector(ConnectorType.CLOUDDW);
        return connector.getConnection(m_cloudDWConnectionProperties, connectorMessages);
    }

    /**
     * Looks the data connection up by the reference in CloudDatabaseInfo on the server's parent
     * host; a null result makes the property build choose internal snowflake staging.
     */
    public DataConnection getDataConnection () {
        OmniHost serverHost = m_targetServer.getParentHost();
        return serverHost.getDataConnection(getCloudDatabaseInfo().getDataConnectionReference());
    }
    public Properties getCloudDWConnectionProperties(Boolean verifyConnection) {
        if (m_cloudDWConnectionProperties== null) {
            buildCloudDWConnectionProperties(verifyConnection);
        }
        return m_cloudDWConnectionProperties;
    }

    public URLItf getConnectionUrl() {
        return m_targetServer.getServerURL();
    }

    /**
     * Null when the server has no URL; otherwise the URL text with surrounding whitespace trimmed.
     */
    public String getConnectionUrlText() {
        String connectionUrlText = null;
        if (getConnectionUrl() != null)
            connectionUrlText = getConnectionUrl().toString().trim();
        return connectionUrlText;
    }

    /**
     * Static entry point so code without a helper instance can apply the same URL adjustment.
     */
    public static String getAdjustedJDBCURLForDMX(String jdbcURL) {
        jdbcURL = adjustedJDBCURLWithApplicationIdentifier(jdbcURL);
        return jdbcURL;
    }
    private String getAdjustedJDBCURLForDMX() {
        return getAdjustedJDBCURLForDMX (getConnectionUrlText());
    }

    public static String adjustedJDBCURLWithApplicationIdentifier(String jdbcURL) {
        if (!StringUtil.isNullOrEmpty(jdbcURL)) {
            String upperCaseURL = jdbcURL.toUpperCase();
            String stringToAdd = "";
           // Tested on an upper-case copy, so "application=", "Application=" or "APPLICATION="
           // anywhere in the URL counts as present.
           if (!upperCaseURL.contains("APPLICATION=")) {
                stringToAdd = "application=PreciselyConnectCDC";
            }
            if (!StringUtil.isNullOrEmpty(stringToAdd)) {
                // With no query string yet, "/?" starts one; with one already there, "&" adds the
                // new parameter to it.
                if (!jdbcURL.contains("?")) {
                    jdbcURL = jdbcURL + "/?";
                } else {
                    jdbcURL = jdbcURL + "&";
                }
                jdbcURL = jdbcURL + stringToAdd;
            }
        }
        return jdbcURL;
    }
    
    /**
     * Read from the server's replication user on each call; that user must be present.
     */
    public String getUsername() {
        DBMSUser dbmsUser = m_targetServer.getReplicationUser();
        return dbmsUser.getUserId();
    }

    /**
     * Read from the same replication user as getUsername, on each call.
     */
    public String getpassword() {
        DBMSUser dbmsUser = m_targetServer.getReplicationUser();
        return dbmsUser.getPassword();
    }

    /**
     * Builds the list in a fixed order: record length, target table name, manipulation type and
     * row sequence system columns, then one entry per table column by ascending ordinal.
     * Distribution key and mapped flags come from the table's target mapping.
     */
    public List<InternalColumnMetadata> getMappedTargetMetadata(CSVTargetFileProperties tgtTable) {
        List<InternalColumnMetadata> tgtColMetaData = new ArrayList<InternalColumnMetadata>();

        // Integer system column with length and precision 10 and scale 0, flagged as unmapped.
        InternalColumnMetadata recordLength = new InternalColumnMetadata("sv_cw_record_length", "INTEGER",
                Types.INTEGER,
                10, 0, 10, false, false, false, false, false, false);
        recordLength.setSytemVariable(true);
        recordLength.setColumnMapped(false);
        tgtColMetaData.add(recordLength);

        // Holds the receiving table name, up to 128 characters.
        InternalColumnMetadata receivingTableName = new InternalColumnMetadata("sv_cw_target_table_name", "CHAR",
                Types.VARCHAR,
                128, 0, 128, false, false, false, false, false, false);
        receivingTableName.setSytemVariable(true);
        receivingTableName.setColumnMapped(false);
        tgtColMetaData.add(receivingTableName);


        // One-character column that the connector is told carries the record manipulation type.
        InternalColumnMetadata manipType = new InternalColumnMetadata("sv_cw_manip_type", "CHAR", Types.VARCHAR,
                1, 0, 1, false, false, false, false, false, false);
        manipType.setSytemVariable(true);
        manipType.setRecordManipulationColumn(true);
        manipType.setColumnMapped(false);
        tgtColMetaData.add(manipType);

        // Marked as the row sequence column, 32 characters wide.
        InternalColumnMetadata tranIdColumn = new InternalColumnMetadata("sv_cw_trans_row_seq", "VARCHAR",
                Types.VARCHAR,
                32, 0, 32, false, false, false, false, false, false);
        tranIdColumn.setSytemVariable(true);
        tranIdColumn.setRowSequenceColumn(true);
        tranIdColumn.setColumnMapped(false);
        tgtColMetaData.add(tranIdColumn);

        // The mapping supplies both the distribution key ordinals and the set of mapped target
        // columns.
        TgtTableMap tgtMapping = tgtTable.getTgtTableMap(null);
        // The Columns ordinal which are marked as distribution keys ...
        int[] distKeys = tgtMapping.getDistKeys();
        // A set gives each column a direct lookup; a null key array leaves it empty, so no column
        // is a distribution key.
        Set<Integer> distributionKeysSet = new HashSet<Integer>();
        if (distKeys != null) {
            for (int key : distKeys) {
                distributionKeysSet.add(key);
            }
        }

        // Target columns are read from 1 up to getTgtColumnCount inclusive, and only their
        // ordinals are kept.
        Set<Integer> targetColumnOrdinalSet = new HashSet<Integer>();
        // Let's build a set target column ordinal ...
        for (int colIdx = 1; colIdx <= tgtMapping.getTgtColumnCount(); colIdx++) {
            targetColumnOrdinalSet.add(tgtMapping.getTgtColumn(colIdx).getColumnOrdinal());
        }

        // Get the table columns and sort by ordinal
        TableColumn[] tableColumns = tgtTable.getTableColumns();
        // Each column goes to slot ordinal - 1, so ordinals must run 1..length with no gaps or
        // repeats. Example: ordinals 3, 1, 2 fill slots 2, 0, 1; an ordinal above the length
        // throws ArrayIndexOutOfBoundsException, and a gap leaves a null slot that fails when its
        // name is read.
        Column[] sortedColumns = new Column[tableColumns.length];
        for (TableColumn tableColumn : tableColumns) {
            Column column = tableColumn.getColumnMetadata();
            sortedColumns[column.getColumnOrdinal() - 1] = column;
        }

        for (int colIdx = 0; colIdx < sortedColumns.length; colIdx++) {
            Column column = sortedColumns[colIdx];
            String columnName = column.getColumnName();

            boolean isNullable = column.isNullAllowed();
            String dbDataType = column.getDBDataType();
            Short jdbcDataType = column.getJDBCType();
            boolean isIdentityColumn = column.isIdentity();
            boolean isDistributionKey = distributionKeysSet.contains(column.getColumnOrdinal());

            boolean isTransactionId = column.isTransactionID();
            boolean isRowOperationType = column.isRowOperationType();
            boolean isRowSequence = column.isRowSequence();
            boolean isColumnMapped = targetColumnOrdinalSet.contains(column.getColumnOrdinal());

            // The column length is passed in two argument positions along with the column's scale;
            // the distribution key and identity flags are set here.
            InternalColumnMetadata colMetaData = new InternalColumnMetadata(columnName, dbDataType, jdbcDataType,
                    column.getColumnLength(), column.getScale(), column.getColumnLength(), isNullable,
                    isDistributionKey, false, isIdentityColumn, false, false);
            // Table columns are never system variables, unlike the four added above.
            colMetaData.setSytemVariable(false);

            colMetaData.setTransactionIdColumn(isTransactionId);
            colMetaData.setRowSequenceColumn(isRowSequence);
            colMetaData.setRecordManipulationColumn(isRowOperationType);
            // Unmapped columns stay in the list but are flagged so the connector can tell them
            // apart from mapped ones.
            colMetaData.setColumnMapped(isColumnMapped);

            tgtColMetaData.add(colMetaData);
        }

        return tgtColMetaData;
    }

    /**
     * Package-private; throws ClassCastException if the server's database info is not a
     * CloudDatabaseInfo.
     */
    CloudDatabaseInfo getCloudDatabaseInfo() {
        return (CloudDatabaseInfo) m_targetServer.getDatabaseInfo();
    }

    /**
     * Feeds ConfigLoader an in-memory "[snowflake]" group with DriverName and DriverClassPath
     * lines. The class path comes from the connect.cdc.snowflake.classpath system property, or
     * else from jarfiles beside the working directory: user.dir "/app/bin" gives
     * "/app/bin/../jarfiles".
     */
    private void loadJdbcConnectorConfiguration() {
        try {
            ConfigLoader configLoader = ConfigLoader.getSingleInstance(false);
            StringBuilder snowflakeConfigGroup = new StringBuilder();
            snowflakeConfigGroup.append("[snowflake]");
            snowflakeConfigGroup.append("\nDriverName=" + getConnectionUrl().getGdbcDriver().getDriverStr());

            String snowflakeclassPath = System.getProperty("connect.cdc.snowflake.classpath");
            if (snowflakeclassPath == null || snowflakeclassPath.isEmpty()) {

                snowflakeclassPath = String.format("%s/../jarfiles/", System.getProperty("user.dir"));
                snowflakeclassPath = new File(snowflakeclassPath).getAbsolutePath();
            }
            snowflakeConfigGroup.append("\nDriverClassPath=" + snowflakeclassPath);
            LOG.debug("DriverClassPath=" + snowflakeclassPath);

            StringReader reader = new StringReader(snowflakeConfigGroup.toString());
            configLoader.loadConfigFileValues(reader);

        } catch (URISyntaxException | IOException e) {
            LOG.error(e.getMessage());
        }
    }

    /**
     * Returns a new Properties each call. Core values are stored under both dmx.connector.* and
     * underscore keys, optional text only when non-empty, and enum and Boolean values with put, so
     * getProperty returns null for those keys and readers must use get.
     */
    public Properties buildCloudDWConnectionProperties(boolean verifyConnection) {

        Properties cloudDWConnectionProperties = new Properties();
        // Properties rejects null values, so the server needs a URL, user id and password or this
        // throws NullPointerException.
        cloudDWConnectionProperties.setProperty("dmx.connector.datasource.name", getAdjustedJDBCURLForDMX());
        cloudDWConnectionProperties.setProperty("_DATASOURCENAME", getAdjustedJDBCURLForDMX());

        cloudDWConnectionProperties.setProperty("dmx.connector.username", getUsername());
        cloudDWConnectionProperties.setProperty("_USERNAME", getUsername());

        cloudDWConnectionProperties.setProperty("dmx.connector.password", getpassword());
        cloudDWConnectionProperties.setProperty("_PASSWORD", getpassword());

        // When false the verify keys are left out, not set to "0".
        if (verifyConnection) {
            cloudDWConnectionProperties.setProperty("dmx.connector.verify.connection", "1");
            cloudDWConnectionProperties.setProperty("_VERIFY", "1");
        }
        // Set the ISV Tag 
        updateIVS(cloudDWConnectionProperties);
        // Stored as a Boolean object taken from the logger's current debug level.
        cloudDWConnectionProperties.put("connect.etl.debug.mode", LOG.isDebugEnabled());

        CloudDatabaseInfo cloudDatabaseInfo = getCloudDatabaseInfo();
        // Model, distribution, request and server labels identify this run to the connector.
        cloudDWConnectionProperties.setProperty("connect.cdc.model.name", OmniMetaData.getInstance().getModelName());
        cloudDWConnectionProperties.setProperty("connect.cdc.model.version",
                OmniMetaData.getInstance().getModelInfo().getModelVersion());
        cloudDWConnectionProperties.setProperty("connect.cdc.distribution.name",
                m_request.getDistribution().getLabel());
        cloudDWConnectionProperties.setProperty("connect.cdc.request.name", m_request.getLabel());
        cloudDWConnectionProperties.setProperty("connect.cdc.target.server.label", m_targetServer.getServerLabel());

        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.java.home",
                CloudDatabaseInfo.getJavaHome());
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.install.path",
                CloudDatabaseInfo.getConnecEtlInstallPath());
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.staging.schema",
                cloudDatabaseInfo.getStagingSchema());
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.storage.integration",
                cloudDatabaseInfo.getStorageIntegration());

        // An int always formats to a non-empty decimal string, so these two batch keys are always
        // set.
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.cloud.apply.batch.size",
            String.format("%d", getApplyBatchSize()));
        
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.cloud.apply.batch.duration",
            String.format("%d", getApplyBatchDuration()));
        

        // The working directory is passed on and created with any missing parents when it does not
        // exist yet.
        String workDir = CloudDatabaseInfo.getWorkDictory();
        if (!StringUtil.isNullOrEmpty(workDir)) {
            setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.cdc.working.dir",
            workDir);
            File workDirFile = new File(workDir);
            if (!workDirFile.exists()) {
                LOG.debug("Creating Cloud working directory: " + workDir);
                workDirFile.mkdirs();
            }
        }
        
        // Whole megabytes (integer division)
        double maxMemory = Runtime.getRuntime().maxMemory() / MEGABYTES;
        // Takes 40% of the heap with a 128 MB floor. Example: a 1024 MB heap gives 409.6; a 256 MB
        // heap gives 102.4, which is raised to 128.0.
        maxMemory = Math.max(DMX_MIN_MEMORY_MB, maxMemory * 0.4);
        // Formatted with %s from a double, so the value reads like "409.6" or "128.0".
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.max.memory", String.format("%s", maxMemory));

        // Replication request Type..
        switch (m_request.getRequestType()) {
            // Replication requests set the error mode, collision resolution and request type; any
            // other request type adds none of the request keys.
            case RequestIF.REP_REQUEST:
            {
                RepRequest repRequest = (RepRequest)m_request;
                setReplicationTransactionErrorMode(cloudDWConnectionProperties, repRequest.getRepErrorMode());
                setReplicationUnprotectedResolutionType(cloudDWConnectionProperties, repRequest.getResolveUpdate());
                cloudDWConnectionProperties.put("connect.cdc.replication.request.type", 
                             CloudReplicationRequestType.REP_REQUEST);
                break;
            }
            // Copy requests carry only the apply mode and request type.
            case RequestIF.COPY_REQUEST: 
            {
                CopyRequest copyrequest = (CopyRequest)m_request;
                setCopylyMode(cloudDWConnectionProperties, copyrequest.getTargetApplyMode());
                cloudDWConnectionProperties.put("connect.cdc.replication.request.type", 
                          CloudReplicationRequestType.COPY_REQUEST);         
                break;
            }
            // Sync requests combine the copy apply mode with the replication error mode and
            // collision settings.
            case RequestIF.SYNC_REQUEST: 
            {
                SyncRequest syncRequest = (SyncRequest)m_request;
                setCopylyMode(cloudDWConnectionProperties, syncRequest.getTargetApplyMode());
                setReplicationTransactionErrorMode(cloudDWConnectionProperties, syncRequest.getRepErrorMode());
                setReplicationUnprotectedResolutionType(cloudDWConnectionProperties, syncRequest.getResolveUpdate());
                cloudDWConnectionProperties.put("connect.cdc.replication.request.type", 
                          CloudReplicationRequestType.SYNC_REQUEST);         

                break;
            }
        }
        // The data connection's type chooses the staging location and which credential keys are
        // written.
        DataConnection dataConnection =  getDataConnection();
        
        // Snowflake user managed staging or load to S3 / Azure blob / Google storage
        if (dataConnection != null) {
            // Each supported type puts its staging type enum and then only its non-empty settings;
            // any other type adds no staging keys.
            switch (dataConnection.getConnectionType()) {
                case DATA_CONNECTION_TYPE_AMAZON_S3:
                    AmazonS3DataConnection s3Conection = (AmazonS3DataConnection) dataConnection;
                    cloudDWConnectionProperties.put("connect.etl.cloud.storage.staging.type",
                            CloudStorageStagingType.CLOUD_STAGING_TYPE_AWS);
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.aws.access.key",
                            s3Conection.getAccessKey());
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.aws.secret.key",
                            s3Conection.getSecretKey());
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.aws.aim.role", s3Conection.getAimRole());
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.aws.bucket.url", s3Conection.getBucketUrl());
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.aws.bucket.encryption", s3Conection.getBucketEncryption());
                    break;
                    
                case DATA_CONNECTION_TYPE_WINDOWS_AZURE:
                    WindowsAzureDataConnection azurCon = (WindowsAzureDataConnection) dataConnection;
                    cloudDWConnectionProperties.put("connect.etl.cloud.storage.staging.type",
                        CloudStorageStagingType.CLOUD_STAGING_TYPE_WINDOWS_AZURE);

                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.azure.shared.key",
                    azurCon.getAzureSharedKey());

                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.azure.sas",
                        azurCon.getAzureSharedAccessSignature());

                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.azure.blob",
                        azurCon.getAzureStorageUrl());
                    break;
                
                // A blank local staging path falls back to the shared working directory.
                case DATA_CONNECTION_TYPE_SNOWFLAKE_STORAGE:
                    SnowflakeStorageDataConnection snowflakeStorage = (SnowflakeStorageDataConnection) dataConnection;
                    String localPath = snowflakeStorage.getLocalStagingPath();
                    if  (localPath == null  || localPath.isEmpty()) {
                        localPath = CloudDatabaseInfo.getWorkDictory();
                    }
                    cloudDWConnectionProperties.put("connect.etl.cloud.storage.staging.type",
                        CloudStorageStagingType.CLOUD_STAGING_TYPE_SNOWFLAKE_STORAGE);
                    setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.snowflake.staging.path",
                           localPath);
                   break;

                case DATA_CONNECTION_TYPE_GOOGLE_STORAGE:
                   GoogleStorageDataConnection googleStorage = (GoogleStorageDataConnection)dataConnection;
                   cloudDWConnectionProperties.put("connect.etl.cloud.storage.staging.type",
                       CloudStorageStagingType.CLOUD_STAGING_TYPE_GOOGLE_STORAGE);

                  setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.google.storage.bucket.url",
                          googleStorage.getBucketUrl());

                  setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.google.storage.service.account",
                   googleStorage.getServiceAccountKeyPath());
                  
                default:
                    break;
            }
        } else {
            //internal staging of snowflake
            LOG.warn("No Data connection found for cloud data stating");
            SnowflakeStorageDataConnection snowflakeStorage = (SnowflakeStorageDataConnection) dataConnection;
            // Without a data connection, staging uses snowflake storage at the working directory;
            // if that directory is blank, no staging path key is written.
            workDir = CloudDatabaseInfo.getWorkDictory();
            LOG.info("Using snoflake internal staging path " + workDir);
            cloudDWConnectionProperties.put("connect.etl.cloud.storage.staging.type",
                CloudStorageStagingType.CLOUD_STAGING_TYPE_SNOWFLAKE_STORAGE);
            setPropertyIfNotEmpty(cloudDWConnectionProperties, "connect.etl.snowflake.staging.path", workDir);
            
        }

        // Written last, and only when the authentication type is non-empty.
        setPropertyIfNotEmpty(cloudDWConnectionProperties, "dmx.connector.authentication",
        cloudDatabaseInfo.getAuthenticationType());

        return cloudDWConnectionProperties;
    } 
    
    /**
     * Puts the value returned by ConnectISV.protectISV under connect.etl.isv.data; static so
     * callers can tag property sets built elsewhere, and null input is ignored.
     */
    public static void updateIVS(Properties cloudDWConnectionProperties) {
        if (cloudDWConnectionProperties != null) {
            cloudDWConnectionProperties.put("connect.etl.isv.data", ConnectISV.protectISV("4084441"));
        }
    }
    /**
     * Maps codes 0, 2 and 3 to rollback-current, ignore and shutdown; any other code leaves the
     * error mode key unset.
     */
    private void setReplicationTransactionErrorMode (Properties cloudDWConnectionProperties,
    int transactionErrormode) {
        switch (transactionErrormode) {
            case 0: 
            cloudDWConnectionProperties.put("connect.cdc.replication.request.transaction.error.mode", 
                CDCReplicationTransactionErrorMode.CDC_REPLICATION_TRASACTION_ERROR_MODE_ROLLBACK_CURRENT);
                break;
            case 2:
            cloudDWConnectionProperties.put("connect.cdc.replication.request.transaction.error.mode", 
                                CDCReplicationTransactionErrorMode.CDC_REPLICATION_TRASACTION_ERROR_MODE_IGNORE);
                break;
           
            case 3:
            cloudDWConnectionProperties.put("connect.cdc.replication.request.transaction.error.mode", 
                CDCReplicationTransactionErrorMode.CDC_REPLICATION_TRASACTION_ERROR_MODE_SHUTDOWN);
               break;
        }
    }

    /**
     * Code 0 maps to target-correct, codes 1 and 2 both to source-correct; other codes leave the
     * collision key unset.
     */
    private void setReplicationUnprotectedResolutionType(Properties cloudDWConnectionProperties, int resolutionType) {
      
        switch (resolutionType) {
            case 0:
                      cloudDWConnectionProperties.put("connect.cdc.replication.collision",
                            CDCReplicationUnprotectedCollision.CDC_REPLICATION_UNPROTECTED_COLLISION_RESOLUTION_TARGET_CORRECT);
              break;
           case 1:
                            cloudDWConnectionProperties.put("connect.cdc.replication.collision",
                            CDCReplicationUnprotectedCollision.CDC_REPLICATION_UNPROTECTED_COLLISION_RESOLUTION_SOURCE_CORRECT);
           break;
           case 2:
                   cloudDWConnectionProperties.put("connect.cdc.replication.collision",
                          CDCReplicationUnprotectedCollision.CDC_REPLICATION_UNPROTECTED_COLLISION_RESOLUTION_SOURCE_CORRECT);
               break;
        }
    }

    /**
     * Codes 0 to 3 map to delete-on-target, append-only, source-correct and target-correct; any
     * other code leaves the apply mode key unset.
     */
    private void setCopylyMode(Properties cloudDWConnectionProperties, int targetApplyMode) {
      
        switch (targetApplyMode) {
            case 0:
            cloudDWConnectionProperties.put("connect.cdc.copy.request.apply.mode",
                            CDCCopyRequestApplyMode.CDC_COPY_REQUEST_APPLY_MODE_DELETE_ON_TARGET);
            break;
            case 1:
                            cloudDWConnectionProperties.put("connect.cdc.copy.request.apply.mode",
                            CDCCopyRequestApplyMode.CDC_COPY_REQUEST_APPLY_MODE_APPEND_ONLY);
            break;
            case 2:
            cloudDWConnectionProperties.put("connect.cdc.copy.request.apply.mode",
                            CDCCopyRequestApplyMode.CDC_COPY_REQUEST_APPLY_MODE_SOURCE_CORRECT);
            break;
            case 3:
            cloudDWConnectionProperties.put("connect.cdc.copy.request.apply.mode",
                            CDCCopyRequestApplyMode.CDC_COPY_REQUEST_APPLY_MODE_TARGET_CORRECT);
            break;
        }
    }

    /**
     * Skipping null or empty keys and values keeps Properties from throwing on null and keeps
     * blank settings out of the set.
     */
    private void setPropertyIfNotEmpty(Properties prop, String key, String value) {
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
            prop.setProperty(key, value);
        }

    }
}
