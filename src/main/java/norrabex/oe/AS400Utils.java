/*
 * Holds an SQL template that lists a schema's tables from qsys2.systables; String.format fills %s
 * with the schema pattern and turns %% into a literal % that matches any table name.
 */
package norrabex.oe;

public class AS400Utils {

	public static final String LIST_TABLES = 
			"select ' ', table_schema, table_name, table_type, system_table_schema," +
			"system_table_name, '<NULL>', '<NULL>', '<NULL>' from qsys2.systables " +
			"where table_schema like '%s' and table_name like '%%' and table_type in ('P','T') " +
			"with ur";

}
