/*
 * Maps a DB2 column type to a Snowflake type string, or to an empty Kafka support marker, and
 * returns null for anything without a mapping. Both methods uppercase the type, strip parentheses
 * and spaces, and resolve the result to DbDatatype before switching.
 */
package norrabex.metadata.generator.typeMatching;

import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class DB2LUWTypeMatching implements DataTypeMatching {

    @Override
    public String typeMatchingToSnowflake(CDCColumnDescription column) {
        String db2luwType = column.getDataType().toUpperCase(Locale.getDefault());

        // There is no "(MAX)" removal here, so "varchar(max)" becomes VARCHARMAX. That constant
        // has no case in this switch and falls through to null.
        String type = db2luwType.replaceAll("[() ]", "");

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
                // The scale must be non-null and numeric. For example, length 7 with scale "0"
                // gives NUMBER(7,0), and an empty scale gives NUMBER(7).
                if(!column.getScale().equals("") && Integer.parseInt(column.getScale()) >= 0){
                    return "NUMBER(" + column.getLength() + "," + column.getScale() + ")";
                }else {
                    return "NUMBER(" + column.getLength() + ")";//DECIMAL(5) -> DECIMAL(5,0)
                }
            case DOUBLE:
            case FLOAT:
                return "FLOAT";
            case REAL:
                // REAL is kept as REAL here, whereas the z/OS matcher widens it to FLOAT.
                return "REAL";
            case TIME:
                return "TIME";
            case DATE:
                return "DATE";
            case TIMESTAMP:
                return "TIMESTAMP";
            case CHAR:
            case VARCHAR:
            case LONGVARCHAR:
                // Lengths above 16777216 become an unbounded VARCHAR; otherwise the length is
                // kept, so 255 gives VARCHAR(255). The length must parse as an int.
                if(Integer.parseInt(column.getLength()) > DataTypeMatching.SNOWFLAKE_MAX_SIZE){
                    return "VARCHAR";
                }else {
                    return "VARCHAR(" + column.getLength() + ")";
                }
            // Bit data maps to BINARY or VARBINARY without any length.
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
        String db2luwType = column.getDataType().toUpperCase(Locale.getDefault());

        String type = db2luwType.replaceAll("[() ]", "");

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
            case FLOAT:
            case REAL:
            case TIME:
            case DATE:
            case TIMESTAMP:
            case CHAR:
            case VARCHAR:
            case LONGVARCHAR:
            case CHARFORBITDATA:
            case VARCHARFORBITDATA:
            case LONGVARCHARFORBITDATA:
            case GRAPHIC:
            case VARGRAPHIC:
            case LONGVARGRAPHIC:
                return "";
            default:
                return null;
        }
    }

}
