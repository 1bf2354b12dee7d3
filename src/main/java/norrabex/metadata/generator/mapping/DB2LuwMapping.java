/*
 * Decides whether a DB2 LUW column may be mapped onto a chosen Snowflake column type, following
 * the same steps and result kinds as the DB2 for i mapping. Type names are normalised and resolved
 * to DbDatatype constants. The source type then selects the allowed targets and the size checks to
 * run. The LUW rules are narrower: LOB and graphic types are not accepted, and bit-data types map
 * only to binary targets.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;
import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class DB2LuwMapping extends MappingValidation implements DataTypeMapping {

	public DB2LuwMapping() throws IOException {
		super();
	}


	@Override
	public MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn) {
		// Parentheses and spaces are removed after upper-casing, so "VARCHAR FOR BIT DATA"
		// resolves to VARCHARFORBITDATA.
		String db2zType = srcColumn.getDataType().toUpperCase(Locale.getDefault());
		String srcType = db2zType.replaceAll("[() ]",  ""); // remove parentheses and spaces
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
			// An integer mapped to NUMBER must fit the target's precision and scale, and a failure
			// is an error. A VARCHAR target that is too short only produces a warning.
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
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				// A decimal mapped to NUMBER needs both the length and the scale to fit. A VARCHAR
				// target that is too short is an error, not a warning.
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
			// Floating types accept FLOAT or DOUBLE without any size check.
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
			// Both TIMESTAMP_NTZ and TIMESTAMP are accepted for a TIMESTAMP source.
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
			// CHAR and VARCHAR go only to VARCHAR, and a shorter target yields a warning.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case LONGVARCHAR:
			// LONGVARCHAR has its own branch, but it applies the same VARCHAR-only rule with a
			// warning on a shorter target.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case CHARFORBITDATA:
			// Fixed bit data may only map to BINARY here, whereas the DB2 for i mapping also
			// allows VARCHAR.
			if (tgtDbDatatype.equals(DbDatatype.BINARY)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		case VARCHARFORBITDATA:
			// Variable bit data may only map to VARBINARY, and a shorter target produces a
			// warning.
			if (tgtDbDatatype.equals(DbDatatype.VARBINARY)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
			} else {
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
			}
			break;
		default:
			// Catches valid constants with no branch here, including CLOB, BLOB and GRAPHIC, which
			// the DB2 for i mapping accepts.
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
		}
		// Reached only after a break, once the target type is allowed and its size checks have
		// passed.
		return new MappingValidationResult(ValidationValue.OK, "");
	}
}
