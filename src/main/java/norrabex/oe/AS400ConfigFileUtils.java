/*
 * Builds text to send to the host from one AS400ConfigFileParams: CL commands wrapped in a call to
 * oeruncmd, and SQL statements filled in from format templates. Each wrapped command is built in
 * two steps. First the inner command text is assembled. Then that text, its five-digit length from
 * computeCommandLength and a fresh timestamp key from generateFeedBackKey are appended as three
 * quoted parameters. The class keeps no state apart from the constant list of parameter names that
 * belong only to the NEW member, and nothing here runs the text it builds.
 */
package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AS400ConfigFileUtils {

    /**
     * Member name used by the add, remove and clear commands and as the member in the alias
     * template; getNewMbrAlias also puts it into the file name.
     */
    public static final String NEW_MBR_DFT_NAME = "NEW";
    /**
     * Positional indexes: 1 is the library, 2 the file, 3 the alias, 4 the member, so
     * buildCrtAliasCommand yields for example create alias LIB.CFGNEW for LIB.CFG400(NEW).
     */
    public static final String CREATE_MBR_ALIAS_REQUEST_TEMPLATE = "create alias %1$s.%3$s for %1$s.%2$s(%4$s)";
    public static final String DROP_MBR_ALIAS_REQUEST_TEMPLATE = "drop alias %s.%s";
    /**
     * Arguments in order are library, file, new source line, date and parameter name; %% becomes a
     * literal percent, so the where clause matches lines starting with name=, for example like
     * 'model_version=%'.
     */
    public static final String UPDATE_PROPS_REQUEST_TEMPLATE = "update %s.%s set SRCDTA='%s', SRCDAT='%s' where SRCDTA like '%s=%%'";
    public static final String COUNT_ENTRIES_TEMPLATE = "select count(*) from %s.%s";
    public static final String READ_LASTRUN_MODEL = "SELECT rp_command from %s.rp_process where rp_process = 'SCHEMA'";
    /**
     * The SRCDAT value is placed without quotes and the SRCDTA value inside quotes, so the date
     * argument must already be bare digits, such as the six from getDate.
     */
    public static final String INSERT_PROPS_REQUEST_TEMPLATE = "insert into %s.%s (SRCDAT, SRCDTA) values (%s,'%s')";
    // Parameter names that apply only to the NEW member.
    private static String[] coldParms = {"jr_journal_name","dedicatedQueue","model_version"};
    /**
     * Arrays.asList gives a fixed-size list backed by coldParms, used for the membership test in
     * isNewOnlyParameter.
     */
    private static List<String> coldParmsList = Arrays.asList(coldParms);

    public static String buildStrJrnPFCommand(AS400ConfigFileParams as400ConfigFileParams) {
        // The opening quote here and the ' ' separators below give the shape call oeruncmd
        // parm('inner command' 'length' 'key'), with the length five digits and the key seventeen.
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        // Each builder call takes a new key; two commands built within the same millisecond get
        // the same key.
        String timestamp = generateFeedBackKey();
        StringBuilder bufferStrJrnPFCommand = new StringBuilder("strjrnpf file(");
        // Getters are appended without checks, so a null name shows up in the command as the text
        // null.
        bufferStrJrnPFCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getConfigFileName())
                             .append(") jrn(")
                             .append(as400ConfigFileParams.getJournalLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getJournalName())
                             .append(") images(*both) omtjrne(*opnclo)");
        // The length is measured on the inner command alone, before it is wrapped.
        String length = computeCommandLength(bufferStrJrnPFCommand.toString());
        bufferCommand.append(bufferStrJrnPFCommand.toString())
                     .append("' '")
                     .append(length)
                     .append("' '")
                     .append(timestamp)
                     .append("')");
        return bufferCommand.toString();
    }

    public static String buildCrtSrcPFCommand(AS400ConfigFileParams as400ConfigFileParams) {
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        String timestamp = generateFeedBackKey();
        StringBuilder bufferCrtsrcpfCommand = new StringBuilder("crtsrcpf file(");
        bufferCrtsrcpfCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getConfigFileName())
                             .append(") mbr(*file)");
        String length = computeCommandLength(bufferCrtsrcpfCommand.toString());
        bufferCommand.append(bufferCrtsrcpfCommand.toString())
                     .append("' '")
                     .append(length)
                     .append("' '")
                     .append(timestamp)
                     .append("')");
        return bufferCommand.toString();
    }

    public static String buildAddPFMCommand(AS400ConfigFileParams as400ConfigFileParams) {
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        String timestamp = generateFeedBackKey();
        // Same shape as buildStrJrnPFCommand; only the inner command differs, naming the NEW
        // member.
        StringBuilder bufferCrtsrcpfCommand = new StringBuilder("addpfm file(");
        bufferCrtsrcpfCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getConfigFileName())
                             .append(") mbr(")
                             .append(NEW_MBR_DFT_NAME)
                             .append(")");
        String length = computeCommandLength(bufferCrtsrcpfCommand.toString());
        bufferCommand.append(bufferCrtsrcpfCommand.toString())
                     .append("' '")
                     .append(length)
                     .append("' '")
                     .append(timestamp)
                     .append("')");
        return bufferCommand.toString();
    }

    /**
     * These methods only produce text, so the order in which the add, clear and remove commands
     * run is left to the caller.
     */
    public static String buildRmvMCommand(AS400ConfigFileParams as400ConfigFileParams) {
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        String timestamp = generateFeedBackKey();
        StringBuilder bufferCrtsrcpfCommand = new StringBuilder("rmvm file(");
        bufferCrtsrcpfCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getConfigFileName())
                             .append(") mbr(")
                             .append(NEW_MBR_DFT_NAME)
                             .append(")");
        String length = computeCommandLength(bufferCrtsrcpfCommand.toString());
        bufferCommand.append(bufferCrtsrcpfCommand.toString())
                     .append("' '")
                     .append(length)
                     .append("' '")
                     .append(timestamp)
                     .append("')");
        return bufferCommand.toString();
    }

    public static String buildClrPFMCommand(AS400ConfigFileParams as400ConfigFileParams) {
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        String timestamp = generateFeedBackKey();
        StringBuilder bufferCrtsrcpfCommand = new StringBuilder("clrpfm file(");
        bufferCrtsrcpfCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                             .append("/")
                             .append(as400ConfigFileParams.getConfigFileName())
                             .append(") mbr(")
                             .append(NEW_MBR_DFT_NAME)
                             .append(")");
        String length = computeCommandLength(bufferCrtsrcpfCommand.toString());
        bufferCommand.append(bufferCrtsrcpfCommand.toString())
                     .append("' '")
                     .append(length)
                     .append("' '")
                     .append(timestamp)
                     .append("')");
        return bufferCommand.toString();
    }

    /**
     * Plain SQL with only the library and file filled in: no wrapper, length or key.
     */
    public static String buildCountExistingEntries(AS400ConfigFileParams as400ConfigFileParams) {
        return String.format(COUNT_ENTRIES_TEMPLATE, as400ConfigFileParams.getMetabaseLibraryName(),
                as400ConfigFileParams.getConfigFileName());
    }

    public static String buildReadLastRunModelInMetabase(AS400ConfigFileParams as400ConfigFileParams) {
        return String.format(READ_LASTRUN_MODEL, as400ConfigFileParams.getMetabaseLibraryName());
    }

    /**
     * The alias name comes from getNewMbrAlias, so it follows that method's replacement of 400.
     */
    public static String buildCrtAliasCommand(AS400ConfigFileParams as400ConfigFileParams) {
        return String.format(CREATE_MBR_ALIAS_REQUEST_TEMPLATE, as400ConfigFileParams.getMetabaseLibraryName(),
                as400ConfigFileParams.getConfigFileName(), getNewMbrAlias(as400ConfigFileParams), NEW_MBR_DFT_NAME);
    }

    /**
     * Drops the same alias name that buildCrtAliasCommand creates, as long as the file name has
     * not changed between the two calls.
     */
    public static String buildDropAliasCommand(AS400ConfigFileParams as400ConfigFileParams) {
        return String.format(DROP_MBR_ALIAS_REQUEST_TEMPLATE, as400ConfigFileParams.getMetabaseLibraryName(),
                getNewMbrAlias(as400ConfigFileParams));
    }

    /**
     * Only the text before the first equals sign is compared: model_version=3 gives model_version
     * and returns true, a string without = is compared whole, and null throws
     * NullPointerException.
     */
    public static boolean isNewOnlyParameter(String parameter) {

        String parmName = parameter.split("=")[0];

        return coldParmsList.contains(parmName);
    }

    public static String getNewMbrAlias(AS400ConfigFileParams as400ConfigFileParams){
        // String.replace swaps every occurrence of 400, so CFG400 becomes CFGNEW; a name without
        // 400 comes back unchanged, making the alias equal to the file name.
        return as400ConfigFileParams.getConfigFileName().replace("400", NEW_MBR_DFT_NAME);
    }

    public static String buildSetRdrPrpCommand(AS400ConfigFileParams as400ConfigFileParams) {
        StringBuilder bufferCommand = new StringBuilder("call oeruncmd parm('");
        String timestamp = generateFeedBackKey();
        StringBuilder bufferOedSupportCommand = new StringBuilder();
        // Inside the outer quoted parm each quote of the inner call is written doubled, which is
        // why computeCommandLength counts every '' pair as one character.
        bufferOedSupportCommand.append("call oedsupport parm(''SETRDRPRP '' ''");
        bufferOedSupportCommand.append(as400ConfigFileParams.getMetabaseLibraryName())
                .append(" '' ''");
        bufferOedSupportCommand.append(as400ConfigFileParams.getConfigFileName())
                .append(" '' ''");
        bufferOedSupportCommand.append(as400ConfigFileParams.getJournalName())
                .append(" '' ''");
        bufferOedSupportCommand.append(as400ConfigFileParams.getJournalLibraryName())
                .append(" '' ''");
        // From here on the values are fixed text, the same on every call; only the library, file,
        // journal and journal library come from the parameters.
        bufferOedSupportCommand.append("*JRNLIB'' ''*JRN'' ''*JRNLIB'' ''");
        bufferOedSupportCommand.append("0'' 20 010000 ''N'' 2000 0 2 ''Y'' ''*NONE'' '''' ''*GEN'' ''");
        bufferOedSupportCommand.append("Updated by ConnectPortal at 10/07/2019 11:03:10 AM'' 0 0 0)");

        String length = computeCommandLength(bufferOedSupportCommand.toString());
        bufferCommand.append(bufferOedSupportCommand.toString())
                .append("' '")
                .append(length)
                .append("' '")
                .append(timestamp)
                .append("')");
        return bufferCommand.toString();
    }

    public static String generateFeedBackKey() {
        // Gives seventeen digits, year down to milliseconds, formatted under the zone set two
        // lines below rather than the JVM default.
        String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";
        SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
        gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GST"));
        return gmtDateFormatter.format(new Date());
    }

    // Length of the command with each doubled quote counted once, zero-padded to 5 digits.
    public static String computeCommandLength(String strCommand) {
        // Starts from the raw length and subtracts one for each pair of adjacent quotes.
        int iLen = strCommand.length();
        int iLoc = -1;
        String strTemp = strCommand;
        // Each pass cuts the text just after the quote found, or after the second quote of a pair,
        // so no quote is counted twice: a''b gives 3 rather than 4, a'b stays 3, and a run of
        // three quotes counts as one pair plus one single quote.
        while ((iLoc = (strTemp.indexOf('\''))) >= 0) {
            // A quote at the very end has no next character, so it counts as a single quote.
            if (iLoc < strTemp.length() - 1) {
                if (strTemp.charAt((iLoc + 1)) == '\'') {
                    iLen--;
                    iLoc++;
                }
            }
            strTemp = strTemp.substring(iLoc + 1);
        }
        // A length of more than five digits makes padString throw StringIndexOutOfBoundsException,
        // since its start index goes negative.
        return padString(iLen + "", 5, true);
    }

    /**
     * Fills pad zeros, then overwrites the right end (padLeft) or the left end with str: 42, 5,
     * true gives 00042, while 42, 5, false gives 42000.
     */
    private static String padString(String str, int pad, boolean padLeft) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < pad; i++) {
            buffer.append("0");
        }
        if (padLeft) {
            buffer.replace(pad - str.length(), pad, str);
        } else {
            buffer.replace(0, str.length(), str);
        }
        return buffer.toString();
    }

    /**
     * Six digits yyMMdd in the JVM default time zone, unlike generateFeedBackKey, which sets its
     * own zone.
     */
    public static String getDate() {
        String GMT_DATE_FORMAT = "yyMMdd";
        SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(GMT_DATE_FORMAT);
        return gmtDateFormatter.format(new Date());
    }
}
