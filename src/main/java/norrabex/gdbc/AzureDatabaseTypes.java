/*
 * Maps SQL Server column types onto the generic JDBC type scheme of GdbcDatabaseTypes. It adds
 * handling for the national-character and xml types that arrive as Types.OTHER, and for a SQL
 * Server JDBC code used for datetimeoffset. Native type names are turned into small short subtype
 * codes by getOtherSubType. The other subtype methods read those codes for JDBC mapping, names,
 * literal quoting and wide-character checks. For timestamps, getColumnTimestampString cuts a value
 * down to the column's precision, getGdbcTimestamp parses the result, and isTimestampWithinRange
 * compares values with static bounds. One instance is created in a static field and handed out by
 * getAzureInstance; every field is static final.
 */
package norrabex.gdbc;

import java.sql.Types;

import norrabex.msg.OmniLogger;

/**
 * Every shown override either answers the SQL Server–specific case itself or passes the remaining
 * cases to the matching GdbcDatabaseTypes method.
 */
public class AzureDatabaseTypes
  extends GdbcDatabaseTypes
{

    /////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////

    //////
    // Type Constants Used For Identifying The Various Sql Server Datatypes
    //////

    /**
     * Non-Other JDBC type.
     */
    private static final short NON_OTHER = 0;

    /**
     * NChar.
     */
    private static final short NCHAR = 1;

    /**
     * NVarChar.
     */
    private static final short NVARCHAR = 2;

    /**
     * NText.
     */
    private static final short NTEXT = 3;

    /**
     * Unique Identifier.
     */
    private static final short UNIQUEID = 4;

    /**
     * NVARCHAR(MAX).
     */
    private static final short NVARCHARMAX = 5;

    /**
     * Xml
     */
    private static final short XML = 6;


    ///////
    // Jdbc Data Types Specific To Sql Server
    ///////

    /**
     * Jdbc type mapped to DateTimeOffset.
     */
    private static final short JDBC_TYPE_DATETIMEOFFSET = -155;


    ///////
    // Sql Server Types
    ///////

    private static final String sNCHAR = "nchar";
    /**
     * The OTHER-type methods match these names with equals, so there the lower case shown is
     * required; the DDL, timestamp and display methods match them ignoring case.
     */
    private static final String sNVARCHAR = "nvarchar";
    /**
     * This name is only consulted by the String overload of isWideCharType; no subtype code
     * corresponds to it.
     */
    private static final String sLONGNVARCHAR = "longnvarchar";
    private static final String sNTEXT = "ntext";
    private static final String sUNIQUEID = "uniqueidentifier";
    /**
     * The "(max)" suffix is part of the name, so a native type must be passed as exactly
     * "nvarchar(max)" to match.
     */
    private static final String sNVARCHARMAX = "nvarchar(max)";
    private static final String sXML = "xml";
    /**
     * Money and smallmoney sit under the decimal super type but are exempted from a DDL length in
     * isLengthRequiredInCreateTableDDL.
     */
    private static final String sMONEY = "money";
    private static final String sSMALLMONEY = "smallmoney";
    private static final String sBIT = "bit";
    private static final String sDATETIME = "datetime";
    private static final String sDATETIME2 = "datetime2";
    private static final String sDATETIMEOFFSET = "datetimeoffset";
    private static final String sDATE = "date";
    private static final String sTIME = "time";
    private static final String sSMALLDATETIME = "smalldatetime";

    // Quoting Strings
    private static final String sHEX_QUOTE = "0x";
    /**
     * Prefix for national-character literals; getOtherQuotedStringValue appends the closing single
     * quote itself.
     */
    private static final String sNCHAR_QUOTE = "N'";

    // Timestamp Quoting Constants
    private static final String sCONVERT_DATETIME_PREFIX = "CONVERT(DATETIME, '";
    private static final String sCONVERT_DATETIME_SUFFIX = "', 121)";


    /////////////////////////////////////////////////////////////////////////
    // Static Variables
    /////////////////////////////////////////////////////////////////////////

    /**
     * Logger.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(AzureDatabaseTypes.class);

    /**
     * The One And Only AzureDatabaseTypes Instance.
     */
    private static final AzureDatabaseTypes m_AzureTypes = new  AzureDatabaseTypes();



  // Min Datetime => 17530101, 00:00:00.000  Max Datetime => 99991231, 23:59:59.999
  private static final GdbcTimestamp tsOLDEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("1753-01-01 00:00:00.000000");
  /**
   * Range checks use strict before/after tests, so a value exactly equal to either bound counts as
   * within range.
   */
  private static final GdbcTimestamp tsLATEST_DATETIME = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

  private static final GdbcTimestamp tsOLDEST_DATETIME2 =
                                              GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
  private static final GdbcTimestamp tsLATEST_DATETIME2 =
                                              GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999999");

  /**
   * The smalldatetime upper bound has zero seconds, in line with getColumnTimestampString forcing
   * seconds to "00.000" for this type.
   */
  private static final GdbcTimestamp tsOLDEST_SMALLDATETIME =
                                              GdbcTimestamp.parseGdbcTimestamp("1900-01-01 00:00:00.000000");
  private static final GdbcTimestamp tsLATEST_SMALLDATETIME =
                                              GdbcTimestamp.parseGdbcTimestamp("2079-06-06 23:59:00.000000");

  /**
   * Date values are converted with GdbcTimestamp.toTimestampFromDate before they are compared with
   * these bounds.
   */
  private static final GdbcTimestamp tsOLDEST_DATE = GdbcTimestamp.parseGdbcTimestamp("0001-01-01 00:00:00.000000");
  private static final GdbcTimestamp tsLATEST_DATE = GdbcTimestamp.parseGdbcTimestamp("9999-12-31 23:59:59.999000");

  /**
   * isSystemDataType scans this list ignoring case, so a length-qualified type only matches when
   * given in the same form as it appears here, for example "varbinary(max)".
   */
  private static final String[] m_sSystemDataTypes = new String[]
  {
    "char",
    "varchar",
    "nchar",
    "nvarchar",
    "int",
    "tinyint",
    "smallint",
    "bigint",
    "bit",
    "binary",
    "varbinary",
    "decimal",
    "numeric",
    "float",
    "double precis",
    "real",
    "datetime",
    "datetime2",
    "datetimeoffset",
    "date",
    "time",
    "smalldatetime",
    "money",
    "smallmoney",
    "uniqueidentifier",
    "text",
    "varchar(max)",
    "ntext",
    "nvarchar(max)",
    "image",
    "varbinary(max)",
    "geography",
    "geometry",
    "xml"
  };



    /////////////////////////////////////////////////////////////////////////
    // Constructors & Initializers
    /////////////////////////////////////////////////////////////////////////


    /**
     * Constructor.
     */
    private AzureDatabaseTypes()
    {
        // The constructor is private, so the static field holds the instance created when the
        // class is initialised.
        super(10);
    }


    /**
     * Answers the single instance of AzureDatabaseTypes.
     */
    final static AzureDatabaseTypes  getAzureInstance()
    {
        // Returns the same object on every call.
        return m_AzureTypes;
    }


    /////////////////////////////////////////////////////////////////////////
    // Abstract Class Implementation Methods
    /////////////////////////////////////////////////////////////////////////


    @Override
    public boolean  isSupported(  short jdbcType, String sDatabaseType )
      throws GdbcSqlException
    {
        boolean  bSupported = false;

        // OTHER columns are judged only by native name, compared case-sensitively against five
        // names; for example ("NCHAR", OTHER) gives false, while ("nchar", OTHER) gives true.
        if ( jdbcType == Types.OTHER )
        {
              // For Non-Standard Datatypes We Only Support
              // NChar, NVarchar, NText, NVarchar(max) and Xml
            if (sDatabaseType.equals( sNCHAR )
              || sDatabaseType.equals( sNVARCHAR )
              || sDatabaseType.equals( sNTEXT )
              || sDatabaseType.equals( sNVARCHARMAX ) || sDatabaseType.equals( sXML ) )
            {
                  bSupported = true;
            }
        }
        else if ( sDatabaseType.equalsIgnoreCase(  sDATETIMEOFFSET ) )
        {
              // A datetimeoffset column is accepted whatever JDBC type it reports. This test runs
              // before the base class is consulted.
              bSupported = true;
        }
        else
        {
              // Every other pair is decided by the base class. A null sDatabaseType throws
              // NullPointerException at the first comparison, before this point.
              bSupported = super.isSupported( jdbcType, sDatabaseType );
        }

        return bSupported;
    }


    @Override
    public boolean  isLengthRequiredInCreateTableDDL( short jdbcType, String sNativeDatabaseType )
      throws GdbcSqlException
    {
      boolean  bLengthRequired = false;
      short    superType = NON_OTHER;  // The NON_OTHER Value Is Irrelevant Here

          // Check For Types That Never Require A Length Specification
      if ( sNativeDatabaseType.equalsIgnoreCase( AzureDatabaseTypes.sUNIQUEID ) )
      {
        // Uniqueidentifier, time and date return before any super type lookup, so they never get a
        // DDL length, whatever their JDBC type maps to.
        return false;
      }

      if ( sNativeDatabaseType.equalsIgnoreCase(  AzureDatabaseTypes.sTIME ) )
      {
        return false;
      }

      if ( sNativeDatabaseType.equalsIgnoreCase(  AzureDatabaseTypes.sDATE ) )
      {
        return false;
      }

          // Get Superclass Of Passed DBMS Datatype
      if ( jdbcType == Types.OTHER )
      {
          // A failed lookup is only logged, and the method continues with superType still
          // NON_OTHER instead of propagating the exception.
          try
          {
              superType = getOtherSuperType( sNativeDatabaseType );
          }
          catch( GdbcSqlException e )
          {
              LOG.warn( "Unknown type \'" + sNativeDatabaseType + "\'.  Assuming type is user defined. " +
                        "Unable to determine length of column for table definition" );
          }
      }
      else
      {
          // Uses this class's getSuperType, so the datetimeoffset JDBC code resolves here before
          // the base class is asked.
          superType = getSuperType( jdbcType );
      }

      if ( superType == SuperTypes.CHAR )  // String
      {
            // Char, NChar, Varchar, NVarchar, etc Require Length Specification
          if ( sNativeDatabaseType.compareToIgnoreCase( sBIT ) == 0 )  // Bit Doesn't
          {
            // Bit is checked by name, ignoring case, because it falls under the character super
            // type yet takes no length.
            bLengthRequired = false;
          }
          else
          {
            bLengthRequired = true;
          }
      }
      else if ( superType == SuperTypes.BINARY )  // Binary
      {
            // Binary and VarBinary Always Require A Length Specification
        bLengthRequired = true;
      }
      else if ( superType == SuperTypes.DECIMAL )  // Number
      {
            // Numeric and Decimal Always Require A Length Specification
            // Don't Forget About Money and SmallMoney Datatypes
        if ( (sNativeDatabaseType.compareToIgnoreCase( sMONEY ) != 0)
          &&  (sNativeDatabaseType.compareToIgnoreCase( sSMALLMONEY ) != 0))
        {
          // Comparison ignores case; for example "decimal" gives true and "Money" gives false.
          // Super types outside the three branches above keep false.
          bLengthRequired = true;
        }
      }

      return bLengthRequired;
    }


    @Override
    public byte  getOtherJavaType( String sDatabaseType )
      throws GdbcSqlException
    {
        // The initial UNKNOWN is never returned: every branch below either assigns a Java type or
        // throws.
        byte  javaType = JavaTypes.UNKNOWN;  // Unknown

        if ( sDatabaseType.equals( sNCHAR ) )
        {
            javaType = JavaTypes.STRING;  // String
        }
        else if ( sDatabaseType.equals( sNVARCHAR ) )
        {
            javaType = JavaTypes.STRING;  // String
        }
        else if ( sDatabaseType.equals( sNTEXT ) || sDatabaseType.equals( sNVARCHARMAX) || sDatabaseType.equals( sXML ) )
        {
            // The three long national types are all read as character streams, while nchar and
            // nvarchar map to plain strings.
            javaType = JavaTypes.CHARSTREAM;  // Long Varchar
        }
        else
        {
            String  sMsg = "Unrecognized SqlServer type \'" + sDatabaseType  + "\' for a JDBC OTHER type";

            throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.getJavaSuperType(String)", sMsg, null, null, null );
         }

         return javaType;
    }


    @Override
    public short  getOtherSuperType( String sDatabaseType )
      throws GdbcSqlException
    {
        // Accepts the same five names, with the same case-sensitive test, as getOtherJavaType and
        // getOtherSubType, so a name accepted by one is accepted by the others.
        short superType = NON_OTHER;

        if ( sDatabaseType.equals( sNCHAR ) )
        {
            superType = SuperTypes.CHAR;  // String
        }
        else if ( sDatabaseType.equals( sNVARCHAR ) )
        {
            superType = SuperTypes.CHAR;  // String
        }
        else if ( sDatabaseType.equals( sNTEXT ) || sDatabaseType.equals( sNVARCHARMAX ) || sDatabaseType.equals( sXML ) )
        {
            superType = SuperTypes.CHARSTREAM;  // Clob
        }
        else
        {
            String  sMsg = "Unrecognized SqlServer type \'" + sDatabaseType  + "\' for a JDBC OTHER type";

            // This exception is what isLengthRequiredInCreateTableDDL catches and logs for unknown
            // OTHER names.
            throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.getOtherSuperType(String)", sMsg, null, null, null );
        }

        return superType;
    }


    @Override
    public short  getBestJdbcTypeForOther( short nSubType )
      throws GdbcSqlException
    {
        // Types.NULL is never returned, because every case assigns a value or throws. Example:
        // getOtherSubType("ntext") gives NTEXT (3), which maps here to LONGVARCHAR.
        short jdbcType = Types.NULL;

        switch ( nSubType )
        {
            case  NCHAR:
                jdbcType = Types.CHAR;
                break;

            case  NVARCHAR:
                jdbcType = Types.VARCHAR;
                break;

            case NTEXT:
            case NVARCHARMAX:
            case XML:
                jdbcType = Types.LONGVARCHAR;
                break;

            default:
                {
                    // Codes outside the five handled above throw, including UNIQUEID and
                    // NON_OTHER.
                    String  sMsg = "Unrecognized SqlServer sub type \'" + nSubType  + "\' for a JDBC OTHER type";
                    throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.getBestJdbcTypeForOther(short)", sMsg, null, null, null );
                 }
        }

        return  jdbcType;
    }


    @Override
    public short  getOtherSubType( String sDatabaseType )
      throws GdbcSqlException
    {
        // Produces one of five codes (NCHAR, NVARCHAR, NTEXT, NVARCHARMAX, XML); this method never
        // yields UNIQUEID or NON_OTHER.
        short subType = NON_OTHER;

        if ( sDatabaseType.equals( sNCHAR ) )
        {
            subType = NCHAR;
        }
        else if ( sDatabaseType.equals( sNVARCHAR ) )
        {
            subType = NVARCHAR;
        }
        else if ( sDatabaseType.equals( sNTEXT ) )
        {
            subType = NTEXT;
        }
        else if ( sDatabaseType.equals( sNVARCHARMAX ) )
        {
            subType = NVARCHARMAX;
        }
        else if ( sDatabaseType.equals( sXML ) )
        {
            subType = XML;
        }
        else
        {
            String  sMsg = "Unsupported SqlServer type \'" + sDatabaseType  + "\'";
            throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.getOtherSubType(String)", sMsg, null, null, null );
        }

        return subType;
    }


    @Override
    public byte  getJavaType( short jdbcType )
      throws GdbcSqlException
    {
        byte  javaType = 0;

        // The datetimeoffset code is checked locally before delegating. Its values are then read
        // as Java timestamps, although processTimestampAsCharacter treats them as text.
        if ( jdbcType ==  JDBC_TYPE_DATETIMEOFFSET )
        {
            javaType = JavaTypes.TIMESTAMP;  // Timestamp
        }
        else
        {
            javaType = super.getJavaType( jdbcType );
        }

        return  javaType;
    }


    @Override
    public short  getSuperType( short jdbcType )
      throws GdbcSqlException
     {
        short superType =  NON_OTHER;  // NON_OTHER Is Irrelevant For SqlServer

        // Gives datetimeoffset the TIMESTAMP super type, which isLengthRequiredInCreateTableDDL
        // relies on through its non-OTHER branch.
        if ( jdbcType == JDBC_TYPE_DATETIMEOFFSET )
        {
            superType = SuperTypes.TIMESTAMP;  // Timestamp With Time Zone
        }
        else
        {
            superType = super.getSuperType( jdbcType );
        }

        return superType;
    }


    @Override
    public String  getStringFromOtherSubtype( short otherSubtype )
    {
       // Reverses getOtherSubType; for example XML (6) gives "xml". Unknown codes, UNIQUEID
       // included, yield "?" rather than an exception.
       String  sDataType = "";

        switch( otherSubtype )
        {
            case NCHAR          :   sDataType = sNCHAR;  break;
            case NVARCHAR       :   sDataType = sNVARCHAR;  break;
            case NTEXT          :   sDataType = sNTEXT;  break;
            case NVARCHARMAX    :   sDataType = sNVARCHARMAX;  break;
            case XML            :   sDataType = sXML;  break;
            default             :   sDataType = "?";  break;
        }

        return sDataType;
    }



    @Override
    public int  getScale( short jdbcType, String dbmsType, int colScale )
    {
        // The column's scale is returned unchanged for every type.
        return colScale;
    }





    @Override
    public String  getOtherQuotedStringValue( String sValue, int otherSubtype )
        throws GdbcSqlException
    {
        // escapeQuotes runs on the raw value before the surrounding quotes are added. For example,
        // abc as NVARCHAR becomes N'abc', and as UNIQUEID it becomes 'abc'.
        switch( otherSubtype )
        {
            case  NCHAR         :
            case  NVARCHAR      :
            case  NVARCHARMAX   :
            case  NTEXT         :
            case  XML           :   sValue = sNCHAR_QUOTE + escapeQuotes( sValue ) + "'";   break;

            case  UNIQUEID      :   sValue = "'" + escapeQuotes( sValue ) + "'";            break;

            default :
                {
                    String  sMsg = "Unsupported string SqlServer subtype \'" + otherSubtype  + "\'";
                    // The error is raised for any code other than the six cases above, NON_OTHER
                    // included.
                    throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.getOtherQuotedStringValue(sValue,int)", sMsg, null, null, null );
                }

        }

        return sValue;
    }


    // These Other Sql Server Types Require a Special String Format By
    // Use of the uppercase N character before the start quote
    @Override
    public boolean  usesNonStandardSqlValueFormat( int otherSubtype )
        throws GdbcSqlException
    {
        // Uses the same case grouping as getOtherQuotedStringValue, so this is true exactly for
        // the subtypes quoted there with the N prefix.
        boolean  bUsesNonStdFormat = false;

        switch( otherSubtype )
        {
            case  NCHAR         :
            case NVARCHAR       :
            case NVARCHARMAX    :
            case NTEXT          :
            case XML            :   bUsesNonStdFormat = true;    break;

            case  UNIQUEID      :   bUsesNonStdFormat = false;   break;

            default :
                {
                    String  sMsg = "Unsupported database subtype \'" + otherSubtype  + "\'";
                    throw  GdbcSqlException.createGdbcSqlException( "AzureDatabaseTypes.usesNonStandardSqlValueFormat(int)", sMsg, null, null, null );
                }
        }

        return bUsesNonStdFormat;
    }



    @Override
    public String  getBinaryColumnBeginQuote()
    {
        // Binary literals are written as 0x followed by the value with no closing quote, which is
        // why the end quote is empty.
        return sHEX_QUOTE;
    }


    @Override
    public String  getBinaryColumnEndQuote()
    {
        return "";
    }


    @Override
    public boolean  isInterval( String sDatabaseType )
    {
        return false;   // Intervals Are Not Supported By SqlServer
    }


    @Override
    public boolean  isSystemDataType( String sDbmsType )
    {
          // Comparison ignores case and stops at the first hit. A null argument gives false,
          // because equalsIgnoreCase(null) returns false.
          for  ( int idx = 0; idx < m_sSystemDataTypes.length; ++ idx )
          {
                if ( m_sSystemDataTypes[idx].equalsIgnoreCase( sDbmsType ) )
                {
                    return  true;
                }
          }

          return false;
    }


    @Override
    boolean  isWideCharType( int otherSubtype )
    {
        // True for the five N-quoted subtypes; UNIQUEID and unknown codes give false.
        if ( otherSubtype == NCHAR
          || otherSubtype == NVARCHAR
          || otherSubtype == NVARCHARMAX
          || otherSubtype == NTEXT
          || otherSubtype == XML)
        {
            return true;
        }

        return false;
    }


    @Override
    boolean isWideCharType( String sDbmsType )
    {
          // Case-sensitive, so "NCHAR" gives false. Unlike the int overload, this one also accepts
          // "longnvarchar".
          if ( sDbmsType.compareTo( sNCHAR ) == 0
            || sDbmsType.compareTo( sNVARCHAR ) == 0
            || sDbmsType.compareTo( sLONGNVARCHAR ) == 0
            || sDbmsType.compareTo( sNVARCHARMAX ) == 0
            || sDbmsType.compareTo( sNTEXT ) == 0
            || sDbmsType.compareTo( sXML ) == 0 )
          {
              return  true;
          }

          return  false;
    }


    @Override
    public GdbcTimestamp getGdbcTimestamp( String sJavaTimestamp, String sDatabaseType )
      throws GdbcSqlException
    {
          // Null or empty input yields null. Otherwise the string is first cut to the column's
          // precision, unquoted, so parsing sees what the column stores. Date columns are then
          // converted to a timestamp string before parsing.
          if ( sJavaTimestamp != null && sJavaTimestamp.length() != 0 )
          {
                sJavaTimestamp = getColumnTimestampString( sJavaTimestamp, sDatabaseType, false );  // 'false' = Don't Quote
                if ( AzureDatabaseTypes.sDATE.compareToIgnoreCase( sDatabaseType ) == 0 )
                {
                    sJavaTimestamp = GdbcTimestamp.toTimestampFromDate( sJavaTimestamp );
                }

                GdbcTimestamp  gdbcTs = GdbcTimestamp.parseGdbcTimestamp( sJavaTimestamp );

                return  gdbcTs;
          }

          return null;
    }



    // Sql Timestamp Value's Range Constraints Are Given In Static Class Variable Declarations found at top of file
    @Override
    public boolean  isTimestampWithinRange( String sJavaTimestamp, String sDatabaseType )
      throws GdbcSqlException
    {
          if ( sJavaTimestamp != null && sJavaTimestamp.length() != 0 )
          {
              // Time, datetime2 and datetimeoffset values return true without being parsed at all.
              if ( AzureDatabaseTypes.sTIME.compareToIgnoreCase( sDatabaseType ) == 0 )
              {
                  // For SQL Server, Time is between '00:00:00.000000' and '23:59:59.999999'

                  return true;
              }

              boolean  bDatetime2 =  ( AzureDatabaseTypes.sDATETIME2.compareToIgnoreCase( sDatabaseType ) == 0 )
                                      || AzureDatabaseTypes.sDATETIMEOFFSET.compareToIgnoreCase( sDatabaseType ) == 0;

              if ( bDatetime2 )
              {
                  // For SQL Server, Datetime2 and Datetimeoffset are from the years 0001 through 9999

                  return true;
              }

              // Date strings are converted before parsing. Unlike getGdbcTimestamp, no precision
              // cutting happens first here.
              boolean  bDate  = AzureDatabaseTypes.sDATE.compareToIgnoreCase( sDatabaseType ) == 0;
              if ( bDate )
              {
                  sJavaTimestamp = GdbcTimestamp.toTimestampFromDate( sJavaTimestamp );
              }

              GdbcTimestamp  gdbcTs = GdbcTimestamp.parseGdbcTimestamp( sJavaTimestamp );
              boolean bWithinRange = true;

              if ( bDate )
              {
                  if ( gdbcTs.before( AzureDatabaseTypes.tsOLDEST_DATE )
                        || gdbcTs.after( AzureDatabaseTypes.tsLATEST_DATE ) )
                  {
                      bWithinRange = false;
                  }
              }

              // Date columns fail both name tests below, so only the date check above applies to
              // them. Any type not named in this method is parsed and then returns true.
              if ( AzureDatabaseTypes.sDATETIME.compareToIgnoreCase( sDatabaseType ) == 0 )
              {
                  if ( gdbcTs.before( AzureDatabaseTypes.tsOLDEST_DATETIME )
                        || gdbcTs.after( AzureDatabaseTypes.tsLATEST_DATETIME ) )
                  {
                      bWithinRange = false;
                  }
              }
              else if ( AzureDatabaseTypes.sSMALLDATETIME.compareToIgnoreCase( sDatabaseType ) == 0 )
              {
                  if ( gdbcTs.before( AzureDatabaseTypes.tsOLDEST_SMALLDATETIME )
                        || gdbcTs.after( AzureDatabaseTypes.tsLATEST_SMALLDATETIME ) )
                  {
                      bWithinRange = false;
                  }
              }

              return  bWithinRange;
          }

          // Null or empty input is reported as out of range.
          return false;
    }


    @Override
    public String  getColumnTimestampString( String sJavaTimestamp, String sDatabaseType, boolean bQuoted )
         throws  GdbcSqlException
    {
          // Returns the four-character text null, not a null reference, and leaves it unquoted
          // even when bQuoted is true.
          if ( sJavaTimestamp == null || sJavaTimestamp.length() == 0 )
          {
                return "null";
          }


          if ( sDatabaseType.equalsIgnoreCase( sSMALLDATETIME ) )
          {
              // Sql Server Smalldatetime's Have Limited Resolution.  (For Example: Only down to the MINUTES level)
              // And the seconds field is always 0
              int offsetSeconds = GdbcTimestamp.getUnitOffset( 6 );  // Seconds
              // Going by the existing comment that the offset marks the seconds field,
              // "...12:34:56.789" becomes "...12:34:00.000". A string shorter than the offset is
              // left unchanged.
              if ( sJavaTimestamp.length() >= offsetSeconds )
              {
                sJavaTimestamp = sJavaTimestamp.substring( 0, offsetSeconds ) + "00.000";
              }
          }
          else if ( ! sDatabaseType.equalsIgnoreCase( sDATETIME2 )
                    && ! sDatabaseType.equalsIgnoreCase( sDATETIMEOFFSET ) )
          {
              // All Sql Server Datetimes Have Limited Resolution up to and including thousandths place
              // (For Example: Only down to the MILLISECONDS level)


              // Find the last period in the string because anything after it is the nanoseconds
              //   which Sql Server will throw an exception due to a lack of precision.
              int beginNano = sJavaTimestamp.lastIndexOf( '.' );
              // Example: "...56.1234567" has 7 digits after the last period, more than 3, so it is
              // cut at beginNano + 4 to "...56.123". "...56.12" and values without a period stay
              // as they are.
              if ( beginNano != -1 )
              {
                  // Only truncate when there are more than three digits after the decimal place
                  if ( sJavaTimestamp.length() - beginNano - 1 > 3 )
                  {
                      // Keep milliseconds only; datetime precisions are .000, .003 and .007
                      sJavaTimestamp = sJavaTimestamp.substring( 0, beginNano + 1 + 3 );
                  }
              }
          }


          // Quoting happens after truncation, so the quoted literal carries the reduced precision.
          if ( bQuoted )
          {
                return  "'" + escapeQuotes( sJavaTimestamp ) + "'";
          }

          return sJavaTimestamp;
    }


    @Override
    public String  getColumnTimestampString( GdbcTimestamp gdbcTimestamp, String sDatabaseType, boolean bQuoted )
      throws  GdbcSqlException
    {
          // Unlike the String overload, a missing value here gives a null reference rather than
          // the text null.
          if ( gdbcTimestamp == null )
          {
              return null;
          }

          // The value goes through toString and then the String overload, so the same truncation
          // and quoting rules apply.
          return  getColumnTimestampString( gdbcTimestamp.toString(), sDatabaseType, bQuoted );
    }


    @Override
    public String  getFloatStringValue( double dblValue )
    {
          // Double.toString may use exponent form, e.g. 1.0E10, and gives NaN or Infinity for
          // those values.
          return  Double.toString( dblValue );
    }


    @Override
    public  String  getTimestampDisplayValue( String sValue, String sDBDataType )
      throws  GdbcSqlException
    {
          // Datetimeoffset values are returned untouched, matching processTimestampAsCharacter
          // treating them as character data.
          if ( sDBDataType.equalsIgnoreCase( sDATETIMEOFFSET ) )
          {
                return sValue;
          }


          GdbcTimestamp  gdbcTs = getGdbcTimestamp( sValue, sDBDataType );
          if ( gdbcTs == null )
          {
                // Null or empty values come back as given, because getGdbcTimestamp returns null
                // for them.
                return sValue;
          }

          // Other values are re-rendered from the parsed timestamp, so their displayed form
          // reflects the column's truncated precision.
          sValue = gdbcTs.toString();

          return  sValue;
    }


    @Override
    public boolean processTimestampAsCharacter( String sDBDataType )
    {
          // The name is compared ignoring case; every other type gives false.
          if ( sDBDataType.equalsIgnoreCase( sDATETIMEOFFSET ) )
          {
              // Datetimeoffset Values Are Processed As Character Strings
              return true;
          }

          return false;
    }

    @Override
    public boolean isBindingRequired( short jdbcType, long length, String sDatabaseType, boolean bUnicode )
    {
      // Length, database type and unicode flag are ignored; the one-argument overload decides from
      // the JDBC type alone.
      return isBindingRequired( jdbcType );
    }


}
