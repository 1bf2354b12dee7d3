/*
 * Server-side wire formats of the text protocol, assembled from the TextConstants fragments:
 * MessageFormat templates that render reply lines and regular-expression programs, built once at
 * class initialization, that recognise incoming commands. Because FT_BOL, FT_EOL and
 * FT_SPACE_OPTIONAL are empty, no template here produces a line terminator or optional padding.
 * The templates are shared static MessageFormat instances, which are not synchronized, so
 * concurrent use of one template needs outside locking.
 */
package norrabex.protocol.CLiP;

import java.text.MessageFormat;

import norrabex.msg.OmniLogger;
import norrabex.util.REUtil;
import norrabex.util.regex.REProgram;

public final class ServerTextConstants extends TextConstants
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ServerTextConstants.class);

	public static final String FT_MINUS = STR_MINUS;
	public static final String FT_ERR = FT_MINUS + STR_ERR;
	public static final String FT_OK = STR_PLUS + STR_OK;
	public static final String FT_HELLO = STR_PLUS + STR_HELLO;
	public static final String FT_FILE = STR_PLUS + STR_FILE;
	public static final String FT_END = STR_PLUS + STR_END;
	public static final String FT_UNKNOWN = FT_MINUS + STR_UNKNOWN;

	/**
	 * Renders "{0}ROW {1}", so arguments "3" and "a b" give "3ROW a b".
	 */
	public static final MessageFormat FORMAT_LINE_ROW = new MessageFormat(FT_BOL + FT_PARAM(0) + STR_ROW + FT_SPACE +
		FT_PARAM(1) + FT_EOL);

	/**
	 * Renders "{0}EOM"; both FT_EOL add nothing.
	 */
	public static final MessageFormat FORMAT_LINE_EOM = new MessageFormat(FT_BOL + FT_PARAM(0) + STR_EOM +
		FT_EOL + FT_EOL);

	/**
	 * Renders "-ERR" followed directly by argument 0, with no space between.
	 */
	public static final MessageFormat FORMAT_LINE_ERR = new MessageFormat(FT_ERR + FT_PARAM(0) + FT_EOL);

	public static final MessageFormat FORMAT_LINE_OK = new MessageFormat(FT_OK + FT_PARAM(0) + FT_EOL);
	public static final MessageFormat FORMAT_LINE_TAGGED = new MessageFormat(FT_SPACE_OPTIONAL + FT_PARAM(0) + FT_SPACE_OPTIONAL + FT_PARAM(1) + FT_EOL);

	/**
	 * Matches a whole line of "STATUS", at least one whitespace character, then "L".
	 */
	public static final REProgram REGEX_STATUS_LISTENER = REUtil.makeRE(RE_BOL_0 + STR_CMD_STATUS + RE_SPACE_0 + "L" + RE_EOL_0);
	
	public static final MessageFormat FORMAT_HELLO_LISTENER = new MessageFormat(STR_PLUS + STR_HELLO + FT_SPACE +
		FT_PARAM(0) + FT_SPACE + FT_PARAM(1) + FT_EOL + FT_EOL);

	/**
	 * Renders "{0} - Revision:{1} Date:{2}".
	 */
	public static final MessageFormat FORMAT_LISTENER_STATUS = new MessageFormat(FT_SPACE_OPTIONAL +
		FT_PARAM(0) + FT_SPACE + STR_MINUS + FT_SPACE +
		STR_TAG_REVISION + FT_SPACE_OPTIONAL + FT_PARAM(1) + FT_SPACE +
		STR_TAG_DATE + FT_SPACE_OPTIONAL + FT_PARAM(2) + FT_EOL);

	public static final REProgram REGEX_GET_HOSTINFO = REUtil.makeRE(RE_BOL_0 + STR_CMD_GETHOSTINFO + RE_EOL_0);
	
	/**
	 * Each value is wrapped in single quotes written from the doubled apostrophes, and the line
	 * ends with a trailing space.
	 */
	public static final MessageFormat FORMAT_HOST_INFO = new MessageFormat(
		STR_TAG_OS_NAME + FT_SINGLE_QUOTED_PARAM(0) + FT_SPACE +
		STR_TAG_OS_VERSION + FT_SINGLE_QUOTED_PARAM(1) + FT_SPACE +
		STR_TAG_JVM_VERSION + FT_SINGLE_QUOTED_PARAM(2) + FT_SPACE +
		STR_TAG_GMT_OFFSET + FT_SINGLE_QUOTED_PARAM(3) + FT_SPACE +
		STR_TAG_USER_DIR + FT_SINGLE_QUOTED_PARAM(4) + FT_SPACE +
		STR_TAG_PATH_SEPARATOR + FT_SINGLE_QUOTED_PARAM(5) + FT_SPACE +
		STR_TAG_FILE_SEPARATOR + FT_SINGLE_QUOTED_PARAM(6) + FT_SPACE + FT_EOL);

	public static final REProgram REGEX_BYE_LISTENER = REUtil.makeRE(RE_BOL_0 + STR_CMD_QUIT + RE_EOL_0);
	public static final REProgram REGEX_SHUTDOWN_LISTENER = REUtil.makeRE(RE_BOL_0 + STR_CMD_SHUTDOWN + RE_SPACE_0 +
		"L" + RE_EOL_0);
	/**
	 * The argument lands in group 1 when double-quoted, without the quotes, or in group 2 when a
	 * bare word; only one of them is set on a match.
	 */
	public static final REProgram REGEX_GET_MODEL = REUtil.makeRE(RE_BOL_0 + STR_CMD_GETMODEL + RE_SPACE_0 +
		RE_STRING_2 + RE_EOL_0);
	public static final REProgram REGEX_GET_MODEL_VERSION = REUtil.makeRE(RE_BOL_0 + STR_CMD_MODELVERSION + RE_SPACE_0 +
		RE_STRING_2 + RE_EOL_0);

	/**
	 * Both segments choose on argument 0, which must be a Number: at 1 or below each is empty,
	 * above 1 the first renders "Version:" plus argument 0 and the second " NewerVersion:" plus
	 * argument 1, so (3, 5) gives "Version:3 NewerVersion:5".
	 */
	public static final MessageFormat FORMAT_MODEL_VERSION = new MessageFormat("{0,choice,0#|1<" +
		STR_TAG_VERSION + "{0}}{0,choice,0#|1< " + STR_TAG_NEWER_VERSION + "{1}}");

	public static final MessageFormat FORMAT_DISPLAY = new MessageFormat(STR_CMD_DISPLAY + FT_SPACE + FT_PARAM(0) + FT_SPACE + FT_PARAM(1) + FT_EOL);
	public static final MessageFormat FORMAT_FILE_BEGIN = new MessageFormat(FT_FILE + FT_SPACE + FT_QUOTED_PARAM(0) + FT_EOL + FT_EOL);
	public static final MessageFormat FORMAT_FILE_END = new MessageFormat(FT_END);
	public static final MessageFormat FORMAT_SHUTDOWN_LISTENER = new MessageFormat(STR_CMD_SHUTDOWN + FT_SPACE + "L");
	public static final MessageFormat FORMAT_QUIT = new MessageFormat(STR_CMD_QUIT);
	/**
	 * Renders "FORWARD {0} {1} {2} " with a trailing space, so several formatted hops concatenate
	 * into one line prefix.
	 */
	public static final MessageFormat FORMAT_FORWARD = new MessageFormat("FORWARD " + FT_PARAM(0) + FT_SPACE + FT_PARAM(1) + FT_SPACE + FT_PARAM(2) + FT_SPACE);
}
