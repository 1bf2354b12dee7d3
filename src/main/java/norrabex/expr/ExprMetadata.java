/*
 * Sorts database columns into the small set of generic type codes that expressions are checked
 * against, and answers yes/no questions about a named column of a table. Most column questions
 * look up the column by name through UserTable.getColumn, treat a missing or nameless column as
 * absent through isColumnValid, and then test the column's java.sql.Types code. The int-argument
 * overloads test a generic code that has already been worked out, usually by getColumnDataType. A
 * missing table or column gives a false, zero or UNDEFINED_DATA_TYPE answer rather than an error,
 * so callers cannot tell "absent" from "not of that kind".
 */
package norrabex.expr;

import java.sql.Types;

import norrabex.metadata.Column;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;

public class ExprMetadata
{
    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(ExprMetadata.class);

    /**
     * Generic type codes used throughout the expression code; getDataTypeString turns each into a
     * label, and getGenericDataType never yields BOOLEAN_DATA_TYPE or NULL_DATA_TYPE.
     */
    public static final int UNDEFINED_DATA_TYPE = 0;
    public static final int NUMERIC_DATA_TYPE = 1;
    public static final int CHAR_DATA_TYPE = 2;
    public static final int LARGE_DATA_TYPE = 3;
    public static final int BOOLEAN_DATA_TYPE = 4;
    public static final int NULL_DATA_TYPE = 5;
    public static final int DECIMAL_DATA_TYPE = 6;
    public static final int INTEGER_DATA_TYPE = 7;
    public static final int DOUBLE_DATA_TYPE = 8;
    public static final int BINARY_DATA_TYPE = 9;

    ExprMetadata()
    {
    }

    /**
     * Any code outside 0 to 9 is echoed back inside the label, so 12 gives "ERROR(12)" instead of
     * an exception.
     */
    public static String getDataTypeString(int type)
    {
        switch (type)
        {
            case UNDEFINED_DATA_TYPE:
                return ("Unknown");
            case NUMERIC_DATA_TYPE:
                return ("NUMERIC");
            case CHAR_DATA_TYPE:
                return ("CHARACTER");
            case LARGE_DATA_TYPE:
                return ("LARGE");
            case BOOLEAN_DATA_TYPE:
                return ("BOOLEAN");
            case NULL_DATA_TYPE:
                return ("NULL");
            case DECIMAL_DATA_TYPE:
                return ("DECIMAL");
            case INTEGER_DATA_TYPE:
                return ("INTEGER");
            case DOUBLE_DATA_TYPE:
                return ("DOUBLE");
            case BINARY_DATA_TYPE:
                return ("BINARY");
            default:
                return ("ERROR(" + type + ")");
        }
    }

    /**
     * Unlike most checks here this tests only for a non-null lookup result, so a column object
     * with a null name still counts as existing.
     */
    public static boolean doesColumnExist(UserTable table, String sColumnName)
    {
        if (!isTableValid(table))
        {
            return (false);
        }
        if (table.getColumn(sColumnName) == null)
        {
            return (false);
        }
        return (true);
    }

    /**
     * Counts matches in the base table and in each joined table and reports true only from two
     * matches up, e.g. ID in the base table and in one join gives 2, so true. The base match must
     * also pass isColumnValid, while a joined match only needs to be non-null.
     */
    public static boolean isColumnAmbiguous(UserTable table, String sColumnName)
    {
        if (!isTableValid(table))
        {
            return (false);
        }
        int found = 0;
        Column column = table.getColumn(sColumnName);
        if (isColumnValid(column))
        {
            found++;
        }
        JoinedTable[] joinTables = table.getAllJoinedTables();
        for (int ii = 0; ii < joinTables.length; ii++)
        {
            column = joinTables[ii].getColumn(sColumnName);
            if (column != null)
            {
                found++;
            }
        }
        return (found > 1);
    }

    /**
     * Looks the column up with getQualifiedColumn rather than getColumn. An invalid table or an
     * unknown column returns false, the same as a NOT NULL column.
     */
    public static boolean isNullAllowed(UserTable table, String sColumnName)
    {
        if (!isTableValid(table))
        {
            return (false);
        }
        Column column = table.getQualifiedColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        return (column.isNullAllowed());
    }

    /**
     * The special case has to run before getGenericDataType, which would otherwise return
     * DECIMAL_DATA_TYPE for any NUMERIC column. Example: NUMBER with scale 0 gives
     * INTEGER_DATA_TYPE, while NUMBER with scale 2 falls through and gives DECIMAL_DATA_TYPE.
     */
    public static int getColumnDataType(Column column)
    {
        if (!isColumnValid(column))
        {
            return (UNDEFINED_DATA_TYPE);
        }
        short type = column.getJDBCType();
        //
        // Special hack for ORACLE's NUMBER columns.
        // These columns have a scale of zero
        // and are of type NUMERIC.  These columns are
        // really INTEGER columns.
        //
        if (column.getDBDataType().equals("NUMBER") &&
            column.getScale() == 0 &&
            type == Types.NUMERIC)
        {
            return (INTEGER_DATA_TYPE);
        }
        return (getGenericDataType(column, type));  
    }

    /**
     * The table is used before any check, so it must not be null. An unknown column gives 0, which
     * looks the same as a real scale of zero.
     */
    public static int getColumnScale(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (0);
        }
        return (column.getScale());
    }

    /**
     * The Unicode test comes first because those columns report Types.OTHER and would otherwise
     * end as UNDEFINED_DATA_TYPE. DATE, TIME and TIMESTAMP are grouped as character, BIT counts as
     * integer, and any type not listed gives UNDEFINED_DATA_TYPE. The column is read by isUnicode,
     * so it must not be null.
     */
    public static int getGenericDataType(Column column, short type)
    {
        if (isUnicode(column))
        {
            return (CHAR_DATA_TYPE);
        }
        else if (type == Types.CHAR ||
                 type == Types.VARCHAR ||
                 type == Types.TIME ||
                 type == Types.DATE ||
                 type == Types.TIMESTAMP)
        {
            return (CHAR_DATA_TYPE);
        }
        else if (type == Types.BIGINT ||
                 type == Types.INTEGER || 
                 type == Types.SMALLINT ||
                 type == Types.TINYINT ||
                 type == Types.BIT)
        {
            return (INTEGER_DATA_TYPE);
        }
        else if (type == Types.DOUBLE ||
                 type == Types.FLOAT ||
                 type == Types.REAL)
        {
            return (DOUBLE_DATA_TYPE);
        }
        else if (type == Types.DECIMAL ||
                 type == Types.NUMERIC)
        {
            return (DECIMAL_DATA_TYPE);
        }
        else if (type == Types.BLOB ||
                 type == Types.CLOB ||
                 type == Types.LONGVARBINARY ||
                 type == Types.LONGVARCHAR)
        {
            return (LARGE_DATA_TYPE);
        }
        else if (type == Types.BINARY ||
                 type == Types.VARBINARY)
        {
            return (BINARY_DATA_TYPE);
        }
        return (UNDEFINED_DATA_TYPE);
    }

    /**
     * Tests the raw JDBC type, so BIT, which getGenericDataType counts as integer, is not numeric
     * here.
     */
    public static boolean isNumeric(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.BIGINT ||
            type == Types.DECIMAL ||
            type == Types.DOUBLE ||
            type == Types.FLOAT ||
            type == Types.INTEGER ||
            type == Types.NUMERIC ||
            type == Types.REAL ||
            type == Types.SMALLINT ||
            type == Types.TINYINT)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isLarge(int type)
    {
        if (type == LARGE_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isBinary(int type)
    {
        if (type == BINARY_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isNull(int type)
    {
        if (type == NULL_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isBoolean(int type)
    {
        if (type == BOOLEAN_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    /**
     * True for the three numeric categories: integer, double and decimal.
     */
    public static boolean isNumeric(int type)
    {
        if (type == INTEGER_DATA_TYPE ||
            type == DOUBLE_DATA_TYPE ||
            type == DECIMAL_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    /**
     * Tests the raw JDBC type only, so a NUMBER column with scale 0 (reported as NUMERIC) is false
     * here, though getColumnDataType calls it INTEGER_DATA_TYPE.
     */
    public static boolean isInteger(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.BIGINT ||
            type == Types.INTEGER ||
            type == Types.SMALLINT ||
            type == Types.TINYINT)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isInteger(int type)
    {
        if (type == INTEGER_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    /**
     * Uses the same rules as the character branch of getGenericDataType, including Unicode types
     * and the date and time types.
     */
    public static boolean isCharacter(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        if (isUnicode(column))
        {
            return (true);
        }
        short type = column.getJDBCType();
        if (type == Types.CHAR ||
            type == Types.VARCHAR ||
            type == Types.TIME ||
            type == Types.DATE ||
            type == Types.TIMESTAMP)
        {
            return (true);
        }
        return (false);
    }

    /**
     * LONGVARBINARY is not included; getGenericDataType files it as large data instead.
     */
    public static boolean isBinary(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.BINARY ||
            type == Types.VARBINARY)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isCharacter(int type)
    {
        if (type == CHAR_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isDouble(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.DOUBLE ||
            type == Types.FLOAT ||
            type == Types.REAL)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isDouble(int type)
    {
        if (type == DOUBLE_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isDecimal(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.DECIMAL ||
            type == Types.NUMERIC)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isDecimal(int type)
    {
        if (type == DECIMAL_DATA_TYPE)
        {
            return (true);
        }
        return (false);
    }

    /**
     * Same test as the Column overload below, after looking the column up by name.
     */
    public static boolean isGeneralDateType(
        UserTable table,
        String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.DATE ||
            type == Types.TIME ||
            type == Types.TIMESTAMP)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isGeneralDateType(Column column)
    {
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.DATE ||
            type == Types.TIME ||
            type == Types.TIMESTAMP)
        {
            return (true);
        }
        return (false);
    }

    /**
     * Only DATE matches; TIME and TIMESTAMP columns give false here.
     */
    public static boolean isDate(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.DATE)
        {
            return (true);
        }
        return (false);
    }

    public static boolean isTime(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.TIME)
        {
            return (true);
        }
        return (false);
    }

    /**
     * Large and binary categories are the only unsupported ones; UNDEFINED_DATA_TYPE and every
     * other code give false.
     */
    public static boolean isNotSupported(int type)
    {
        switch (type)
        {
            case LARGE_DATA_TYPE:
                return (true);
            case BINARY_DATA_TYPE:
                return (true);
            default:
                return (false);
        }
    }

    /**
     * Any NUMERIC column with scale 0 matches whatever its database type name; DECIMAL columns
     * never match.
     */
    public static boolean isUnscaledNumeric(
        UserTable table,
        String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (false);
        }
        short type = column.getJDBCType();
        if (type == Types.NUMERIC && column.getScale() == 0)
        {
            return (true);
        }
        return (false);
    }

    /**
     * An unknown column gives a length of 0.
     */
    public static int getColumnLength(UserTable table, String sColumnName)
    {
        Column column = table.getColumn(sColumnName);
        if (!isColumnValid(column))
        {
            return (0);
        }
        return (column.getColumnLength());
    }

    /**
     * A table id of -1 is treated like a null table, so no column lookups are made on it.
     */
    public static boolean isTableValid(UserTable table)
    {
        if (table == null)
        {
            return (false);
        }
        if (table.getTableId() == -1)
        {
            return (false);
        }
        return (true);
    }

    /**
     * A column without a name is treated as not found.
     */
    public static boolean isColumnValid(Column column)
    {
        if (column == null)
        {
            return (false);
        }
        if (column.getColumnName() == null)
        {
            return (false);
        }
        return (true);
    }

    /**
     * Only columns whose JDBC type is Types.OTHER are checked, and the database type name is
     * compared ignoring case, so "nvarchar" matches too.
     */
    private static boolean isUnicode(Column column)
    {
        if (column.getJDBCType() == Types.OTHER) 
        {
            String dbType = column.getDBDataType();
            if (dbType.equalsIgnoreCase("NCHAR") ||
                dbType.equalsIgnoreCase("NVARCHAR") ||
                dbType.equalsIgnoreCase("NVARCHAR2"))
            {
                return (true);
            }
        }
        return (false);
    }
}
