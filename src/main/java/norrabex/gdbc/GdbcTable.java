/*
 * Describes one database table by its catalog, schema, name and type. It exposes per-column
 * metadata, looked up by column index, along with the count and ordering of primary-key columns;
 * each metadata lookup can fail with GdbcSqlException.
 */
package norrabex.gdbc;

public interface GdbcTable {

   /* Setup */
   String getFullyQualifiedTablename();
   String getCatalogName();
   String getSchemaName();
   String getTableName();
   String getTableType();
   
   /* Metadata */
   short getJdbcType(int nColumnIndex) throws GdbcSqlException;
   short getSuperType(int nColumnIndex) throws GdbcSqlException;
   byte  getJavaType(int nColumnIndex) throws GdbcSqlException;
   String getDatabaseType(int nColumnIndex) throws GdbcSqlException;
   short getOtherSubtype(int nColumnIndex) throws GdbcSqlException;
   
   String getColumnName(int nColumnIndex) throws GdbcSqlException;
   int getColumnCount() throws GdbcSqlException;
   int getColumnLength(int nColumnIndex) throws GdbcSqlException;
   int getColumnScale(int nColumnIndex) throws GdbcSqlException;
   boolean isColumnNullable(int nColumnIndex) throws GdbcSqlException;
   boolean isColumnNotNullable(int nColumnsIndex) throws GdbcSqlException;
   int getColumnPrimaryKeyCount() throws GdbcSqlException; 
   /**
    * This method takes a position in the primary-key order and returns a column number, so it is
    * called once for each value up to getColumnPrimaryKeyCount.
    */
   int getColumnPrimaryKeyNumber(int nKeyOrder) throws GdbcSqlException;

   /* Object Access*/
   String getDisplayMetadata() throws GdbcSqlException;
   String toString();
   
}
