/*
 * Defines the fixed set of command codes. Each command has an int id and an uppercase text token,
 * and two static maps translate between the two forms. The static initializer fills the text-to-id
 * map with one entry per token, then builds the id-to-text map by inverting it. Both lookups agree
 * only while tokens and ids stay one-to-one. getCommandIdFromString upper-cases its input before
 * the lookup and falls back to CLIP_NONE, while getCommandStringFromId falls back to an empty
 * string. All state is static and is written only during class initialization.
 */
package norrabex.oe;

import java.util.HashMap;

public final class CLiPCommand {
    /**
     * The public no-argument constructor creates an object with no fields of its own. Every lookup
     * goes through the static methods, so callers never need an instance.
     */
    public CLiPCommand() {
    }

    /**
     * Id 0 is the value getCommandIdFromString returns for any token it does not recognise. It has
     * no text token, so getCommandStringFromId(0) yields an empty string. Real commands run from 1
     * up to CLIP_FILEREMOVE at 107 with no gaps, and each value is used once.
     */
    public static final int CLIP_NONE = 0;
    /**
     * The static block stores these numbers in the maps as decimal text, so changing a constant
     * changes the id every caller gets for its token. A new command needs an unused number here, a
     * token below, and a put in the static block.
     */
    public static final int CLIP_QUIT = 1;
    public static final int CLIP_STARTREQUEST = 2;
    public static final int CLIP_STOPREQUEST = 3;
    public static final int CLIP_STATUS = 4;
    public static final int CLIP_ALERTPOST = 5;
    public static final int CLIP_CAPTURESTATUS = 6;
    public static final int CLIP_SHUTDOWN = 7;
    public static final int CLIP_GETMODEL = 8;
    public static final int CLIP_CLIENTDISCONNECT = 9;
    public static final int CLIP_KERNELSTATE = 10;
    public static final int CLIP_DISPLAY = 11;
    public static final int CLIP_KERNELSTARTING = 12;
    public static final int CLIP_JM_AS400 = 13;
    public static final int CLIP_CONNECT = 14;
    public static final int CLIP_ALERTREGISTER = 15;
    public static final int CLIP_HELP = 16;
    public static final int CLIP_LOGONDB = 17;
    public static final int CLIP_LOGOFFDB = 18;
    public static final int CLIP_LISTCATALOGS = 19;
    public static final int CLIP_LISTSCHEMAS = 20;
    public static final int CLIP_LISTTABS = 21;
    public static final int CLIP_LISTCOLS = 22;
    public static final int CLIP_LISTKEYS = 23;
    public static final int CLIP_LISTINDX = 24;
    public static final int CLIP_ALLOSTMT = 25;
    public static final int CLIP_RUNSQL = 26;
    public static final int CLIP_FETCH = 27;
    public static final int CLIP_CLOSECUR = 28;
    public static final int CLIP_FREESTMT = 29;
    public static final int CLIP_OS400CMD = 30;
    public static final int CLIP_OBJECTS = 31;
    public static final int CLIP_IAMUPCORE = 32;
    public static final int CLIP_COREFAIL = 33;
    public static final int CLIP_STATISTICS = 34;
    public static final int CLIP_REGISTERTABLE = 35;
    public static final int CLIP_DEREGISTERTABLE = 36;
    public static final int CLIP_REGISTERREQUEST = 37;
    public static final int CLIP_DEREGISTERREQUEST = 38;
    public static final int CLIP_FILEPUT = 39;
    public static final int CLIP_FILEGET = 40;
    public static final int CLIP_NEWMODEL = 41;
    public static final int CLIP_AUTOCOMMIT = 42;
    public static final int CLIP_INTENT = 43;
    public static final int CLIP_REFRESHMODEL = 44;
    public static final int CLIP_UPDATEGMTOFFSET = 45;
    public static final int CLIP_MODELVERSION = 46;
    public static final int CLIP_NEXTRESULT = 47;
    public static final int CLIP_FORWARD = 48;
    public static final int CLIP_ALERTCOLLECT = 49;
    public static final int CLIP_STARTCS = 50;
    public static final int CLIP_GETHOSTINFO = 51;
    public static final int CLIP_GETSERVERINFO = 52;
    public static final int CLIP_CS_AS400 = 53;
    public static final int CLIP_CS_MVS = 54;
    public static final int CLIP_CS_UDB = 55;
    public static final int CLIP_MKDIR = 56;
    public static final int CLIP_QUEUE_STAT = 57;
    public static final int CLIP_QUEUE_DEL = 58;
    public static final int CLIP_LOG = 59;
    public static final int CLIP_CROP_LOG = 60;
    public static final int CLIP_LIST_MODELS = 61;
    public static final int CLIP_OS400SESS = 62;
    public static final int CLIP_LISTTBLPRIV = 63;
    public static final int CLIP_PREPARESQL = 64;
    public static final int CLIP_BLOCKCAPTURE = 65;
    public static final int CLIP_REMOVECAPTURE = 66;
    public static final int CLIP_SECURELOGGING = 67;
    public static final int CLIP_CREATETOPIC = 68;
    public static final int CLIP_LISTDMXCDCOBJECTS = 69;
    public static final int CLIP_METABASE_OPERATION = 70;
    public static final int CLIP_SOURCEDB_OPERATION = 71;
    public static final int CLIP_CRT_AS400_CFG_FILES = 72;
    public static final int CLIP_GET_AS400_TABS_DESC = 73;
    public static final int CLIP_CREATE_TABLE = 74;
    public static final int CLIP_VERIFY_REMOTE_FILE_CONNECTION = 75;
    public static final int CLIP_GETSUBSCRIPTIONCOUNT = 76;
    public static final int CLIP_CREATESUBSCRIPTION = 77;
    public static final int CLIP_GET_PUBLICKEY = 78;
    public static final int CLIP_SR_GET_SUBJECTS = 79;
    public static final int CLIP_SR_GET_SUBJECTS_VERSIONS = 80;
    public static final int CLIP_SR_GET_SCHEMA_VERSIONS_FIELDS = 81;
    public static final int CLIP_SR_GET_SUBJECTS_RELATED_VERSIONS = 82;
    public static final int CLIP_SR_GET_SCHEMATEXT_BYID = 83;
    public static final int CLIP_SR_GET_SCHEMATEXT_LATEST = 84;
    public static final int CLIP_SR_CREATE_SCHEMA = 85;
    public static final int CLIP_SR_DELETE_SCHEMA = 86;
    public static final int CLIP_GENERATEKEYS = 87;
    public static final int CLIP_GET_LOG_METADATA = 88;
    public static final int CLIP_SR_CHK_SERVER = 89;
    public static final int CLIP_CREATE_SESSION = 90;
    public static final int CLIP_DELETE_SESSION = 91;
    public static final int CLIP_ALLOCSTMT_SESSION = 92;
    public static final int CLIP_FREESTMT_SESSION = 93;
    public static final int CLIP_SESSION_FETCH = 94;
    public static final int CLIP_SR_GET_SUBJECTS_V2 = 95;
    public static final int CLIP_SR_GET_SCHEMAS_V2 = 96;
    public static final int CLIP_SR_CREATE_SCHEMA_BULK = 97;
    public static final int CLIP_CREATETOPICS = 98;
    public static final int CLIP_GET_FILE_BINARY = 99;
    public static final int CLIP_SET_JDBC_ASPGRP = 100;
    public static final int CLIP_GET_IBMI_METADATA = 101;
    public static final int CLIP_GET_IBMI_FILE = 102;
    public static final int CLIP_DELETE_TMP_DIR = 103;
    public static final int CLIP_LIST_TMP_DIR = 104;
    public static final int CLIP_LATENCY = 105;
    public static final int CLIP_DELETEMODEL = 106;
    public static final int CLIP_FILEREMOVE = 107;


    /**
     * Tokens are all uppercase because getCommandIdFromString upper-cases its argument before the
     * lookup, so a token with a lowercase letter could never match. Several tokens differ from
     * their constant's suffix, so the string value, not the constant name, fixes the spelling a
     * sender must use.
     */
    public static final String CLIP_STR_QUIT = "QUIT";
    public static final String CLIP_STR_STARTREQUEST = "STARTREQUEST";
    public static final String CLIP_STR_STOPREQUEST = "STOPREQUEST";
    public static final String CLIP_STR_STATUS = "STATUS";
    public static final String CLIP_STR_ALERTPOST = "ALERTPOST";
    public static final String CLIP_STR_CAPTURESTATUS = "CAPTURESTATUS";
    public static final String CLIP_STR_SHUTDOWN = "SHUTDOWN";
    public static final String CLIP_STR_GETMODEL = "GETMODEL";
    public static final String CLIP_STR_CLIENTDISCONNECT = "CLIENTDISCONNECT";
    public static final String CLIP_STR_KERNELSTATE = "KERNELSTATE";
    public static final String CLIP_STR_DISPLAY = "DISPLAY";
    public static final String CLIP_STR_KERNELSTARTING = "KERNELSTARTING";
    public static final String CLIP_STR_JM_AS400 = "JM_AS400";
    public static final String CLIP_STR_CONNECT = "CONNECT";
    public static final String CLIP_STR_ALERTREGISTER = "ALERTREGISTER";
    public static final String CLIP_STR_HELP = "HELP";
    public static final String CLIP_STR_LOGONDB = "LOGONDB";
    public static final String CLIP_STR_LOGOFFDB = "LOGOFFDB";
    public static final String CLIP_STR_LISTCATALOGS = "LISTCATALOGS";
    public static final String CLIP_STR_LISTSCHEMAS = "LISTSCHEMAS";
    public static final String CLIP_STR_LISTTABS = "LISTTABS";
    public static final String CLIP_STR_LISTCOLS = "LISTCOLS";
    public static final String CLIP_STR_LISTKEYS = "LISTKEYS";
    public static final String CLIP_STR_LISTINDX = "LISTINDX";
    public static final String CLIP_STR_ALLOSTMT = "ALLOSTMT";
    public static final String CLIP_STR_RUNSQL = "RUNSQL";
    public static final String CLIP_STR_FETCH = "FETCH";
    public static final String CLIP_STR_CLOSECUR = "CLOSECUR";
    public static final String CLIP_STR_FREESTMT = "FREESTMT";
    public static final String CLIP_STR_OS400CMD = "OS400CMD";
    public static final String CLIP_STR_OBJECTS = "OBJECTS";
    public static final String CLIP_STR_IAMUPCORE = "IAMUPCORE";
    public static final String CLIP_STR_COREFAIL = "COREFAIL";
    public static final String CLIP_STR_STATISTICS = "STATISTICS";
    public static final String CLIP_STR_REGISTERTABLE = "REGISTERTABLE";
    public static final String CLIP_STR_DEREGISTERTABLE = "DEREGISTERTABLE";
    public static final String CLIP_STR_REGISTERREQUEST = "REGISTERREQUEST";
    public static final String CLIP_STR_DEREGISTERREQUEST = "DEREGISTERREQUEST";
    public static final String CLIP_STR_FILEPUT = "FILEPUT";
    public static final String CLIP_STR_FILEREMOVE = "FILEREMOVE";
    public static final String CLIP_STR_FILEGET = "FILEGET";
    public static final String CLIP_STR_NEWMODEL = "NEWMODEL";
    public static final String CLIP_STR_AUTOCOMMIT = "AUTOCOMMIT";
    public static final String CLIP_STR_INTENT = "INTENT";
    public static final String CLIP_STR_REFRESHMODEL = "REFRESHMODEL";
    public static final String CLIP_STR_UPDATEGMTOFFSET = "UPDATEGMTOFFSET";
    public static final String CLIP_STR_MODELVERSION = "MODELVERSION";
    public static final String CLIP_STR_NEXTRESULT = "NEXTRESULT";
    public static final String CLIP_STR_FORWARD = "FORWARD";
    public static final String CLIP_STR_ALERTCOLLECT = "ALERTCOLLECT";
    public static final String CLIP_STR_STARTCS = "STARTCS";
    public static final String CLIP_STR_GETHOSTINFO = "GETHOSTINFO";
    public static final String CLIP_STR_GETSERVERINFO = "GETSERVERINFO";
    public static final String CLIP_STR_CS_AS400 = "CS_AS400";
    public static final String CLIP_STR_CS_MVS = "CS_MVS";
    public static final String CLIP_STR_CS_UDB = "CS_UDB";
    /**
     * These two tokens drop the underscore, so "QUEUESTAT" maps to 57 while "QUEUE_STAT" is
     * unknown and yields CLIP_NONE.
     */
    public static final String CLIP_STR_QUEUE_STAT = "QUEUESTAT";
    public static final String CLIP_STR_QUEUE_DEL = "QUEUEDEL";
    public static final String CLIP_STR_MKDIR = "MKDIR";
    /**
     * The name READ_LOG does not match its id constant; the static block pairs the token "LOG"
     * with CLIP_LOG (59).
     */
    public static final String CLIP_STR_READ_LOG = "LOG";
    public static final String CLIP_STR_CROP_LOG = "CROPLOG";
    public static final String CLIP_STR_LIST_MODELS = "LISTMODELS";
    public static final String CLIP_STR_OS400SESS = "OS400SESS";
    /**
     * The token spells out "LISTTABLEPRIV", while the id constant is CLIP_LISTTBLPRIV (63);
     * sending "LISTTBLPRIV" yields CLIP_NONE.
     */
    public static final String CLIP_STR_LIST_TBLPRIV = "LISTTABLEPRIV";
    public static final String CLIP_STR_PREPARESQL = "PREPARESQL";
    public static final String CLIP_STR_BLOCKCAPTURE = "BLOCKCAPTURE";
    public static final String CLIP_STR_REMOVECAPTURE = "REMOVECAPTURE";
    public static final String CLIP_STR_SECURELOGGING = "SECURELOGGING";
    public static final String CLIP_STR_CREATETOPIC = "CREATETOPIC";
    public static final String CLIP_STR_CREATETOPICS = "CREATETOPICS";
    public static final String CLIP_STR_LISTDMXCDCOBJECTS = "LISTDMXCDCOBJECTS";
    /**
     * These tokens are shorter than their id constants: "METABASE" maps to 70 and "SOURCEDB" to
     * 71.
     */
    public static final String CLIP_STR_METABASE_OPERATION = "METABASE";
    public static final String CLIP_STR_SOURCEDB_OPERATION = "SOURCEDB";
    public static final String CLIP_STR_CRT_AS400_CFG_FILES = "CRTAS400CFGFILES";
    public static final String CLIP_STR_GET_AS400_TABS_DESC = "GETAS400TABSDESC";
    public static final String CLIP_STR_CREATE_TABLE = "CREATETABLE";
    public static final String CLIP_STR_VERIFY_REMOTE_FILE_CONNECTION =
        "VERIFYREMOTEFILECONNECTION";
    public static final String CLIP_STR_GETSUBSCRIPTIONCOUNT =
        "GETSUBSCRIPTIONCOUNT";
    public static final String CLIP_STR_CREATESUBSCRIPTION = "CREATESUBSCRIPTION";
    public static final String CLIP_STR_GET_PUBLICKEY = "GETPUBLICKEY";
    public static final String CLIP_STR_SR_GET_SUBJECTS = "SRGETSUBJECTS";
    public static final String CLIP_STR_SR_GET_SUBJECTS_VERSIONS = "SRGETSUBJECTSVERSIONS";
    public static final String CLIP_STR_SR_GET_SCHEMA_VERSIONS_FIELDS =
        "SRGETSCHEMAVERSIONSFIELDS";
    public static final String CLIP_STR_SR_GET_SUBJECTS_RELATED_VERSIONS =
        "SRGETSUBJECTSRELATEDVERSIONS";
    public static final String CLIP_STR_SR_GET_SCHEMATEXT_BYID = "SRGETSCHEMATEXTBYID";
    public static final String CLIP_STR_SR_GET_SCHEMATEXT_LATEST =
        "SRGETSCHEMATEXTLATEST";
    public static final String CLIP_STR_SR_CREATE_SCHEMA = "SRCREATESCHEMA";
    public static final String CLIP_STR_SR_DELETE_SCHEMA = "SRDELETESCHEMA";
    public static final String CLIP_STR_GENERATEKEYS = "GENERATEKEYS";
    public static final String CLIP_STR_GET_LOG_METADATA = "GETLOGMETADATA";
    public static final String CLIP_STR_SR_CHK_SERVER = "SRCHKSERVER";
    /**
     * The four session tokens carry an SR prefix that their id constants lack; for example,
     * "SRCREATESESSION" maps to CLIP_CREATE_SESSION (90). SESSIONFETCH (94) has no prefix.
     */
    public static final String CLIP_STR_CREATE_SESSION = "SRCREATESESSION";
    public static final String CLIP_STR_DELETE_SESSION = "SRDELETESESSION";
    public static final String CLIP_STR_ALLOCSTMT_SESSION = "SRALLOCSTMTSESSION";
    public static final String CLIP_STR_FREESTMT_SESSION = "SRFREESTMTSESSION";
    public static final String CLIP_STR_SESSION_FETCH = "SESSIONFETCH";
    /**
     * These two tokens keep an underscore before V2, unlike most multiword tokens, so
     * "SRGETSUBJECTS_V2" must be sent with that underscore, though in any letter case.
     */
    public static final String CLIP_STR_SR_GET_SUBJECTS_V2 = "SRGETSUBJECTS_V2";
    public static final String CLIP_STR_SR_GET_SCHEMAS_V2 = "SRGETSCHEMAS_V2";
    public static final String CLIP_STR_SR_CREATE_SCHEMA_BULK = "SRCREATESCHEMABULK";
    public static final String CLIP_STR_GET_FILE_BINARY = "GETFILEBINARY";
    public static final String CLIP_STR_SET_JDBC_ASPGRP = "SETJDBCASPGRP";
    public static final String CLIP_STR_GET_IBMI_METADATA = "GETIBMIMETADATA";
    public static final String CLIP_STR_GET_IBMI_FILE = "GETIBMIFILE";
    public static final String CLIP_STR_DELETE_TMP_DIR = "DELETETMPDIR";
    public static final String CLIP_STR_LIST_TMP_DIR = "LISTTMPDIR";
    public static final String CLIP_STR_LATENCY = "LATENCY";
    public static final String CLIP_STR_DELETEMODEL = "DELETEMODEL";


    // HashMap for converting case insensitive string to id and vice versa
    private static final HashMap<String, String> m_strToIdMap =
        new HashMap<String, String>();
    /**
     * Inverse of m_strToIdMap, keyed by the decimal text of an id. It is filled only by the loop
     * at the end of the static block, never by a direct put.
     */
    private static final HashMap<String, String> m_idToStrMap =
        new HashMap<String, String>();

    static {
        // Ids are stored as decimal strings via String.valueOf, so key "QUIT" holds value "1".
        // getCommandIdFromString parses the value back, and getCommandStringFromId formats its
        // argument the same way to build the key.
        m_strToIdMap.put(CLIP_STR_QUIT, String.valueOf(CLIP_QUIT));
        m_strToIdMap.put(CLIP_STR_STARTREQUEST, String.valueOf(CLIP_STARTREQUEST));
        m_strToIdMap.put(CLIP_STR_STOPREQUEST, String.valueOf(CLIP_STOPREQUEST));
        m_strToIdMap.put(CLIP_STR_STATUS, String.valueOf(CLIP_STATUS));
        m_strToIdMap.put(CLIP_STR_ALERTPOST, String.valueOf(CLIP_ALERTPOST));
        m_strToIdMap.put(CLIP_STR_CAPTURESTATUS, String.valueOf(CLIP_CAPTURESTATUS));
        m_strToIdMap.put(CLIP_STR_SHUTDOWN, String.valueOf(CLIP_SHUTDOWN));
        m_strToIdMap.put(CLIP_STR_GETMODEL, String.valueOf(CLIP_GETMODEL));
        m_strToIdMap.put(CLIP_STR_CLIENTDISCONNECT,
                         String.valueOf(CLIP_CLIENTDISCONNECT));
        m_strToIdMap.put(CLIP_STR_KERNELSTATE, String.valueOf(CLIP_KERNELSTATE));
        m_strToIdMap.put(CLIP_STR_DISPLAY, String.valueOf(CLIP_DISPLAY));
        m_strToIdMap.put(CLIP_STR_KERNELSTARTING, String.valueOf(CLIP_KERNELSTARTING));
        m_strToIdMap.put(CLIP_STR_JM_AS400, String.valueOf(CLIP_JM_AS400));
        m_strToIdMap.put(CLIP_STR_CONNECT, String.valueOf(CLIP_CONNECT));
        m_strToIdMap.put(CLIP_STR_ALERTREGISTER, String.valueOf(CLIP_ALERTREGISTER));
        m_strToIdMap.put(CLIP_STR_HELP, String.valueOf(CLIP_HELP));
        m_strToIdMap.put(CLIP_STR_LOGONDB, String.valueOf(CLIP_LOGONDB));
        m_strToIdMap.put(CLIP_STR_LOGOFFDB, String.valueOf(CLIP_LOGOFFDB));
        m_strToIdMap.put(CLIP_STR_LISTCATALOGS, String.valueOf(CLIP_LISTCATALOGS));
        m_strToIdMap.put(CLIP_STR_LISTSCHEMAS, String.valueOf(CLIP_LISTSCHEMAS));
        m_strToIdMap.put(CLIP_STR_LISTTABS, String.valueOf(CLIP_LISTTABS));
        m_strToIdMap.put(CLIP_STR_LISTCOLS, String.valueOf(CLIP_LISTCOLS));
        m_strToIdMap.put(CLIP_STR_LISTKEYS, String.valueOf(CLIP_LISTKEYS));
        m_strToIdMap.put(CLIP_STR_LISTINDX, String.valueOf(CLIP_LISTINDX));
        m_strToIdMap.put(CLIP_STR_ALLOSTMT, String.valueOf(CLIP_ALLOSTMT));
        m_strToIdMap.put(CLIP_STR_RUNSQL, String.valueOf(CLIP_RUNSQL));
        m_strToIdMap.put(CLIP_STR_FETCH, String.valueOf(CLIP_FETCH));
        m_strToIdMap.put(CLIP_STR_CLOSECUR, String.valueOf(CLIP_CLOSECUR));
        m_strToIdMap.put(CLIP_STR_FREESTMT, String.valueOf(CLIP_FREESTMT));
        m_strToIdMap.put(CLIP_STR_OS400CMD, String.valueOf(CLIP_OS400CMD));
        m_strToIdMap.put(CLIP_STR_OBJECTS, String.valueOf(CLIP_OBJECTS));
        m_strToIdMap.put(CLIP_STR_IAMUPCORE, String.valueOf(CLIP_IAMUPCORE));
        m_strToIdMap.put(CLIP_STR_COREFAIL, String.valueOf(CLIP_COREFAIL));
        m_strToIdMap.put(CLIP_STR_STATISTICS, String.valueOf(CLIP_STATISTICS));
        m_strToIdMap.put(CLIP_STR_REGISTERTABLE, String.valueOf(CLIP_REGISTERTABLE));
        m_strToIdMap.put(CLIP_STR_DEREGISTERTABLE,
                         String.valueOf(CLIP_DEREGISTERTABLE));
        m_strToIdMap.put(CLIP_STR_REGISTERREQUEST,
                         String.valueOf(CLIP_REGISTERREQUEST));
        m_strToIdMap.put(CLIP_STR_DEREGISTERREQUEST,
                         String.valueOf(CLIP_DEREGISTERREQUEST));
        m_strToIdMap.put(CLIP_STR_FILEPUT, String.valueOf(CLIP_FILEPUT));
        // Puts need not follow id order: FILEREMOVE (107) sits beside FILEPUT (39). A HashMap
        // ignores insertion order, so placement has no effect on lookups.
        m_strToIdMap.put(CLIP_STR_FILEREMOVE, String.valueOf(CLIP_FILEREMOVE));
        m_strToIdMap.put(CLIP_STR_FILEGET, String.valueOf(CLIP_FILEGET));
        m_strToIdMap.put(CLIP_STR_NEWMODEL, String.valueOf(CLIP_NEWMODEL));
        m_strToIdMap.put(CLIP_STR_AUTOCOMMIT, String.valueOf(CLIP_AUTOCOMMIT));
        m_strToIdMap.put(CLIP_STR_INTENT, String.valueOf(CLIP_INTENT));
        m_strToIdMap.put(CLIP_STR_REFRESHMODEL, String.valueOf(CLIP_REFRESHMODEL));
        m_strToIdMap.put(CLIP_STR_UPDATEGMTOFFSET,
                         String.valueOf(CLIP_UPDATEGMTOFFSET));
        m_strToIdMap.put(CLIP_STR_MODELVERSION, String.valueOf(CLIP_MODELVERSION));
        m_strToIdMap.put(CLIP_STR_NEXTRESULT, String.valueOf(CLIP_NEXTRESULT));
        m_strToIdMap.put(CLIP_STR_FORWARD, String.valueOf(CLIP_FORWARD));
        m_strToIdMap.put(CLIP_STR_ALERTCOLLECT, String.valueOf(CLIP_ALERTCOLLECT));
        m_strToIdMap.put(CLIP_STR_STARTCS, String.valueOf(CLIP_STARTCS));
        m_strToIdMap.put(CLIP_STR_GETHOSTINFO, String.valueOf(CLIP_GETHOSTINFO));
        m_strToIdMap.put(CLIP_STR_GETSERVERINFO, String.valueOf(CLIP_GETSERVERINFO));
        m_strToIdMap.put(CLIP_STR_CS_AS400, String.valueOf(CLIP_CS_AS400));
        m_strToIdMap.put(CLIP_STR_CS_MVS, String.valueOf(CLIP_CS_MVS));
        m_strToIdMap.put(CLIP_STR_CS_UDB, String.valueOf(CLIP_CS_UDB));
        m_strToIdMap.put(CLIP_STR_QUEUE_STAT, String.valueOf(CLIP_QUEUE_STAT));
        m_strToIdMap.put(CLIP_STR_QUEUE_DEL, String.valueOf(CLIP_QUEUE_DEL));
        m_strToIdMap.put(CLIP_STR_MKDIR, String.valueOf(CLIP_MKDIR));
        // This put pairs the differently named CLIP_STR_READ_LOG with CLIP_LOG. Pairing a token
        // with the wrong id would still compile and would send that command to another id.
        m_strToIdMap.put(CLIP_STR_READ_LOG, String.valueOf(CLIP_LOG));
        m_strToIdMap.put(CLIP_STR_CROP_LOG, String.valueOf(CLIP_CROP_LOG));
        m_strToIdMap.put(CLIP_STR_LIST_MODELS, String.valueOf(CLIP_LIST_MODELS));
        m_strToIdMap.put(CLIP_STR_OS400SESS, String.valueOf(CLIP_OS400SESS));
        m_strToIdMap.put(CLIP_STR_LIST_TBLPRIV, String.valueOf(CLIP_LISTTBLPRIV));
        m_strToIdMap.put(CLIP_STR_PREPARESQL, String.valueOf(CLIP_PREPARESQL));
        m_strToIdMap.put(CLIP_STR_BLOCKCAPTURE, String.valueOf(CLIP_BLOCKCAPTURE));
        m_strToIdMap.put(CLIP_STR_REMOVECAPTURE, String.valueOf(CLIP_REMOVECAPTURE));
        m_strToIdMap.put(CLIP_STR_SECURELOGGING, String.valueOf(CLIP_SECURELOGGING));
        m_strToIdMap.put(CLIP_STR_CREATETOPIC, String.valueOf(CLIP_CREATETOPIC));
        m_strToIdMap.put(CLIP_STR_CREATETOPICS, String.valueOf(CLIP_CREATETOPICS));
        m_strToIdMap.put(CLIP_STR_LISTDMXCDCOBJECTS,
                         String.valueOf(CLIP_LISTDMXCDCOBJECTS));
        m_strToIdMap.put(CLIP_STR_METABASE_OPERATION, String.valueOf(CLIP_METABASE_OPERATION));
        m_strToIdMap.put(CLIP_STR_SOURCEDB_OPERATION, String.valueOf(CLIP_SOURCEDB_OPERATION));
        m_strToIdMap.put(CLIP_STR_CRT_AS400_CFG_FILES, String.valueOf(CLIP_CRT_AS400_CFG_FILES));
        m_strToIdMap.put(CLIP_STR_GET_AS400_TABS_DESC, String.valueOf(CLIP_GET_AS400_TABS_DESC));
        m_strToIdMap.put(CLIP_STR_CREATE_TABLE, String.valueOf(CLIP_CREATE_TABLE));
        m_strToIdMap.put(CLIP_STR_VERIFY_REMOTE_FILE_CONNECTION, String.valueOf(CLIP_VERIFY_REMOTE_FILE_CONNECTION));
        m_strToIdMap.put(CLIP_STR_GETSUBSCRIPTIONCOUNT, String.valueOf(CLIP_GETSUBSCRIPTIONCOUNT));
        m_strToIdMap.put(CLIP_STR_CREATESUBSCRIPTION, String.valueOf(CLIP_CREATESUBSCRIPTION));
        m_strToIdMap.put(CLIP_STR_GET_PUBLICKEY, String.valueOf(CLIP_GET_PUBLICKEY));
        m_strToIdMap.put(CLIP_STR_SR_GET_SUBJECTS, String.valueOf(CLIP_SR_GET_SUBJECTS));
        m_strToIdMap.put(CLIP_STR_SR_GET_SUBJECTS_VERSIONS, String.valueOf(CLIP_SR_GET_SUBJECTS_VERSIONS));
        m_strToIdMap.put(CLIP_STR_SR_GET_SCHEMA_VERSIONS_FIELDS, String.valueOf(CLIP_SR_GET_SCHEMA_VERSIONS_FIELDS));
        m_strToIdMap.put(CLIP_STR_SR_GET_SUBJECTS_RELATED_VERSIONS, String.valueOf(CLIP_SR_GET_SUBJECTS_RELATED_VERSIONS));
        m_strToIdMap.put(CLIP_STR_SR_GET_SCHEMATEXT_BYID, String.valueOf(CLIP_SR_GET_SCHEMATEXT_BYID));
        m_strToIdMap.put(CLIP_STR_SR_GET_SCHEMATEXT_LATEST, String.valueOf(CLIP_SR_GET_SCHEMATEXT_LATEST));
        m_strToIdMap.put(CLIP_STR_SR_CREATE_SCHEMA, String.valueOf(CLIP_SR_CREATE_SCHEMA));
        m_strToIdMap.put(CLIP_STR_SR_DELETE_SCHEMA, String.valueOf(CLIP_SR_DELETE_SCHEMA));
        m_strToIdMap.put(CLIP_STR_GENERATEKEYS, String.valueOf(CLIP_GENERATEKEYS));
        // LATENCY (105) and, two lines below, GETFILEBINARY (99) sit out of numeric order among
        // neighbouring entries; only the key and value of each put matter.
        m_strToIdMap.put(CLIP_STR_LATENCY, String.valueOf(CLIP_LATENCY));
        m_strToIdMap.put(CLIP_STR_GET_LOG_METADATA, String.valueOf(CLIP_GET_LOG_METADATA));
        m_strToIdMap.put(CLIP_STR_GET_FILE_BINARY, String.valueOf(CLIP_GET_FILE_BINARY));
        m_strToIdMap.put(CLIP_STR_SR_CHK_SERVER, String.valueOf(CLIP_SR_CHK_SERVER));
        m_strToIdMap.put(CLIP_STR_CREATE_SESSION, String.valueOf(CLIP_CREATE_SESSION));
        m_strToIdMap.put(CLIP_STR_DELETE_SESSION, String.valueOf(CLIP_DELETE_SESSION));
        m_strToIdMap.put(CLIP_STR_ALLOCSTMT_SESSION, String.valueOf(CLIP_ALLOCSTMT_SESSION));
        m_strToIdMap.put(CLIP_STR_FREESTMT_SESSION, String.valueOf(CLIP_FREESTMT_SESSION));
        m_strToIdMap.put(CLIP_STR_SESSION_FETCH, String.valueOf(CLIP_SESSION_FETCH));
        m_strToIdMap.put(CLIP_STR_SR_GET_SUBJECTS_V2, String.valueOf(CLIP_SR_GET_SUBJECTS_V2));
        m_strToIdMap.put(CLIP_STR_SR_GET_SCHEMAS_V2, String.valueOf(CLIP_SR_GET_SCHEMAS_V2));
        m_strToIdMap.put(CLIP_STR_SR_CREATE_SCHEMA_BULK, String.valueOf(CLIP_SR_CREATE_SCHEMA_BULK));
        m_strToIdMap.put(CLIP_STR_SET_JDBC_ASPGRP, String.valueOf(CLIP_SET_JDBC_ASPGRP));
        m_strToIdMap.put(CLIP_STR_GET_IBMI_METADATA, String.valueOf(CLIP_GET_IBMI_METADATA));
        m_strToIdMap.put(CLIP_STR_GET_IBMI_FILE, String.valueOf(CLIP_GET_IBMI_FILE));
        m_strToIdMap.put(CLIP_STR_DELETE_TMP_DIR, String.valueOf(CLIP_DELETE_TMP_DIR));
        m_strToIdMap.put(CLIP_STR_LIST_TMP_DIR, String.valueOf(CLIP_LIST_TMP_DIR));
        // Each id from 1 to 107 has exactly one put above, and no two puts share a key. A repeated
        // key would replace the earlier value and leave one command unreachable by text.
        m_strToIdMap.put(CLIP_STR_DELETEMODEL, String.valueOf(CLIP_DELETEMODEL));
        
        // The inversion must run after the last put, since later entries would be reachable by
        // text but not by id. It also relies on distinct ids: if two tokens shared an id, the one
        // HashMap iteration reached last would win, and that order is not defined.
        for (String sKey : m_strToIdMap.keySet()) {
            // For key "RUNSQL", get returns "26", so the reverse map gains the entry "26" mapped
            // to "RUNSQL".
            m_idToStrMap.put(m_strToIdMap.get(sKey), sKey);
        }
    }

    /**
     * Turns a command token received as text into its int id: 1 to 107 for a known token and
     * CLIP_NONE (0) for anything else. Unknown input needs no exception handling, but a null
     * argument raises NullPointerException at the toUpperCase call.
     */
    public static int getCommandIdFromString(String sCommand) {
        // Upper-casing makes the lookup case-insensitive, so "runSql" becomes "RUNSQL" and
        // matches. Whitespace is not trimmed, so " QUIT" stays unmatched and yields CLIP_NONE, as
        // does an empty string.
        sCommand = sCommand.toUpperCase();
        String sId = m_strToIdMap.get(sCommand);
        // Each stored value is decimal text written by String.valueOf in the static block, so
        // parseInt succeeds on any hit. "fetch" gives "27" and then 27, while "FOO" gives null and
        // then 0.
        return sId == null ? CLIP_NONE : Integer.parseInt(sId);
    }
    
    /**
     * Turns an id back into its text token. CLIP_NONE, negative values and anything above 107 give
     * an empty string rather than null, so callers can concatenate the result without a null
     * check.
     */
    public static String getCommandStringFromId( int nCommandId ) { 
        // Formats the id exactly as the static block did, so 59 becomes the key "59", which maps
        // to "LOG"; any other formatting, such as zero-padding, would never match.
        String sId = String.valueOf( nCommandId );
        String sCommand = m_idToStrMap.get( sId );
        // Returns the uppercase token as stored, so
        // getCommandIdFromString(getCommandStringFromId(n)) gives back n for every n from 1 to
        // 107.
        return sCommand == null ? "" : sCommand;
    }
}
