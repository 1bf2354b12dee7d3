/*
 * Maps SQL Server column types to Snowflake type strings and marks which of them the Kafka path
 * accepts, returning null for any type without a mapping. Type names are normalized as in
 * SqlServerMapping, so "varchar(max)" reaches VARCHARMAX and "int identity" reaches INTIDENTITY.
 */
package norrabex.metadata.generator.typeMatching;

import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class SQLServerTypeMatching implements DataTypeMatching {
    @Override
    public String typeMatchingToSnowflake(CDCColumnDescription column) {
        String sqlServerType = column.getDataType().toUpperCase(Locale.getDefault());

        String type = sqlServerType.replaceAll("[() ]", "");

        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }

        DbDatatype dbDatatype = DbDatatype.valueOf(type);

        switch (dbDatatype) {
            case BIGINT:
            case BIGINTIDENTITY:
            case INT:
            case BIT:
            case INTIDENTITY:
                // These types take their precision from the column length; length 19 gives
                // NUMBER(19).
                return "NUMBER(" + column.getLength() + ")";
            // Tiny and small integers get fixed precisions of 3 and 5, and the column length is
            // ignored.
            case TINYINT:
            case TINYINTIDENTITY:
                return "NUMBER(3)";
            case SMALLINT:
                return "NUMBER(5)";
            case MONEY:
            case SMALLMONEY:
                // Both money types share NUMBER(38,4), whatever their own size.
                return "NUMBER(38,4)";
            case DECIMAL:
            case DECIMALIDENTITY:
            case NUMERIC:
            case NUMERICIDENTITY:
                // The scale must be non-null and numeric; length 18 with scale "2" gives
                // NUMBER(18,2), and an empty or negative scale keeps only the precision.
                if(!column.getScale().equals("") && Integer.parseInt(column.getScale()) >= 0){
                    return "NUMBER(" + column.getLength() + "," + column.getScale() + ")";
                }else {
                    return "NUMBER(" + column.getLength() + ")";//DECIMAL(5) -> DECIMAL(5,0)
                }
            case REAL:
            case DOUBLEPRECISION:
            case FLOAT:
                // All three floating types collapse to FLOAT.
                return "FLOAT";
            case CHAR:
            case NCHAR:
            case NVARCHAR:
            case VARCHAR:
                // Lengths above 16777216 give a bare VARCHAR; otherwise 50 gives VARCHAR(50).
                if(Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_MAX_SIZE){
                    return "VARCHAR";
                }else {
                    return "VARCHAR(" + column.getLength() + ")";
                }
            case TIME:
                return "TIME";
            case DATE:
                return "DATE";
            case SMALLDATETIME:
            case DATETIMEOFFSET:
            case DATETIME:
            case DATETIME2:
                return "TIMESTAMP";
            // Identifier, XML, max and legacy text types are an unbounded VARCHAR regardless of
            // length.
            case UNIQUEIDENTIFIER:
            case XML:
            case VARCHARMAX:
            case NVARCHARMAX:
            case TEXT:
            case NTEXT:
                return "VARCHAR";
            case BINARY:
            case VARBINARY:
            case VARBINARYMAX:
            case IMAGE:
                // Binary types are compared against SNOWFLAKE_MAX_SIZE, not the binary limit used
                // for Oracle. For example, length 8000 gives BINARY(8000).
                if(Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_MAX_SIZE){
                    return "BINARY";
                }else {
                    return "BINARY(" + column.getLength() + ")";
                }

            default:
                return null;
        }
    }

    @Override
    public String typeMatchingToKafka(CDCColumnDescription column) {
        String sqlServerType = column.getDataType().toUpperCase(Locale.getDefault());
        String type = sqlServerType.replaceAll("[() ]", "");
        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }
        DbDatatype dbDatatype = DbDatatype.valueOf(type);
        switch (dbDatatype) {
            case BIGINT:
            case BIGINTIDENTITY:
            case INT:
            case BIT:
            case INTIDENTITY:
            case TINYINT:
            case TINYINTIDENTITY:
            case SMALLINT:
            case MONEY:
            case SMALLMONEY:
            case DECIMAL:
            case DECIMALIDENTITY:
            case NUMERIC:
            case NUMERICIDENTITY:
            case REAL:
            case DOUBLEPRECISION:
            case FLOAT:
            case CHAR:
            case NCHAR:
            case NVARCHAR:
            case VARCHAR:
            case TIME:
            case DATE:
            case SMALLDATETIME:
            case DATETIMEOFFSET:
            case DATETIME:
            case DATETIME2:
            case UNIQUEIDENTIFIER:
            case VARCHARMAX:
            case NVARCHARMAX:
            case TEXT:
            case NTEXT:
                return "";
            default:
                return null;
        }
    }
}
