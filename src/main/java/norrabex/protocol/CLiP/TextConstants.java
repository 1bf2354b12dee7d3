/*
 * Shared vocabulary of the line-oriented text protocol: regular-expression fragments,
 * MessageFormat fragments, literal keywords, command verbs and field tags, plus helpers that build
 * template placeholders and encode the SSL option word. Subclasses such as ServerTextConstants
 * concatenate these pieces into full patterns and formats, so changing one fragment changes every
 * pattern and template built from it.
 */
package norrabex.protocol.CLiP;

public class TextConstants
{
	/**
	 * Shared zero-length argument array.
	 */
	public static final Object[] EMPTY_ARGLIST = new Object[0];

	/**
	 * Whitespace separators: RE_SPACE_0 needs at least one character, RE_SPACE_OPTIONAL_0 accepts
	 * none.
	 */
	public static final String RE_SPACE_0 = "\\s+";
	public static final String RE_SPACE_OPTIONAL_0 = "\\s*";

	/**
	 * Greedy capture of the rest of the line as one group.
	 */
	public static final String RE_ANY_1 = "(.*)";
	/**
	 * One or more non-whitespace characters; the _1 form captures them as one group.
	 */
	public static final String RE_WORD_0 = "[^\\s]+";
	public static final String RE_WORD_1 = "([^\\s]+)";

	/**
	 * Same as the word fragments but also matching an empty word.
	 */
	public static final String RE_WORD_ANY_0 = "[^\\s]*";
	public static final String RE_WORD_ANY_1 = "([^\\s]*)";

	/**
	 * Optional minus sign then digits, so "-12" matches; RE_UINT_1 captures it as one group.
	 */
	public static final String RE_UINT_0 = "-?\\d+";
	public static final String RE_UINT_1 = "(" + RE_UINT_0 + ")";

	/**
	 * Digits and dots in any order, such as "1.2.10", captured as one group.
	 */
	public static final String RE_DOTTED_NUM_1 = "([\\d\\.]+)";

	/**
	 * Non-capturing wrappers whose single group holds the text between the quotes, quotes
	 * excluded; a quote character inside the value cannot be escaped.
	 */
	public static final String RE_SINGLE_QUOTED_STRING_1 = "(?:\\'([^\\']*)\\')";
	public static final String RE_DOUBLE_QUOTED_STRING_1 = "(?:\\\"([^\\\"]*)\\\")";

	/**
	 * Two groups: group 1 for a double-quoted value, group 2 for a bare word; only one is set.
	 */
	public static final String RE_STRING_2 = "(?:" + RE_DOUBLE_QUOTED_STRING_1 + "|" + RE_WORD_1 + ")";
	/**
	 * Three groups: the outer one holds the whole value, quotes included when quoted, then the
	 * quoted content, then a possibly empty bare word.
	 */
	public static final String RE_STRING_3 = "(" + RE_DOUBLE_QUOTED_STRING_1 + "|" + RE_WORD_ANY_1 + ")";

	/**
	 * Dot-separated runs of word characters such as "a.b.C1", with no leading, trailing or doubled
	 * dot.
	 */
	public static final String RE_CLASSNAME = "\\w+(?:\\.\\w+)*";

	public static final String RE_CLASSNAME_0 = "(?:" + RE_CLASSNAME + ")";
	public static final String RE_CLASSNAME_1 = "(" + RE_CLASSNAME + ")";

	/**
	 * One group built from unquoted pieces and double-quoted pieces, so s."my table" stays one
	 * name despite the space inside the quotes.
	 */
	public static final String RE_TABLE_NAME_1 = "((?:[^\\s\\\"]+|\\\"[^\\\"]*\\\")+)";

	/**
	 * Name, then ':' or '=', then value: RE_FLAG_2 captures name and raw value in two groups,
	 * while RE_FLAG_3 uses four, so key="a b" gives key, the value with quotes, a b, and an unset
	 * bare-word group.
	 */
	public static final String RE_FLAG_2 = "([^\\s\\:\\=]+)[\\:\\=]([^\\s]*)";
	public static final String RE_FLAG_3 = "([^\\s\\:\\=]+)[\\:\\=](" + RE_DOUBLE_QUOTED_STRING_1 + "|" + RE_WORD_ANY_1 + ")";

	/**
	 * Non-capturing match of a bracketed code of capital letters, a colon and digits, such as
	 * "[AB:12]".
	 */
	public static final String RE_MESSAGE_CODE_0 = "(?:\\[[A-Z]+\\:\\d+\\])";

	/**
	 * Anchors so built patterns must cover the whole line.
	 */
	public static final String RE_BOL_0 = "^";
	public static final String RE_EOL_0 = "$";

	/**
	 * Formatting counterparts of the anchors and separators; BOL, EOL and optional space are
	 * empty, so templates built with them emit no line ends or padding.
	 */
	public static final String FT_BOL = "";
	public static final String FT_EOL = "";
	public static final String FT_SPACE = " ";
	public static final String FT_EQUAL = "=";
	public static final String FT_SPACE_OPTIONAL = "";

	public static final String STR_PLUS = "+";
	public static final String STR_MINUS = "-";

	public static final String STR_OK = "OK";
	public static final String STR_ERR = "ERR";

	public static final String STR_UNKNOWN = "UNKNOWN";
	public static final String STR_TIMEOUT = "TIMEOUT";

	public static final String STR_ROW = "ROW";
	public static final String STR_EOM = "EOM";
	public static final String STR_HELLO = "HELLO";
	public static final String STR_FILE = "FILE";
	public static final String STR_END = "END";

	public static final String STR_REQUESTTIMEDOUT = "Request timed out";
	public static final String STR_LOGINSUCCESS = "login successful";

	public static final String STR_CMDSUCCESS = "succeeded";

	public static final String STR_CMD_STATUS = "STATUS";
	public static final String STR_CMD_KERNEL_STATE = "KERNELSTATE";
	public static final String STR_CMD_GETHOSTINFO = "GETHOSTINFO";
	public static final String STR_CMD_GETMODEL = "GETMODEL";
	public static final String STR_CMD_MODELVERSION = "MODELVERSION";
	public static final String STR_CMD_LISTMODELS = "LISTMODELS";
	public static final String STR_CMD_DISPLAY = "DISPLAY";
	public static final String STR_CMD_SHUTDOWN = "SHUTDOWN";
	public static final String STR_CMD_QUIT = "QUIT";
	public static final String STR_CMD_FORWARD = "FORWARD";

	public static final String STR_CMD_CONNECT = "CONNECT";

	public static final String STR_CMD_INTENT_STARTREQUEST = "INTENT STARTREQUEST";
	public static final String STR_CMD_STARTREQUEST = "STARTREQUEST";
	public static final String STR_CMD_STOPREQUEST = "STOPREQUEST";
	public static final String STR_CMD_QUEUEDEL = "QUEUEDEL";
	public static final String STR_CMD_QUEUESTAT = "QUEUESTAT";
	public static final String STR_CMD_REGISTER_REQUEST = "REGISTERREQUEST";
	public static final String STR_CMD_DEREGISTER_REQUEST = "DEREGISTERREQUEST";
	public static final String STR_CMD_REGISTER_TABLE = "REGISTERTABLE";
	public static final String STR_CMD_DEREGISTER_TABLE = "DEREGISTERTABLE";
	public static final String STR_CMD_CAPTURE_STATUS = "CAPTURESTATUS";
	public static final String STR_CMD_STATISTICS = "STATISTICS";
	public static final String STR_CMD_CROPLOG = "CROPLOG";
	public static final String STR_CMD_VIEWLOG = "LOG";
	public static final String STR_CMD_STARTPROCESS = "STARTPROCESS";
	public static final String STR_CMD_STOPPROCESS = "STOPPROCESS";
	public static final String STR_CMD_ALERTCOLLECT = "ALERTCOLLECT";
	public static final String STR_CMD_ALERT_REGISTER = "ALERTREGISTER";
	public static final String STR_CMD_LOGONDB = "LOGONDB";
	public static final String STR_CMD_ALLOSTMT = "ALLOSTMT";
	public static final String STR_CMD_FREESTMT = "FREESTMT";
	public static final String STR_CMD_LOGOFFDB = "LOGOFFDB";
	public static final String STR_CMD_RUNSQL = "RUNSQL";
	public static final String STR_CMD_FETCHSQL = "FETCH";
	public static final String STR_CMD_OS400CMD = "OS400CMD";
	public static final String STR_CMD_METABASE = "METABASE";
	public static final String STR_CMD_RETRIEVECOUNT = "RETRIEVECOUNT";

	public static final String STR_SQLDEBUG_OFF = "NOSQLDEBUG";
	public static final String STR_SQLDEBUG_UNCHANGED = "";
	public static final String STR_SQLDEBUG_ON = "SQLDEBUG";

	public static final String STR_TAG_OS_NAME = "OSName:";
	public static final String STR_TAG_OS_VERSION = "OSVersion:";
	public static final String STR_TAG_JVM_VERSION = "JVMVersion:";
	public static final String STR_TAG_GMT_OFFSET = "GMTOffset:";
	public static final String STR_TAG_USER_DIR = "user.dir:";
	public static final String STR_TAG_PATH_SEPARATOR = "path.separator:";
	public static final String STR_TAG_FILE_SEPARATOR = "file.separator:";
	public static final String STR_TAG_OMNI_JAR = "omni.jar:";
	public static final String STR_TAG_REVISION = "Revision:";
	public static final String STR_TAG_DATE = "Date:";
	public static final String STR_TAG_MODEL = "Model:";

	public static final String STR_TAG_VERSION = "Version:";
	public static final String STR_TAG_NEWER_VERSION = "NewerVersion:";

	public static final String STR_TAG_COMPONENT = "Component:";
	public static final String STR_TAG_DESCRIPTION = "Description:";
	public static final String STR_TAG_STATE = "State:";

	public static final String STR_OPTION_URL = "--url";
	public static final String STR_OPTION_USER = "--user";
	public static final String STR_OPTION_PWD = "--pwd";
	public static final String STR_OPTION_JDBC_TYPE = "--jdbctype";

	public static final String STR_SSL = "SSL";
	public static final String STR_SSLA = "SSLE"; // holds the text "SSLE"
	public static final String STR_SSLE = "SSLA"; // holds the text "SSLA"
	public static final String STR_NOSSL = "NOSSL";

	/**
	 * Builds a MessageFormat placeholder, so FT_PARAM(2) is "{2}".
	 */
	public static String FT_PARAM(int aIndex) { return "{" + aIndex + "}"; }
	/**
	 * Double quotes are literal in MessageFormat, so the argument x renders as "x".
	 */
	public static String FT_QUOTED_PARAM(int aIndex) { return "\"{" + aIndex + "}\""; }
	/**
	 * Doubled apostrophes are MessageFormat's escape for one literal single quote, so x renders as
	 * 'x'; a single apostrophe would start a quoted section and suppress the placeholder.
	 */
	public static String FT_SINGLE_QUOTED_PARAM(int aIndex) { return "''{" + aIndex + "}''"; }

	/**
	 * FT_NAMED_ARG("url", 1) gives the pattern "url={1}" inside double quotes, rendering as
	 * "url=x" with the quotes.
	 */
	public static String FT_NAMED_ARG(String aName, int aIndex) { return "\"" + aName + FT_EQUAL + FT_PARAM(aIndex) + "\""; }

	/**
	 * Maps the two flags onto one of four option words: both set gives STR_SSL, only aSSLA gives
	 * STR_SSLA, only aSSLE gives STR_SSLE, neither gives STR_NOSSL.
	 */
	public static String getSslOption(boolean aSSLA, boolean aSSLE)
	{
		return aSSLA ? (aSSLE ? STR_SSL : STR_SSLA) : (aSSLE ? STR_SSLE : STR_NOSSL);
	}

	/**
	 * Reads the aSSLE flag back from an option word: true for STR_SSL or STR_SSLE, so
	 * getSslOption(false, true) round-trips; a null option throws NullPointerException.
	 */
	public static boolean hasSSLE(String aOption)
	{
		return aOption.equals(STR_SSL) || aOption.equals(STR_SSLE);
	}

	/**
	 * Reads the aSSLA flag back the same way, from STR_SSL or STR_SSLA.
	 */
	public static boolean hasSSLA(String aOption)
	{
		return aOption.equals(STR_SSL) || aOption.equals(STR_SSLA);
	}
}
