/*
 * Checks whether a source column can be loaded into a given target column and returns an OK,
 * WARNING or ERROR result with a formatted message. Both type names are upper-cased and stripped
 * of parentheses and spaces. Each must then name a DbDatatype constant, or a not-supported error
 * is returned before any size check. The source type picks a branch that allows only certain
 * target types and compares length, precision or scale through the inherited MappingValidation
 * helpers. A shorter character, bit-data or integer-to-VARCHAR target only warns, while other size
 * shortfalls are errors.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;
import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class DB2zosMapping extends MappingValidation implements DataTypeMapping {

	public DB2zosMapping() throws IOException {
		super();
	}

	@Override
	public MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn,
			CDCColumnDescription tgtColumn) {

		String db2zType = srcColumn.getDataType().toUpperCase(Locale.getDefault());
		// Removing parentheses and spaces lets multi-word names match one constant, e.g. "char ()
		// for bit data" becomes CHARFORBITDATA; a null data type would throw NullPointerException
		// at toUpperCase.
		final String srcType = db2zType.replaceAll("[() ]", "");

		// The source is checked first, so when both type names are unknown only the source is
		// reported.
		if (!EnumUtils.isValidEnum(DbDatatype.class, srcType)) {
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
		}

		String snowflakeType = tgtColumn.getDataType().toUpperCase(Locale.getDefault());
		final String tgtType = snowflakeType.replaceAll("[() ]", "");

		if (!EnumUtils.isValidEnum(DbDatatype.class, tgtType)) {
			return generateTargetNotSupportedMessage(tgtColumn);
		}

		// valueOf cannot throw here because both names already passed isValidEnum.
		DbDatatype srcDbDatatype = DbDatatype.valueOf(srcType);
		DbDatatype tgtDbDatatype = DbDatatype.valueOf(tgtType);

		switch (srcDbDatatype) {
		case INTEGER:
		case SMALLINT:
		case BIGINT:
			// The target's integer digits (precision minus scale) must cover the source length,
			// e.g. source length 10 fits NUMBER(38,0) with 38 digits but not NUMBER(12,4) with 8.
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				if (!comparePrecisionScaleToSize(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			// Here a shorter VARCHAR, e.g. length 10 for a source of length 19, gives a
			// LENGTH_ISSUE warning instead of blocking the mapping.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case DECIMAL:
		case NUMERIC:
			// Precision, scale and integer digits must all be at least the source's, e.g.
			// DECIMAL(10,2) fits NUMBER(12,4) but fails NUMBER(12,1) and NUMBER(10,4).
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				// check Precession/Scale
				if (compareLength(srcColumn, tgtColumn) && compareScale(srcColumn, tgtColumn)) {
					return new MappingValidationResult(ValidationValue.OK, "");
				}
				return generateLengthErrorMessage(tgtColumn);
			}
			// For numeric, float, date, time and timestamp sources, a VARCHAR shorter than the
			// source length is an error, unlike the character sources below.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case FLOAT:
		case REAL:
		case DOUBLE:
			// Floating types map to FLOAT or DOUBLE with no size comparison.
			if (tgtDbDatatype.equals(DbDatatype.FLOAT) || tgtDbDatatype.equals(DbDatatype.DOUBLE)) {
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case DATE:
			if (tgtDbDatatype.equals(DbDatatype.DATE)) {
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case TIME:
			if (tgtDbDatatype.equals(DbDatatype.TIME)) {
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case TIMESTAMP:
			// Either timestamp target is accepted without comparing fractional precision.
			if (tgtDbDatatype.equals(DbDatatype.TIMESTAMP_NTZ) || tgtDbDatatype.equals(DbDatatype.TIMESTAMP)) {
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// Character sources go only to VARCHAR, e.g. source length 20 into target length 10 is
		// allowed with a warning.
		case CHAR:
		case VARCHAR:
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case LONGVARCHAR:
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// Each bit-data type maps only to its binary counterpart: the fixed one to BINARY and the
		// varying one to VARBINARY.
		case CHARFORBITDATA:
			if (tgtDbDatatype.equals(DbDatatype.BINARY)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case VARCHARFORBITDATA:
			if (tgtDbDatatype.equals(DbDatatype.VARBINARY)) {
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// Constants that pass the enum check but have no case here, e.g. NUMBER or CLOB as source,
		// still get a not-supported error.
		default:
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.name());
		}
	}

}
