/*
 * Maps a column's JDBC type to a loader field type and writes that field's clause for an Oracle
 * loader control file. Each field picks one of a fixed set of shared type descriptors. A
 * descriptor is either length-prefixed, with a length width and a maximum length, or delimited by
 * a separator and a pattern (date, timestamp, lob). A null column name makes a filler field, named
 * from a static counter that all instances share. The descriptor drives both the allocation
 * estimate the control file uses and the text writeToDisk emits. An optional reference field adds
 * its name after the type and a nullif 'NONE' test.
 */
package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.Writer;
import java.sql.Types;

import norrabex.metadata.DbmsVersion;
import norrabex.msg.OmniLogger;

final class OracleControlField
{
    /**
     * A varcharc field with a 4-byte length prefix and at most 4000 characters. The numeric type
     * below uses a 2-byte prefix and at most 64.
     */
    private static final OracleControlFieldType FT_CHARACTER = new OracleControlFieldType("varcharc", 4, 4_000);
    private static final OracleControlFieldType FT_NUMERIC = new OracleControlFieldType("varcharc", 2, 64);
    /**
     * Date and timestamp fields carry no length prefix: they end at '/' and are read with the
     * given pattern.
     */
    private static final OracleControlFieldType FT_DATE = new OracleControlFieldType("date", "/", "yyyy-mm-dd hh24:mi:ss");
    private static final OracleControlFieldType FT_TIMESTAMP = new OracleControlFieldType("timestamp", "/", "yyyy-mm-dd hh24:mi:ssXff6");
    private static final OracleControlFieldType FT_LONG_CHAR = new OracleControlFieldType("varcharc", 8, 33554432); // 32 MB
    private static final OracleControlFieldType FT_LONG_BINARY = new OracleControlFieldType("varrawc", 8, 33554432); // 32 MB
    /**
     * LOB fields have no length, and their separator is the keyword EOF. getFieldAllocation counts
     * them as 0, and writeToDisk writes EOF unquoted.
     */
    private static final OracleControlFieldType FT_BLOB_CLOB = new OracleControlFieldType("lobfile", "EOF", null);
    private static final OracleControlFieldType FT_FILLER = new OracleControlFieldType("filler varcharc", 3, 512);

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleControlField.class);
    /**
     * Shared by all instances and never reset, so filler names keep counting upward across every
     * control file in the process: filler1, filler2, and so on.
     */
    private static int m_nFillerCounter = 1;

    private final String m_sFieldName;
    private final boolean m_bFiller;
    private final boolean m_bBinary;
    private final OracleControlFieldType m_fieldType;
    /**
     * Optional field whose name goes into the type clause and the nullif test. The four-argument
     * constructor sets it to null.
     */
    private final OracleControlField m_refField;
    private final int m_nJdbcType;

    OracleControlField(String sColName, int nJdbcType, String sDbmsDataType, DbmsVersion dbmsVersion)
    {
        // A null column name marks a filler, whose type is FT_FILLER whatever JDBC type is passed.
        // The JDBC type is still stored for getColumnJdbcType.
        m_bFiller = (sColName == null);
        m_sFieldName = m_bFiller? generateFillerColumnName(): sColName;
        m_fieldType = m_bFiller? FT_FILLER: getFieldType(nJdbcType, sDbmsDataType, dbmsVersion);
        m_refField = null;
        m_nJdbcType = nJdbcType;
        // Only the raw-binary types are flagged as binary; BLOB maps to lobfile and is not
        // flagged.
        m_bBinary = (m_fieldType == FT_LONG_BINARY);
    }


    OracleControlField(String sColName, int nJdbcType, String sDbmsDataType, OracleControlField refField, DbmsVersion dbmsVersion)
    {
        m_bFiller = (sColName == null);
        m_sFieldName = m_bFiller? generateFillerColumnName(): sColName;
        m_fieldType = m_bFiller? FT_FILLER: getFieldType(nJdbcType, sDbmsDataType, dbmsVersion);
        m_refField = refField;
        m_nJdbcType = nJdbcType;
        m_bBinary = (m_fieldType == FT_LONG_BINARY);
    }


    String getFieldName()
    {
        return m_sFieldName;
    }


    int getColumnJdbcType()
    {
        return m_nJdbcType;
    }


    String getFieldDataType()
    {
        return m_fieldType.m_dataTypeStr;
    }


    String getFieldPattern()
    {
        return m_fieldType.m_pattern;
    }


    boolean isBinaryField()
    {
        return m_bBinary;
    }


    /**
     * Sums the separator length, maximum length, length-prefix width and pattern length. For
     * example, FT_CHARACTER gives 4000 + 4 = 4004, FT_DATE gives 1 + 21 = 22, FT_TIMESTAMP gives
     * 26 and a filler gives 515. Lobfile fields return 0.
     */
    long getFieldAllocation()
    {
        long lAllocation = 0;

        if (m_fieldType.m_dataTypeStr.equals("lobfile"))
        {
            return lAllocation;
        }

        if (m_fieldType.m_separator != null)
        {
            lAllocation += m_fieldType.m_separator.length();
        }

        if (m_fieldType.m_maxLength > 0)
        {
            lAllocation += m_fieldType.m_maxLength;
        }

        if (m_fieldType.m_lengthBytes > 0)
        {
            lAllocation += m_fieldType.m_lengthBytes;
        }

        if (m_fieldType.m_pattern != null)
        {
            lAllocation += m_fieldType.m_pattern.length();
        }

        return lAllocation;
    }


    long getFieldMaxLength()
    {
        return m_fieldType.m_maxLength;
    }


    int getFieldLengthByteWidth()
    {
        return m_fieldType.m_lengthBytes;
    }


    String getSeparator()
    {
        return m_fieldType.m_separator;
    }


    boolean isFillerField()
    {
        return m_bFiller;
    }


    /**
     * Writes one field clause with no trailing comma or newline; the control file adds those
     * between fields. Filler names stay unquoted and column names are double-quoted. A VARCHAR
     * column NAME gives "NAME" followed by six spaces and varcharc (4,4000). A date column D gives
     * "D", the spaces, date "yyyy-mm-dd hh24:mi:ss" terminated by "/".
     */
    void writeToDisk(Writer writer) throws IOException
    {
        StringBuffer buffer = new StringBuffer(128);

        // Generate field descriptor
        if (m_bFiller)
        {
            buffer.append(m_sFieldName);
        }
        else
        {
            buffer.append('"').append(m_sFieldName).append('"');
        }

        buffer.append("      ");
        buffer.append(m_fieldType.m_dataTypeStr);

        boolean bParen = false;
        if (m_refField != null)
        {
            // The reference name follows the type unquoted, as in lobfile( ref ) terminated by
            // EOF.
            buffer.append("( ").append(m_refField.getFieldName()).append(" )");
        }

        bParen =  (m_fieldType.m_lengthBytes > 0);
        if (bParen)
        {
            buffer.append(" (");
        }

        if (m_fieldType.m_lengthBytes > 0)
        {
            buffer.append(m_fieldType.m_lengthBytes);
        }

        // In every shared descriptor a maximum length comes with a length width, so the comma
        // always follows the width inside the parentheses.
        if (m_fieldType.m_maxLength > 0)
        {
            buffer.append(',').append(m_fieldType.m_maxLength);
        }

        if (bParen)
        {
            buffer.append(")");
        }

        if (m_fieldType.m_pattern != null)
        {
            buffer.append(" \"").append(m_fieldType.m_pattern).append("\"");
        }

        if (m_fieldType.m_separator != null)
        {
            buffer.append(" terminated by ");

            // EOF is a keyword and is written bare; any other separator is quoted.
            if ("EOF".equals(m_fieldType.m_separator))
            {
                buffer.append("EOF");
            }
            else
            {
                buffer.append('"').append(m_fieldType.m_separator).append('"');
            }
        }

        if (m_refField != null)
        {
            // The column loads as NULL when the reference field holds the literal NONE.
            buffer.append(" nullif ").append(m_refField.getFieldName()).append(" = 'NONE'");
        }

        writer.write(buffer.toString());
    }


    private static String generateFillerColumnName()
    {
        return "filler" + (m_nFillerCounter++);
    }


    /**
     * All numeric types share one varcharc type, and binaries become varrawc. BLOB, CLOB and
     * XMLTYPE long text go to lobfile. Date and time types use the date type before major version
     * 9, and from version 9 on only when the DBMS type is exactly DATE. Any other JDBC type throws
     * UnsupportedOperationException.
     */
    private OracleControlFieldType getFieldType(int nJdbcType, String sDbmsDataType, DbmsVersion dbmsVersion)
    {
        OracleControlFieldType fieldType;

        switch (nJdbcType)
        {
        case Types.BIT:
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.DOUBLE:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.FLOAT:
        case Types.REAL:
            fieldType = FT_NUMERIC;
            break;
        case Types.LONGVARBINARY:
        case Types.BINARY:
        case Types.VARBINARY:
            fieldType = FT_LONG_BINARY;
            break;
        case Types.BLOB:
        case Types.CLOB:
            fieldType = FT_BLOB_CLOB;
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            if (dbmsVersion.getMajor() < 9)
            {
                // Cannot represent fractional seconds in Oracle 8i
                fieldType = FT_DATE;
            }
            else
            {
                // TIME, TIMESTAMP, and DATE columns whose DBMS type is not DATE get the timestamp
                // type with its fractional-second pattern. The constant-first equals also copes
                // with a null DBMS type.
                fieldType = ("DATE".equals(sDbmsDataType))? FT_DATE: FT_TIMESTAMP;
            }
            break;
        case Types.CHAR:
        case Types.VARCHAR:
            fieldType = FT_CHARACTER;
            break;
        case Types.LONGVARCHAR:
            // Here sDbmsDataType must not be null, because equals is called on it.
            if (sDbmsDataType.equals("XMLTYPE"))
            {
                fieldType = FT_BLOB_CLOB;
            }
            else
            {
                fieldType = FT_LONG_CHAR;
            }
            break;
        default:
            throw new UnsupportedOperationException("Unsupported datatype: " + nJdbcType);
        }

        return fieldType;
    }


    private static void debug(String s)
    {
        LOG.logInfo("[OracleControlField] " + s);
    }


    /**
     * A type descriptor. The first constructor builds length-prefixed types and the second builds
     * separator-and-pattern types. Fields left unset stay 0 or null, and callers treat those
     * values as absent.
     */
    private static class OracleControlFieldType
    {
        private String m_dataTypeStr;
        private long m_maxLength;
        private int m_lengthBytes;
        private String m_separator;
        private String m_pattern;


        OracleControlFieldType(String dataTypeStr, int lengthBytes, long maxLength)
        {
            m_dataTypeStr = dataTypeStr;
            m_lengthBytes = lengthBytes;
            m_maxLength = maxLength;
        }


        OracleControlFieldType(String dataTypeStr, String sep, String pattern)
        {
            m_dataTypeStr = dataTypeStr;
            m_separator = sep;
            m_pattern = pattern;
        }
    }
}
