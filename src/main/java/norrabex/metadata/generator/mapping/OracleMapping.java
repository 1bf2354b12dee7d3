/*
 * Follows the same normalize, enum-check and branch-on-source-type flow as the other source
 * mapping, with its own source types such as VARCHAR2, CLOB, XMLTYPE, RAW and BLOB. Integer types
 * compare the target's precision minus scale with the source length. DECIMAL, NUMERIC and NUMBER
 * need both length and scale to fit. Text and large-object types go only to VARCHAR and only warn
 * when shorter, while RAW and BLOB go only to BINARY. There is no TIME case, so a TIME source
 * falls to the not-supported default.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;
import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class OracleMapping extends MappingValidation implements DataTypeMapping {

	public OracleMapping() throws IOException {
		super();
	}

	@Override
	public MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn,
			CDCColumnDescription tgtColumn) {

		String oracleType = srcColumn.getDataType().toUpperCase(Locale.getDefault());
		// For example, "DOUBLE PRECISION" becomes DOUBLEPRECISION to match its case label; a null
		// data type would throw NullPointerException at toUpperCase.
		final String srcType = oracleType.replaceAll("[() ]", "");

		if (!EnumUtils.isValidEnum(DbDatatype.class, srcType)) {
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
		}

		String snowflakeType = tgtColumn.getDataType().toUpperCase(Locale.getDefault());
		final String tgtType = snowflakeType.replaceAll("[() ]", "");

		if (!EnumUtils.isValidEnum(DbDatatype.class, tgtType)) {
			return generateTargetNotSupportedMessage(tgtColumn);
		}

		// valueOf cannot throw here since both names passed isValidEnum.
		DbDatatype srcDbDatatype = DbDatatype.valueOf(srcType);
		DbDatatype tgtDbDatatype = DbDatatype.valueOf(tgtType);

		switch (srcDbDatatype) {
		case INT:
		case INTEGER:
		case SMALLINT:
		case BIGINT:
			// NUMBER(38,0) leaves 38 integer digits for the source length; NUMBER(10,2) leaves 8
			// and rejects length 10.
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				// check Precession/Scale
				if (!comparePrecisionScaleToSize(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			// A shorter VARCHAR only warns here instead of failing.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				// check Length
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case DECIMAL:
		case NUMERIC:
		// compareScale runs only when compareLength passed, because || stops at the first true;
		// e.g. NUMBER(10,2) fits NUMBER(10,2) but fails NUMBER(12,0) on scale 0 < 2.
		case NUMBER:
			if (tgtDbDatatype.equals(DbDatatype.NUMBER)) {
				// check Precession/Scale
				if (!compareLength(srcColumn, tgtColumn) || !compareScale(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			// For numeric, float, date and timestamp sources a VARCHAR shortfall is an error,
			// unlike the text types below.
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				// check Length
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		case FLOAT:
		case REAL:
		case DOUBLEPRECISION:
			// Floating types map to FLOAT or DOUBLE with no size comparison.
			if (tgtDbDatatype.equals(DbDatatype.FLOAT) || tgtDbDatatype.equals(DbDatatype.DOUBLE)) {
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				// check Length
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
				// check Length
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
				// check Length
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthErrorMessage(tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// The length check also runs for CLOB, NCLOB and XMLTYPE, so their reported length must
		// parse as an integer.
		case CHAR:
		case NCHAR:
		case VARCHAR2:
		case NVARCHAR2:
		case VARCHAR:
		case CLOB:
		case CLOBEXTSTRTYPE:
		case NCLOB:
		case XMLTYPE:
			if (tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				// check Length
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// RAW and BLOB go only to BINARY, and VARBINARY is rejected here.
		case RAW:
		case BLOB:
			if (tgtDbDatatype.equals(DbDatatype.BINARY)) {
				// check Length
				if (!compareLength(srcColumn, tgtColumn)) {
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				}
				return new MappingValidationResult(ValidationValue.OK, "");
			}
			return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);
		// Constants with no case here, e.g. TIME or LONGVARCHAR, end in a not-supported error.
		default:
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.name());

		}
	}
}
