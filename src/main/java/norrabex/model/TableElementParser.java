package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.dataflow.DataFlowCollection;
import norrabex.metadata.CSVFileTable;
import norrabex.metadata.ChangeCaptureParams;
import norrabex.metadata.DB2ShadowTable;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.JoinColumn;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseAttribute;
import norrabex.parser.ParseElement;

/**
 * Parses the <table> element of the dataflow model.
 */
class TableElementParser extends ElementParser {
    // Trace initialization...
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TableElementParser.class);

    // Dataflow Elements
    private static final String ELEM_DF_TABLE = "table";
    private static final String ELEM_DF_SHADOWKEY = "shadowKey";
    private static final String ELEM_DF_SHADDB2 = "shadowDB2";
    private static final String ELEM_DF_CAPEVENT = "captureEvent";
    private static final String ELEM_DF_CAPUSER = "captureUser";
    private static final String ELEM_DF_ALWAYSCAP = "alwaysCapture";
    private static final String ELEM_DF_JOINTABLE = "joinedTable";
    private static final String ELEM_DF_JOINCOLUMN = "joinColumn";

    // Dataflow Attributes
        private static final String ATTR_DF_SERVERID = "serverID";
    private static final String ATTR_DF_LABEL = "label";
    private static final String ATTR_DF_TBLDEFREF = "tblDefRef";
    private static final String ATTR_DF_TABLEID = "tableID";
    private static final String ATTR_DF_JNTABLEID = "jnTableID";
    private static final String ATTR_DF_CATALOG = "catalog";
    private static final String ATTR_DF_SCHEMA = "schema";
    private static final String ATTR_DF_NAME = "name";
    private static final String ATTR_DF_HOST = "host";
    private static final String ATTR_DF_DBMS_SERVER = "dbmsServer";
    private static final String ATTR_DF_SHADOWTABLE = "shadowTable";
    private static final String ATTR_DF_ALLOWOUTERJOIN = "allowOuterJoin";
    private static final String ATTR_DF_MIRRORTABLE = "mirrorTable";
    private static final String ATTR_DF_SHADREF = "shadRef";
    private static final String ATTR_DF_COLUMN = "column";
    private static final String ATTR_DF_PRIMARYKEY = "pKey";
    private static final String ATTR_DF_COLNAME = "colName";
    private static final String ATTR_DF_TBLSPC = "tablespace";
    private static final String ATTR_DF_INDEX = "index";
    private static final String ATTR_DF_PRIQTY = "priqty";
    private static final String ATTR_DF_SECQTY = "secqty";
    private static final String ATTR_DF_BUFFPL = "bufferpool";
    private static final String ATTR_DF_INS = "insert";
    private static final String ATTR_DF_UPD = "update";
    private static final String ATTR_DF_DEL = "delete";
    private static final String ATTR_DF_USR = "users";
    private static final String ATTR_DF_EXPR = "isExpr";
    private static final String ATTR_DF_FILE_PATHNAME = "filePathName";
    private static final String ATTR_DF_BEFORE_VALUES = "beforeValues";
    private static final String ATTR_DF_FILE_NAME = "fileName";
    private static final String ATTR_DF_ROLL_STOP = "rollStop";
    private static final String ATTR_DF_ROLL_TIME = "rollTime";
    private static final String ATTR_DF_ROLL_INTERVAL = "rollInterval";
    private static final String ATTR_DF_ROLL_SIZE = "rollSize";
    private static final String ATTR_DF_ROLL_ROWS = "rollRows";
    private static final String ATTR_DF_FILE_CHARSET = "charSet";
    private static final String ATTR_DF_FILE_VALUE_DELIM = "colDelimiter";
    private static final String ATTR_DF_FILE_RECORD_DELIM = "recordDelimiter";
    private static final String ATTR_DF_FILE_QUOTECHAR = "quoteChar";
    private static final String ATTR_DF_FILE_NULLVALUE = "nullValue";
    private static final String ATTR_DF_TOPICNAME = "topic";
    private static final String ATTR_DF_PREFIXTABNAME = "prefixTableName";
    private static final String ATTR_DF_PARTITION_KEY = "partitionKey";
    private static final String ATTR_DF_SR_SUBJECT = "srSubject";
    private static final String ATTR_DF_SR_KEY_SCHEMA_ID = "srKeySchemaId";
    private static final String ATTR_DF_SR_KEY_SCHEMA_VER_ID = "srKeySchemaVersionId";
    private static final String ATTR_DF_SR_VALUE_SCHEMA_ID = "srValueSchemaId";
    private static final String ATTR_DF_SR_VALUE_SCHEMA_VER_ID = "srValueSchemaVersionId";
    private static final String ATTR_DF_MAXLOBSIZE = "maxLobSize";
    private static final String ATTR_DF_DATAFORMAT = "dataFormat";
    private static final String ATTR_DF_STRIP_TRAILING_SPACES = "removeTrailingBlanks";
    private static final String ATTR_DF_OMIT_NULLS = "omitNullColumns";
    /**
     * For file and streaming tables, this same attribute also sets bBeforeValues through
     * ATTR_DF_BEFORE_VALUES.
     */
    private static final String ATTR_DF_USE_BEFORE_IMAGE = "beforeValues"; // Also ATTR_DF_BEFORE_VALUES
    private static final String ATTR_DF_SEPARATE_IMAGES = "separateImage";
    private static final String ATTR_DF_LOB_BEFORE_VALUE = "lobBeforeValue";
    private static final String ATTR_DF_NOCHANGE_LOB_VALUE = "noChangeLobValue";

    /**
     * False for the constructors without a host name. In that case every table element in the
     * model is parsed, with no conditions added.
     */
    private boolean m_bSingleHost;
    private String m_sHostName;

    /**
     * Constructor.
     * @param prevElementParser The previous element parser in the model parsing chain.
     */
    TableElementParser(ElementParser prevElementParser, String sModelName) {
        super(prevElementParser, sModelName);
    }

    /**
     * Constructor for a parser that starts a chain, with no previous element parser.
     */
    TableElementParser(String sModelName) { 

        super(sModelName);
    }

    // Single host mode: only the <table> elements whose IDs are valid in the
    // metadata collection are parsed.
    TableElementParser(ElementParser prevElementParser, String sModelName, String sHostName) { 

        super(prevElementParser, sModelName);
        m_bSingleHost = true;
        m_sHostName = sHostName;        
    }

    /**
     * Single host mode without a previous parser in the chain.
     */
    TableElementParser(String sModelName, String sHostName) { 

        super(sModelName);  
        m_bSingleHost = true;
        m_sHostName = sHostName;
    }

    /**
     * Registers the top dataflow element that this class handles. Override from ElementParser.
     */
    @Override
    void registerElements() {
        // Registrations left over from an earlier parser in the chain are cleared, so only the
        // dataflow root and the table element with its sub-elements are recognized.
        m_modelParser.deregisterAllElements();
        m_modelParser.registerElement("dataflow");
        m_modelParser.registerElement(ELEM_DF_TABLE);
        m_modelParser.registerElement(ELEM_DF_SHADOWKEY);
        m_modelParser.registerElement(ELEM_DF_CAPEVENT);
        m_modelParser.registerElement(ELEM_DF_CAPUSER);
        m_modelParser.registerElement(ELEM_DF_SHADDB2);
        m_modelParser.registerElement(ELEM_DF_ALWAYSCAP);
        m_modelParser.registerElement(ELEM_DF_JOINTABLE);
        m_modelParser.registerElement(ELEM_DF_JOINCOLUMN);
    }

    /**
     * Do the specifics of parsing of the <table> element. Override from ElementParser.
     * 
     * @throws OmniModelParseException The XML model is malformed, the file is malformed or an element is missing a
     *           required value.
     * @throws IOException             An I/O error has occurred. 
     */
    @Override
    void parse() throws OmniModelParseException, IOException {
        // The period both splits "serverID.tableID" ids and joins host, server and table name into
        // collection keys.
        final String SPERIOD = ".";

        MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);

        DataFlowCollection.getInstance(m_sModelName);

        // Use Model Parse to split the <table> XML elements out of dataflow model for a specific
        // endpoint - m_bSingleHost is true
        if (m_bSingleHost) {                    
            // Only add conditions for <table> with <table> tableID this dataflow model
            List<String> validTableList = mdCollection.getValidTableID();

            if (validTableList != null ) {
                for (String tableId : validTableList) {
                    ParseElement elCondition = new ParseElement(ELEM_DF_TABLE);

                    // The table id must have exactly two period-separated tokens. For example,
                    // "3.17" gives serverID "3" and tableID "17", while "3.17.5" is rejected.
                    // StringTokenizer skips empty tokens, so "3..17" also passes as two tokens.
                    StringTokenizer strTok = new StringTokenizer(tableId, SPERIOD);
                    if (strTok.countTokens() != 2) {
                        Object[] args = {"table id"};
                        throw new IncorrectKeyException(args);
                    }

                    String sServerID = strTok.nextToken();
                    String sTableID = strTok.nextToken();
                    
                    ParseAttribute attr = new ParseAttribute(ATTR_DF_SERVERID, sServerID);
                    ParseAttribute attr1 = new ParseAttribute(ATTR_DF_TABLEID, sTableID);
                    elCondition.addAttr(attr);
                    elCondition.addAttr(attr1);         
                    // Each condition matches a table element on both serverID and tableID. When
                    // the valid list is null, no condition is added.
                    m_modelParser.addCondition(elCondition);
                }
            }
        }

             // Get the dataflow
        ModelLocator modelLocator = getModelLocator();
        ParseElement root = m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));    

        // Get the "dataflow" element.
        root = (ParseElement) root.firstChild();
        
        // Get all the <table> elements that match any of the conditions set above.
        List<ParseElement> listTable = root.children();
        // Reset comes before the throw so the shared model parser can be used for the next
        // parse().
        if (listTable == null) {
            m_modelParser.reset();
            Object[] args = {ELEM_DF_TABLE};
            throw new MalformedXMLException(args);
        }
        
        // One array is reused for every table and cleared at the top of each iteration, so parts
        // from the previous table never carry over.
        String[] sParts = new String[3];        
        
        for(ParseElement elTable: listTable) {
            
            // Change Capture
            ChangeCaptureParams capParam = null;
            
            ArrayList<JoinedTable> joinTableList = new ArrayList<>();
            
            // A null entry ends the whole parse, not just this iteration. Tables after it in the
            // list are not processed.
            if (elTable == null) {
                // reset the ModelParser so that it is good for next parse().
                m_modelParser.reset();
                return;
            }
            
            String sTblDefRef = "";
            String sTableId = "";      
            String sCatalog = "";
            String sSchema = "";
            String sName = "";
            String sShadRef = "";
            String sMirrorTable = "";
            String sShadowTable = "";
            String sHostName = "";
            String sServer = "";
            String sServerId = "";

            // initialize the parts of the table name within the string array
            sParts[0] = null;
            sParts[1] = null;
            sParts[2] = null;

            sTblDefRef = elTable.getAttrValue(ATTR_DF_TBLDEFREF);
            
            sTableId = elTable.getAttrValue(ATTR_DF_TABLEID);
            
            sParts[0] = sCatalog = elTable.getAttrValue(ATTR_DF_CATALOG);
            sParts[1] = sSchema = elTable.getAttrValue(ATTR_DF_SCHEMA);
            sParts[2] = sName = elTable.getAttrValue(ATTR_DF_NAME);

            sHostName = elTable.getAttrValue(ATTR_DF_HOST);
            sServer = elTable.getAttrValue(ATTR_DF_DBMS_SERVER);
            sServerId = elTable.getAttrValue(ATTR_DF_SERVERID);
            // serverID must be numeric. Unlike tableID below, a bad value escapes as
            // NumberFormatException rather than InvalidNumberException, and the model parser is
            // not reset.
            int nServerId = Integer.parseInt(sServerId);
            
            // Fully qualified name of the table
            String sKeyName = fullyQualifiedName(sParts, nServerId);

            sShadowTable = elTable.getAttrValue(ATTR_DF_SHADOWTABLE);
            
            sShadRef = elTable.getAttrValue(ATTR_DF_SHADREF);            
            sMirrorTable = elTable.getAttrValue(ATTR_DF_MIRRORTABLE);        

            // Allow Outer Join
            String sAllowOuterJoin = elTable.getAttrValue(ATTR_DF_ALLOWOUTERJOIN);
            if(sAllowOuterJoin == null) {
                // Attribute absent - set to false
                sAllowOuterJoin = "0";
            }
            // Only the exact string "1" enables outer joins. Values such as "true" or "01" read as
            // false.
            boolean bAllowOuterJoin = sAllowOuterJoin.equals("1")? true : false; 
            if (bAllowOuterJoin) {
                LOG.logInfo("Note that the 'allowOuterJoin' attribute is enabled for table (" + sKeyName + ").");
            }
            
            // See if the dataflow table ID is valid and numeric.
            int nTableId;
            try {
                // The table id is validated only after the key name is built and the outer join
                // note is logged.
                nTableId = Integer.parseInt(sTableId);
            } catch (NumberFormatException except) {
                m_modelParser.reset();
                Object[] args = {ATTR_DF_TABLEID, ELEM_DF_TABLE};
                throw new InvalidNumberException(args);
            }
            
            // Flat File Attributes
            String sFilePath = "";            
            String sFileName = "";           
            String sCharset = "";    
            String sFieldDelim = "";
            String sRecordDelim = "";
            String sCharQuote = "";
            String sNullValue = "";
            String sRollStop = "";
            String sRollLimit = "";
            String sBeforeValues = "";
            String sTopicName = "";
            String sPartitionKey = "";   
            String sPrefixTabName = null;   

            String sSRSubject = "";
            String sSRKeySchemaId = "";
            String sSRKeySchemaVersionId = "";
            String sSRValueSchemaId = "";
            String sSRValueSchemaVersionId = "";
            
            String sNoChangeLobValue = "";    
            String sMaxLobSize = "";
            
            // Flat File attributes and variables
            boolean bPrefixTabName = false;
            boolean bBeforeValues = false; 
            boolean bLobBeforeValue = false;
            int typeRollover = 0;
            long nRollLimit = 0;

            int nMaxLobSize = 0;
            
            // Schema Registry attribute and variables
            int nSRKeySchemaId = 0;
            int nSRKeySchemaVersionId = 0;
            int nSRValueSchemaId = 0;
            int nSRValueSchemaVersionId = 0;
            
            DbmsType dbmsType = mdCollection.getServer(nServerId).getDbmsType();
            
            // For a file system or streaming dataflow, get characteristics of the file(s).
            if(dbmsType.isFileSystem() || dbmsType.isStreaming()) {
                // The <table> element for a file system dataflow requires several additional attributes
                sFilePath = elTable.getAttrValue(ATTR_DF_FILE_PATHNAME);                
                sFileName = elTable.getAttrValue(ATTR_DF_FILE_NAME);                
                sCharset = elTable.getAttrValue(ATTR_DF_FILE_CHARSET);                 
                sFieldDelim = elTable.getAttrValue(ATTR_DF_FILE_VALUE_DELIM);               
                
                sRecordDelim = elTable.getAttrValue(ATTR_DF_FILE_RECORD_DELIM);
                // The record delimiter defaults to an empty string. The other file attributes keep
                // whatever getAttrValue returns, including null.
                sRecordDelim = (sRecordDelim == null) ? "" : sRecordDelim;
                sCharQuote = elTable.getAttrValue(ATTR_DF_FILE_QUOTECHAR);                
                sNullValue = elTable.getAttrValue(ATTR_DF_FILE_NULLVALUE);                
                sBeforeValues = elTable.getAttrValue(ATTR_DF_BEFORE_VALUES);  
                
                if(sBeforeValues != null && sBeforeValues.equals("1")) {
                    bBeforeValues = true;
                }
                
                /* Topic and partitioning attributes */
                sTopicName = elTable.getAttrValue(ATTR_DF_TOPICNAME);
                sPartitionKey = elTable.getAttrValue(ATTR_DF_PARTITION_KEY);
                sPrefixTabName = elTable.getAttrValue(ATTR_DF_PREFIXTABNAME);
                if ("1".equals(sPrefixTabName)) {
                	bPrefixTabName = true;
                }

                // When no srSubject is given, the subject falls back to the topic name, which may
                // itself be null.
                sSRSubject = elTable.getAttrValue(ATTR_DF_SR_SUBJECT);                
                if(sSRSubject == null)
                    sSRSubject = sTopicName;
                
                // Absent schema registry ids become 0. Present but non-numeric ids are rejected
                // after the parser is reset.
                try {
                    sSRKeySchemaId = elTable.getAttrValue(ATTR_DF_SR_KEY_SCHEMA_ID);
                    nSRKeySchemaId = sSRKeySchemaId != null ? Integer.parseInt(sSRKeySchemaId) : 0;
                } catch (NumberFormatException except) {
                    // reset the ModelParser so that it is good for next run.
                    m_modelParser.reset();
                    Object[] args = {ATTR_DF_SR_KEY_SCHEMA_ID, ELEM_DF_TABLE};
                    throw new InvalidNumberException(args);
                }

                try {
                    sSRKeySchemaVersionId = elTable.getAttrValue(ATTR_DF_SR_KEY_SCHEMA_VER_ID);                    
                    nSRKeySchemaVersionId = sSRKeySchemaVersionId != null ? Integer.parseInt(sSRKeySchemaVersionId) : 0;
                } catch (NumberFormatException except) {
                    // reset the ModelParser so that it is good for next run.
                    m_modelParser.reset();
                    Object[] args = {ATTR_DF_SR_KEY_SCHEMA_VER_ID, ELEM_DF_TABLE};
                    throw new InvalidNumberException(args);
                }

                try {
                    sSRValueSchemaId = elTable.getAttrValue(ATTR_DF_SR_VALUE_SCHEMA_ID);                    
                    nSRValueSchemaId = sSRValueSchemaId != null ? Integer.parseInt(sSRValueSchemaId) : 0;
                } catch (NumberFormatException except) {
                    // reset the ModelParser so that it is good for next parse().
                    m_modelParser.reset();
                    Object[] args = {ATTR_DF_SR_VALUE_SCHEMA_ID, ELEM_DF_TABLE};
                    throw new InvalidNumberException(args);
                }

                try {
                    sSRValueSchemaVersionId = elTable.getAttrValue(ATTR_DF_SR_VALUE_SCHEMA_VER_ID);                    
                    nSRValueSchemaVersionId = sSRValueSchemaVersionId != null ? Integer.parseInt(sSRValueSchemaVersionId) : 0;
                } catch (NumberFormatException except) {
                    // reset the ModelParser so that it is good for next parse().
                    m_modelParser.reset();
                    Object[] args = {ATTR_DF_SR_VALUE_SCHEMA_VER_ID, ELEM_DF_TABLE};
                    throw new InvalidNumberException(args);
                }                
                
                if ("1".equals(elTable.getAttrValue(ATTR_DF_LOB_BEFORE_VALUE))) {
                    bLobBeforeValue = true;
                }
                sNoChangeLobValue = elTable.getAttrValue(ATTR_DF_NOCHANGE_LOB_VALUE);   // Do not default this value! just leave null

                try {
                    sMaxLobSize = elTable.getAttrValue(ATTR_DF_MAXLOBSIZE);
                    // An absent maxLobSize defaults to 50000. A present but non-numeric value is
                    // rejected.
                    nMaxLobSize = sMaxLobSize != null ? Integer.parseInt(sMaxLobSize) : 50000;
                } catch (NumberFormatException except) {
                    // reset the ModelParser so that it is good for next parse().
                    m_modelParser.reset();
                    Object[] args = {ATTR_DF_MAXLOBSIZE, ELEM_DF_TABLE};
                    throw new InvalidNumberException(args);
                }
                
                // Rollover applies only to file system tables. Streaming tables keep typeRollover
                // 0, nRollLimit 0 and an empty limit string.
                if ( dbmsType.isFileSystem() ) { 
                    // Get the rollover type, if there is one.

                    sRollStop = elTable.getAttrValue(ATTR_DF_ROLL_STOP);

                    try {
                        // rollStop is required for file system tables. Integer.parseInt(null) also
                        // throws NumberFormatException, so a missing attribute is reported as an
                        // invalid number.
                        typeRollover = Integer.parseInt(sRollStop);
                    } catch (NumberFormatException e) {
                        // reset the ModelParser so that it is good for next parse().
                        m_modelParser.reset();
                        Object[] args = {ATTR_DF_ROLL_STOP, ELEM_DF_TABLE};
                        throw new InvalidNumberException(args);
                    }

                    // A rollStop of 1 means rolling is off and is stored as type 0. Any other
                    // value turns rolling on, and the first non-empty limit wins in this order:
                    // rollSize (type 3), rollRows (type 4), rollTime (type 1), rollInterval (type
                    // 2). For example, rollStop="0", rollSize="" and rollRows="1000" give type 4
                    // with a limit of 1000. If no limit attribute is set, typeRollover keeps the
                    // parsed rollStop value.
                    if (typeRollover == 1) {
                        typeRollover = CSVFileTable.ROLLOVER_STOP_REQUEST;
                    } else {
                        // rolling is enabled, so find the rolling type and the limit, if there is one.
                        sRollLimit = elTable.getAttrValue(ATTR_DF_ROLL_SIZE);
                        if (sRollLimit != null && sRollLimit.length() > 0) {
                            // Size rolling.
                            typeRollover = CSVFileTable.ROLLOVER_SIZE;
                        } else {

                            sRollLimit = elTable.getAttrValue(ATTR_DF_ROLL_ROWS);
                            if (sRollLimit != null && sRollLimit.length() > 0) {
                                // Number of rows rolling.
                                typeRollover = CSVFileTable.ROLLOVER_ROWS;
                            } else {

                                sRollLimit = elTable.getAttrValue(ATTR_DF_ROLL_TIME);
                                if (sRollLimit != null && sRollLimit.length() > 0) {
                                    // Time rolling.
                                    typeRollover = CSVFileTable.ROLLOVER_TIME_OF_DAY;
                                } else {
                                    // Interval rolling
                                    sRollLimit  = elTable.getAttrValue(ATTR_DF_ROLL_INTERVAL);
                                    if (sRollLimit != null && sRollLimit.length() > 0) {
                                        typeRollover = CSVFileTable.ROLLOVER_INTERVAL;
                                    }
                                }
                            }
                        }
                        // Get the limit, if there is one.
                        if (typeRollover == CSVFileTable.ROLLOVER_SIZE || typeRollover == CSVFileTable.ROLLOVER_ROWS) {
                            try {
                                nRollLimit = Long.parseLong(sRollLimit);
                            } catch (NumberFormatException except) {
                                // reset the ModelParser so that it is good for next parse().
                                m_modelParser.reset();
                                Object[] args = {(typeRollover == CSVFileTable.ROLLOVER_SIZE) ? ATTR_DF_ROLL_SIZE : ATTR_DF_ROLL_ROWS, ELEM_DF_TABLE};
                                throw new InvalidNumberException(args);
                            }
                        }
                    } // end if (typeRollover == 1), else part      
                }
            }

            // See if there are any sub elements to the <table> element, to handle shadow keys.
            List<ParseElement> listTableChildren = elTable.children();

            ArrayList<String> shadowKeys = new ArrayList<>();
            ArrayList<String> alwaysCapColName = new ArrayList<>();
            ArrayList<String> primaryKeyColName = new ArrayList<>();

            boolean isShadDB2 = false;
            long lPriQty = 0;
            long lSecQty = 0;
            String sColumnName = null;
            String sSecQty = null;
            String sPriQty = null;
            String sBufferpool = null;
            String sIndex = null;
            String sTablespace = null;

            if (listTableChildren != null) {
                // Process each child element.
                for (ParseElement elChild: listTableChildren) {
                    // Gather column name(s) specified by shadowing.
                    switch(elChild.getName()) {                            
                        case ELEM_DF_SHADOWKEY:
                            // A shadowKey without a column attribute adds null to the key list.
                            sColumnName = elChild.getAttrValue(ATTR_DF_COLUMN);
                            shadowKeys.add(sColumnName);
                            break;
                            
                        case ELEM_DF_CAPEVENT:
                            String sInserts = elChild.getAttrValue(ATTR_DF_INS);
                            String sUpdates = elChild.getAttrValue(ATTR_DF_UPD);
                            String sDeletes = elChild.getAttrValue(ATTR_DF_DEL);
                            String sUserListType = elChild.getAttrValue(ATTR_DF_USR);
                            
                            // make a list of user names either to include or exclude
                            ArrayList<String> listUserID = new ArrayList<>();                            
                            List<ParseElement> listElUserID = elChild.children();

                            if(listElUserID != null) {                            
                                for(ParseElement elUserID: listElUserID) {                         
                                    listUserID.add(elUserID.getAttrValue(ATTR_DF_NAME));                                
                                }
                            }
                            
                            // The insert, update and delete attributes are required. If one is
                            // absent, equals is called on null and throws NullPointerException.
                            boolean bInserts = sInserts.equals("1") ? true : false;
                            boolean bUpdates = sUpdates.equals("1") ? true : false;
                            boolean bDeletes = sDeletes.equals("1") ? true : false;
                            // If a table has several captureEvent children, each one replaces the
                            // previous parameters, so only the last is kept.
                            capParam = new ChangeCaptureParams(bInserts, bUpdates, bDeletes);
                            
                            // Convert the list of user names (if any) to an array
                            String[] userIDArray = listUserID.toArray(new String[0]);
                            // Add the user names to whichever list is specified as be included or excluded.
                            if(sUserListType.equals("include"))
                                capParam.setIncludedUsers(userIDArray);
                            else if (sUserListType.equals("exclude"))
                                capParam.setExcludedUsers(userIDArray);
                            break;
                            
                        // If a table has several shadowDB2 children, the last one's settings are
                        // used.
                        case ELEM_DF_SHADDB2:
                            isShadDB2 = true;
                            sTablespace = elChild.getAttrValue(ATTR_DF_TBLSPC);
                            sIndex = elChild.getAttrValue(ATTR_DF_INDEX);
                            sPriQty = elChild.getAttrValue(ATTR_DF_PRIQTY);
                            sSecQty = elChild.getAttrValue(ATTR_DF_SECQTY);
                            sBufferpool = elChild.getAttrValue(ATTR_DF_BUFFPL);
                            break;
                            
                        case ELEM_DF_ALWAYSCAP:
                            // The two lists are appended in lockstep, so index nj in one always
                            // pairs with index nj in the other.
                            alwaysCapColName.add(elChild.getAttrValue(ATTR_DF_COLNAME));                            
                            primaryKeyColName.add(elChild.getAttrValue(ATTR_DF_PRIMARYKEY));
                            break;
                            
                        case ELEM_DF_JOINTABLE:
                            // A <table> can have multiple join tables; each defined in a <joinedTable> sub element.
                            // Each join table can have a number of join column, each defined in an <joinColumn> sub element
                            // of that join table's <joinedTable> element.
                            joinTableList.add(parseJoinedTable(elChild, nTableId, bAllowOuterJoin, mdCollection));
                            break;

                        default:
                            break;
                    }
                }																	
            }
            
            // If no <captureEvent> element was given, the change capture parameters are still null.
            // If null, instantiate the change capture parameters object with its defaults.
            if(capParam == null) {
                // These defaults apply whenever the table has no captureEvent child.
                capParam = new ChangeCaptureParams();
            }

            // Convert the shadow key column names list to an array 
            String[] shadowKeyArray = shadowKeys.toArray(new String[0]);

            // If the mirror table is specified, upper-case its name.
            if (sMirrorTable != null && !sMirrorTable.equals(""))
                sMirrorTable = sMirrorTable.toUpperCase();

            Table table;            
            
            // Construct either a CSVFileTable object or a DBMSUserTable object (with its shadow table, if any).
            if(dbmsType.isFileSystem() || dbmsType.isStreaming()) {
                table = new CSVFileTable(sCatalog, sSchema, sName, sTblDefRef, nTableId, 
                        nServerId, sFieldDelim, sRecordDelim, sCharQuote, sNullValue, 
                        sFilePath, sFileName, sCharset, typeRollover, sRollLimit, 
                        nRollLimit, mdCollection, bBeforeValues, bLobBeforeValue, sNoChangeLobValue);
                table.setTopicName(sTopicName);
                table.setPartitionScheme(sPartitionKey);
                table.setPrefixTableName(bPrefixTabName);
                table.setSchemaRegistrySubjectName(sSRSubject);
                table.setSchemaRegistryKeySchemaId(nSRKeySchemaId);
                table.setSchemaRegistryKeySchemaVersionId(nSRKeySchemaVersionId);
                table.setSchemaRegistryValueSchemaId(nSRValueSchemaId);
                table.setSchemaRegistryValueSchemaVersionId(nSRValueSchemaVersionId);
                table.setMaxLobSize(nMaxLobSize);
            } 
            else if(dbmsType.isSnowflake()) {
                // Snowflake table
                bBeforeValues = true;   // Snowflake always has before values.
                bLobBeforeValue = true; // and before values for LOB columns
                sNoChangeLobValue = "<NO_CHANGE>";

                // Snowflake tables are built as CSVFileTable, but the file attribute block above
                // runs only for file system or streaming. So delimiters, path and charset keep
                // their empty defaults, and typeRollover stays 0.
                table = new CSVFileTable(sCatalog, sSchema, sName, sTblDefRef, nTableId, 
                        nServerId, sFieldDelim, sRecordDelim, sCharQuote, sNullValue, 
                        sFilePath, sFileName, sCharset, typeRollover, sRollLimit, 
                        nRollLimit, mdCollection, bBeforeValues, bLobBeforeValue, sNoChangeLobValue);
            } else if(dbmsType.isTeradata()) {      
                // Teradata tables use a different CSVFileTable constructor that takes the model
                // name, DBMS server and full name instead of the file settings.
                table = new CSVFileTable(sCatalog, sSchema, sName, sTblDefRef, nTableId, 
                        nServerId, m_sModelName, sServer, fullyQualifiedName(sParts, nServerId), mdCollection);
            } else {
                // if there is a shadow table specified, get and save it and its columns.
                
                if(sShadowTable != null && !sShadowTable.equals("")) {
                    
                    // The shadow name is upper-cased before it is used in the collection key and
                    // passed to the table constructors.
                    sShadowTable = sShadowTable.toUpperCase();
                    if(!isShadDB2) {
                        // Construct the shadow table object for non-DB2 databases.
                        ShadowTable sourceShadow = new ShadowTable(sShadowTable, sShadRef, 
                                shadowKeyArray, mdCollection, nServerId);
                        // The shadow table key has the form host.server.SHADOWNAME.
                        mdCollection.addTable(
                                sHostName + SPERIOD + sServer + SPERIOD + sShadowTable,
                                sourceShadow);                                        
                        // Shadow definition references are registered with a null value, as
                        // tblDefRef and joined table definitions are.
                        mdCollection.addTableDef(sShadRef, null);
                    } else {
                        // Construct the shadow table object for DB2
                        DB2ShadowTable sourceShadow = new DB2ShadowTable(sShadowTable, sShadRef, 
                                shadowKeyArray, mdCollection, nServerId);
                        // Table Space
                        if(sTablespace != null)
                            sourceShadow.setTableSpace(sTablespace);
                        
                        // Index
                        if(sIndex != null)
                            sourceShadow.setIndex(sIndex);
                        
                        // Buffer pool
                        if(sBufferpool != null)
                            sourceShadow.setBufferPool(sBufferpool);
                        
                        // Primary qty
                        if(sPriQty != null)
                            try {
                                // Primary and secondary quantities are parsed only when present.
                                // Absent values leave the shadow table setters uncalled.
                                lPriQty = Long.parseLong(sPriQty);
                                sourceShadow.setPrimaryQty(lPriQty);
                            } catch (NumberFormatException except) {
                                // reset the ModelParser so that it is good for next parse().
                                m_modelParser.reset();
                                Object[] args = {ATTR_DF_PRIQTY, ELEM_DF_SHADDB2};
                                throw new InvalidNumberException(args);
                            }
                        
                        // Sencondary qty
                        if(sSecQty != null)
                            try {
                                lSecQty = Long.parseLong(sSecQty);
                                sourceShadow.setSecondaryQty(lSecQty);
                            } catch (NumberFormatException except) {
                                // reset the ModelParser so that it is good for next parse().
                                m_modelParser.reset();
                                Object[] args = {ATTR_DF_SECQTY, ELEM_DF_SHADDB2};
                                throw new InvalidNumberException(args);
                            }
                        
                        // Add table to collection with other tables and save a reference to it for later use, just as for tableDef's.
                        mdCollection.addTable(
                                sHostName + SPERIOD + sServer + SPERIOD + sShadowTable,
                                sourceShadow);         
                        mdCollection.addTableDef(sShadRef, null);
                    }
                    
                    // Construct the table for DBMS user tables.
                    table = new DBMSUserTable(sCatalog, sSchema, sName, sTblDefRef, sShadowTable,
                            sMirrorTable, 0, nTableId, capParam, 
                            mdCollection, nServerId);
                } else {
                    // Construct the table for DBMS user tables.
                    table = new DBMSUserTable(sCatalog, sSchema, sName, sTblDefRef, "",
                            sMirrorTable, 0, nTableId, capParam, 
                            mdCollection, nServerId);
                }                
            }                  

            // Build the always-capture and primary key column name lists.
            ArrayList<String> alwaysCapCol = new ArrayList<>();
            ArrayList<String> primaryKeyCol = new ArrayList<>();;
            if (alwaysCapColName.size() > 0) {
                for (int nj = 0; nj < alwaysCapColName.size(); ++nj) {
                    String colName = alwaysCapColName.get(nj);
                    alwaysCapCol.add(colName);
                    // Each alwaysCapture must carry a pKey attribute. A null flag throws
                    // NullPointerException on equals. Only the exact value "1" marks a primary key
                    // column.
                    String pKeyColName = primaryKeyColName.get(nj);
                    // flag is "1" for a primary key column
                    if (pKeyColName.equals("1"))
                        primaryKeyCol.add(colName);
                }
            }

            // for <table> SERVER ID + TABLE ID to add to mdCollection.
            String sTableIDKey = sServerId + "." + sTableId;            
            
            // Every branch above must produce a UserTable, or this cast throws ClassCastException.
            UserTable userTable = (UserTable) table;
            int format = UserTable.determineFormat(elTable.getAttrValue(ATTR_DF_DATAFORMAT));
            userTable.setFormat( format );
            if ("1".equals( elTable.getAttrValue(ATTR_DF_STRIP_TRAILING_SPACES, "0"))) {
                // The option codes 1, 2, 4 and 8 are checked independently of each other, so one
                // table may receive several setOptions calls.
                userTable.setOptions(UserTable.STRIP_TRAILING_SPACES); // remove trailing spaces
            }
            if ("1".equals( elTable.getAttrValue(ATTR_DF_OMIT_NULLS, "0"))) {
                userTable.setOptions(UserTable.OMIT_NULLS); // omit null columns
            }
    
            boolean beforeImage = "1".equals( elTable.getAttrValue(ATTR_DF_USE_BEFORE_IMAGE)); 
            boolean seperateImage = "1".equals( elTable.getAttrValue(ATTR_DF_SEPARATE_IMAGES)); 
            // An absent beforeValues attribute counts as 0 and selects after image only. This
            // reads the element again, so the Snowflake override of bBeforeValues above does not
            // affect this choice.
            if (!beforeImage) {
                LOG.debug("Setting after image only for table " + sName);
                if (seperateImage) {
                    LOG.warn("separateImage flag is ignore when beforeValues=0. - Table: " + sName);
                }
                userTable.setOptions(UserTable.AFTER_IMAGE_ONLY); // after image only
            }else if (seperateImage) {
                LOG.debug("Setting after separate images flag" + sName);
                userTable.setOptions(UserTable.SEPARATE_IMAGES); // separate images
            }
            // File system tables skip always-capture, primary key and protection settings.
            // Streaming, Snowflake, Teradata and DBMS tables all receive them.
            if( !dbmsType.isFileSystem()) {                
                userTable.setAlwaysCaptureColumns(alwaysCapCol);
                userTable.setPrimaryKeyColumns(primaryKeyCol);
                int nProt = mdCollection.getProtectionInfo(sTableIDKey);
                userTable.setProtection(nProt);                
            }
            
            // The table is registered under two keys: host.server.fullName here, and
            // serverID.tableID on the next line.
            mdCollection.addTable(sHostName + SPERIOD + sServer + SPERIOD + sKeyName, table);
            mdCollection.addTableID(sTableIDKey, table);
            // The table definition reference is registered with a null value, in the same way as
            // shadow and joined table references.
            mdCollection.addTableDef(sTblDefRef, null);
            
            // For a non file system source with join tables, register and set the join table list.
            if( !dbmsType.isFileSystem() && joinTableList.size() > 0) {
                mdCollection.addJoinTable(sHostName + SPERIOD + sServer + SPERIOD + sKeyName, joinTableList);
                userTable.setJoinedTableList(joinTableList); 
            }               
        }
    }

    /**
     * Constructs a JoinedTable object from a <table> element's subelement <joinedTable>
     * and registers its table definition reference in the MetaDataCollection.
     * 
     * @param elJoinTable       The XML element which identifies the joined table. This is 
     *                      one of the child elements of the <table> element.
     * @param nUserTableId  The ID of the table that owns the join.
     * @param bAllowOuterJoin Whether outer joins are allowed for the table.
     * @param mdCollection  The metadata collection of the model.
     * 
     * @return The JoinedTable object.    
     */
    private JoinedTable parseJoinedTable(ParseElement elJoinTable, int nUserTableId, boolean bAllowOuterJoin,
                MetaDataCollection mdCollection) {

        // The host and DBMS server attributes are read but not used.
        elJoinTable.getAttrValue(ATTR_DF_HOST);
        elJoinTable.getAttrValue(ATTR_DF_DBMS_SERVER);

        // get the values from the attributes of the element.
        String sServerID = elJoinTable.getAttrValue(ATTR_DF_SERVERID);
        String sTableID = elJoinTable.getAttrValue(ATTR_DF_JNTABLEID);
        String sTableDef = elJoinTable.getAttrValue(ATTR_DF_TBLDEFREF);

        String sCatalog = elJoinTable.getAttrValue(ATTR_DF_CATALOG);
        String sSchema = elJoinTable.getAttrValue(ATTR_DF_SCHEMA);
        String sName = elJoinTable.getAttrValue(ATTR_DF_NAME);

        // Non-numeric serverID or jnTableID values throw NumberFormatException straight to the
        // caller of parse().
        int nServerId = Integer.parseInt(sServerID);
        int nTableId = Integer.parseInt(sTableID);

        String[] sParts = new String[3];
        sParts[0] = sCatalog;
        sParts[1] = sSchema;
        sParts[2] = sName;

        fullyQualifiedName(sParts, nServerId);

        JoinedTable joinTable = new JoinedTable(sCatalog, sSchema, sName, nServerId, 
                                                nTableId, sTableDef, 
                                                parseJoinedColumnsList(elJoinTable.children()),
                                                nUserTableId, bAllowOuterJoin, mdCollection);
        
        mdCollection.addTableDef(sTableDef, null);
        return joinTable;
    }

    /**
     * Builds an array of JoinColumn objects based on a list of joinColumn elements in the
     * dataflow model.
     */ 
    private JoinColumn[] parseJoinedColumnsList(List<ParseElement> joinedColumns) {        

        // Every child is treated as a joinColumn, whatever its element name.
        int ni = joinedColumns.size();           
        ParseElement joinColumnElem = null;
        JoinColumn[] joinColumn = new JoinColumn[ni];
        for (int nj = 0; nj < ni; nj++) {
             joinColumnElem = joinedColumns.get(nj) ;  

             // The element text is the source column expression. All whitespace and semicolons are
             // removed, so " a.ID ; " becomes "a.ID" and "FIRST NAME" becomes "FIRSTNAME".
             String sSourceColumn = joinColumnElem.getValue();

            // Remove white spaces, blanks and semicolons
            int nSize = sSourceColumn.length();
            StringBuilder strBuff = new StringBuilder(); 
            Character semiColon = new Character(';');
            for (int nk = 0; nk < nSize; nk++) {
                char colCh = sSourceColumn.charAt(nk);
                Character colChar = new Character(colCh);
                if (Character.isWhitespace(colCh) || colChar.compareTo(semiColon) == 0) {
                    // Do nothing
                } else {                    
                    strBuff.append(colChar);
                }
            }
            // The name attribute gives the target column, which is paired with the cleaned source
            // text.
            String sTargetColumn = joinColumnElem.getAttrValue(ATTR_DF_NAME);

            joinColumn[nj] = new JoinColumn(sTargetColumn, strBuff.toString());
    }
    return joinColumn;
    }

    /**
     * Builds the full table name according to the DBMS type and version of the given server.
     * Callers in this class always pass three parts: catalog, schema and name.
     */
    private String fullyQualifiedName(String[] sParts, int nServerId) {

        DbmsEntityName dbmsEntityName = null;
        
        MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);
        
        OmniServer server = mdCollection.getServer(nServerId);
         
        DbmsType dbmsType = server.getDbmsType();
        DbmsVersion dbmsVersion = server.getDbmsVersion();
        
        // Arrays of two or three parts are accepted. Any other length leaves dbmsEntityName null,
        // and getFullName then throws NullPointerException.
        if(sParts.length == 2) {
            dbmsEntityName = new DbmsEntityName(sParts[0], sParts[1], dbmsType,
                    dbmsVersion);
        } else if(sParts.length == 3) {
            dbmsEntityName = new DbmsEntityName(sParts[0], sParts[1],
                    sParts[2], dbmsType, dbmsVersion);
        }
        
        return dbmsEntityName.getFullName();
    }
}
