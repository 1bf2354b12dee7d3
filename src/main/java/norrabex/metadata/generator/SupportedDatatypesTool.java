/*
 * Reports whether a source database data type can be carried to a target system, either Kafka or
 * Snowflake. isSupported wraps the bare type name in a throwaway column and dispatches on the
 * target. Each per-target check picks a type matcher from the source database type and answers
 * true when the matcher returns a non-null conversion. A source or target without a branch raises
 * UnsupportedDatabaseTypeException instead of returning false.
 */
package norrabex.metadata.generator;

import norrabex.metadata.error.UnsupportedDatabaseTypeException;
import norrabex.metadata.generator.typeMatching.DB2ITypeMatching;
import norrabex.metadata.generator.typeMatching.DB2LUWTypeMatching;
import norrabex.metadata.generator.typeMatching.DB2ZosTypeMatching;
import norrabex.metadata.generator.typeMatching.DataTypeMatching;
import norrabex.metadata.generator.typeMatching.OracleTypeMatching;
import norrabex.metadata.generator.typeMatching.SQLServerTypeMatching;
import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCDatabaseType;

public class SupportedDatatypesTool {

	public static boolean isSupported(CDCDatabaseType source, CDCDatabaseType target, String dbDatatype) throws UnsupportedDatabaseTypeException {
		// Only the type, scale and length are filled in. Scale and length are fixed at "0", so the
		// answer concerns the type name itself rather than a column with real sizes.
		CDCColumnDescription column = new CDCColumnDescription();
		column.setDataType(dbDatatype);
		column.setScale("0");
		column.setLength("0");
		switch (target) {
		case KAFKA:
			return isSupportedForKafka(source, column);
		case SNOWFLAKE:
			return isSupportedForSnowflake(source, column);
		default:
			throw new UnsupportedDatabaseTypeException("The database type " + target.name() + " is not supported for target.");		
		}
	}
	
	/**
	 * Public, so a caller holding a real column can test it with that column's own length and
	 * scale. The source switch matches the one in the Snowflake check.
	 */
	public static boolean isSupportedForKafka(CDCDatabaseType source, CDCColumnDescription column) throws UnsupportedDatabaseTypeException {
		DataTypeMatching typeMatching;
		switch (source) {
			case DB2I:
			case DB2IONBOX:
				typeMatching = new DB2ITypeMatching();
				break;
			case DB2LUW:
				typeMatching = new DB2LUWTypeMatching();
				break;
			case DB2ZOS:
				typeMatching = new DB2ZosTypeMatching();
				break;
			case ORACLE_12C:
			case ORACLE_11G:
				typeMatching = new OracleTypeMatching();
				break;
			case SQL_SERVER:
				typeMatching = new SQLServerTypeMatching();
				break;
			default:
				throw new UnsupportedDatabaseTypeException("The database type " + source.name() + " is not supported for source.");
		
		}
		// Support means that the matcher produced a Kafka type; a null result means the type has
		// no Kafka form.
		if (typeMatching.typeMatchingToKafka(column) == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * DB2IONBOX reuses the DB2 for i matcher, and both Oracle versions reuse one matcher. Any
	 * other source throws before a matcher is consulted.
	 */
	public static boolean isSupportedForSnowflake(CDCDatabaseType source, CDCColumnDescription column) throws UnsupportedDatabaseTypeException {
		DataTypeMatching typeMatching;
		switch (source) {
			case DB2I:
			case DB2IONBOX:
				typeMatching = new DB2ITypeMatching();
				break;
			case DB2LUW:
				typeMatching = new DB2LUWTypeMatching();
				break;
			case DB2ZOS:
				typeMatching = new DB2ZosTypeMatching();
				break;
			case ORACLE_12C:
			case ORACLE_11G:
				typeMatching = new OracleTypeMatching();
				break;
			case SQL_SERVER:
				typeMatching = new SQLServerTypeMatching();
				break;
			default:
				throw new UnsupportedDatabaseTypeException("The database type " + source.name() + " is not supported for source.");
		
		}
		if (typeMatching.typeMatchingToSnowflake(column) == null) {
			return false;
		} else {
			return true;
		}
	}
}
