/*
 * Converts DB2 z/OS column types into Snowflake type strings and marks the types the Kafka path
 * accepts; unrecognized or unlisted types give null. Normalization uppercases the name and strips
 * parentheses and spaces before resolving it to DbDatatype.
 */
package norrabex.metadata.generator.typeMatching;

import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class DB2ZosTypeMatching implements DataTypeMatching {
    @Override
    public String typeMatchingToSnowflake(CDCColumnDescription column) {
        String db2zosType = column.getDataType().toUpperCase(Locale.getDefault());

        String type = db2zosType.replaceAll("[() ]", "");

        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }

        DbDatatype dbDatatype = DbDatatype.valueOf(type);

        switch (dbDatatype) {
            case BIGINT:
            case INTEGER:
            case SMALLINT:
                return "NUMBER(" + column.getLength() + ")";
            case DECIMAL:
            case NUMERIC:
                // The scale must be non-null and numeric; length 9 with scale "3" gives
                // NUMBER(9,3).
                if(!column.getScale().equals("") && Integer.parseInt(column.getScale()) >= 0){
                    return "NUMBER(" + column.getLength() + "," + column.getScale() + ")";
                }else {
                    return "NUMBER(" + column.getLength() + ")";//DECIMAL(5) -> DECIMAL(5,0)
                }
            case DOUBLE:
            // REAL is widened to FLOAT here, while the other DB2 matchers return REAL.
            case REAL:
            case FLOAT:
                return "FLOAT";
            case TIME:
                return "TIME";
            case DATE:
                return "DATE";
            case TIMESTAMP:
                return "TIMESTAMP";
            case CHAR:
            case VARCHAR:
                // Lengths above 16777216 give a bare VARCHAR, and the length must parse as an int.
                if(Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_MAX_SIZE){
                    return "VARCHAR";
                }else {
                    return "VARCHAR(" + column.getLength() + ")";
                }
            // LONGVARCHAR always becomes an unbounded VARCHAR, and its length is never read.
            case LONGVARCHAR:
                return "VARCHAR";
            case CHARFORBITDATA:
                return "BINARY";
            case VARCHARFORBITDATA:
                return "VARBINARY";
            default:
                return null;
        }
    }

    @Override
    public String typeMatchingToKafka(CDCColumnDescription column) {
        String db2zosType = column.getDataType().toUpperCase(Locale.getDefault());

        String type = db2zosType.replaceAll("[() ]", "");

        if (!EnumUtils.isValidEnum(DbDatatype.class, type)) {
            return null;
        }

        DbDatatype dbDatatype = DbDatatype.valueOf(type);

        switch (dbDatatype) {
            case BIGINT:
            case INTEGER:
            case SMALLINT:
            case DECIMAL:
            case NUMERIC:
            case DOUBLE:
            case REAL:
            case FLOAT:
            case TIME:
            case DATE:
            case TIMESTAMP:
            case CHAR:
            case VARCHAR:
                return "";
            default:
                return null;
        }
    }
}
