/*
 * Adds output-parameter handling to prepared statements: registering a parameter's SQL type,
 * reading it as a string, and a null check.
 */
package norrabex.gdbc;

public interface GdbcCallableStatement extends GdbcPreparedStatement { 
	 public String getCharacter(int parameterIndex)
		      throws GdbcSqlException;

	 public void registerOutParameter(int parameterIndex, int sqlType)
		      throws GdbcSqlException;
	 
	 public boolean wasNull()
		      throws GdbcSqlException;
}
