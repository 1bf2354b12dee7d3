/*
 * Decides whether a DB2 for i column may be mapped onto a chosen Snowflake column type. Both type
 * names are upper-cased and stripped of parentheses and spaces, and each must then name a
 * DbDatatype constant. The source type family decides which target types are allowed. Size checks
 * inherited from MappingValidation then choose between an OK result, a length warning and an
 * error. Every failure returns at once, so only the first problem found is reported.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;
import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class DB2IMapping extends MappingValidation implements DataTypeMapping {

    public DB2IMapping() throws IOException {
    	super();
    }

    @Override
    public MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn) {
        // Example: "char for bit data" becomes "CHAR FOR BIT DATA" and then "CHARFORBITDATA",
        // which matches a DbDatatype constant. Upper-casing uses the default locale.
        String db2iType = srcColumn.getDataType().toUpperCase(Locale.getDefault());
        String srcType = db2iType.replaceAll("[() ]",  ""); // remove parentheses and spaces
        // A source name that is not a DbDatatype constant is reported as unsupported before the
        // target is examined.
        if (!EnumUtils.isValidEnum(DbDatatype.class, srcType)) {
        	return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
        }
        String snowflakeType = tgtColumn.getDataType().toUpperCase(Locale.getDefault());
        String tgtType = snowflakeType.replaceAll("[() ]",  ""); // remove parentheses and spaces
		if (!EnumUtils.isValidEnum(DbDatatype.class, tgtType)) {
			return generateTargetNotSupportedMessage(tgtColumn);
		}
		DbDatatype srcDbDatatype = DbDatatype.valueOf(srcType);
		DbDatatype tgtDbDatatype = DbDatatype.valueOf(tgtType);
		switch (srcDbDatatype)  {
		case INTEGER:
		case SMALLINT:
		case BIGINT:
			// An integer type mapped to NUMBER must fit the target's precision and scale, and a
			// failure there is an error. A VARCHAR target that is too short only produces a
			// warning.
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				if (!comparePrecisionScaleToSize(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case DECIMAL:
		case NUMERIC:
			// For decimals, a NUMBER target must be at least as long and keep at least the same
			// scale. Unlike the integer branch, a VARCHAR target that is too short is an error
			// here.
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				if (!compareLength(srcColumn, tgtColumn) || !compareScale(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case FLOAT:
		case REAL:
		case DOUBLE:
			// Floating types map onto FLOAT or DOUBLE with no size comparison at all.
			if (tgtDbDatatype.equals(DbDatatype.FLOAT) || tgtDbDatatype.equals(DbDatatype.DOUBLE)) {
				break;
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case DATE:
			if (tgtDbDatatype.equals(DbDatatype.DATE)) {
				break;
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case TIME:
			if (tgtDbDatatype.equals(DbDatatype.TIME)) {
				break;
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case TIMESTAMP:
			// Either TIMESTAMP_NTZ or TIMESTAMP is accepted as the target of a TIMESTAMP column.
			if (tgtDbDatatype.equals(DbDatatype.TIMESTAMP_NTZ) || tgtDbDatatype.equals(DbDatatype.TIMESTAMP)) {
				break;
			} else if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case CHAR:
		case VARCHAR:
		case LONGVARCHAR:
		case CLOB:
		case DBCLOB:
		case GRAPHIC:
		case VARGRAPHIC:
			// Character, LOB text and graphic types may only go to VARCHAR. A shorter VARCHAR
			// target gives a warning rather than an error.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case BLOB:
		case CHARFORBITDATA:
			// Fixed-length bit data and BLOB accept BINARY or VARCHAR, and a shorter target is
			// only a warning.
			if (tgtDbDatatype.equals(DbDatatype.BINARY) || tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case VARCHARFORBITDATA:
			// Variable bit data accepts VARBINARY or VARCHAR, and a shorter target is only a
			// warning.
			if (tgtDbDatatype.equals(DbDatatype.VARBINARY) || tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		default:
			// Reached for valid DbDatatype constants that have no branch above, such as a source
			// typed NUMBER. This branch passes SNOWFLAKE.name(), while the earlier check passes
			// the listener keyword.
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.name());
		}
		// Only reached through a break, meaning the target type is allowed and every size check
		// passed.
		return new MappingValidationResult(ValidationValue.OK, "");
    }
}
