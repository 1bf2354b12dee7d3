/*
 * Converts Oracle column types to Snowflake type strings and reports Kafka support with an
 * empty-string marker; null means no mapping. Names are uppercased and stripped of parentheses and
 * spaces, then resolved to DbDatatype.
 */
package norrabex.metadata.generator.typeMatching;

import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class OracleTypeMatching implements DataTypeMatching {
    @Override
    public String typeMatchingToSnowflake(CDCColumnDescription column) {
        String oracleType = column.getDataType().toUpperCase(Locale.getDefault());

        // For example, "double precision" becomes DOUBLEPRECISION and "varchar2 extended" becomes
        // VARCHAR2EXTENDED.
        String type = oracleType.replaceAll("[() ]", "");

        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }

        DbDatatype dbDatatype = DbDatatype.valueOf(type);

        switch (dbDatatype) {
            case BIGINT:
            case INT:
                return "NUMBER(" + column.getLength() + ")";
            case DECIMAL:
            case NUMBER:
                // The scale must be non-null and must parse as an int; length 12 with scale "4"
                // gives NUMBER(12,4).
                if(!column.getScale().equals("") && Integer.parseInt(column.getScale()) >= 0){
                    return "NUMBER(" + column.getLength() + "," + column.getScale() + ")";
                }else {
                    return "NUMBER(" + column.getLength() + ")";//DECIMAL(5) -> DECIMAL(5,0)
                }
            case DOUBLEPRECISION:
                // DOUBLEPRECISION becomes an unbounded NUMBER, not FLOAT.
                return "NUMBER";
            case FLOAT:
                return "FLOAT";
            case REAL:
                return "REAL";
            case DATE:
                return "DATE";
            case TIMESTAMP:
                return "TIMESTAMP";
            case CHAR:
            case NCHAR:
            case VARCHAR:
            case VARCHAR2:
            case NVARCHAR2:
                // Lengths above 16777216 give a bare VARCHAR; otherwise 4000 gives VARCHAR(4000).
                if(Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_MAX_SIZE) {
                    return "VARCHAR";
                } else {
                    return "VARCHAR(" + column.getLength() + ")";
                }
            // Extended strings, LOBs and XMLTYPE are always an unbounded VARCHAR, and no length is
            // read.
            case VARCHAR2EXTENDED:
            case NVARCHAR2EXTENDED:
            case CLOBEXTSTRTYPE:
            case CLOB:
            case NCLOB:
            case XMLTYPE:
                return "VARCHAR";
            case BLOB:
            case RAW:
                // Binary types use the smaller 8388608 limit. RAW with length 2000 gives
                // BINARY(2000), while a BLOB longer than the limit gives a bare BINARY.
                if (Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_BINARY_MAX_SIZE) {
                    return "BINARY";
                } else {
                    return "BINARY(" + column.getLength() + ")";
                }
            default:
                return null;
        }
    }

    @Override
    public String typeMatchingToKafka(CDCColumnDescription column) {
        String oracleType = column.getDataType().toUpperCase(Locale.getDefault());

        String type = oracleType.replaceAll("[() ]", "");

        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }

        DbDatatype dbDatatype = DbDatatype.valueOf(type);

        switch (dbDatatype) {
            case BIGINT:
            case INT:
            case DECIMAL:
            case NUMBER:
            case FLOAT:
            case REAL:
            case DATE:
            case TIMESTAMP:
            case CHAR:
            case NCHAR:
            case VARCHAR:
            case VARCHAR2:
            case NVARCHAR2:
            case VARCHAR2EXTENDED:
            case NVARCHAR2EXTENDED:
            case CLOBEXTSTRTYPE:
            case CLOB:
            case NCLOB:
            case LONG:
                return "";
            default:
                return null;
        }
    }
}
