/*
 * Validates a chosen mapping from a source column to a target column and returns a
 * MappingValidationResult carrying a status and a message, rather than a boolean. Kafka targets
 * are accepted outright. Snowflake targets are checked by a mapping class picked from the source
 * database type. Unknown sources or targets throw UnsupportedDatabaseTypeException, and
 * IOException from building a mapping class propagates to the caller.
 */
package norrabex.metadata.generator;

import java.io.IOException;

import norrabex.metadata.error.UnsupportedDatabaseTypeException;
import norrabex.metadata.generator.mapping.DB2IMapping;
import norrabex.metadata.generator.mapping.DB2LuwMapping;
import norrabex.metadata.generator.mapping.DB2zosMapping;
import norrabex.metadata.generator.mapping.DataTypeMapping;
import norrabex.metadata.generator.mapping.MappingValidationResult;
import norrabex.metadata.generator.mapping.OracleMapping;
import norrabex.metadata.generator.mapping.SqlServerMapping;
import norrabex.metadata.generator.mapping.ValidationValue;
import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;

public class SupportedMappingDatatypesTool {

	public static MappingValidationResult isSupported(CDCDatabaseType source, CDCDatabaseType target, CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn) throws UnsupportedDatabaseTypeException, IOException {
		switch (target) {
		case KAFKA:
			// Kafka mappings get no type or size checks and always come back OK with an empty
			// message.
			return new MappingValidationResult(ValidationValue.OK, "");
		case SNOWFLAKE:
			return isSupportedForSnowflake(source, srcColumn, tgtColumn);
		default:
			throw new UnsupportedDatabaseTypeException("The database type " + target.name() + " is not supported for target.");		
		}
	}
	
	public static MappingValidationResult isSupportedForSnowflake(CDCDatabaseType source, CDCColumnDescription srcColumn, CDCColumnDescription tgtColumn) throws UnsupportedDatabaseTypeException, IOException {
		// A null scale is replaced with "0" on the caller's own column objects before the mapping
		// class compares scales. The change therefore stays visible after the call.
		if (srcColumn.getScale() == null) {
			srcColumn.setScale("0");
		}
		if (tgtColumn.getScale() == null) {
			tgtColumn.setScale("0");
		}
		// A new mapping instance is built for each call, and its constructor may throw
		// IOException.
		DataTypeMapping typeMapping;
		switch (source) {
			case DB2I:
			case DB2IONBOX:
				typeMapping = new DB2IMapping();
				break;
			case DB2LUW:
				typeMapping = new DB2LuwMapping();
				break;
			case DB2ZOS:
				typeMapping = new DB2zosMapping();
				break;
			case ORACLE_12C:
			case ORACLE_11G:
				typeMapping = new OracleMapping();
				break;
			case SQL_SERVER:
				typeMapping = new SqlServerMapping();
				break;
			default:
				throw new UnsupportedDatabaseTypeException("The database type " + source.name() + " is not supported for source.");		
		}
		return typeMapping.typeMappingToSnowflake(srcColumn, tgtColumn);
	}
}
