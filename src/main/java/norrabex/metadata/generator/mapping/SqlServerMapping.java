/*
 * Checks whether a SQL Server source column may be mapped onto a given Snowflake target column and
 * returns an OK, warning or error MappingValidationResult. Both type names are normalized the same
 * way, and each must name a DbDatatype constant before anything else is checked. Null scales on
 * either column are then replaced with "0", which changes the caller's objects. A switch on the
 * source type family picks the allowed target types. The size checks and message builders it uses
 * are inherited helpers.
 */
package norrabex.metadata.generator.mapping;

import java.io.IOException;
import java.util.Locale;

import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;
import norrabex.metadata.model.DbDatatype;

import org.apache.commons.lang3.EnumUtils;

public class SqlServerMapping extends MappingValidation implements DataTypeMapping {

	public SqlServerMapping() throws IOException {
	}

	@Override
	public MappingValidationResult typeMappingToSnowflake(CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn) {

		// Uppercasing and then deleting parentheses and spaces turns "varchar(max)" into
		// VARCHARMAX and "double precision" into DOUBLEPRECISION. A type string that still carries
		// sizes, such as "decimal(10,2)", becomes DECIMAL10,2 and fails the enum check.
		String sqlServerType = srcColumn.getDataType().toUpperCase(Locale.getDefault());
		String srcType = sqlServerType.replaceAll("[() ]", "");

		// The source is checked first, so an unknown target type is reported only when the source
		// type is known.
		if (!EnumUtils.isValidEnum(DbDatatype.class, srcType)) {
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.getListenerKeyword());
		}

		String snowflakeType = tgtColumn.getDataType().toUpperCase(Locale.getDefault());
		String tgtType = snowflakeType.replaceAll("[() ]", "");

		if (!EnumUtils.isValidEnum(DbDatatype.class, tgtType)) {
			return generateTargetNotSupportedMessage(tgtColumn);
		}

		// The scale comparisons below then receive "0" instead of null.
		if(srcColumn.getScale() == null) {
			srcColumn.setScale("0");
		}

		if(tgtColumn.getScale() == null) {
			tgtColumn.setScale("0");
		}

		// valueOf cannot throw here, because both names already passed isValidEnum.
		DbDatatype srcDbDatatype = DbDatatype.valueOf(srcType);
		DbDatatype tgtDbDatatype = DbDatatype.valueOf(tgtType);

		switch (srcDbDatatype) {

		case BIGINT:
		case BIGINTIDENTITY:
		case INT:
		case INTEGER:
		case SMALLINT:
		case TINYINT:
		case TINYINTIDENTITY:
		case BIT:
		case INTIDENTITY:
			// For the integer family, a NUMBER target must pass the precision/scale-versus-size
			// check or the result is an error. A VARCHAR target that is too short only gives a
			// warning.
			if(tgtDbDatatype.equals(DbDatatype.NUMBER)){
				if(!comparePrecisionScaleToSize(srcColumn, tgtColumn)){
					return generateLengthErrorMessage(tgtColumn);
				}else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case MONEY:
		case SMALLMONEY:
			// Money types accept only NUMBER, and both length and scale must fit.
			if(tgtDbDatatype.equals(DbDatatype.NUMBER)){
				if(compareLength(srcColumn, tgtColumn) && compareScale(srcColumn, tgtColumn)){
					return new MappingValidationResult(ValidationValue.OK,"");
				}else
					return generateLengthErrorMessage(tgtColumn);
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case DECIMAL:
		case DECIMALIDENTITY:
		case NUMERIC:
		case NUMERICIDENTITY:
			if(tgtDbDatatype.equals(DbDatatype.NUMBER)){
				if (compareLength(srcColumn, tgtColumn) && compareScale(srcColumn, tgtColumn)){
					return new MappingValidationResult(ValidationValue.OK,"");
				}else
					return generateLengthErrorMessage(tgtColumn);
			}else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				// Unlike the integer case, a VARCHAR that is too short for a decimal is an error
				// rather than a warning.
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthErrorMessage(tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case DOUBLEPRECISION:
		case FLOAT:
		case REAL:
			// Floating types map to FLOAT or DOUBLE with no size check.
			if(tgtDbDatatype.equals(DbDatatype.FLOAT) || tgtDbDatatype.equals(DbDatatype.DOUBLE))
				return new MappingValidationResult(ValidationValue.OK,"");
			else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)) {
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthErrorMessage(tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		// Time, and date below, need the matching Snowflake type or a VARCHAR that is long enough;
		// anything else is an error.
		case TIME:
			if(tgtDbDatatype.equals(DbDatatype.TIME))
				return new MappingValidationResult(ValidationValue.OK,"");
			else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthErrorMessage(tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case DATE:
			if(tgtDbDatatype.equals(DbDatatype.DATE))
				return new MappingValidationResult(ValidationValue.OK,"");
			else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthErrorMessage(tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case SMALLDATETIME:
		case DATETIMEOFFSET:
		case DATETIME:
		case DATETIME2:
			// All four date-time types accept TIMESTAMP_NTZ or plain TIMESTAMP without a size
			// check.
			if(tgtDbDatatype.equals(DbDatatype.TIMESTAMP_NTZ) || tgtDbDatatype.equals(DbDatatype.TIMESTAMP))
				return new MappingValidationResult(ValidationValue.OK,"");
			else if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				if(!compareLength(srcColumn, tgtColumn))
					return generateLengthErrorMessage(tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}
			else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case CHAR:
		case NCHAR:
		case NVARCHAR:
		case VARCHAR:
		case UNIQUEIDENTIFIER:
		case XML:
		case VARCHARMAX:
		case NVARCHARMAX:
		case TEXT:
		case NTEXT:
			// Character and text types map only to VARCHAR, and a shorter target length gives a
			// warning, not an error.
			if(tgtDbDatatype.equals(DbDatatype.VARCHAR)){
				if (!compareLength(srcColumn, tgtColumn))
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK,"");
			}else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		case BINARY:
		case VARBINARY:
		case VARBINARYMAX:
		case IMAGE:
			// Binary types map only to BINARY, again with a warning on a shorter length.
			if(tgtDbDatatype.equals(DbDatatype.BINARY)) {
				if (!compareLength(srcColumn, tgtColumn))
					return generateLengthWarningMessage(srcColumn, tgtColumn);
				else
					return new MappingValidationResult(ValidationValue.OK, "");
			}else
				return generateMappingNotAllowedErrorMessage(srcColumn, tgtColumn);

		// Reached for DbDatatype constants that passed the enum check but have no SQL Server case.
		// The message here receives the enum name rather than the listener keyword used above.
		default:
			return generateSourceNotSupportedMessage(srcColumn, CDCDatabaseType.SNOWFLAKE.name());
		}
	}
}
