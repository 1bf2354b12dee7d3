/*
 * Reads the network section of a named model into OmniHost and OmniServer objects and installs
 * them, keyed by label, in that model's MetaDataCollection. registerElements resets m_modelParser
 * to the network tag names, and parse() then loads the model's network document, steps to the
 * first child of the parsed root and treats each of its children as a host. For each host, the
 * basic attributes and listener port build an OmniHost, dataConnections children become storage
 * connections, and each dbmsServer child becomes an OmniServer with metabase info, a connection
 * URL, type-specific database or streaming details and its users. Bad numbers and missing required
 * attributes abort the whole parse with model-parse exceptions, while a database server left
 * without a URL is logged and skipped. Finally the host list is flattened into a host map and a
 * server map, where a later duplicate label replaces an earlier one.
 */
package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DB2MetabaseInfo;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DatabaseInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.DmxCdcDb2zDatabaseInfo;
import norrabex.metadata.MSSSMetabaseInfo;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.OracleDatabaseInfo;
import norrabex.metadata.SybaseMetabaseInfo;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.CloudDatabaseInfo;
import norrabex.oe.support.GcpPubSubMDOHolder;
import norrabex.oe.support.KafkaMDOHolder;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;
import norrabex.util.ByteArrayUtil;

/**
 * This class parses the host and server elements of the network model.
 *
 */
class HostServerElementParser extends ElementParser
{
    /**
     * Logger used for the skipped-server error, for repeated dmxcdcOnZ elements and for integer
     * attributes that fail to parse.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(HostServerElementParser.class);

    /**
     * Element tag names, compared with ParseElement.getName() or looked up with getChildElement;
     * registerElements registers the ones the parser must recognise.
     */
    private static final String ELEM_NW_HOST             = "host";
    private static final String ELEM_NW_OS               = "os";
    private static final String ELEM_NW_VERSION          = "version";
    private static final String ELEM_NW_USER             = "user";
    private static final String ELEM_NW_LISTENER         = "listener";
    private static final String ELEM_NW_DBMS_SERVER      = "dbmsServer";
    private static final String ELEM_NW_DBMS_VERSION     = "dbmsVersion";
    private static final String ELEM_NW_DBMS_URL         = "dbmsURL";
    private static final String ELEM_NW_JDBC_URL         = "jdbcURL";
    /**
     * Read as an attribute name of the jdbcURL element, not as a tag; it holds the complete JDBC
     * URL passed on unchanged to GdbcConnectionFactory.
     */
    private static final String ELEM_NW_URL              = "url";
    private static final String ELEM_NW_DBMS_USER        = "dbmsUser";
    private static final String ELEM_NW_DBMS_PROCESS     = "dbmsProcess";
    private static final String ELEM_NW_DBMS_DMXCDCDB2Z  = "dmxcdcOnZ";
    private static final String ELEM_NW_DATA_CONNECTIONS = "dataConnections";
    private static final String ELEM_NW_AMAZON_S3        = "amazonS3";
    private static final String ELEM_NW_GOOGLE_STORATE   = "googleStorage";
    private static final String ELEM_NW_WINDOWS_AZURE    = "windowAzure";
    private static final String ELEM_NW_SNOWFLAKE_STORAGE= "snowflakeStorage";

    /**
     * Attribute names read with getAttrValue; flag attributes are true only when equal to "1"
     * (isRepUser and isRootRepUser use "true"), and numeric ones go through Integer.parseInt.
     */
    private static final String ATTR_NW_LABEL            = "label";
    private static final String ATTR_NW_HOST_NAME        = "hostName";
    private static final String ATTR_NW_HOST_ID          = "hostID";
    private static final String ATTR_NW_IP               = "ip";
    private static final String ATTR_NW_LOGIN            = "login";
    /**
     * The user's password string must be present and non-empty, and is turned into a byte array by
     * ByteArrayUtil.convertToByteArray before it is stored in DBMSUser.
     */
    private static final String ATTR_NW_EPASSWORD        = "epass";
    private static final String ATTR_NW_REP_USER         = "isRepUser";
    private static final String ATTR_NW_ROOT_REP_USER    = "isRootRepUser";
    private static final String ATTR_NW_SERVER_ID        = "serverId";
    private static final String ATTR_NW_DBMS_SID         = "dbmsSID";
    private static final String ATTR_NW_DBMS_HOST        = "dbmsHost";
    private static final String ATTR_NW_DBMS_PORT        = "dbmsPort";
    private static final String ATTR_NW_DBMS_LABEL       = "dbmsLabel";
    private static final String ATTR_NW_REG_CONNECT_STRING      = "regConnectString";
    /**
     * Read from every child of a host, with "" as default, and passed into each OmniServer built
     * on that host.
     */
    private static final String ATTR_ASP_GRP_NAME        = "iASPGrpName";
    private static final String ATTR_NW_JDBC_DRIVER      = "jdbcDriver";
    private static final String ATTR_NW_DBMS_TYPE        = "dbmsType";
    private static final String ATTR_NW_MBOWNER          = "metabaseOwner";
    private static final String ATTR_NW_MBTBLSPC         = "metabaseTablespace";
    private static final String ATTR_NW_METADB           = "metaDatabase";
    private static final String ATTR_NW_DYNDB            = "dynamicDatabase";
    private static final String ATTR_NW_DYNSTOGR         = "dynamicStogroup";
    private static final String ATTR_NW_DYNBUFFPOOL      = "dynamicBufferpool";
    private static final String ATTR_NW_INDSTOGR         = "indexStogroup";
    private static final String ATTR_NW_INDBUFFPOOL      = "indexBufferpool";
    private static final String ATTR_NW_ALLTRANS         = "alloTransPool";
    private static final String ATTR_NW_MAXTRANS         = "maxTransPool";

    /**
     * Attributes of dbmsProcess elements and per-server options such as sending, registerTables,
     * remote, isRAC and the JDBC encryption settings.
     */
    private static final String ATTR_NW_SENDING          = "sending";
    private static final String ATTR_NW_NAME             = "name";
    private static final String ATTR_NW_TYPE             = "type";
    private static final String ATTR_NW_CONFIG_FILE      = "cfg";
    private static final String ATTR_NW_SSLA             = "ssla";
    private static final String ATTR_NW_SSLE             = "ssle";
    private static final String ATTR_NW_JCLLIB           = "jcllib";
    private static final String ATTR_NW_INSTALLLIB           = "installLib";
    private static final String ATTR_NW_MSG_NAME         = "msgName";
    private static final String ATTR_NW_CS_NUMBER        = "csNumber";
    private static final String ATTR_NW_CS_DEDICATEDQ    = "dedicatedQueue";
    private static final String ATTR_NW_REGISTER_TABLES  = "registerTables";
    private static final String ATTR_NW_DATAPORT         = "dataPort";
    private static final String ATTR_NW_USE_TRIGGERS     = "useTriggersAlways";
    private static final String ATTR_NW_DEL_ARC_LOGS     = "deleteOraLogs";
    private static final String ATTR_NW_IGN_CORR_LOGS    = "ignoreOraLogCorruptions";
    private static final String ATTR_NW_MAXPREPARED      = "maxPreparedStmts";
    private static final String ATTR_NW_TNSNAME          = "tnsName";
    private static final String ATTR_NW_REMOTE           = "remote";
    private static final String ATTR_NW_RAC              = "isRAC";
    private static final String ATTR_NW_JDBC_ENCRYPT     = "jdbcEncryption";
    private static final String ATTR_NW_JDBC_AUTHENT     = "jdbcAuthentication";
    private static final String ATTR_NW_TRUSTSTORE       = "trustStore";
    private static final String ATTR_NW_TRUSTSTORE_PW    = "trustStorePassword";
    private static final String ATTR_NW_TRUSTSTORE_TYPE  = "trustStoreType";
    private static final String ATTR_NW_KEYSTORE         = "keyStore";
    private static final String ATTR_NW_KEYSTORE_PW      = "keyStorePassword";
    private static final String ATTR_NW_KEYSTORE_TYPE    = "keyStoreType";
    private static final String ATTR_NW_CERTIFICATE_NAME = "CertificateName";

    /**
     * Streaming attributes read by getKafkaInfo and getGcpPubSubInfo; topic is shared by both and
     * decides the one-topic flag.
     */
    private static final String ATTR_NW_BROKERS          = "brokers";
    private static final String ATTR_NW_STRM_AUTH_TYPE   = "streamAuthentication";
    private static final String ATTR_NW_PRINCIPAL        = "principal";
    private static final String ATTR_NW_KAFKACONFIG      = "kafkaConfig";
    private static final String ATTR_NW_KEYTAB           = "keyTab";
    private static final String ATTR_NW_PREFIXTABNAME    = "prefixTableName";
    private static final String ATTR_NW_TOPIC            = "topic";
    private static final String ATTR_NW_SHOULDHASHKEY    = "shouldHashKey";
    private static final String ATTR_NW_PARTITION_KEY    = "partitionKey";
    private static final String ATTR_NW_USESCHEMA        = "useSchema";
    private static final String ATTR_NW_ENABLEBATCH      = "enableBatch";
    private static final String ATTR_NW_GCP_SERVICE_ACCOUNT    = "gcpServiceAccount";
    private static final String ATTR_NW_GCP_PROJECT_ID    = "gcpProjectId";

    /**
     * cacheSize is read for Pub/Sub servers; batchSize is read for Kafka servers and Snowflake
     * servers.
     */
    private static final String ATTR_NW_CACHESIZE        = "cacheSize";
    private static final String ATTR_NW_BATCHSIZE        = "batchSize";

    /**
     * Attributes of the dmxcdcOnZ child, copied as strings by parseDmxCdcDb2zDatabaseInfo.
     */
    private static final String ATTR_NW_CAPTURE_SERVER   = "captureServer";
    private static final String ATTR_NW_CAPTURE_SERVER_PORT  = "captureServerPort";
    private static final String ATTR_NW_PRIVATE_KEY_PATH = "privateKeyPath";
    private static final String ATTR_NW_CAPTURE_AGENT    = "captureAgent";
    private static final String ATTR_NW_JCL_ISPFLIB      = "jclISPFLib";
    private static final String ATTR_NW_JCL_JOBCARD      = "jclJobCard";
    private static final String ATTR_NW_JCL_JOBLIB       = "jclJobLib";
    private static final String ATTR_NW_FTP_SERVER       = "ftpServer";
    private static final String ATTR_NW_FTP_USER_NAME    = "ftpUserName";
    private static final String ATTR_NW_FTP_PASSWORD     = "ftpPassword";

    /**
     * Per-user attributes copied into each DBMSUser.
     */
    private static final String ATTR_NW_APPID            = "appId";
    private static final String ATTR_NW_QUERYSTRING      = "queryString";

    /**
     * Attributes of the storage data connections built in getDataConnections.
     */
    private static final String ATTR_NW_AUTHENTICATION_METHOD = "authenticationMethod";
    private static final String ATTR_NW_ACCESS_KEY      = "accessKey";
    private static final String ATTR_NW_SECRET_KEY      = "secretKey";
    private static final String ATTR_NW_AIM_ROLE        = "iamRole";
    private static final String ATTR_NW_BUCKET_URL      = "bucketUrl";
    private static final String ATTR_NW_BUCKET_ENCRYPTION = "bucketEncryption";

    private static final String ATTR_NW_AZURE_SHARED_KEY = "azureSharedKey";
    private static final String ATTR_NW_AZURE_SAS = "azureSharedAccessSignature";
    private static final String ATTR_NW_AZURE_URL = "azureUrl";

    private static final String ATTR_NW_SERVICE_ACCOUNT_KEY_PATH = "serviceAccountKeyPath";

    /**
     * Snowflake server attributes read into CloudDatabaseInfo, plus the staging path of a
     * snowflakeStorage data connection.
     */
    private static final String ATTR_NW_DATA_CON_REF = "dataConRef";
    private static final String ATTR_NW_STAGING_SCHEMA = "stagingSchema";
    private static final String ATTR_NW_STORAGE_INTEGRATION = "storageIntegration";
    private static final String ATTR_NW_LOCAL_STAGING_PATH = "localStagingPath";

    HostServerElementParser(String sModelName)
    {
        // The model name is kept by the superclass and later selects both the network document to
        // load and the MetaDataCollection instance to fill.
        super(sModelName);
    }

    /**
     * Register XML parse elements.
     */
    @Override
    void registerElements()
    {
        // Clears any earlier registrations so that only the network tag names listed here are
        // registered on m_modelParser.
        m_modelParser.deregisterAllElements();
        m_modelParser.registerElement("network");
        m_modelParser.registerElement(ELEM_NW_HOST);
        m_modelParser.registerElement(ELEM_NW_OS);
        m_modelParser.registerElement(ELEM_NW_LISTENER);
        m_modelParser.registerElement(ELEM_NW_DBMS_SERVER);
        m_modelParser.registerElement(ELEM_NW_DBMS_URL);
        m_modelParser.registerElement(ELEM_NW_JDBC_URL);
        m_modelParser.registerElement(ELEM_NW_DBMS_USER);
        m_modelParser.registerElement(ELEM_NW_DBMS_VERSION);
        m_modelParser.registerElement(ELEM_NW_DBMS_PROCESS);
        m_modelParser.registerElement(ELEM_NW_DBMS_DMXCDCDB2Z);
        m_modelParser.registerElement(ELEM_NW_DATA_CONNECTIONS);
        m_modelParser.registerElement(ELEM_NW_AMAZON_S3);
        m_modelParser.registerElement(ELEM_NW_GOOGLE_STORATE);
        m_modelParser.registerElement(ELEM_NW_WINDOWS_AZURE);
        m_modelParser.registerElement(ELEM_NW_SNOWFLAKE_STORAGE);
    }

    /**
     * Parses the options from the network model.
     * 
     * @exception OmniModelParseException
     */
    @Override
    void parse() throws OmniModelParseException, IOException
    {
        ModelLocator modelLocator = getModelLocator();
        // The network document is located through the ModelLocator by model name; the first child
        // of the parsed root is the element whose children are hosts.
        ParseElement root = m_modelParser.parse(modelLocator.getNetworkModel(m_sModelName));
        root = (ParseElement)root.firstChild();
        // Delegates to the public overload, which can also be called directly with an element that
        // is already parsed.
        parse(root);
    }

    /**
     * Parse the network model XML file passed in.
     * 
     * @param <code>ParseElement</code>
     *            The root element
     * @exception OmniModelParseException
     * @exception IOException
     */
    public void parse(ParseElement root) throws OmniModelParseException, IOException
    {
        // A null child list means no hosts at all: the parser is reset and MalformedXMLException
        // names the host element; an empty, non-null list just yields empty maps.
        List<ParseElement> listElementHosts = root.children();
        if(listElementHosts == null)
        {
            m_modelParser.reset();
            Object[] args = new Object[] {ELEM_NW_HOST};
            throw new MalformedXMLException(args);
        }

        List<OmniHost> listHosts = new ArrayList<>();
        // Every child is handed to getHostFromTree regardless of its tag name, so each child of
        // the root is taken to be a host.
        for(ParseElement hostElement : listElementHosts)
        {
            OmniHost host = getHostFromTree(hostElement);
            listHosts.add(host);
        }

        // New maps are built on each parse and replace the collection's maps wholesale through the
        // setters, rather than being merged into them.
        HashMap<String, OmniHost> hostMap = new HashMap<>();
        HashMap<String, OmniServer> serverMap = new HashMap<>();
        MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);
        // getHostServerMaps fills both maps from the host list before they are installed on the
        // model's MetaDataCollection.
        getHostServerMaps(hostMap, serverMap, listHosts);
        mdCollection.setHostMap(hostMap);
        mdCollection.setServerMap(serverMap);
    }

    /**
     * Gather basic host info
     * 
     * @param <code>ParseElement</code>
     *            The host parse element.
     * 
     * @return <code>OmniHost</code>
     * 
     * @exception OmniModelParseException
     */
    private OmniHost getBasicHostInfo(ParseElement elementHost) throws OmniModelParseException
    {
        // Builds the host from its own attributes; hostID defaults to "", while the other
        // attributes stay null when absent. The OmniHost is created only when a listener child
        // exists, otherwise null is returned.
        String sssla = "";
        String sssle = "";
        String sDataPort = "";
        OmniHost host = null;

        String sHostLabel = elementHost.getAttrValue(ATTR_NW_LABEL);
        String sHostName = elementHost.getAttrValue(ATTR_NW_HOST_NAME);
        String sHostId = elementHost.getAttrValue(ATTR_NW_HOST_ID,"");
        String sIP = elementHost.getAttrValue(ATTR_NW_IP);
        sssla = elementHost.getAttrValue(ATTR_NW_SSLA);
        sssle = elementHost.getAttrValue(ATTR_NW_SSLE);
        sDataPort = elementHost.getAttrValue(ATTR_NW_DATAPORT);

        ParseElement elOSInfo = elementHost.getChildElement(ELEM_NW_OS);
        // The text of the os child becomes the OS type, which is applied only after the host has
        // been created.
        String sOSType = elOSInfo.getValue();

        ParseElement elHostInfo = elementHost.getChildElement(ELEM_NW_LISTENER);
        if(elHostInfo != null)
        {
            try
            {
                String sValue = elHostInfo.getValue();
                // The listener element's text is the port: "7000" gives 7000, while "70a0" or a
                // missing value raises InvalidNumberException with arguments port and listener.
                host = new OmniHost(sHostLabel, sHostName, sHostId, sIP, Integer.parseInt(sValue));
            }
            catch(NumberFormatException e)
            {
                Object[] args = new Object[] {"port", ELEM_NW_LISTENER};
                throw new InvalidNumberException(args);
            }

            // The ssla and ssle flags turn on only for exactly "1"; values such as "true" or "yes"
            // leave the host's default.
            if(sssla != null && sssla.equals("1"))
            {
                host.setSSLA(true);
            }

            if(sssle != null && sssle.equals("1"))
            {
                host.setSSLE(true);
            }           
            
            try
            {
                // dataPort is optional; when it is absent the host keeps its default, and
                // non-numeric text raises InvalidNumberException naming dataPort and host.
                if (sDataPort != null)
                {
                    host.setDataPort(Integer.parseInt(sDataPort));
                }
            }
            catch(NumberFormatException e)
            {
                Object[] args = new Object[] {ATTR_NW_DATAPORT, "host"};
                throw new InvalidNumberException(args);
            }

            host.setOSType(sOSType);
        }

        return host;
    }

    /**
     * Extract host info from host parse element.
     * 
     * @param <code>ParseElement</code>
     *            The host parse element.
     * 
     * @return <code>OmniHost</code>
     * 
     * @exception OmniModelParseException
     */
    private OmniHost getHostFromTree(ParseElement elementHost) throws OmniModelParseException
    {
        // A null element yields a null host without reading anything.
        if(elementHost == null)
        {
            return null;
        }

        OmniHost host = getBasicHostInfo(elementHost);
        // Working variables are declared once for all servers of the host; the ones that gate
        // later use (bAlwaysUseTriggers, nMaxPreparedStatements, bJdbcAuthentication, dbmsVersion)
        // are reset at the start of each server iteration.
        int nServerId = 0;
        String sServerLabel = null;
        String sServerId = null;
        String sDBMSServer = null;
        String sDBMSType = "";
        String sJDBCDriver = "";
        String sMaxPreparedStatements = "";
        String sTnsName = "";
        String sRAC = "";
        String sSending = "";
        String sRegisterTables = "";
        String sAlwaysUseTriggers = "";
        boolean bAlwaysUseTriggers = false;
        int nMaxPreparedStatements = 0;

        DbmsType dbmsType = null;
        DbmsVersion dbmsVersion = null;
        String sJdbcEncryption = "";
        String sJdbcAuthentication = "";
        String sTrustStore = "";
        String sTrustStorePW = "";
        String sTrustStoreType = "";
        String sKeyStore = "";
        String sKeyStorePW = "";
        String skeyStoreType = "";
        String sCertificateName = "";
        boolean bJdbcEncryption = false;
        boolean bJdbcAuthentication = false; 
        String sAppId = "";
        String sQueryString = "";

        List<ParseElement> listDetails = elementHost.children();
        if(listDetails != null)
        {
            // Each host child goes first to getDataConnections, which acts only on dataConnections
            // elements; after that, everything except dbmsServer (os, listener, dataConnections)
            // is skipped.
            for(ParseElement elHostInfo : listDetails)
            {
                // The iASPGrpName value is read before the tag check, so it is taken from
                // whichever child is being examined.
                String sASPGrpName = elHostInfo.getAttrValue(ATTR_ASP_GRP_NAME,"");
                getDataConnections(elHostInfo, host);

                if(!elHostInfo.getName().equals(ELEM_NW_DBMS_SERVER))
                    continue;

                sServerLabel = elHostInfo.getAttrValue(ATTR_NW_DBMS_LABEL);
                sServerId = elHostInfo.getAttrValue(ATTR_NW_SERVER_ID);
                bAlwaysUseTriggers = false;
                // alwaysUseTriggers is true only for "1"; any other value or no attribute leaves
                // it false.
                sAlwaysUseTriggers = elHostInfo.getAttrValue(ATTR_NW_USE_TRIGGERS);
                if( sAlwaysUseTriggers != null &&
                    sAlwaysUseTriggers.equals("1") )
                {
                    bAlwaysUseTriggers = true;
                }
                // A missing regConnectString becomes "", so OmniServer never receives null for it.
                String sRegConnect = elHostInfo.getAttrValue(ATTR_NW_REG_CONNECT_STRING);
                if(sRegConnect == null )
                    sRegConnect = "";
                try
                {
                    // serverId is required: a missing attribute makes Integer.parseInt(null) throw
                    // NumberFormatException, which is reported like non-numeric text as
                    // InvalidNumberException naming serverId and dbmsServer.
                    nServerId = Integer.parseInt(sServerId);
                }
                catch(NumberFormatException e)
                {
                    Object [] args = new Object [] { ATTR_NW_SERVER_ID, ELEM_NW_DBMS_SERVER };
                    throw new InvalidNumberException(args);
                }

                // The jdbcDriver attribute is replaced by a fixed driver name for Kafka and
                // Pub/Sub servers, the same substitution getConnectionURL makes before it builds
                // their URL.
                sJDBCDriver = elHostInfo.getAttrValue(ATTR_NW_JDBC_DRIVER);

                sDBMSType = elHostInfo.getAttrValue(ATTR_NW_DBMS_TYPE);
                // The dbmsType attribute is turned into a DbmsType object, and that object drives
                // the branching for the metabase, the URL, the database info and the rep-user
                // check below.
                dbmsType = DbmsType.getDbmsTypeObject(sDBMSType);
                assert (dbmsType != null);
                if (dbmsType.isKafka())
                {
                    sJDBCDriver = "KAFKA";
                }
                else if (dbmsType.isGcpPubSub())
                {
                    sJDBCDriver = "GCPPUBSUB";
                }

                boolean bSending = false;
                // sending and registerTables are true only for "1".
                sSending = elHostInfo.getAttrValue(ATTR_NW_SENDING);
                if ((sSending != null) && (sSending.equals("1")))
                {
                    bSending = true;
                }
                boolean bRegisterTables = false;
                sRegisterTables = elHostInfo.getAttrValue(ATTR_NW_REGISTER_TABLES);
                if ((sRegisterTables != null) && (sRegisterTables.equals("1")))
                {
                    bRegisterTables = true;
                }

                String sVersion;
                // The dbmsVersion child is optional; when it is absent, OmniServer gets "" as
                // version text and the metabase gets a null DbmsVersion.
                ParseElement elServerInfo = elHostInfo.getChildElement(ELEM_NW_DBMS_VERSION);
                if (elServerInfo != null)
                {
                    sVersion = elServerInfo.getValue();
                    dbmsVersion = new DbmsVersion(sVersion);
                }
                else
                {
                    sVersion = "";
                    dbmsVersion = null;
                }

                // The server name comes from the dbmsSID of dbmsURL when present, else from the
                // dbmsSID of jdbcURL, the same precedence getConnectionURL uses for the URL
                // itself.
                elServerInfo = elHostInfo.getChildElement(ELEM_NW_DBMS_URL);
                if(elServerInfo != null) {
                    sDBMSServer = elServerInfo.getAttrValue(ATTR_NW_DBMS_SID);
                }
                else {
                    ParseElement jdbcUrlInfo = elHostInfo.getChildElement(ELEM_NW_JDBC_URL);
                    if (jdbcUrlInfo != null) {
                        sDBMSServer = jdbcUrlInfo.getAttrValue(ATTR_NW_DBMS_SID);
                    }
                }

                // maxPreparedStmts is 0 when absent; non-numeric text raises
                // InvalidNumberException naming maxPreparedStmts and dbmsServer.
                sMaxPreparedStatements = elHostInfo.getAttrValue(ATTR_NW_MAXPREPARED);
                nMaxPreparedStatements = 0;
                if (sMaxPreparedStatements != null)
                {
                    try
                    {
                        nMaxPreparedStatements = Integer.parseInt(sMaxPreparedStatements);
                    }
                    catch(NumberFormatException except)
                    {
                        Object [] args = new Object [] { ATTR_NW_MAXPREPARED, ELEM_NW_DBMS_SERVER };
                        throw new InvalidNumberException(args);
                    }
                }

                // remote, isRAC and jdbcEncryption default to "0", so an absent attribute means
                // false.
                boolean bRemote = elHostInfo.getAttrValue(ATTR_NW_REMOTE, "0").equals("1");
                sTnsName = elHostInfo.getAttrValue(ATTR_NW_TNSNAME);
                boolean bIsRAC = elHostInfo.getAttrValue(ATTR_NW_RAC, "0").equals("1");

                bJdbcEncryption = elHostInfo.getAttrValue(ATTR_NW_JDBC_ENCRYPT, "0").equals("1");
                bJdbcAuthentication = false;
                // The jdbcAuthentication flag is read only when encryption is on, and the store
                // and certificate attributes only when both are on; setJdbcAuthentication below
                // receives the trust store values and the certificate name.
                if (bJdbcEncryption)
                {
                    sJdbcAuthentication = elHostInfo.getAttrValue(ATTR_NW_JDBC_AUTHENT);
                    if ((sJdbcAuthentication != null) && (sJdbcAuthentication.equals("1")))
                    {
                        bJdbcAuthentication = true;

                        sTrustStore = elHostInfo.getAttrValue(ATTR_NW_TRUSTSTORE);
                        sTrustStorePW = elHostInfo.getAttrValue(ATTR_NW_TRUSTSTORE_PW);
                        sTrustStoreType = elHostInfo.getAttrValue(ATTR_NW_TRUSTSTORE_TYPE);

                         sKeyStore = elHostInfo.getAttrValue(ATTR_NW_KEYSTORE);
                         sKeyStorePW = elHostInfo.getAttrValue(ATTR_NW_KEYSTORE_PW);
                         skeyStoreType = elHostInfo.getAttrValue(ATTR_NW_KEYSTORE_TYPE);
                         sCertificateName = elHostInfo.getAttrValue(ATTR_NW_CERTIFICATE_NAME);
                    }
                }

                // Metabase info is parsed first because getConnectionURL takes its DbmsType and
                // catalog from it.
                MetabaseInfo metabaseInfo = getMetabaseInfo(elHostInfo, dbmsType, dbmsVersion);
                URLItf url = getConnectionURL(elHostInfo, metabaseInfo);
                // A database-type server without a URL is logged and skipped: it is not added to
                // the host and its users are not read. Non-database types may carry a null URL.
                if ( url == null && !dbmsType.isNonDatabase() )
                {
                    LOG.error("Invalid dbmsURL");
                    continue;
                }

                // The server gets label, numeric id, type text, SID, URL, registration string, ASP
                // group, version text and driver name.
                OmniServer server = new OmniServer(sServerLabel, nServerId, sDBMSType, sDBMSServer, url, sRegConnect, sASPGrpName, sVersion, sJDBCDriver);
                // Streaming servers get a holder of their broker or project settings; other types
                // get neither holder.
                if (dbmsType.isKafka())
                {
                    server.setKafkaMDOHolder(getKafkaInfo(elHostInfo));
                }
                else if (dbmsType.isGcpPubSub())
                {
                    server.setGcpPubSubMDOHolder(getGcpPubSubInfo(elHostInfo));
                }
                server.setSending(bSending);
                server.setRegisterTables(bRegisterTables);
                // Database info is chosen in this order: Oracle wraps the SID, DMX CDC on z is
                // checked before DB2 so it does not get plain DB2 info, then DB2, then Snowflake.
                // Any other type leaves database info unset.
                if (dbmsType.isOracle()) 
                {
                    server.setDatabaseInfo(parseOracleDatabaseInfo(sDBMSServer));
                }
                else if (dbmsType.isDMXCDCDB2Z())
                {
                    server.setDatabaseInfo(parseDmxCdcDb2zDatabaseInfo(elHostInfo));
                }
                else if (!dbmsType.isDMXCDCDB2Z() && dbmsType.isDB2())
                {
                    server.setDatabaseInfo(parseDb2DatabaseInfo(elHostInfo));
                }
                else if (dbmsType.isSnowflake()) {
                    CloudDatabaseInfo snowflakeDatabaseInfo = new CloudDatabaseInfo();
                    snowflakeDatabaseInfo.setDataConnectionReference(elHostInfo.getAttrValue(ATTR_NW_DATA_CON_REF));
                    snowflakeDatabaseInfo.setStagingSchema(elHostInfo.getAttrValue(ATTR_NW_STAGING_SCHEMA));
                    snowflakeDatabaseInfo.setStorageIntegration(elHostInfo.getAttrValue(ATTR_NW_STORAGE_INTEGRATION));
                    // Snowflake batch size defaults to 50000 when the attribute is absent;
                    // enableBatch is true only for "1".
                    snowflakeDatabaseInfo.setBatchSize(getAttributeIngerValue(elHostInfo, ATTR_NW_BATCHSIZE, 50000));
                    String enableBatch = elHostInfo.getAttrValue(ATTR_NW_ENABLEBATCH);
                    snowflakeDatabaseInfo.setEnableBatch(enableBatch != null && enableBatch.equals("1"));
                    server.setDatabaseInfo(snowflakeDatabaseInfo);
                }
                // These settings are applied to every server, whatever its type.
                server.setAlwaysUseTriggers( bAlwaysUseTriggers );
                server.setMetabaseInfo(metabaseInfo);
                server.setMaxPreparedStmts(nMaxPreparedStatements);
                server.setRemote(bRemote);
                server.setTnsName(sTnsName);
                server.setRAC(bIsRAC);
                // Encryption info is set only when jdbcEncryption is "1", and authentication only
                // when jdbcAuthentication is also "1".
                if (bJdbcEncryption)
                {
                    server.setJdbcEncryptionInfo();
                    if (bJdbcAuthentication)
                    {
                        server.setJdbcAuthentication(sTrustStore, sTrustStorePW, sTrustStoreType, sCertificateName);
                    }
                }

                // The server is attached to the host before its users are read, so a user error
                // thrown below aborts the parse with this server already on the host.
                host.addServer(server);

                List<ParseElement> listUsers = elHostInfo.children();
                // A server element with no children skips the user loop and also skips the
                // rep-user check at the end of the iteration.
                if( listUsers == null )
                    continue;

                // Becomes true once any user of this server has isRepUser "true"; the check after
                // the loop depends on it.
                boolean bOneRepUser = false;
                for(ParseElement elUserInfo : listUsers)
                {
                    // Only dbmsUser children are users; dbmsVersion, dbmsURL, jdbcURL, dbmsProcess
                    // and dmxcdcOnZ are skipped here.
                    if(!elUserInfo.getName().equals(ELEM_NW_DBMS_USER))
                        continue;

                    boolean bIsRepUser = false;
                    boolean bIsRootRepUser = false;
                    String sUserId = elUserInfo.getAttrValue(ATTR_NW_LOGIN);
                    String sEPassword = elUserInfo.getAttrValue(ATTR_NW_EPASSWORD);
                    // A missing or empty epass raises MissingAttributeException naming epass and
                    // dbmsUser, so every user must carry a password.
                    if((sEPassword != null) && (sEPassword.equals("") == false))
                    {
                        String sIsRepUser = elUserInfo.getAttrValue(ATTR_NW_REP_USER);
                        // User flags compare with "true" rather than the "1" used on server
                        // attributes, so isRepUser="1" does not mark a rep user.
                        if ( ( sIsRepUser != null) && ( sIsRepUser.equals("true"))  )
                        {
                            bOneRepUser = true;
                            bIsRepUser = true;
                        }
                        String sIsRootRepUser = elUserInfo.getAttrValue(ATTR_NW_ROOT_REP_USER);
                        if ( (sIsRootRepUser != null) && (sIsRootRepUser.equals("true")) )
                        {
                            bIsRootRepUser = true;
                            // One root rep user marks the server as CDB, and nothing later in the
                            // loop clears that flag.
                            server.setCDB(true);
                        }
                        sAppId = elUserInfo.getAttrValue(ATTR_NW_APPID);
                        sQueryString = elUserInfo.getAttrValue(ATTR_NW_QUERYSTRING);
                        try
                        {
                            // A NumberFormatException from the password conversion is reported as
                            // InvalidNumberException naming epass and dbmsServer.
                            server.addUser(new DBMSUser(sUserId, ByteArrayUtil.convertToByteArray(sEPassword), bIsRepUser, bIsRootRepUser, sAppId, sQueryString));
                        }
                        catch(NumberFormatException except)
                        {
                            Object [] args = new Object [] { ATTR_NW_EPASSWORD, ELEM_NW_DBMS_SERVER };
                            throw new InvalidNumberException(args);
                        }
                    }
                    else
                    {
                        Object [] args = new Object [] { ATTR_NW_EPASSWORD, ELEM_NW_DBMS_USER };
                        throw new MissingAttributeException(args);
                    }
                }

                //At least one user must have the rep user attribute set
                //Only for database connections.
                if((!bOneRepUser) && (!dbmsType.isNonDatabase()))
                {
                    // The error names isRepUser and the server, for example "dbmsServer: SRC1" for
                    // a server labelled SRC1.
                    Object [] args = new Object [] { ATTR_NW_REP_USER, "dbmsServer: " + sServerLabel };
                    throw new MissingAttributeException(args);
                }
            }
        }
        // The host now holds every server that got a URL (or is non-database) and the data
        // connections found among its children.
        return host;
    }

    /**
     * Acts only on a dataConnections element and ignores any other child; each recognised
     * connection child becomes a connection object appended to the host, with absent attributes
     * passed on as null.
     */
    private void getDataConnections(ParseElement elHostInfo, OmniHost host) {

        if (elHostInfo != null && elHostInfo.getName().equals(ELEM_NW_DATA_CONNECTIONS)) {
            List<ParseElement> connections = elHostInfo.children();
            // A dataConnections element with no children adds nothing.
            if (connections == null)
                return;

            for (ParseElement connectionInfo : connections) {

                // The switch on the tag name has no default branch, so child tags other than these
                // four are ignored without error.
                switch (connectionInfo.getName()) {

                    case ELEM_NW_AMAZON_S3:

                        // An S3 connection takes name, authentication method, access and secret
                        // keys, role, bucket URL and bucket encryption.
                        AmazonS3DataConnection s3Con = new AmazonS3DataConnection();
                        s3Con.setName(connectionInfo.getAttrValue(ATTR_NW_NAME));
                        s3Con.setAuthenticationMethod(connectionInfo.getAttrValue(ATTR_NW_AUTHENTICATION_METHOD));
                        s3Con.setAccessKey(connectionInfo.getAttrValue(ATTR_NW_ACCESS_KEY));
                        s3Con.setSecretKey(connectionInfo.getAttrValue(ATTR_NW_SECRET_KEY));
                        s3Con.setAimRole(connectionInfo.getAttrValue(ATTR_NW_AIM_ROLE));
                        s3Con.setBucketUrl(connectionInfo.getAttrValue(ATTR_NW_BUCKET_URL));
                        s3Con.setBucketEncryption(connectionInfo.getAttrValue((ATTR_NW_BUCKET_ENCRYPTION)));
                        host.addDataConnection(s3Con);
                        break;

                    case ELEM_NW_GOOGLE_STORATE:

                        // A Google storage connection takes name, authentication method,
                        // service-account key path and bucket URL.
                        GoogleStorageDataConnection gsCon = new GoogleStorageDataConnection();
                        gsCon.setName(connectionInfo.getAttrValue(ATTR_NW_NAME));
                        gsCon.setAuthenticationMethod(connectionInfo.getAttrValue(ATTR_NW_AUTHENTICATION_METHOD));
                        gsCon.setServiceAccountKeyPath(connectionInfo.getAttrValue(ATTR_NW_SERVICE_ACCOUNT_KEY_PATH));
                        gsCon.setBucketUrl(connectionInfo.getAttrValue(ATTR_NW_BUCKET_URL));
                        host.addDataConnection(gsCon);
                        break;

                    case ELEM_NW_WINDOWS_AZURE:

                        // An Azure connection takes name, authentication method, shared key,
                        // shared access signature and storage URL; its tag is "windowAzure".
                        WindowsAzureDataConnection azCon = new WindowsAzureDataConnection();
                        azCon.setName(connectionInfo.getAttrValue(ATTR_NW_NAME));
                        azCon.setAuthenticationMethod(connectionInfo.getAttrValue(ATTR_NW_AUTHENTICATION_METHOD));
                        azCon.setAzureSharedKey(connectionInfo.getAttrValue(ATTR_NW_AZURE_SHARED_KEY));
                        azCon.setAzureSharedAccessSignature(connectionInfo.getAttrValue(ATTR_NW_AZURE_SAS));
                        azCon.setAzureStorageUrl(connectionInfo.getAttrValue(ATTR_NW_AZURE_URL));
                        host.addDataConnection(azCon);
                        break;

                    case ELEM_NW_SNOWFLAKE_STORAGE:

                        // A Snowflake storage connection takes only its name and local staging
                        // path.
                        SnowflakeStorageDataConnection snowflakeCon = new SnowflakeStorageDataConnection();
                        snowflakeCon.setName(connectionInfo.getAttrValue(ATTR_NW_NAME));
                        snowflakeCon.setLocalStagingPath(connectionInfo.getAttrValue(ATTR_NW_LOCAL_STAGING_PATH));
                        host.addDataConnection(snowflakeCon);
                        break;
                }
            }
        }
    }

    private KafkaMDOHolder getKafkaInfo(ParseElement elHostInfo) throws OmniModelParseException {

        KafkaMDOHolder kafkaMDOHolder = new KafkaMDOHolder();

        // Brokers are split on commas without trimming: "b1:9092,b2:9092" gives two entries, "a,
        // b" keeps the space in " b", and a missing attribute gives a one-element array holding
        // "".
        kafkaMDOHolder.setBrokers(elHostInfo.getAttrValue(ATTR_NW_BROKERS, "").split(","));
        String sTopic = elHostInfo.getAttrValue(ATTR_NW_TOPIC);
        kafkaMDOHolder.setTopic(sTopic);
        // The one-topic flag is true when no topic or an empty topic is given, and false when a
        // topic is named.
        if ((sTopic != null) && (!sTopic.isEmpty()))
        {
            kafkaMDOHolder.setOneTopic(false);
        }
        else
        {
            kafkaMDOHolder.setOneTopic(true);
        }
        // useSchema and enableBatch default to false, while shouldHashKey defaults to "1" and so
        // is true unless another value is given.
        kafkaMDOHolder.setUseSchema(elHostInfo.getAttrValue(ATTR_NW_USESCHEMA, "0").equals("1"));
        kafkaMDOHolder.setEnableBatch(elHostInfo.getAttrValue(ATTR_NW_ENABLEBATCH, "0").equals("1"));
        kafkaMDOHolder.setShouldHashKey(elHostInfo.getAttrValue(ATTR_NW_SHOULDHASHKEY, "1").equals("1"));
        kafkaMDOHolder.setPartitionScheme(elHostInfo.getAttrValue(ATTR_NW_PARTITION_KEY));
        // batchSize is 0 when absent; non-numeric text is logged and raises
        // InvalidNumberException.
        kafkaMDOHolder.setBatchSize(getAttributeIngerValue(elHostInfo, ATTR_NW_BATCHSIZE));

        kafkaMDOHolder.setAuthType(elHostInfo.getAttrValue(ATTR_NW_STRM_AUTH_TYPE));
        kafkaMDOHolder.setKeyTab(elHostInfo.getAttrValue(ATTR_NW_KEYTAB));
        kafkaMDOHolder.setPrincipal(elHostInfo.getAttrValue(ATTR_NW_PRINCIPAL));
        kafkaMDOHolder.setKafkaConfig(elHostInfo.getAttrValue(ATTR_NW_KAFKACONFIG));

        return kafkaMDOHolder;
    }

    private GcpPubSubMDOHolder getGcpPubSubInfo(ParseElement elHostInfo) throws OmniModelParseException {

        GcpPubSubMDOHolder gcpPubSubMDOHolder = new GcpPubSubMDOHolder();

        // Uses the same topic rule as Kafka: a named topic turns the one-topic flag off.
        String sTopic = elHostInfo.getAttrValue(ATTR_NW_TOPIC);
        gcpPubSubMDOHolder.setTopic(sTopic);
        if ((sTopic != null) && (!sTopic.isEmpty()))
        {
            gcpPubSubMDOHolder.setOneTopic(false);
        }
        else
        {
            gcpPubSubMDOHolder.setOneTopic(true);
        }

        // cacheSize is 0 when absent; service account and project id stay null when missing.
        gcpPubSubMDOHolder.setCacheSize(getAttributeIngerValue(elHostInfo, ATTR_NW_CACHESIZE));
        gcpPubSubMDOHolder.setServiceAccount(elHostInfo.getAttrValue(ATTR_NW_GCP_SERVICE_ACCOUNT));
        gcpPubSubMDOHolder.setProjectId(elHostInfo.getAttrValue(ATTR_NW_GCP_PROJECT_ID));

        return gcpPubSubMDOHolder;
    }

    private int getAttributeIngerValue(ParseElement element, String attribute) throws InvalidNumberException {

        // Delegates with 0 as the default.
        return getAttributeIngerValue(element, attribute, 0);
    }

    private int getAttributeIngerValue(ParseElement element, String attribute, int defaultValue) throws InvalidNumberException {

        // A null element or a missing attribute returns the default unchanged: batchSize absent
        // with default 50000 gives 50000, while "12" gives 12.
        int value = defaultValue;
        if (element != null) {

            String attrValue = element.getAttrValue(attribute);

            if (attrValue != null) {

                try {

                    value = Integer.parseInt(attrValue);
                }
                catch(NumberFormatException except) {

                    // Failures are logged with the real element name, but the exception arguments
                    // always name dbmsServer as the element.
                    Object[] args = new Object[]{attribute, ELEM_NW_DBMS_SERVER};
                    LOG.error("Failing while parsing attribute: " + attribute + " for element: " + element.getName());
                    throw new InvalidNumberException(args);
                }
            }
        }

        return value;
    }

    /**
     * This function maps the server and host lists to their respective maps
     * 
     * @param <code>HashMap&lt;String, Host&gt;</code>
     * @param <code>HashMap&lt;String, Server&gt;</code>
     * @param <code>List&lt;Host&gt;</code>
     * 
     * @exception OmniModelParseException
     * @exception IOException
     */
    private void getHostServerMaps(HashMap<String, OmniHost> hostMap, HashMap<String, OmniServer> serverMap,
                                  List<OmniHost> hostList) throws OmniModelParseException, IOException
    {
        // Hosts are keyed by label and servers by server label. Servers from all hosts go into one
        // map, so two servers with the same label on different hosts leave only the later one
        // reachable by that label.
        List<OmniServer> tempServerList;

        OmniServer tempServer;
        OmniHost tempHost;
        Iterator<OmniHost> hostIter = hostList.iterator();
        Iterator<OmniServer> serverIter;
        while(hostIter.hasNext())
        {
            tempHost = hostIter.next();
            hostMap.put(tempHost.getLabel(), tempHost);
            tempServerList = tempHost.getServers() ;
            serverIter = tempServerList.iterator();
            while(serverIter.hasNext()) {
                tempServer = serverIter.next();
                // HashMap.put replaces an earlier server with the same label.
                serverMap.put(tempServer.getServerLabel(), tempServer);
            }
        }
    }

    /**
     * Parses the DMX CDC on z capture server information
     * 
     * @param <code>ParseElement</code>
     *            XML server element.
     */

    private DatabaseInfo parseDmxCdcDb2zDatabaseInfo(ParseElement serverInfo)
    {
        DmxCdcDb2zDatabaseInfo dmxCDCInfo = null;

        // Returns null when the server element has no children or no dmxcdcOnZ child.
        List<ParseElement> children = serverInfo.children();
        if (children == null) {
            return null;
        }
        // go thru the children and find the capture server elements; the last one wins
        for (ParseElement child : children)
        {
            if (!child.getName().equals(ELEM_NW_DBMS_DMXCDCDB2Z))
            {
               continue;
            }

            if (dmxCDCInfo != null)
            {
                // A repeated element is logged at info level and then replaces the earlier one.
                LOG.logInfo("Duplicate dmx cdc capture server attributes");
            }

            // Every attribute, including the port, is stored as a string; an absent attribute
            // stays null.
            dmxCDCInfo = new DmxCdcDb2zDatabaseInfo();
            dmxCDCInfo.setCaptureServer(child.getAttrValue(ATTR_NW_CAPTURE_SERVER));
            dmxCDCInfo.setCaptureServerPort(child.getAttrValue(ATTR_NW_CAPTURE_SERVER_PORT));
            dmxCDCInfo.setCaptureAgent(child.getAttrValue(ATTR_NW_CAPTURE_AGENT));
            dmxCDCInfo.setPrivateKey(child.getAttrValue(ATTR_NW_PRIVATE_KEY_PATH));
            dmxCDCInfo.setJclIspfLib(child.getAttrValue(ATTR_NW_JCL_ISPFLIB));
            dmxCDCInfo.setJclJobCard(child.getAttrValue(ATTR_NW_JCL_JOBCARD));
            dmxCDCInfo.setJclJobLib(child.getAttrValue(ATTR_NW_JCL_JOBLIB));
            dmxCDCInfo.setFtpServer(child.getAttrValue(ATTR_NW_FTP_SERVER));
            dmxCDCInfo.setFtpUserName(child.getAttrValue(ATTR_NW_FTP_USER_NAME));
            dmxCDCInfo.setFtpPassword(child.getAttrValue(ATTR_NW_FTP_PASSWORD));
        }
        return dmxCDCInfo;
    }

    private DatabaseInfo parseDb2DatabaseInfo(ParseElement serverInfo)
    {
        // installLib is preferred over jcllib. Four outcomes follow: library and processes,
        // processes only, library only, or null when neither exists; jcllib="X" with one valid
        // process gives Db2DatabaseInfo("X", [process]).
        String sLibraryName = serverInfo.getAttrValue(ATTR_NW_INSTALLLIB);
        if (sLibraryName == null)
        {
            // fall back to the JCL library
            sLibraryName = serverInfo.getAttrValue(ATTR_NW_JCLLIB);
        }
        // parseDBMSProcessInfo returns null rather than an empty list when nothing valid is found,
        // which is what separates the branches below.
        List<DBMSProcessInfo> dbmsProcessList = parseDBMSProcessInfo(serverInfo);
        if (dbmsProcessList != null)
        {
            if (sLibraryName == null)
            {
                return new Db2DatabaseInfo(dbmsProcessList);
            }
            return new Db2DatabaseInfo(sLibraryName,dbmsProcessList);
        }
        if (sLibraryName == null)
        {
            return null;
        }
        
        return new Db2DatabaseInfo(sLibraryName);
    }
    
    private DatabaseInfo parseOracleDatabaseInfo(String sServerName)
    {
        // Oracle database info carries only the SID taken from dbmsURL or jdbcURL.
        return new OracleDatabaseInfo(sServerName);
    }

    private List<DBMSProcessInfo> parseDBMSProcessInfo(ParseElement serverInfo)
    {
        ArrayList<DBMSProcessInfo> processList = null; // Process info
        
        // The list is created only when the first valid process appears, so null means there are
        // no usable dbmsProcess children.
        List<ParseElement> listProcesses = serverInfo.children();
        if (listProcesses == null )
        {
            return null;
        }
        // go thru the children and find process info elements
        for (ParseElement elProcessInfo : listProcesses)
        {
            if (!elProcessInfo.getName().equals(ELEM_NW_DBMS_PROCESS))
            {
               continue;
            }
            String sName = elProcessInfo.getAttrValue(ATTR_NW_NAME);
            String sCfg = elProcessInfo.getAttrValue(ATTR_NW_CONFIG_FILE);
            String sType = elProcessInfo.getAttrValue(ATTR_NW_TYPE);
            
            String sMsgName = elProcessInfo.getAttrValue(ATTR_NW_MSG_NAME);
            String sCsNumber = elProcessInfo.getAttrValue(ATTR_NW_CS_NUMBER);
            String sDedicatedQ = elProcessInfo.getAttrValue(ATTR_NW_CS_DEDICATEDQ);
            
            // name, cfg and type are all required; a process missing any of them is skipped
            // without error.
            if (sName != null && sCfg != null && sType != null)
            {
                DBMSProcessInfo dbmsProcessInfo = new DBMSProcessInfo(sName, sCfg, sType);
                if (sMsgName != null)
                {
                    dbmsProcessInfo.setMessageName(sMsgName);
                }
                
                if (sCsNumber != null)
                {
                    int nCsNumber = 0;
                    try {
                         nCsNumber = Integer.parseInt(sCsNumber);
                    }
                    catch (NumberFormatException e) {
                        String sError = "Attribute (" + ATTR_NW_CS_NUMBER
                                     + ") in element (" + ELEM_NW_DBMS_PROCESS
                                     + ") is not numeric:" + sCsNumber;
                        // Unlike other numeric attributes this raises a plain RuntimeException,
                        // for example "Attribute (csNumber) in element (dbmsProcess) is not
                        // numeric:x".
                        throw new RuntimeException(sError);
                    }
                    dbmsProcessInfo.setCsNumber(nCsNumber);
                }
                
                if (sDedicatedQ != null)
                {
                    // Any present value other than "1" sets the dedicated queue off; an absent
                    // attribute leaves the process's default.
                    boolean bDedicatedQ = "1".equals(sDedicatedQ);
                    dbmsProcessInfo.setDedicatedQueue(bDedicatedQ);
                }
                
                if (processList == null)
                {
                    processList = new ArrayList<>();
                }
                
                processList.add(dbmsProcessInfo);
            }
        }
        
        return processList;
    }
    
    /**
     * Parses metabase information
     * 
     * @param <code>ParseElement</code>
     *            XML server element.
     * @return the metabase information, or null if neither owner nor meta database is set
     * @exception OmniModelParseException
     */
    private MetabaseInfo getMetabaseInfo(ParseElement elHostInfo, 
                                         DbmsType dbmsType, DbmsVersion dbmsVersion) throws OmniModelParseException
    {
        // Metabase info is built only when metabaseOwner or metaDatabase is present; otherwise
        // null is returned and getConnectionURL falls back to the dbmsType attribute.
        MetabaseInfo metabaseInfo = null;
        String sDynDatabase = "";
        String sDynStoGroup = "";
        String sDynBuffPool = "";
        String sIndexStoGroup = "";
        String sIndexBuffPool = "";
        String sAllocTransPool = "";
        String sMaxTransPool = "";
        String sMaxPreparedStatements = "";
        int nMaxTransPool = 0;
        int nAllocTransPool = 0;

        String sDBMSType = elHostInfo.getAttrValue(ATTR_NW_DBMS_TYPE);
        String sMBOwner = elHostInfo.getAttrValue (ATTR_NW_MBOWNER);
        String sMBTablespace = elHostInfo.getAttrValue (ATTR_NW_MBTBLSPC);
        String sMetaDatabase;
        // For the exact type text "postgresql" the metaDatabase attribute is ignored, so only
        // metabaseOwner can cause a metabase to be built.
        if (sDBMSType.equals("postgresql"))
            sMetaDatabase = null;
        else
            sMetaDatabase = elHostInfo.getAttrValue(ATTR_NW_METADB);
        // OS/390 servers read their dynamic and index storage attributes, each possibly null. For
        // other DB2 types these strings keep their initial "" and reach the setters as empty
        // strings.
        if (dbmsType.isOS390())
        {
            sDynDatabase = elHostInfo.getAttrValue(ATTR_NW_DYNDB);
            sDynStoGroup = elHostInfo.getAttrValue(ATTR_NW_DYNSTOGR);
            sDynBuffPool = elHostInfo.getAttrValue(ATTR_NW_DYNBUFFPOOL);
            sIndexStoGroup = elHostInfo.getAttrValue(ATTR_NW_INDSTOGR);
            sIndexBuffPool = elHostInfo.getAttrValue(ATTR_NW_INDBUFFPOOL);
        }
        else if (dbmsType.isMSSQL() || dbmsType.isSybase())
        {
            // MSS MetaDB Info
            sAllocTransPool = elHostInfo.getAttrValue(ATTR_NW_ALLTRANS);
            // Pool sizes are parsed for MSSQL and Sybase servers only: maxTransPool="10" gives 10,
            // an absent value gives 0, and non-numeric text raises InvalidNumberException naming
            // the attribute and dbmsServer.
            sMaxTransPool = elHostInfo.getAttrValue(ATTR_NW_MAXTRANS);
            nMaxTransPool = 0;
            if (sMaxTransPool != null)
            {
                try
                {
                    nMaxTransPool = Integer.parseInt(sMaxTransPool);
                }
                catch(NumberFormatException except)
                {
                    Object [] args = new Object [] { ATTR_NW_MAXTRANS, ELEM_NW_DBMS_SERVER };
                    throw new InvalidNumberException(args);
                }
            }
            if (sAllocTransPool != null)
            {
                try
                {
                    nAllocTransPool = Integer.parseInt(sAllocTransPool);
                }
                catch(NumberFormatException except)
                {
                    Object [] args = new Object [] {ATTR_NW_ALLTRANS, ELEM_NW_DBMS_SERVER };
                    throw new InvalidNumberException(args);
                }
            }
        }

        if ((sMBOwner != null) || (sMetaDatabase != null))
        {
            // The subclass is chosen by type: DB2 on OS/390 or UDB, MSSQL and Sybase each get
            // their own, and any other type gets the base MetabaseInfo with database, owner, type
            // and version only.
            if (dbmsType.isOS390() || dbmsType.isUDB())
            {
                DB2MetabaseInfo db2Metabase = new DB2MetabaseInfo(sMetaDatabase, sMBOwner, dbmsType, dbmsVersion);
                metabaseInfo = db2Metabase;
                if (sDynDatabase != null)
                    db2Metabase.setDynamicDatabase( sDynDatabase );
                if (sDynStoGroup != null)
                    db2Metabase.setDynamicStoGroup( sDynStoGroup );
                if (sDynBuffPool != null)
                    db2Metabase.setDynamicBufferpool( sDynBuffPool );
                if (sIndexBuffPool != null)
                    db2Metabase.setIndexBufferpool( sIndexBuffPool );
                if (sIndexStoGroup != null)
                    db2Metabase.setIndexStoGroup( sIndexStoGroup );
                // The metabase tablespace is applied only to DB2 metabases.
                if (sMBTablespace != null)
                    db2Metabase.setTablespace( sMBTablespace );

                metabaseInfo = db2Metabase;
            }
            else if (dbmsType.isMSSQL())
            {
                MSSSMetabaseInfo ntMSMetabase = new MSSSMetabaseInfo(sMetaDatabase, sMBOwner, dbmsType, dbmsVersion);
                metabaseInfo = ntMSMetabase;
                // Setup transaction pool info
                if (sAllocTransPool != null)
                {
                    ntMSMetabase.setAllocTransPool(nAllocTransPool);
                }
                // The maximum pool is always set, 0 when absent; the allocated pool is set only
                // when its attribute is present.
                ntMSMetabase.setMaxTransPool(nMaxTransPool);
            }
            else if (dbmsType.isSybase())
            {
                SybaseMetabaseInfo ntMSMetabase = new SybaseMetabaseInfo(sMetaDatabase, sMBOwner, dbmsType, dbmsVersion);
                metabaseInfo = ntMSMetabase;
                // Setup transaction pool info
                if (sAllocTransPool != null)
                {
                    ntMSMetabase.setAllocTransPool(nAllocTransPool);
                }
                ntMSMetabase.setMaxTransPool(nMaxTransPool);
            }
            else
            {
                metabaseInfo = new MetabaseInfo(sMetaDatabase, sMBOwner, dbmsType, dbmsVersion);
            }
        }
        return metabaseInfo;
    }

    /**
     * Builds the connection URL from the dbmsURL or jdbcURL element
     * 
     * @param <code>ParseElement</code>
     *            XML server element.
     * @return the connection URL, or null if none could be built
     * @exception OmniModelParseException
     */
    private URLItf getConnectionURL(ParseElement elHostInfo, MetabaseInfo metabaseInfo) 
                            throws OmniModelParseException
    {
        // Builds the URL from the dbmsURL child when present, else from the url attribute of
        // jdbcURL, else returns null.
        URLItf url = null;
        String sDBMSHost = null;
        String sDBMSPort = null;
        String sDBMSServer = null;
        String sRegConnect = null;
        String sRegisterTables = "";
        String sJDBCDriver = elHostInfo.getAttrValue(ATTR_NW_JDBC_DRIVER);
        DbmsType dbmsType = null;


        // The type comes from the metabase when one exists; otherwise the dbmsType attribute is
        // looked up again.
        if (metabaseInfo != null)
        {
            dbmsType = metabaseInfo.getDbmsType();
        }
        else
        {
            String sDBMSType = elHostInfo.getAttrValue(ATTR_NW_DBMS_TYPE);
            dbmsType = DbmsType.getDbmsTypeObject(sDBMSType);
        }

        ParseElement dbmsUrlInfo = elHostInfo.getChildElement(ELEM_NW_DBMS_URL);
        if(dbmsUrlInfo != null) {
            sDBMSServer = dbmsUrlInfo.getAttrValue(ATTR_NW_DBMS_SID);
            sDBMSHost = dbmsUrlInfo.getAttrValue(ATTR_NW_DBMS_HOST);
            // A missing host or port becomes "", so the connection factory receives empty strings
            // rather than null.
            if (sDBMSHost == null)
                sDBMSHost = "";
            sDBMSPort =  dbmsUrlInfo.getAttrValue(ATTR_NW_DBMS_PORT);
            if (sDBMSPort == null)
                sDBMSPort = "";
            sRegConnect = elHostInfo.getAttrValue(ATTR_NW_REG_CONNECT_STRING);
            if(sRegConnect == null )
                sRegConnect = "";
            assert (dbmsType != null);
            if (dbmsType.isKafka())
            {
                sJDBCDriver = "KAFKA";
            }
            else if (dbmsType.isGcpPubSub())
            {
                sJDBCDriver = "GCPPUBSUB";
            }
            // A URL is built for database types and for streaming types; other non-database types
            // return null even when they have a dbmsURL.
            if (!dbmsType.isNonDatabase() || dbmsType.isStreaming())
            {
                try
                {
                    // The last factory argument depends on type: AS/400 and DMX CDC on z pass the
                    // registration string, streaming types pass null, and all others pass the
                    // metabase catalog or null when there is no metabase.
                    if (dbmsType.isAS400() || dbmsType.isDMXCDCDB2Z())
                    {
                        url = GdbcConnectionFactory.getConnectionURL(sJDBCDriver,
                                sDBMSHost, sDBMSPort, sDBMSServer, sRegConnect);
                    }
                    else if (dbmsType.isStreaming())
                    {
                        url = GdbcConnectionFactory.getConnectionURL(sJDBCDriver,
                                sDBMSHost, sDBMSPort, sDBMSServer, null);
                    }
                    else
                    {
                        url = GdbcConnectionFactory.getConnectionURL(sJDBCDriver,
                                sDBMSHost, sDBMSPort, sDBMSServer,
                                (metabaseInfo != null ? metabaseInfo.getCatalog() : null));
                    }
                }
                catch(GdbcSqlException e)
                {
                    // A factory failure becomes InvalidURLException naming the server label and
                    // the dbmsType text.
                    String sServerLabel = elHostInfo.getAttrValue(ATTR_NW_DBMS_LABEL);
                    String sDBMSType = elHostInfo.getAttrValue(ATTR_NW_DBMS_TYPE);
                    Object [] args = new Object [] { sServerLabel, sDBMSType };
                    throw new InvalidURLException(args);
                }
            }
        }
        else
        {
            ParseElement jdbcUrlInfo = elHostInfo.getChildElement(ELEM_NW_JDBC_URL);
            if(jdbcUrlInfo != null)
            {
                String jdbcUrl = jdbcUrlInfo.getAttrValue(ELEM_NW_URL);
                try
                {
                    // The jdbcURL form passes the driver and the raw URL text; on failure the
                    // error names the server label and that URL.
                    url = GdbcConnectionFactory.getConnectionURL(sJDBCDriver, jdbcUrl);
                }
                catch(GdbcSqlException e)
                {
                    String sServerLabel = elHostInfo.getAttrValue(ATTR_NW_DBMS_LABEL);
                    Object [] args = new Object [] { sServerLabel, jdbcUrl };
                    throw new InvalidURLException(args);
                }
            }
        }
        return url;
    }

}
