/*
 * Builds a Snowflake CREATE TABLE statement from captured table metadata. The public entry picks a
 * type matcher from the source database type and hands the table, columns and keys to the private
 * builder. The builder quotes database, schema, table and column names. It appends each column
 * whose type the matcher can convert, then closes with a PRIMARY KEY clause built from keys
 * flagged "1". Columns with no Snowflake equivalent are left out of the statement without any
 * error.
 */
package norrabex.metadata.generator;

import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.generator.typeMatching.DB2ITypeMatching;
import norrabex.metadata.generator.typeMatching.DB2LUWTypeMatching;
import norrabex.metadata.generator.typeMatching.DB2ZosTypeMatching;
import norrabex.metadata.generator.typeMatching.DataTypeMatching;
import norrabex.metadata.generator.typeMatching.OracleTypeMatching;
import norrabex.metadata.generator.typeMatching.SQLServerTypeMatching;
import norrabex.metadata.model.CDCColumnDescription;
import norrabex.metadata.model.CDCKeyDescription;
import norrabex.metadata.model.TableMetadatas;

public class CreateSnowflakeTableSQLGenerator implements SQLRequest {
	
	/**
	 * Returns null for any source database type that has no matcher here, so callers must check
	 * for null before running the result. DB2IONBOX shares the DB2 for i matcher, and both Oracle
	 * versions share one matcher.
	 */
	public static String generateCreateTableRequest(TableMetadatas metadatas, String database, String schema) {
		DataTypeMatching dataTypeMatching = null;
		switch (metadatas.getDbType()) {
			case DB2I:
			case DB2IONBOX:
				dataTypeMatching = new DB2ITypeMatching();
				break;
			case DB2LUW:
				dataTypeMatching = new DB2LUWTypeMatching();
				break;
			case DB2ZOS:
				dataTypeMatching = new DB2ZosTypeMatching();
				break;
			case SQL_SERVER:
				dataTypeMatching = new SQLServerTypeMatching();
				break;
			case ORACLE_11G:
			case ORACLE_12C:
				dataTypeMatching = new OracleTypeMatching();
				break;
			default:
				return null;
		}
		return generateRequest(database, schema, metadatas.getTable(), metadatas.getColumns(), metadatas.getKeys(), dataTypeMatching);
	}

	/**
	 * Example: database DB, schema S, table T, one column A whose nullable flag is "0", and key A
	 * flagged "1" give CREATE TABLE "DB"."S"."T" ("A" <type> NOT NULL, PRIMARY KEY ("A")); where
	 * <type> is the matcher's text for A.
	 */
	private static String generateRequest(String database, String schema, String tableName, List<CDCColumnDescription> columns, List<CDCKeyDescription> keys, DataTypeMatching dataTypeMatching) {
		StringBuilder request = new StringBuilder();
		request.append(CREATE_TABLE);
		request.append("\"").append(database).append("\".").append("\"").append(schema).append("\".").append("\"").append(tableName).append("\"").append(" (");
		List<String> fields = new ArrayList<String>();
		
		for (CDCColumnDescription column : columns) {
			// A null result from the matcher means the type is unsupported, so the column is
			// skipped. The matcher is called a second time below to get the text that is appended.
			if (dataTypeMatching.typeMatchingToSnowflake(column) != null) {
				StringBuilder field = new StringBuilder();
				field.append("\"").append(column.getColumnName()).append("\"").append(" ").append(dataTypeMatching.typeMatchingToSnowflake(column));
				// Only the string "0" adds NOT NULL; any other value leaves the column nullable,
				// and getNullable must not return null.
				if (column.getNullable().equals("0")) {
					field.append(NOT_NULL);
				}
				fields.add(field.toString());
			}
		}
		
		if (!fields.isEmpty()) {
			request.append(String.join(",", fields));
		}
		
		List<String> primaryKeys = new ArrayList<String>();
		// Keys are included only when their primary key flag is exactly "1". Their order in the
		// clause follows the order of the key list.
		for (CDCKeyDescription key : keys) {
			if (key.getPrimaryKey().equals("1")) {
				primaryKeys.add("\"" + key.getColumnName() + "\"");
			}
		}
		
		if (!primaryKeys.isEmpty()) {
			request.append(",").append(PRIMARY_KEY).append("(").append(String.join(", ", primaryKeys)).append(")");
		}
		
		
		request.append(");");
		return request.toString();
	}
}
