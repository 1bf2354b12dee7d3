/*
 * SQL keyword fragments whose surrounding spaces let the generator concatenate them directly.
 */
package norrabex.metadata.generator;

public interface SQLRequest {

	public static final String CREATE_TABLE = "CREATE TABLE ";
	public static final String PRIMARY_KEY = " PRIMARY KEY ";
	public static final String NOT_NULL = " NOT NULL";
	
}
