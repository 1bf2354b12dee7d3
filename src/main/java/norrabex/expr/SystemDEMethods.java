package norrabex.expr;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Holds only static functions. Every SimpleDateFormat here is kept per thread, because a
 * SimpleDateFormat holds mutable state while parsing and formatting and must not be used by two
 * threads at once.
 */
public final class SystemDEMethods {
    // Initialize logging objects
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SystemDEMethods.class);

    // Per-thread cache of date formatters, keyed by format pattern
    private static final ThreadLocal<HashMap<String, SimpleDateFormat>> m_dfCache = ThreadLocal.withInitial(HashMap::new);

    /**
     * The current_* formatters use the JVM default time zone, and nothing in this class changes
     * their zone.
     */
    private static final ThreadLocal<SimpleDateFormat> CURRENT_DATE_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    private static final ThreadLocal<SimpleDateFormat> CURRENT_TIME_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss"));

    /**
     * Only convertGMT uses this formatter, and it resets the time zone before each parse and
     * format. Any new user must set the zone first, because the last conversion on this thread
     * leaves its zone behind.
     */
    private static final ThreadLocal<SimpleDateFormat> CURRENT_TIMESTAMP_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    private static final ThreadLocal<SimpleDateFormat> CURRENT_TIMESTAMP_FRACTION_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));

    /**
     * The class only holds static methods and is not meant to be instantiated
     */
    SystemDEMethods() {
    }

    // These are the methods available to regular users

    // String functions

    /**
     * Concatenate two strings together
     *
     * @param sOne The first string
     * @param sTwo The second string
     * @return The concatenation of sOne and sTwo
     */
    public static String concat(String sOne, String sTwo) {
        // A null operand is concatenated as the text "null".
        String ResultStr = sOne + sTwo;
        // No need to check length - all strings can be concatenated
        return ResultStr;
    }

    /**
     * Concatenate three strings together
     *
     * @param sOne   The first string
     * @param sTwo   The second string
     * @param sThree The third string - if this is empty, just concatenate
     *               sOne and sTwo
     * @return The concatenation of sOne, sTwo, and sThree
     */
    public static String concat(String sOne, String sTwo, String sThree) {
        String ResultStr = sOne + sTwo + sThree;
        // No need to check length - all strings can be concatenated
        return ResultStr;
    }

    /**
     * Get a substring beginning at nFrom (starting at 1) and of length nSize
     *
     * @param sParm  The source string
     * @param nFrom  The starting point (1 is the first character)
     * @param nSize  The length of the new substring
     * @return The extracted substring
     * @throws RuntimeException if the substring cannot be extracted
     */
    public static String substring(String sParm, long nFrom, long nSize)
            throws RuntimeException {
        // We need to be able to work with data that has more than one codepoint
        // per character (like our emojis).
        if (nFrom == 0) { // We log a warning and do not throw an exception.
            // Position 0 is treated as 1 with a warning. A negative nFrom or nSize is not
            // adjusted; it fails in offsetByCodePoints or substring and ends in the
            // RuntimeException below.
            nFrom = 1;
            LOG.logWarning(omniMessages.substringStartIsZero());
        }
        // A start beyond the last code point returns "" instead of failing. Exactly one past the
        // end is not caught here, but it also yields "" below.
        if (nFrom > sParm.codePointCount(0, sParm.length())) {
            return "";
        }

        // Positions are counted in code points, not chars. For example, in "ab😀c" (four code
        // points, five chars), nFrom 3 and nSize 5 clamp nSize to 2, to becomes 4, and the char
        // offsets are 2 and 5, giving "😀c".
        long from = nFrom - 1;

        long numCodePoints = sParm.codePointCount(0, sParm.length());
        if (nSize > (numCodePoints - from)) {
            nSize = numCodePoints - from;
        }
        long to = from + nSize;

        try {
            int from_index = sParm.offsetByCodePoints(0, (int) from);
            int to_index = sParm.offsetByCodePoints(0, (int) to);
            String sResult = sParm.substring(from_index, to_index);

            return sResult;
        } catch (Exception except) {
            // We placed the data into an Object array - while wasteful, it
            // makes the exception fairly easy to read.
            Object[] argMsg = {sParm, (int) nFrom, (int) nSize,
                    except.getMessage()};
            if (OmniLogger.secureLogging()) {
                // With secure logging on, the source string is dropped from the message; only the
                // positions and the exception text are logged.
                argMsg[0] = null; // Do not write the first value into the log.
            }

            LOG.logError(omniMessages.substringRuntimeError(argMsg), except);
            throw new RuntimeException(except.toString());
        }
    }

    /**
     * Get a substring beginning at nFrom (starting at 1) without length
     *
     * @param sParm  The source string
     * @param nFrom  The starting point (1 is the first character)
     * @return The extracted substring
     * @throws RuntimeException if the substring cannot be extracted
     */
    public static String substring(String sParm, long nFrom)
            throws RuntimeException {
        // We need to be able to work with data that has more than one codepoint
        // per character (like our emojis).
        if (nFrom == 0) { // We log a warning and do not throw an exception.
            nFrom = 1;
            LOG.logWarning(omniMessages.substringStartIsZero());
        }
        if (nFrom > sParm.codePointCount(0, sParm.length())) {
            return "";
        }

        long from = nFrom - 1;
        try {
            // For example, "ab😀c" from 3 gives "😀c".
            int index = sParm.offsetByCodePoints(0, (int) from);
            String sResult = sParm.substring(index);
            return sResult;
        } catch (Exception except) {
            // We placed the data into an Object array - while wasteful, it
            // makes the exception fairly easy to read.
            Object[] argMsg = {sParm, (int) nFrom, except.getMessage()};
            if (OmniLogger.secureLogging()) {
                argMsg[0] = null; // Do not write the first value into the log.
            }

            LOG.logError(omniMessages.substringRuntimeError2(argMsg), except);
            throw new RuntimeException(except.toString());
        }
    }

    /**
     * Convert a string to uppercase
     *
     * @param sParm The source string
     * @return The uppercased string
     */
    public static String upper(String sParm) {
        // toUpperCase() uses the JVM default locale, so results can differ by locale, for example
        // for the Turkish dotted and dotless i.
        return sParm.toUpperCase();
    }

    /**
     * Get the length of a string
     *
     * @param sParm The input string
     * @return The number of characters in the input string
     */
    public static int length(String sParm) {
        // We need to be able to work with data that has more than one codepoint
        // per character (like our emojis).
        return sParm.codePointCount(0, sParm.length());
    }

    /**
     * Convert a string to lowercase
     *
     * @param sParm The source string
     * @return The lowercased string
     */
    public static String lower(String sParm) {
        // toLowerCase() uses the JVM default locale, so results can differ by locale, for example
        // for the Turkish dotted and dotless i.
        return sParm.toLowerCase();
    }

    /**
     * Convert a string value using a static conversion table.
     *
     * @param tableName Name of static table.
     * @param code      Value to convert
     * @return The converted value, or ? if no conversion found.
     */
    public static String LookupConversionTable(String tableName, String code) {
        return LookupConversionTable(tableName, code, "?");
    }

    /**
     * Convert a string value using a static conversion table.
     *
     * @param tableName    Name of static table.
     * @param code         Value to convert
     * @param defvalue     The default value
     * @return The converted value, or defvalue if no conversion found.
     */
    public static String LookupConversionTable(String tableName, String code, String defvalue) {
        ConversionTable table = ConversionTableMap.getConversionTable(tableName);
        // A missing table and a missing code both yield defvalue, so the caller cannot tell the
        // two cases apart.
        if (table == null) {
            return defvalue;
        }

        String value = table.getValue(code);
        if (value == null) {
            return defvalue;
        }

        return value;
    }

    /**
     * Convert a string value using a dynamic conversion table in a database
     *
     * @param tableName Name of dynamic table.
     * @param SourceCol Source column
     * @param TargetCol Target column
     * @param code      Value to convert
     * @return The converted value, or ? if no conversion found.
     */
    public static String LookupDatabaseTable(String tableName, String SourceCol, String TargetCol, String code) {
        // The three names are joined with no separator, so "T", "A" and "B" give the key "TAB".
        String key = tableName + SourceCol + TargetCol;
        // The conversion table key is the table name with source/target column names
        return LookupConversionTable(key, code, "?");
    }

    /**
     * Determine if a string is numeric
     *
     * @param str The string to test
     * @return true if the string consists of numeric characters, false
     * otherwise
     */
    public static boolean isnumeric(String str) {
        // Zero length string is not numeric
        if (str.length() == 0) {
            // A null string throws here rather than returning false.
            return false;
        }

        for (int ii = 0; ii < str.length(); ii++) {
            // isDigit accepts any Unicode decimal digit, not only 0 to 9. A sign, a decimal point
            // or a space makes the result false, so "-1" and "1.5" are not numeric.
            if (!Character.isDigit(str.codePointAt(ii))) {
                return false;
            }
        }

        return true;
    }

    // Conversion functions

    /**
     * Convert a string to a BigDecimal
     *
     * @param str The string to convert to a BigDecimal
     * @return The new BigDecimal
     * @throws RuntimeException if string value is not a valid BigDecimal
     */
    public static BigDecimal todecimal(String str) {
        return new BigDecimal(str);
    }

    /**
     * Convert a string into a BigDecimal, or a default decimal value
     * if the conversion fails
     *
     * @param str       The string to convert to a BigDecimal
     * @param defValue  The default BigDecimal value to use if the
     *                  conversion of the input string fails
     * @return The converted BigDecimal value, or defValue if the
     * conversion fails
     */
    public static BigDecimal todecimal(String str, BigDecimal defValue) {
        BigDecimal num;

        try {
            // A null str throws NullPointerException, a RuntimeException, so it also falls back to
            // defValue. Whitespace around a number is not accepted.
            num = new BigDecimal(str);
        } catch (RuntimeException e) {
            if (OmniLogger.secureLogging()) {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting a value to a number.");
                LOG.logInfo("Returning default value");
            } else {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting the value (" + str
                        + ") to a number.");
                LOG.logInfo("Returning default value of " + defValue);
            }
            num = defValue;
        }
        return num;
    }

    /**
     * Convert a long integer to a BigDecimal
     *
     * @param num The long integer to convert
     * @return The new BigDecimal with scale 1
     */
    public static BigDecimal todecimal(long num) {
        BigDecimal dec_value = new BigDecimal(num);
        // Raising the scale never rounds, so 5 becomes 5.0; the rounding mode has no effect here.
        return dec_value.setScale(1, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Convert a BigDecimal to a BigDecimal
     *
     * @param num The number to convert to BigDecimal
     * @return The original BigDecimal
     */
    public static BigDecimal todecimal(BigDecimal num) {
        return num;
    }

    /**
     * Convert a double to BigDecimal
     *
     * @param num The double value
     * @return The converted BigDecimal value
     */
    public static BigDecimal todecimal(double num) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        return new BigDecimal(num);
    }

    /**
     * Convert a string to a number (whatever type a number in our
     * map file looks like)
     *
     * @param str The string to convert
     * @return The converted numeric value
     */
    public static long tonumber(String str) {
        BigDecimal num = new BigDecimal(str);

        // longValue drops the fraction toward zero, so "12.9" gives 12 and "-12.9" gives -12. A
        // value outside the long range keeps only its low-order 64 bits.
        return num.longValue();
    }

    /**
     * Convert a string into a number, or a default number if the conversion fails.
     *
     * @param str       The string to convert to a number.
     * @param defValue  The default num to use if the conversion of the input string fails.
     * @return The converted number, or defValue if the conversion fails
     */
    public static long tonumber(String str, long defValue) {
        BigDecimal num;

        try {
            num = new BigDecimal(str);
        } catch (RuntimeException e) {
            if (OmniLogger.secureLogging()) {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting a value to a number.");
                LOG.logInfo("Returning default value");
            } else {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting the value (" + str
                        + ") to a number.");
                LOG.logInfo("Returning default value of " + defValue);
            }
            // The default goes through BigDecimal too, so it comes back unchanged. A null str
            // raises a NullPointerException, which is caught here as well.
            num = new BigDecimal(defValue);
        }
        return num.longValue();
    }

    /**
     * Convert a string to a double
     *
     * @param str The string to convert
     * @return The new double
     * @throws RuntimeException if string value is not a valid double
     */
    public static double todouble(String str) {
        // parseDouble trims surrounding whitespace and also accepts forms such as "NaN",
        // "Infinity", "1e3" and a trailing "d" or "f".
        return Double.parseDouble(str);
    }

    /**
     * Convert a string into a double, or a default double value
     * if the conversion fails
     *
     * @param str       The string to convert to a double
     * @param defValue  The default double value to use if the
     *                  conversion of the string fails
     * @return The converted double value, or defValue if the
     * conversion fails
     */
    public static double todouble(String str, double defValue) {
        double num;

        try {
            num = Double.parseDouble(str);
        } catch (RuntimeException e) {
            if (OmniLogger.secureLogging()) {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting a value to a number.");
                LOG.logInfo("Returning default value");
            } else {
                LOG.logWarning("Error (" + e.toString()
                        + ") occurred converting the value (" + str
                        + ") to a number.");
                LOG.logInfo("Returning default value of " + defValue);
            }
            num = defValue;
        }
        return num;
    }

    /**
     * Convert a BigDecimal to a double
     *
     * @param dec The BigDecimal to convert to a double
     * @return The new double
     */
    public static double todouble(BigDecimal dec) {
        return dec.doubleValue();
    }

    /**
     * Convert a double value to a double
     *
     * @param num The double to convert
     * @return The original double value
     */
    public static double todouble(double num) {
        return num;
    }

    /**
     * Convert a BigDecimal to a long
     *
     * @param dec The BigDecimal to convert to a long
     * @return The long value
     */
    public static long tointeger(BigDecimal dec) {
        return dec.longValue();
    }

    /**
     * Convert a double to a long
     *
     * @param num The double to convert to a long
     * @return The long value
     */
    public static long tointeger(double num) {
        Double dbl = num;
        // Conversion truncates toward zero: 3.9 gives 3 and -3.9 gives -3. NaN gives 0, and values
        // past the long range saturate at Long.MAX_VALUE or Long.MIN_VALUE.
        return dbl.longValue();
    }

    /**
     * Convert a long to a long
     *
     * @param num The long value to convert
     * @return The original long value
     */
    public static long tointeger(long num) {
        return num;
    }

    // Math functions

    /**
     * Convert a double to an integer; round if necessary.
     *
     * @param value The source double
     * @return The rounded value
     */
    public static long round(double value) {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2. NaN
        // gives 0.
        return Math.round(value);
    }

    /**
     * Convert a BigDecimal to an integer; round if necessary.
     *
     * @param value The source BigDecimal
     * @return The rounded value
     */
    public static long round(BigDecimal value) {
        // The value passes through double first, so digits beyond double precision are lost before
        // rounding.
        return Math.round(value.doubleValue());
    }

    /**
     * Convert a long to an integer; round if necessary.
     *
     * @param num The source long
     * @return The rounded value
     */
    public static long round(long num) {
        return num;
    }

    /**
     * Round a BigDecimal to a specific scale.
     *
     * @param dec_value  The number to round
     * @param scale      The new scale (number of digits after the decimal point)
     * @return The rounded BigDecimal
     */
    public static BigDecimal rounddecimal(BigDecimal dec_value, long scale) {
        // Scale can't be negative
        if (scale < 0) {
            scale = 0;
        }

        // HALF_UP rounds halves away from zero: 2.345 at scale 2 gives 2.35, and -2.345 gives
        // -2.35. A negative scale has been clamped to 0.
        return dec_value.setScale((int) scale, BigDecimal.ROUND_HALF_UP);
    }

    /*
     * Convert a floating point number to a string
     * @param num - The floating point to convert
     * @return A string representation of the floating point
     */
    public static String tostring(double num) {
        return Double.toString(num);
    }

    /*
     * Convert an integer to a string
     * @param num - The integer to convert
     * @return A string representation of the integer
     */
    public static String tostring(long num) {
        return Long.toString(num);
    }

    /*
     * Convert a BigDecimal to a string
     * @param num - The BigDecimal to convert
     * @return A string representation of the BigDecimal
     */
    public static String tostring(BigDecimal num) {
        return num.toString();
    }

    // Date functions

    /**
     * Get the current date (local time)
     *
     * @return The current date in format yyyy-MM-dd
     */
    public static String current_date() {
        SimpleDateFormat df = CURRENT_DATE_FORMAT.get();
        Date today = new Date();

        return df.format(today);
    }

    /**
     * Get the current time (local time)
     *
     * @return The current time in format HH:mm:ss
     */
    public static String current_time() {
        SimpleDateFormat df = CURRENT_TIME_FORMAT.get();
        Date today = new Date();

        return df.format(today);
    }

    /**
     * Get the current timestamp in (local time)
     *
     * @return The current timestamp in format yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String current_timestamp() {
        SimpleDateFormat df = CURRENT_TIMESTAMP_FRACTION_FORMAT.get();
        Date today = new Date();

        return df.format(today);
    }

    /**
     * Format a date. The input date is assumed to be
     * yyyy-MM-dd HH:mm:ss.SSSSSS
     *
     * @param inputDate The input date in the format yyyy-MM-dd
     *                  HH:mm:ss.SSSSSS
     * @param format    An output format that is simple date format
     * @return The date in the output format
     */
    public static String dateformat(String inputDate, String format) {
        // SimpleDateFormat reads the fraction as milliseconds, so keep only its first three digits
        String msDate = inputDate;
        int dot = inputDate.indexOf('.');
        if (dot >= 0 && inputDate.length() > dot + 4) {
            msDate = inputDate.substring(0, dot + 4);
        }
        return dateformat(msDate, format, "yyyy-MM-dd HH:mm:ss.SSSSSS");
    }

    /**
     * Format a date.
     *
     * @param inputDate The input date in inFormat format
     * @param outFormat The new format that is simple date format
     * @param inFormat  An input format that is simple date format
     * @return The formatted date
     */
    public static String dateformat(String inputDate, String outFormat, String inFormat) {
        SimpleDateFormat dfIn = getSimpleDateFormat(inFormat);
        Date testDate;

        try {
            // The formatter is lenient by default, and parse(String) may stop before the end of
            // the text. Input that does not exactly match inFormat can therefore still parse.
            testDate = dfIn.parse(inputDate);
        } catch (java.text.ParseException x) {
            Object[] argMsg = {inputDate, inFormat, outFormat,
                    x.getMessage()};
            LOG.logError(omniMessages.dateFormatRuntimeError(argMsg), x);
            throw new RuntimeException(x.toString());
        }

        SimpleDateFormat dfOut = getSimpleDateFormat(outFormat);

        return dfOut.format(testDate);
    }

    /**
     * Convert a GMT date/time to local time
     *
     * @param sRowTimeStamp The timestamp in GMT time
     * @return The new local time timestamp
     */
    public static String gmt_to_local(String sRowTimeStamp) {
        return convertGMT(sRowTimeStamp, "");
    }

    /**
     * Convert a GMT date/time to the time of a given GMT offset
     *
     * @param sRowTimeStamp The timestamp in GMT time
     * @param gmtOffset     The GMT offset appended to "GMT" to select
     *                      the target time zone (empty for local time)
     * @return The converted timestamp
     */
    public static String gmt_to_local(String sRowTimeStamp, String gmtOffset) {
        return convertGMT(sRowTimeStamp, gmtOffset);
    }

    /**
     * Convert a GMT date/time to local time
     *
     * @param sRowTimeStamp The timestamp in GMT time
     * @param gmtOffset     The GMT offset, or empty for the default time zone
     * @return The new local time timestamp
     */
    private static String convertGMT(String sRowTimeStamp, String gmtOffset) {
        // An empty timestamp is passed straight back, so empty input yields "" and not an error.
        if (sRowTimeStamp.length() == 0) {
            return sRowTimeStamp; // Don't try to convert empty value
        }

        String fraction;
        String gmtTime;

        try {
            // A length of 19 is "yyyy-MM-dd HH:mm:ss" with no fraction. For any other length, the
            // fraction starts at index 20, which skips the separator at index 19. For example,
            // "2008-08-16 21:28:06.600826" gives gmtTime "2008-08-16 21:28:06" and fraction
            // "600826". A non-empty value shorter than 19 characters fails in substring, is
            // logged, and yields "".
            if (sRowTimeStamp.length() == 19) {
                fraction = "";
            } else {
                fraction = sRowTimeStamp.substring(20);
            }

            gmtTime = sRowTimeStamp.substring(0, 19);
        } catch (IndexOutOfBoundsException except) {
            Object[] argMsg = {sRowTimeStamp, except.toString()};
            LOG.logError(omniMessages.invalidGmtTime1(argMsg));
            return "";
        }

        // Parse the timestamp - we assume the timestamp is formatted
        // like "2008-08-16 21:28:06.600826"
        DateFormat utcFormat = CURRENT_TIMESTAMP_FORMAT.get();
        // Set its time zone to UTC
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            // Parse errors here and in the slicing above return "" after logging rather than
            // throwing. This differs from dateformat, which rethrows.
            date = utcFormat.parse(gmtTime);
        } catch (java.text.ParseException except) {
            Object[] argMsg = {sRowTimeStamp, except.toString()};
            LOG.logError(omniMessages.invalidGmtTime2(argMsg));
            return "";
        }

        // Without an offset use the default time zone, otherwise
        // the zone given by the GMT offset
        TimeZone ourZone;
        if (gmtOffset.length() == 0) {
            ourZone = SimpleTimeZone.getDefault();
        } else {
            // The offset is appended to "GMT" as given, so "+05:30" selects the zone "GMT+05:30".
            // TimeZone.getTimeZone returns GMT itself for an ID it does not recognise, so a
            // malformed offset gives GMT time instead of an error.
            ourZone = SimpleTimeZone.getTimeZone("GMT" + gmtOffset);
        }

        // Set the date formatter to our time zone
        DateFormat pstFormat = CURRENT_TIMESTAMP_FORMAT.get();
        // This is the same formatter instance as utcFormat. Its time zone may only be switched
        // after the UTC parse above has finished, because parsing after this point would read the
        // input as local time. The next call sets UTC again before parsing, so the zone left
        // behind here does not leak into later conversions.
        pstFormat.setTimeZone(ourZone);

        // Print out the parsed GMT date in our time zone
        StringBuilder fullLocal = new StringBuilder(pstFormat.format(date));

        // The fraction is copied as text and never converted. With offset "-05:00", "2008-08-16
        // 21:28:06.600826" becomes "2008-08-16 16:28:06.600826". A 20-character input has an empty
        // fraction, so no trailing dot is added.
        if (fraction.length() > 0) {
            fullLocal.append(".");
            fullLocal.append(fraction);

            return fullLocal.toString();
        }

        return fullLocal.toString();
    }

    /**
     * Get a formatter for use in formatting and parsing dates and times
     *
     * @param sFormat The SimpleDateFormat pattern
     * @return The cached SimpleDateFormat object for the pattern
     */
    private static SimpleDateFormat getSimpleDateFormat(String sFormat) {
        HashMap<String, SimpleDateFormat> cache = m_dfCache.get();

        SimpleDateFormat format = cache.get(sFormat);

        if (format == null) {
            format = new SimpleDateFormat(sFormat);
            // Each thread keeps one formatter per distinct pattern for its lifetime, and nothing
            // is ever removed. Callers get the shared instance for this thread and must not change
            // its zone or leniency. An invalid pattern throws in the constructor, and nothing is
            // cached.
            cache.put(sFormat, format);
        }

        return format;
    }

    // Null conversion symbols.
    static String NULL_CONVERT_METHODS[] = {"null2td", "null2const",
            "nulltostring", "nulltointeger", "nulltodecimal", "nulltodouble"};


    /**
     * If the value is null, return another specified value
     *
     * @param input - The value to check
     * @param value - The value to return if the input is null
     * @return The input value if non-null, or the specified value
     * if the input is null
     */
    public static String nulltostring(String input, String value) {
        if (input == null) {
            return value;
        }
        return input;
    }

    /**
     * If the value is null, return another specified value
     *
     * @param input - The value to check
     * @param value - The value to return if the input is null
     * @return The input value if non-null, or the specified value
     * if the input is null
     */
    public static long nulltointeger(String input, long value) {
        if (input == null) {
            return value;
        }
        // Long.parseLong accepts only an optional sign and digits. "1.5", "1e3", " 7" and the
        // empty string all throw, because only null selects the default.
        return Long.parseLong(input);
    }

    /**
     * If the value is null, return another specified value
     *
     * @param input - The value to check
     * @param value - The value to return if the input is null
     * @return The input value if non-null, or the specified value
     * if the input is null
     */
    public static BigDecimal nulltodecimal(String input, BigDecimal value) {
        if (input == null) {
            return value;
        }
        // An empty string is not null and throws here instead of returning value.
        return new BigDecimal(input);
    }

    /**
     * If the value is null, return another specified value
     *
     * @param input - The value to check
     * @param value - The value to return if the input is null
     * @return The input value if non-null, or the specified value
     * if the input is null
     */
    public static double nulltodouble(String input, double value) {
        if (input == null) {
            return value;
        }
        return Double.parseDouble(input);
    }

    /**
     * If the value is null, return another specified value
     *
     * @param input    - The value to check
     * @param constant - The value to return if the input is null
     * @return The input value if non-null, or the specified value
     * if the input is null
     */
    public static String null2const(String input, String constant) {
        if (input == null) {
            return constant;
        }
        return input;
    }

    /**
     * If the value is null, return a tilde (TD) symbol
     *
     * @param input - The value to check
     * @return The input value if non-null, or "~" if the
     * input was null
     */
    public static String null2td(String input) {
        if (input == null) {
            return "~";
        }
        return input;
    }

    // Transaction attributes.
    static String TRAN_ATTRIBUTE_METHODS[] = {"iscopy", "isreplication",
            "ispseudotran", "rowoptype", "rowoptimepunc", "rowoptime",
            "rowprogramname", "rowjobname", "rowjobuser", "rowjobnumber",
            "rowrcvrlibrary", "rowrcvrname", "rowjrnlseqno", "senddbmstype",
            "sendserver", "sendtable", "sendfilemember", "tranid",
            "trancommitseqno", "tranrowseq", "trantimepunc", "trantime",
            "tranusername"};

    /**
     * Returns whether the current transaction is a copy.
     * Always returns true here.
     *
     * @return a boolean
     */
    public static boolean iscopy() {
        return true; // Is a copy
    }

    /**
     * Returns whether the current transaction is a replication.
     * Always returns true here.
     *
     * @return whether the current transaction is a replication
     */
    public static boolean isreplication() {
        return true; // Is a replication
    }

    /**
     * Returns whether the current transaction is a pseudo-replication.
     * Always returns true here.
     *
     * @return whether the current transaction is a pseudo-replication
     */
    public static boolean ispseudotran() {
        return true; // Is a pseudo-replication
    }

    /**
     * Returns the current row operation type. Always returns an empty string
     * here.
     *
     * @return rowoptype
     */
    public static String rowoptype() {
        return "";
    }

    /**
     * Returns the current row operation time. Always returns an empty string
     * here.
     *
     * @return rowoptime
     */
    public static String rowoptime() {
        return "";
    }

    /**
     * Returns the current row operation time with punctuation (where applicable).
     * Always returns an empty string here.
     *
     * @return rowoptimepunc
     */
    public static String rowoptimepunc() {
        return "";
    }

    /**
     * Returns the program name that modified this row in the transaction.
     * Always returns an empty string here.
     *
     * @return rowprogramname
     */
    public static String rowprogramname() {
        return "";
    }

    /**
     * Returns the job name from which this row was replicated/copied.
     * Always returns an empty string here.
     *
     * @return The job name from which this row was replicated/copied.
     */
    public static String rowjobname() {
        return "";
    }

    /**
     * Returns the job user from which this row was replicated/copied.
     * Always returns an empty string here.
     *
     * @return The job user from which this row was replicated/copied.
     */
    public static String rowjobuser() {
        return "";
    }

    /**
     * Returns the job number from which this row was replicated/copied.
     * Always returns an empty string here.
     *
     * @return The job number from which this row was replicated/copied.
     */
    public static String rowjobnumber() {
        return "";
    }

    /**
     * Returns the receiver library for the instigating row.
     * Always returns an empty string here.
     *
     * @return The receiver library for the instigating row
     */
    public static String rowrcvrlibrary() {
        return "";
    }

    /**
     * Returns the receiver name for the instigating row.
     * Always returns an empty string here.
     *
     * @return The receiver name for the instigating row
     */
    public static String rowrcvrname() {
        return "";
    }

    /**
     * Returns the journal sequence number for the record in which the
     * row was modified. Always returns an empty string here.
     *
     * @return The journal sequence number
     */
    public static String rowjrnlseqno() {
        return "";
    }

    /**
     * Returns the type of DBMS that sent the transaction. Always returns an
     * empty string here.
     *
     * @return senddbmstype
     */
    public static String senddbmstype() {
        return "";
    }

    /**
     * Returns the name of the server that sent the data in this row.
     * Always returns an empty string here.
     *
     * @return The server name
     */
    public static String sendserver() {
        return "";
    }

    /**
     * Returns the name of the table for this row.
     * Always returns an empty string here.
     *
     * @return The table name
     */
    public static String sendtable() {
        return "";
    }

    /**
     * Returns the name of source file or file/member for this row.
     * Always returns an empty string here.
     *
     * @return The file or file/member
     */
    public static String sendfilemember() {
        return "";
    }

    /**
     * Returns the unique ID of the transaction. Always returns an empty string
     * here.
     *
     * @return tranid
     */
    public static String tranid() {
        return "";
    }

    /**
     * Returns the commit sequence number for the transaction. Always returns an
     * empty string here.
     *
     * @return trancommitseqno
     */
    public static String trancommitseqno() {
        return "";
    }

    /**
     * Returns the sequence number of the row within the transaction. Always
     * returns 0 here.
     *
     * @return tranrowseq
     */
    public static long tranrowseq() {
        return 0L;
    }

    /**
     * Returns the time stamp for the transaction. Always returns an empty
     * string here.
     *
     * @return trantime
     */
    public static String trantime() {
        return "";
    }

    /**
     * Returns the user name for the transaction. Always returns an empty
     * string here.
     *
     * @return tranusername
     */
    public static String tranusername() {
        return "";
    }

    /**
     * Returns the time stamp for the transaction with punctuation (where
     * available). Always returns an empty string here.
     *
     * @return timestamp with punctuation
     */
    public static String trantimepunc() {
        return "";
    }


    // Before value (does nothing)
    static String BEFORE_VALUE_METHODS[] = {"UpdateBeforeValue"};

    /**
     * Returns the before value for this string value.
     * Returns the value unchanged.
     *
     * @param value a string
     * @return a string
     */
    public static String UpdateBeforeValue(String value) {
        return value;
    }

    /**
     * Returns the before value for this double value.
     * Returns the value unchanged.
     *
     * @param value a double
     * @return a double
     */
    public static double UpdateBeforeValue(double value) {
        return value;
    }

    /**
     * Returns the before value for this BigDecimal value.
     * Returns the value unchanged.
     *
     * @param value a BigDecimal
     * @return a BigDecimal
     */
    public static BigDecimal UpdateBeforeValue(BigDecimal value) {
        return value;
    }

    /**
     * Returns the before value for this long value.
     * Returns the value unchanged.
     *
     * @param value a long
     * @return a long
     */
    public static long UpdateBeforeValue(long value) {
        return value;
    }

    static String VALUE_CHANGED_METHODS[] = {"hasColumnValueChanged"};

    /**
     * Returns whether the string input value has changed.
     * Always returns true.
     *
     * @param value a string
     * @return true
     */
    public static boolean hasColumnValueChanged(String value) {
        return true;
    }

    /**
     * Returns whether the double input value has changed.
     * Always returns true.
     *
     * @param value a double
     * @return true
     */
    public static boolean hasColumnValueChanged(double value) {
        return true;
    }

    /**
     * Returns whether the BigDecimal input value has changed.
     * Always returns true.
     *
     * @param value a BigDecimal
     * @return true
     */
    public static boolean hasColumnValueChanged(BigDecimal value) {
        return true;
    }

    /**
     * Returns whether the long input value has changed.
     * Always returns true.
     *
     * @param value a long
     * @return true
     */
    public static boolean hasColumnValueChanged(long value) {
        return true;
    }

    /*
     * Implementation of trim - trim trailing spaces
     *
     * @param value The input value to trim
     * @return The trimmed value
     */
    public static String trim(String value) {
        char trim_char = ' ';
        // Only trailing plain spaces are removed; leading spaces, tabs and other whitespace stay.
        return trim_trailing(value, trim_char);
    }


    /*
     * Implementation of trim - trim leading or trailing spaces
     *
     * @param value The input value to trim
     * @param trim_type (T, L, B)
     * @return The trimmed value
     */
    public static String trim(String value,
                              String trim_type)
            throws RuntimeException {
        String trim_char = " ";
        return trim(value, trim_type, trim_char);
    }

    /*
     * Implementation of trim - trim leading or trailing specified chars
     *
     * @param value The input value to trim
     * @param trim_type (T, L, B)
     * @param trim The character to trim (only the first one is used)
     * @return The trimmed value
     */
    public static String trim(String value,
                              String trim_type,
                              String trim) throws RuntimeException {
        // Only the first char of trim is used, and an empty trim string throws. Only the first
        // letter of trim_type is checked, case-sensitively: "Both" selects B, while "b" or an
        // empty type reaches the exception.
        char trim_char = trim.charAt(0);

        if (trim_type.startsWith("T")) {
            return trim_trailing(value, trim_char);
        } else if (trim_type.startsWith("L")) {
            return trim_leading(value, trim_char);
        } else if (trim_type.startsWith("B")) {
            return trim_both(value, trim_char);
        } else {
            throw new RuntimeException("ERROR: invalid trim type ("
                                       + trim_type + ").");
        }

    }

    private static String trim_both(String value, char trim_char) {
        String trimmed_value = trim_leading(value, trim_char);

        // The check skips the trailing pass when the leading pass has already removed everything.
        if (trimmed_value.length() > 0) {
            return trim_trailing(trimmed_value, trim_char);
        } else {
            return trimmed_value;
        }
    }

    private static String trim_leading(String value, char trim_char) {
        // Trim the leading character
        StringBuilder trim_buf = new StringBuilder(value);
        int len = trim_buf.length();

        int pos = 0;
        int cnt = 0;

        while (pos < len) {
            if (trim_buf.charAt(pos) == trim_char) {
                cnt++;
            } else {
                break;
            }
            pos++;
        }

        // cnt equals the index of the first char that is not trim_char. For example, "xxab"
        // trimmed of 'x' removes 2 chars and gives "ab".
        StringBuilder trimmed_buf = trim_buf.delete(0, cnt);
        return trimmed_buf.toString();
    }

    private static String trim_trailing(String value, char trim_char) {
        // Trim the trailing character
        StringBuilder trim_buf = new StringBuilder(value);
        int len = trim_buf.length();

        int pos = len - 1;
        while (pos >= 0) {
            if (trim_buf.charAt(pos) != trim_char) {
                break;
            }
            pos--;
        }

        // pos ends at the last char that is not trim_char, or at -1. For example, "abxx" trimmed
        // of 'x' deletes 2 to 4 and gives "ab", while "xxxx" deletes 0 to 4 and gives "".
        StringBuilder trimmed_buf = trim_buf.delete(pos + 1, len);
        return trimmed_buf.toString();
    }

    // Copy/justify method names
    static String COPY_JUSTIFY_METHODS[] = {"cpljljpz", "cpljljpn", "cpljljpb",
            "cpljrjpz", "cpljrjpb", "cpljrjpn",
            "cprjljpz", "cprjljpn", "cprjljpb",
            "cprjrjpz", "cprjrjpb", "cprjrjn",
            "trrjcpy",
            "de_century_to_standard_date"};

    // These functions always return an empty string.
    public static String cpljljpz(String input) {
        // No function
        return "";
    }

    public static String cpljljpn(String input) {
        // No function
        return "";
    }

    public static String cpljljpb(String input) {
        // No function
        return "";
    }

    public static String cpljrjpz(String input) {
        // No function
        return "";
    }

    public static String cpljrjpb(String input) {
        // No function
        return "";
    }

    public static String cpljrjpn(String input) {
        // No function
        return "";
    }

    public static String cprjljpz(String input) {
        // No function
        return "";
    }

    public static String cprjljpn(String input) {
        // No function
        return "";
    }

    public static String cprjljpb(String input) {
        // No function
        return "";
    }

    public static String cprjrjpz(String input) {
        // No function
        return "";
    }

    public static String cprjrjpb(String input) {
        // No function
        return "";
    }

    public static String cprjrjn(String input) {
        // No function
        return "";
    }

    public static String trrjcpy(String input) {
        // No function
        return "";
    }

    public static String de_century_to_standard_date(String input) {
        // No function
        return "";
    }

    /**
     * Copy a string from the source to the target, with justification
     * and pad/truncation to the target length
     *
     * @param source          The source value
     * @param source_justify  The source justification ('R' for right, else left)
     * @param target_justify  The target justification ('R' for right, else left)
     * @param pad_str         The string to use for padding if necessary
     * @param target_len_in   The target length of the converted value
     * @return The justified value of the target length
     */
    public static String copyjustify(String source, String
                                     source_justify, String target_justify, String pad_str,
                                     long target_len_in) {
        // Only the first char of pad_str and of each justify flag is read, so an empty string in
        // any of them throws. Only an uppercase 'R' means right-justified; anything else is left.
        char pad_char = pad_str.charAt(0);
        boolean src_left_justfied = true;
        boolean trg_left_justfied = true;
        long target_len = target_len_in;

        // target_len_in can't be negative
        if (target_len < 0) {
            // A negative target length is treated as 0.
            target_len = 0;
        }

        if (source_justify.charAt(0) == 'R') {
            src_left_justfied = false;
        }

        if (target_justify.charAt(0) == 'R') {
            trg_left_justfied = false;
        }

        return SystemRuntimeMethods.justifyPadOrTruncate(source, src_left_justfied,
                                 trg_left_justfied, pad_char,
                                 target_len);
    }

    /**
     * Replace one or more characters with another character
     *
     * @param input - Value to modify
     * @param searchList - Value to search for. Can be a
     *                   set of characters
     * @param newChar - New character to insert
     * @return The new value
     */
    public static String replacechar(String input, String searchList,
                                     String newChar) {
        // We just need one character
        String replaceChar;
        // Only the first code point of newChar is used, and an empty newChar deletes every matched
        // character. For example, input "a-b_c" with search "-_" and new ".." gives "a.b.c".
        if (newChar.codePointCount(0, newChar.length()) > 1) {
            int index = newChar.offsetByCodePoints(0, 0);
            int firstChar = newChar.codePointAt(index);
            replaceChar = new String(Character.toChars(firstChar));
        } else {
            replaceChar = newChar;
        }

        // Special case - empty strings
        if (searchList.length() == 0 && input.length() == 0) {
            // When both the input and the search list are empty, the replacement itself is
            // returned. An empty input with a non-empty search list gives "".
            return replaceChar;
        }

        StringBuilder output = new StringBuilder();

        int numChars = input.codePointCount(0, input.length());
        for (int ii = 0; ii < numChars; ii++) {
            int index = input.offsetByCodePoints(0, ii);
            int thisChar = input.codePointAt(index);
            boolean found = false;
            int numSearch = searchList.codePointCount(0, searchList.length());
            for (int jj = 0; jj < numSearch; jj++) {
                int searchIdx = searchList.offsetByCodePoints(0, jj);
                int searchChar = searchList.codePointAt(searchIdx);
                if (thisChar == searchChar) {
                    found = true;

                    // Add the replace value, if not empty
                    if (replaceChar.length() != 0) {
                        output.append(replaceChar);
                    }

                    break;
                }
            }

            if (!found) {
                // Nothing had to be replaced - keep this character
                output.appendCodePoint(thisChar);
            }
        }

        return output.toString();
    }

    /**
     * Replace one or more words with another word
     *
     * @param input - Value to modify
     * @param searchWord - Value to search for
     * @param replaceWord - New word to insert
     * @return The new value
     */
    public static String replaceword(String input, String searchWord,
                                     String replaceWord) {
        // If any argument is null, the input is returned unchanged, including a null input.
        if ((input == null) || (searchWord == null)
            || (replaceWord == null)) {
            return input;
        }

        if (searchWord.isEmpty()) {
            if (input.isEmpty()) {
                return replaceWord;
            }

            // With an empty search word, String.replace inserts replaceWord before every character
            // and at the end. For example, "ab" with "-" gives "-a-b-". The loop below is skipped
            // in this case, because an empty match would never advance.
            return input.replace(searchWord, replaceWord);
        }

        int searchWordLen = searchWord.length();
        int replaceWordLen = replaceWord.length();
        StringBuilder output = new StringBuilder(input);
        int startIdx = 0;
        int wordLoc;

        // We repeat the search here so that every instance of the
        // 'word' is replaced.  If the replacement word is present
        // in the input, we don't want to infinitely loop, so we start
        // the search from the end of the replaced word.
        boolean found;
        do {
            wordLoc = output.toString().indexOf(searchWord, startIdx);
            if (wordLoc != -1) {
                found = true;
                if (replaceWordLen == 0) {
                    // Delete searchWord
                    output.delete(wordLoc, wordLoc + searchWordLen);
                } else {
                    output.replace(wordLoc, wordLoc + searchWordLen,
                                   replaceWord);
                }
                // Searching resumes just past the inserted text, so a replacement that contains
                // the search word is never searched again. For example, "aXa" with "a" replaced by
                // "aa" gives "aaXaa" and stops. Matches do not overlap and are taken left to
                // right: "aaa" with "aa" replaced by "b" gives "ba".
                startIdx = wordLoc + replaceWordLen;
            } else {
                found = false;
            }
        } while (found);

        return output.toString();
    }

    /**
     * Count the number of times a character is present in a string
     *
     * @param charValue The input string
     * @param codePoint The character to search for
     * @return The number of instances of the character in the string
     */
    public static int containschar(String charValue, long codePoint) {
        int found = 0;
        if (charValue.length() == 0) {
            return 0;
        }
        int numChars = charValue.codePointCount(0, charValue.length());
        for (int ii = 0; ii < numChars; ii++) {
            int index = charValue.offsetByCodePoints(0, ii);
            int thisChar = charValue.codePointAt(index);
            // Code points are compared as numbers, so a codePoint outside the int range never
            // matches and the result is 0.
            if (thisChar == codePoint) {
                found++;
            }
        }

        return found;
    }

    /**
     * Count the number of characters in a specified range of characters
     * present in a string
     *
     * @param charValue         The input string
     * @param fromCodePoint     Starting character to search for
     * @param toCodePoint       Ending character to search for
     * @return The number of instances of any characters within range
     *              in the string
     */
    public static int containschar(String charValue,
                                   long fromCodePoint,
                                   long toCodePoint) {
        int found = 0;
        if (charValue.length() == 0) {
            return 0;
        }
        int numChars = charValue.codePointCount(0, charValue.length());
        for (int ii = 0; ii < numChars; ii++) {
            int index = charValue.offsetByCodePoints(0, ii);
            int thisChar = charValue.codePointAt(index);
            // The range is inclusive. For example, "a1b2" with 48 to 57 counts 2. A reversed range
            // counts 0.
            if (thisChar >= fromCodePoint && thisChar <= toCodePoint) {
                found++;
            }
        }

        return found;
    }

    /**
     * Replace all instances of a character with another character
     *
     * @param charValue  The input string
     * @param codePoint  The searching character
     * @param newPoint   The newpoint to replace each instance with.
     *                   Set to -1 to remove all searching characters
     *                   instead of making one-for-one replacements.
     * @return The new string with the characters replaced
     */
    public static String replacechar(String charValue, long codePoint,
                                     long newPoint) {
        StringBuilder fixedValue = new StringBuilder(charValue.length());

        if (charValue.length() == 0) {
            // An empty input is returned as the same object.
            return charValue;
        }

        int numChars = charValue.codePointCount(0, charValue.length());
        for (int ii = 0; ii < numChars; ii++) {
            int index = charValue.offsetByCodePoints(0, ii);
            int thisChar = charValue.codePointAt(index);
            if (thisChar == codePoint) {
                if (newPoint != -1) {
                    // newPoint -1 deletes the match. Any other value is cast to int and must be a
                    // valid code point, or appendCodePoint throws IllegalArgumentException.
                    fixedValue.appendCodePoint((int) newPoint);
                }
            } else {
                fixedValue.appendCodePoint(thisChar);
            }
        }

        return fixedValue.toString();
    }

    /**
     * Replace a range of characters with another character, or
     * delete the range of characters if the new character is -1
     *
     * @param charValue     The input string
     * @param fromCodePoint Starting character to search for
     * @param toCodePoint   Ending character to search for (inclusive)
     * @param newPoint      The character to replace the search range
     *                      with.  Set to -1 to delete the characters.
     * @return The new string with characters replaced/removed
     */
    public static String replacechar(String charValue,
                                     long fromCodePoint,
                                     long toCodePoint, long newPoint) {
        StringBuilder fixedValue = new StringBuilder(charValue.length());

        if (charValue.length() == 0) {
            return charValue;
        }

        int numChars = charValue.codePointCount(0, charValue.length());
        for (int ii = 0; ii < numChars; ii++) {
            int index = charValue.offsetByCodePoints(0, ii);
            int thisChar = charValue.codePointAt(index);
            if (thisChar >= fromCodePoint && thisChar <= toCodePoint) {
                if (newPoint != -1) {
                    // The range is inclusive at both ends, and -1 deletes. If fromCodePoint is
                    // greater than toCodePoint, nothing matches and the input is copied unchanged.
                    fixedValue.appendCodePoint((int) newPoint);
                }
            } else {
                fixedValue.appendCodePoint(thisChar);
            }
        }

        return fixedValue.toString();
    }


    /** Copy only the digits and letters from the input value.
     * Convert all remaining characters to a blank space
     *
     * @param input The input value
     * @return The input, with each character that is neither a digit nor
     * a letter replaced by a single space
     */
    public static String cpystrp (String input) {
        // The test keeps decimal digits and characters whose numeric value is 10 to 35, which
        // Character.getNumericValue gives to the Latin letters a to z in either case. Other
        // letters, such as "é", become spaces. The scan works on UTF-16 chars, so output length
        // equals input length: "a-1é" becomes "a 1 ", and a surrogate pair becomes two spaces.
        StringBuilder sOutput = new StringBuilder();
        char cBlankChar = ' ';

        // Iterate over each character of the string
        for(int nCurrentPosition = 0;
                nCurrentPosition < input.length();
                nCurrentPosition++)
        {
            // Retrieve the current character
            char cCurrChar = input.charAt(nCurrentPosition);

            // If the character is neither a digit nor a letter (numeric
            // values 10-35), replace it with a blank space
            if((!Character.isDigit(cCurrChar)) && (Character
                    .getNumericValue(cCurrChar) < 10
                    || Character.getNumericValue(cCurrChar) > 35))
            {
                sOutput.append(cBlankChar);
            }
            else
            {
                // Keep digits and letters
                sOutput.append(cCurrChar);
            }
        }

        return sOutput.toString();
    }

    /** Map the zero dates '0001-01-01' and '00010101' to null
     *
     * @param input The initial date value
     * @return The same value as the input date, unless the value is one of
     * the special dates, in which case we return null.
     */
    public static String de_DB2date_to_NULL (String input) {
        //Don't make the code more complicated than it has to be; simply check
        //for the two cases
        if (input.equals("00010101") ||  input.equals("0001-01-01")) {
            // Only these two exact strings map to null. A null input throws on equals.
            return null;
        } else {
            return input;
        }
    }

    /** Delimit the value in a specific field separated by delimiters.
     *
     * @param input The initial value
     * @param cdelimiters The delimiter surrounding the field
     * @param dposition The index of the field based on delimiters
     * @return The value in the field between the delimiters
     */
    public static String de_delimit_sub_string(String input,
            String cdelimiters, long dposition) {
        try {
            // cdelimiters is added as a regular-expression alternative, so characters such as "|",
            // "." or "*" act as regex syntax unless the caller escapes them. CR, LF and NUL always
            // split as well, whatever cdelimiters holds.
            String sDelimit = "[\r\n\0]|" + cdelimiters;
            // dposition is 1-based. A position of 0 or less gives a negative index, and the array
            // access then throws.
            int nPosition = (int)dposition - 1;
            // String.split drops trailing empty fields. "a,b,," split on "," gives two fields, so
            // position 3 raises the exception below.
            String[] subStrings = input.split(sDelimit);
            if (nPosition >= subStrings.length) {
                throw new ExprException ("Delimiters position exceeds "
                        + "number of substrings", ExprException.NULL_RESULT);
            }

            return subStrings[nPosition];
        } catch (Exception e) {
            LOG.logInfo(e.toString());
            // Every failure, including the ExprException thrown above, is logged at info level and
            // rethrown as a new ExprException with code 1. The message of an inner ExprException
            // therefore arrives wrapped in its toString text.
            throw new ExprException(e.toString(), ExprException.NULL_RESULT);
        }
    }

    /** Extract a substring from an input string
     *
     * @param input The initial value
     * @param dfrom The beginning index character
     * @param dlength The length of the substring including the beginning character
     * @return The substring
     */
    public static String de_sub_string (String input, double dfrom, double dlength) {
        // The doubles are truncated toward zero, and positions count UTF-16 chars, not code points
        // as in substring. A start of 0 is not mapped to 1, so it fails as index -1.
        int nFrom = (int)dfrom;
        int nLength = (int)dlength;
        int nBeginIndex = nFrom - 1;
        int nEndIndex = nFrom + nLength - 1;

        if (nEndIndex > input.length()) {
            // When the requested end lies past the input, the input is first run through padstring
            // with a space and length nFrom + nLength, then cut.
            input = SystemRuntimeMethods.padstring(input, ' ', false, nFrom + nLength);
        }

        try {
            String sSubString = input.substring(nBeginIndex, nEndIndex);
            return sSubString;
        } catch (IndexOutOfBoundsException except)  {
            // We placed the data in an Object array - while wasteful, it
            // makes the exception fairly easy to read.
            Object[] argMsg = {input, nFrom, nLength,
                    except.getMessage()};
            if (OmniLogger.secureLogging()) {
                // With secure logging on, the input value is left out of the message.
                argMsg[0] = null; // Do not write data into the log.
            }

            LOG.logError(omniMessages.substringRuntimeError(argMsg), except);
            throw new RuntimeException(except.toString());
        }

    }

    /**
     * Return the number zero
     *
     * @param number any number
     * @return always 0
     */
    public static double int2zero (double number) {
        return 0;
    }

    /**
     * Return the input
     *
     * @return input String.
     */
    public static String trncpy (String input) {
        return input;
    }


    /**
     * Compares two strings ignoring the case of the strings
     *
     * @param sSrcString1 first source string to compare
     * @param sSrcString2 second source string to compare
     * @return true if both strings have the same characters
     * disregarding the case of the characters
     */
    public static boolean compareignorecase(final String sSrcString1,
                                            final String sSrcString2) {
        // A null second string gives false, while a null first string throws.
        return sSrcString1.equalsIgnoreCase(sSrcString2);
    }
}
