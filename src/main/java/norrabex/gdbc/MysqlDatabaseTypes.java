package norrabex.gdbc;

import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.TimeZone;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class can parse a Mysql supported data type.
 **/
public class MysqlDatabaseTypes extends GdbcDatabaseTypes
{
        private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
        private static final OmniLogger LOG = OmniLogger.getOmniLogger(MysqlDatabaseTypes.class);
        /**
         * Shared instance handed out by getMysqlInstance; the private constructor prevents any
         * other instance.
         */
        private static final MysqlDatabaseTypes m_MysqlTypes = new MysqlDatabaseTypes();

        private static final GdbcTimestamp mysqlOLDEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");

        private static final GdbcTimestamp mysqlLATEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");

        private static final GdbcTimestamp mysqlOLDEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("1970-01-01 00:00:01.000000");

        private static final GdbcTimestamp mysqlLATEST_TIMESTAMP = GdbcTimestamp.parseGdbcTimestamp("2038-01-19 03:14:07.999999");

        /**
         * Between zero and nine fraction digits after a decimal point are accepted, so both
         * '1970-01-01 00:00:01' and '2038-01-19 03:14:07.999999' parse; a tenth digit does not.
         */
        private static final DateTimeFormatter m_format=new DateTimeFormatterBuilder()
                                        .appendPattern("yyyy-MM-dd HH:mm:ss")
                                        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
                                        .toFormatter();

        /**
         * Static fields initialize in textual order, so this line and the next must stay below
         * both mysqlOLDEST_TIMESTAMP/mysqlLATEST_TIMESTAMP and m_format, or they would read null.
         */
        private static final LocalDateTime m_oldestDateTime = LocalDateTime.parse(mysqlOLDEST_TIMESTAMP.toString(), m_format);

        private static final LocalDateTime m_latestDateTime = LocalDateTime.parse(mysqlLATEST_TIMESTAMP.toString(), m_format);

        private static final GdbcTimestamp mysqlOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");

        private static final GdbcTimestamp mysqlLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

        private final static short MYSQL_YEAR                = 0;
        private final static short MYSQL_MEDIUMINT           = 1;
        private final static short MYSQL_TIMESTAMP           = 2;
        private final static short MYSQL_DATETIME            = 3;

        private final static short MYSQL_LONGBLOB            = 4;
        private final static short MYSQL_MEDIUMBLOB          = 5;
        private final static short MYSQL_TINYBLOB            = 6;

        private final static short MYSQL_LONGTEXT            = 7;
        private final static short MYSQL_MEDIUMTEXT          = 8;
        private final static short MYSQL_TINYTEXT            = 9;

        private final static String sMYSQL_YEAR                = "YEAR";
        private final static String sMYSQL_MEDIUMINT           = "MEDIUMINT";
        private final static String sMYSQL_TIMESTAMP           = "TIMESTAMP";
        private final static String sMYSQL_DATETIME            = "DATETIME";

        private final static String sMYSQL_LONGBLOB            = "LONGBLOB";
        private final static String sMYSQL_MEDIUMBLOB          = "MEDIUMBLOB";
        private final static String sMYSQL_TINYBLOB            = "TINYBLOB";

        private final static String sMYSQL_LONGTEXT            = "LONGTEXT";
        private final static String sMYSQL_MEDIUMTEXT          = "MEDIUMTEXT";
        private final static String sMYSQL_TINYTEXT            = "TINYTEXT";

        private final static String sMYSQL_DATE            = "DATE";

        private MysqlDatabaseTypes()
        {
                super(9);
        }
        /**
         * Package-private access, so only classes in this package obtain the shared instance.
         */
        static final MysqlDatabaseTypes getMysqlInstance()
        {
                return m_MysqlTypes;
        }

        /**
         * Returns false because Mysql doesn't support interval data types.
         **/
        public boolean isInterval(String sDatabaseType)
        {
                return false;
        }
        /**
        * Is this Mysql supported data type known by the GDBC driver.
        *
        * @param    jdbcType             The JDBC type.
        * @param    sDatabaseType        Non JDBC data type.
        *
        * @return   True if the Mysql data type is supported controlled by the GDBC driver.
        * @throws   GdbcSqlException Thrown only by subclasses.
        **/
        public boolean isSupported(short jdbcType, String sDatabaseType) throws GdbcSqlException
        {
                boolean bSupported = false;
                // Only Types.OTHER columns are matched against the MySQL names here,
                // case-insensitively; any other JDBC type is delegated to the superclass. An
                // unmatched name under OTHER returns false instead of throwing.
                if (jdbcType == Types.OTHER)
                {
                        // sDatabaseType must not be null when jdbcType is Types.OTHER.
                        if (sDatabaseType.equalsIgnoreCase(sMYSQL_YEAR))
                         {
                                 bSupported = true;
                         }
                         else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMINT))
                         {
                                 bSupported = true;
                         }
                         else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TIMESTAMP))
                         {
                                 bSupported = true;
                         }
                         else if (sDatabaseType.equalsIgnoreCase(sMYSQL_DATETIME))
                         {
                                 bSupported = true;
                         }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_YEAR))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGBLOB))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMBLOB))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYBLOB))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGTEXT))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMTEXT))
                        {
                                bSupported = true;
                        }
                        else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYTEXT))
                        {
                                bSupported = true;
                        }
                }
                else
                {
                         bSupported = super.isSupported(jdbcType, sDatabaseType);
                }

                return(bSupported);
        }
        /**
         * Does this database support using the timestamp scale in a unprepared SQL statement.
         * @return True if supports timestamp scale in unprepared SQL statement, else false.
         */
        public boolean isTimestampScaleSupported()
        {
        	return(true);
        }

        /**
        * This method may not be supported by a subclass if the database
        * does not have any Mysql data types that map to the JDBC type Types.OTHER.
        *
        * @param        sDatabaseType          Non JDBC data type.
        *
        * @return       The Java client data type that should be used to transfer the
        *               retrieved value.
        * @throws      GdbcSqlException Cannot determine the appropriate Java client data type.
        **/
        public byte getOtherJavaType(String sDatabaseType) throws GdbcSqlException
        {
                // Every recognized name sets the result below and an unknown name throws, so this
                // initial value is never returned.
                byte javaType = JavaTypes.UNKNOWN;
                if (sDatabaseType.equalsIgnoreCase(sMYSQL_YEAR))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMINT))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TIMESTAMP))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_DATETIME))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TIMESTAMP))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGBLOB))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMBLOB))
                {
                        javaType = JavaTypes.STRING;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYBLOB))
                {
                        javaType = JavaTypes.STRING;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGTEXT))
                {
                        javaType = JavaTypes.STRING;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMTEXT))
                {
                        javaType = JavaTypes.STRING;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYTEXT))
                {
                        javaType = JavaTypes.STRING;
                }
                else
                {
                        String sMsg = "Unrecognized MySQL type '" + sDatabaseType +
                                      "' for a JDBC OTHER type";

                        throw(GdbcSqlException.createGdbcSqlException("MysqlDatabaseTypes.getOtherJavaType(String)",
                                                                   sMsg,null,null,null));
                }
                return(javaType);
        }

        /**
        * This method may not be supported by a subclass if the database
        * does not have any MySQL data types that map to the JDBC type Types.OTHER.
        *
        * @param        sDatabaseType          Non JDBC data type.
        *
        */
        public short getOtherSuperType(String sDatabaseType)
                throws GdbcSqlException
        {
                short superType = 0;

                // Unknown names throw instead of returning a default super type.
                if (sDatabaseType.equalsIgnoreCase(sMYSQL_YEAR))
                {
                        superType = SuperTypes.TIMESTAMP;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMINT))
                {
                        superType = SuperTypes.LONG;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_DATETIME))
                {
                        superType = SuperTypes.TIMESTAMP;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TIMESTAMP))
                {
                        superType = SuperTypes.TIMESTAMP;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGBLOB))
                {
                        superType = SuperTypes.BINARYSTREAM;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMBLOB))
                {
                        superType = SuperTypes.BINARYSTREAM;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYBLOB))
                {
                        superType = SuperTypes.BINARY;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGTEXT))
                {
                        superType = SuperTypes.CHARSTREAM;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMTEXT))
                {
                        superType = SuperTypes.CHARSTREAM;
                }
                 else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYTEXT))
                {
                        superType = SuperTypes.CHAR;
                }
                else
                {
                        String sMsg = "Unrecognized MySQL type '" + sDatabaseType +
                                      "' for a JDBC OTHER type";

                        throw(GdbcSqlException.createGdbcSqlException("MySQLDatabaseTypes.getOtherSuperType(String)",
                                                                   sMsg,null,null,null));
                }
                return(superType);
        }

        /**
         * This method may not be supported by a subclass if the database
         * does not have any MySQL data types that map to the JDBC type Types.OTHER.
         *
         *
         * @param   otherSubType        A supported non JDBC data type.
         *
         * @return The JDBC type that matches OtherSubType the best.
         * @throws   GdbcSqlException Thrown if the data type is not supported.
         */
         public short getBestJdbcTypeForOther( short otherSubType)
                         throws GdbcSqlException
         {
                 short jdbcType;

                  // The keys follow the MYSQL_* subtype constants; any value without a case
                  // throws.
                  switch(otherSubType)
                  {
                          case MYSQL_YEAR:
                                  jdbcType = Types.SMALLINT ;
                                  break;
                          case MYSQL_MEDIUMINT:
                                   jdbcType = Types.INTEGER;
                                   break;
                          case MYSQL_TIMESTAMP:
                          case MYSQL_DATETIME:
                                  jdbcType = Types.TIMESTAMP;
                                  break;
                          case MYSQL_LONGBLOB:
                                  jdbcType = Types.LONGVARBINARY;
                                  break;
                          case MYSQL_MEDIUMBLOB:
                                  jdbcType = Types.BLOB;
                                  break;
                          case MYSQL_TINYBLOB:
                                  jdbcType = Types.VARBINARY;
                                  break;
                          case MYSQL_LONGTEXT:
                                  jdbcType = Types.LONGVARCHAR;
                                  break;
                          case MYSQL_MEDIUMTEXT:
                                  jdbcType = Types.CLOB ;
                                  break;
                          case MYSQL_TINYTEXT:
                                  jdbcType = Types.VARCHAR;
                                  break;
                          default:
                                  String sMsg = "Unrecognized MySQL sub type '" + otherSubType +
                                                                 "' for a JDBC OTHER type";
                                  throw(GdbcSqlException.createGdbcSqlException("MysqlDatabaseTypes.getBestJdbcTypeForOther(short)",
                                                                                                     sMsg,null,null,null));
                 }
                  return(jdbcType);
         }

        /**
        * This method adds a level of indirection to avoid database specific GdbcType
        * classes needing constants that are database specific but have the same value.
        * For example, a Sybase 12 tinyint maps to a JDBC type SMALLINT, the value of
        * Types.OTHER for the database subtype would be stored in the GDBC data type.
        * The mapping between the database subtype and the Types.OTHER value would be
        * maintained in this database specific class. In this example, this method would
        * return Types.SMALLINT.
        *
        *
        * @param        sDatabaseType Database data type known not to be supported..
        *
        * @return       The MySQL subtype.
        * @throws       GdbcSqlException Thrown if the data type is not supported.
        */
        public short getOtherSubType(String sDatabaseType)
                throws GdbcSqlException
        {
                short subType=0;

                // Each name accepted by isSupported maps to its subtype; every other name
                // throws.
                if (sDatabaseType.equalsIgnoreCase(sMYSQL_YEAR))
                {
                        subType = MYSQL_YEAR;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMINT))
                {
                        subType = MYSQL_MEDIUMINT;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_DATETIME))
                {
                        subType = MYSQL_DATETIME;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TIMESTAMP))
                {
                        subType = MYSQL_TIMESTAMP;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGBLOB))
                {
                        subType = MYSQL_LONGBLOB;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMBLOB))
                {
                        subType = MYSQL_MEDIUMBLOB;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYBLOB))
                {
                        subType = MYSQL_TINYBLOB;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_LONGTEXT))
                {
                        subType = MYSQL_LONGTEXT;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_MEDIUMTEXT))
                {
                        subType = MYSQL_MEDIUMTEXT;
                }
                else if (sDatabaseType.equalsIgnoreCase(sMYSQL_TINYTEXT))
                {
                        subType = MYSQL_TINYTEXT;
                }
                else
                {
                        String sMsg = "Unsupported MySQL type '" + sDatabaseType + "'";
                        throw(GdbcSqlException.createGdbcSqlException("MySQLDatabaseTypes.getOtherSubType(String)",
                                                                   sMsg,null,null,null));
                }
                return(subType);
        }

        /**
        * A layer of indirection is maintained between non standard JDBC data types,
        * non standard data types with the same value, like BIT and DATETIME on Sybase,
        * need to map to different JDBC values, the Types enumeration. Since GdbcType
        * is generic, there are no specific types so they are based on the JDBC Types data
        * types, in addition database sub types based on the non standard JDBC data types:
        * Types.OTHER + JDBC enumeration, are stored. For a Sybase datetime it is the
        * Types.TINYINT value Types.OTHER + 11. Database customizers must override the
        * super class if there are more than 100 data types, for Sybase.
        *
        *
        * @param        otherSubtype        Sub type enumeration.
        *
        * @return       The Database subtype name or a '?' if it is a Unknown type.
        */
        public String getStringFromOtherSubtype(short otherSubtype)
        {
                String sDataType = "";

                // A subtype without a case yields "?" instead of throwing, so callers must check
                // for it.
                switch(otherSubtype)
                {
                        case MYSQL_YEAR:
                                sDataType = sMYSQL_YEAR;
                                break;
                        case MYSQL_MEDIUMINT:
                                sDataType = sMYSQL_MEDIUMINT;
                                break;
                        case MYSQL_DATETIME:
                                sDataType = sMYSQL_DATETIME;
                                break;
                        case MYSQL_TIMESTAMP:
                                sDataType = sMYSQL_TIMESTAMP;
                                break;
                        case MYSQL_LONGBLOB:
                                sDataType = sMYSQL_LONGBLOB;
                                break;
                        case MYSQL_MEDIUMBLOB:
                                sDataType = sMYSQL_MEDIUMBLOB;
                                break;
                        case MYSQL_TINYBLOB:
                                sDataType = sMYSQL_TINYBLOB;
                                break;
                        case MYSQL_LONGTEXT:
                                sDataType = sMYSQL_LONGTEXT;
                                break;
                        case MYSQL_MEDIUMTEXT:
                                sDataType = sMYSQL_MEDIUMTEXT;
                                break;
                        case MYSQL_TINYTEXT:
                                sDataType = sMYSQL_TINYTEXT;
                                break;
                        default:
                                sDataType = "?";
                }

                return(sDataType);
        }

        /**
        * Get the scale.
        *
        * @param jdbcType     JDBC data type for this column.
        * @param dbmsType     The native DBMS type name.
        * @param colScale     The column scale from the JDBC metadata
        *
        * @return       Get correct the scale
        */
        public int getScale(short jdbcType, String dbmsType, int colScale)
        {
                return(colScale);
        }

        /**
        * Mysql compatible timestamp string for a Java timestamp.
        *
        * @param    sJavaTimestamp    The Java string generated for a JDBC timestamp.
        * @param    sDatabaseType       The database data type. Mysql does NOT support different formats.
        *
        * @return       Mysql (non JDBC) column timestamp data string.
        * @throws       GdbcSqlException Timestamp is invalid, the year is not supported by Mysql.
        */
        public GdbcTimestamp getGdbcTimestamp(String sJavaTimestamp, String sDatabaseType)
                                              throws GdbcSqlException
        {
                // Null or empty input yields null instead of an exception; sDatabaseType is not
                // consulted.
                if ((sJavaTimestamp == null) || (sJavaTimestamp.length() == 0))
                {
                	return(null);
                }

                GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);

                return(gdbcTs);
        }

        /**
        * Is the string primitive application programmers interface (API) data a MySQL binary string.
        *
        * @param    otherSubtype    non JDBC database subtype.
        *
        * @return       false for MySQL.
        */
        boolean isWideCharType(int otherSubtype)
        {
                // Always false for MySQL, whatever the subtype.
                return(false);
        }
        /**
        * Is the string primitive application programmers interface (API) data a MySQL binary string.
        *
        * @param    sDbmsType    non JDBC database dbms data type name.
        *
        * @return       false for MySQL.
        */
        boolean isWideCharType(String sDbmsType)
        {
                return(false);
        }
        /**
        * Is the MySQL data type used to hold the year in timestamp data.
        *
        * @param    sDbmsType    Database data type name.
        *
        * @return       True if type holds the year in timestamp data.
        */
        public boolean isTimestampYear(String sDbmsType)
        {
                // Matches case-insensitively; a null sDbmsType is not allowed.
                if (sDbmsType.equalsIgnoreCase(sMYSQL_YEAR))
                {
                        return(true);
                }
                return(false);
        }

        /**
        * The Mysql data type can not be configured by more than one user so it is
        * defined in the system.
        *
        * @param    sDbmsType    Database data type name.
        *
        * @return       Always true, for system.
        */
        public boolean isSystemDataType(String sDbmsType)
        {
                // Returns true for every name, without looking at sDbmsType.
                return(true);
        }


        public boolean isTimestampWithinRange(String sJavaTimestamp, String sDatabaseType)
              throws GdbcSqlException
        {
                // Null or empty input is reported as out of range, without logging.
                if ((sJavaTimestamp == null) || (sJavaTimestamp.length() == 0))
                {
                        return(false);
                }

                // sDatabaseType must not be null here. Types other than DATE, DATETIME and
                // TIMESTAMP skip every check and are reported in range.
                boolean bDate = (sMYSQL_DATE.compareToIgnoreCase(sDatabaseType) == 0);
                if (bDate)
                {
                	// A DATE value is widened to a full timestamp string first so that it can be
                	// parsed and compared like the others.
                	sJavaTimestamp = GdbcTimestamp.toTimestampFromDate(sJavaTimestamp);
                }

                // Each MySQL type defines its oldest and latest supported value, TIMESTAMP holds
                // '1970-01-01 00:00:01' to '2038-01-19 03:14:07'.
                //
                GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);

                boolean bWithinRange = true;
                // The DATE upper bound ends at .999000, while DATETIME ends at .999999.
                if (bDate && (gdbcTs.before(mysqlOLDEST_DATE) || gdbcTs.after(mysqlLATEST_DATE)))
                {
                       bWithinRange = false;
                }
                if ((sMYSQL_DATETIME.compareToIgnoreCase(sDatabaseType) == 0) &&
                     (gdbcTs.before(mysqlOLDEST_DATETIME) || gdbcTs.after(mysqlLATEST_DATETIME)))
                {
                       bWithinRange = false;
               }

               if ((sMYSQL_TIMESTAMP.compareToIgnoreCase(sDatabaseType) == 0) )
               {
                	// The text must match m_format exactly, a space between date and time and at
                	// most nine fraction digits, or LocalDateTime.parse throws an unchecked
                	// DateTimeParseException instead of a GdbcSqlException.
                	LocalDateTime dateTime = LocalDateTime.parse(sJavaTimestamp, m_format);
                    // Shift the local value by the raw zone offset before comparing with the TIMESTAMP range.
                    TimeZone tz = TimeZone.getDefault();
                    // getRawOffset is in milliseconds and excludes daylight saving, so the shift
                    // is the same in every season. With a raw offset of +01:00, 3600000 / 1000 =
                    // 3600, negated to -3600, so a local '1970-01-01 01:00:01' becomes '1970-01-01
                    // 00:00:01', exactly the oldest allowed value.
                    long seconds = (-1)* (tz.getRawOffset()/1000);
                    LocalDateTime adjustedDateTime = dateTime.plusSeconds(seconds);
                    // Both bounds are inclusive: a value equal to m_oldestDateTime or
                    // m_latestDateTime is in range.
                    if (adjustedDateTime.isBefore(m_oldestDateTime) || adjustedDateTime.isAfter(m_latestDateTime))

                    {
                    	bWithinRange = false;
                    }
                    else
                    {
                    	// For TIMESTAMP this branch alone decides the result; the DATE and
                    	// DATETIME checks above never apply to that type name.
                    	bWithinRange = true;
                    }
             }

               // A single warning is logged for any out-of-range value; the caller still receives
               // false and decides what to do.
               if (!bWithinRange)
               {
                       Object[] args = { sJavaTimestamp };
                       String sMsg = omniMessages.mySqlTimeStampOutRange(args);
                       LOG.logWarning(sMsg);
               }
               return(bWithinRange);

        }
        /**
        * Convert the JAVA timestamp string to a supported MySQL data type.
        *
        * @param    sJavaTimestamp    The Java string generated for a JDBC timestamp.
        * @param    sDatabaseType        The database data type. Mysql does NOT support different formats.
        *
        * @return       Mysql (non JDBC) column timestamp data string.
        * @throws       GdbcSqlException Timestamp is invalid, the year is not supported by Mysql.
        */
        public String getColumnTimestampString(String sJavaTimestamp, String sDatabaseType, boolean bQuoted)
                                              throws GdbcSqlException
        {
                if ((sJavaTimestamp == null) || (sJavaTimestamp.length() == 0))
                {
                        // Null or empty input becomes the unquoted SQL keyword null regardless of
                        // bQuoted, unlike the GdbcTimestamp overload, which returns a Java null.
                        return("null");
                }
                GdbcTimestamp gdbcTs = GdbcTimestamp.parseGdbcTimestamp(sJavaTimestamp);
                return(this.getColumnTimestampString(gdbcTs,  sDatabaseType, bQuoted));
        }

        /**
        * Convert the GDBC timestamp to a supported MySQL data type.
        *
        * @param    gdbcTs    The timestamp to convert.
        * @param    sDatabaseType        The database data type. Mysql does NOT support different formats.
        *
        * @return       Mysql (non JDBC) column timestamp data string.
        * @throws       GdbcSqlException Timestamp is between an allowed range or not.
        */
        public String getColumnTimestampString(GdbcTimestamp gdbcTs, String sDatabaseType, boolean bQuoted)
                      throws GdbcSqlException
        {
                // A null timestamp yields a Java null here, not the text "null".
                if (gdbcTs == null)
                {
                        return(null);
                }

                //  Must be in this format for Mysql --> 1972-01-01 00:00:00.000000

                String sMysqlDate = gdbcTs.toString();
                if (bQuoted)
                {
                        // For example, 1972-01-01 00:00:00.000000 is returned as '1972-01-01
                        // 00:00:00.000000'.
                        return("'" + sMysqlDate + "'");
                }
                return(sMysqlDate);
        }
        /**
        * Format the database specific string value for inclusion in a SQL string.
        *
        * @param    sValue    The string value.
        * @param    otherSubType        MySQL sub type.
        *
        * @return       MySQL (non JDBC) quoted column data string.
        * @throws       GdbcSqlException The subtype is not a supported string subtype.
        */
        public String getOtherQuotedStringValue(String sValue, int otherSubType)
                                         throws GdbcSqlException
        {
                // Only the DATETIME and TEXT subtypes are wrapped in single quotes, for example
                // abc becomes 'abc'; every other subtype throws.
                switch(otherSubType)
                  {
                        case MYSQL_DATETIME:
                        case MYSQL_LONGTEXT:
                        case MYSQL_MEDIUMTEXT:
                        case MYSQL_TINYTEXT:
                                sValue = "'" + escapeQuotes(sValue) + "'";
                                break;
                      default:
                              String sMsg = "Unsupported string MySQL subtype '" + otherSubType + "'";
                              throw(GdbcSqlException.createGdbcSqlException("MysqlDatabaseTypes.getOtherQuotedStringValue(sValue,int)",
                                                                            sMsg, null, null, null));
                  }
                  return(sValue);
        }

        /**
        * A layer of indirection is maintained between non standard JDBC data types,
        * non standard data types with the same value, like LONGBLOB and MEDIUMBLOB
        * on MySQL, need to map to different JDBC values, the Types enumeration. Since GdbcType
        * is generic, there are no specific types so they are based on the JDBC Types data
        * types. In addition to a database sub type generic enumerations are defined.
        *
        *
        * @param        otherSubType        Sub type enumeration.
        *
        * @return       Non standard data format.
        * @throws          GdbcSqlException false if a valid subtype, else an exception is raised.
        */
        public boolean usesNonStandardSqlValueFormat(int otherSubType)
                 throws GdbcSqlException
        {
                boolean bUsesNonStdFormat=false;
                // This serves as validation only: every known subtype returns false, and any other
                // value throws.
                switch(otherSubType)
                {
                        case MYSQL_YEAR:
                                case MYSQL_MEDIUMINT:
                                case MYSQL_DATETIME:
                                case MYSQL_LONGBLOB:
                                case MYSQL_MEDIUMBLOB:
                                case MYSQL_TINYBLOB:
                                case MYSQL_LONGTEXT:
                                case MYSQL_MEDIUMTEXT:
                                case MYSQL_TINYTEXT:
                                break;
                        default:
                                String sMsg = "Unsupported database subtype '" + otherSubType + "'";
                                throw(GdbcSqlException.createGdbcSqlException("MysqlDatabaseTypes.usesNonStandardSqlValueFormat(int)",
                                                                                   sMsg, null, null, null));
                }
                return(bUsesNonStdFormat);
       }

        /**
        * Get the quote string to denote the beggining of a binary column value.
        *
        * @return       Binary data begin quote string.
        */
        public String getBinaryColumnBeginQuote()
               throws GdbcSqlException
        {
               // This always throws, so binary values can never be written inline into a
               // statement.
               String sMsg = "MySQL does not support any binary data types " +
                                   "that be used in an unprepared statement";
               throw(GdbcSqlException.createGdbcSqlException("MySQLDatabaseTypes.getBinaryColumnBeginQuote()",
                                                             sMsg, null, null, null));
        }
        /**
        * Get the quote string to denote the end of a binary column value.
        *
        * @return       Binary data end quote string.
        */
        public String getBinaryColumnEndQuote()
               throws GdbcSqlException
        {
               // This always throws, matching getBinaryColumnBeginQuote.
               String sMsg = "MySQL does not support any binary data types " +
                             "that be used in an unprepared statement";
               throw(GdbcSqlException.createGdbcSqlException("MySQLDatabaseTypes.getBinaryColumnEndQuote()",
                                                             sMsg, null, null, null));
        }
        /**
        * Create a full string of the double value.
        *
        * @param   dblValue        Double value to be converted to a string.
        * @return  String value of a double with no precision and rounding errors.
        */
       public String getFloatStringValue(double dblValue)
       {
               // Double.toString may switch to exponent form, for example 1.0E10 for ten billion,
               // and gives "NaN" or "Infinity" for those values.
               return(Double.toString(dblValue));
       }
       /**
        * Is bind variables required 
        *
        * @param jdbcType JDBC type to bind.
        * @param length byte length
        * @param sDatabaseType DBMS type name
        * @param bUnicode        Is unicode character type.
        * @return <code>true</code> if binding required, <code>false</code> otherwise.
        */
       public boolean isBindingRequired(short jdbcType, long length, String sDatabaseType, boolean bUnicode)
       {
           boolean bindRequired = false;
           // Binary values always require binding because the binary quote methods below always
           // throw. length, sDatabaseType and bUnicode do not affect the result.
           if (isBindingRequired(jdbcType) || jdbcType == Types.BINARY || jdbcType == Types.VARBINARY)
           {
               bindRequired = true;
           }
           return(bindRequired);
       }
}
