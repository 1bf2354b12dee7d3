/*
 * Holds the description of one database table, read lazily from database metadata: its qualified
 * name, its columns with their JDBC, database-specific and mapped Java types, the primary key
 * position of each column, and a slot for index rows. A constructor fixes the name, either as one
 * full string that is split later or as separate parts joined into a quoted name. The first column
 * getter to run calls getTableMetaData. That method splits the name if needed, reads the columns,
 * then the primary keys, maps each column's types, and only then marks the data as acquired.
 * Getters take one-based column numbers into the column array, and toString renders whatever has
 * been loaded so far.
 */
package norrabex.gdbc;

import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;

public class OTable implements GdbcTable {
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(OTable.class);

   /**
    * Source of every catalog query and of the catalog separator; through its connection it also
    * supplies the type mapper and the debug flag.
    */
   private ODatabaseMetadata m_gdbcMetadata;
   private String            m_sCatalog           = null;
   private String            m_sSchema            = null;
   private String            m_sTable             = null;
   /**
    * Only the catalog-aware three-part constructor assigns this, so it stays empty after the other
    * constructors.
    */
   private String            m_sCatalogSeparator  = "";
   /**
    * Either taken as given by the single-string constructor or built from double-quoted parts;
    * error messages and toString show it unchanged.
    */
   private String            m_sFullTablename;
   
   /**
    * Stays null until setTableType is called; nothing in the loading path fills it.
    */
   private String            m_sTableType         = null;
   
   /**
    * Set once the first load has completed. The getters check it to trigger that load.
    */
   private boolean           m_bMetadataAcquired  = false;
   /**
    * Incremented once per primary key row, whether or not the row's column name matched a loaded
    * column; reset to zero when loading fails.
    */
   private int               m_nNumPrimaryKeys     = 0;

   // Internal class for a column's metadata.
   private class JColumn {
      String    m_sColumnName      = "";
      short     m_nJdbcType         = 0;
      String    m_sDatabaseType    = "";
      int       m_nLength          = 0;
      int       m_nScale           = 0;
      /**
       * This flag and m_bNotAllowsNulls come from two different result columns, so both can be
       * false when the driver reports unknown nullability.
       */
      boolean   m_bAllowsNulls     = false;
      boolean   m_bNotAllowsNulls  = false;
      /**
       * Zero means the column is not part of the primary key; otherwise it holds the key sequence
       * number from the primary key rows.
       */
      int       m_nPrimaryKeyOrdinal  = 0;
      short     m_nSuperType       = 0;
      byte      m_byJavaType       = 0;
      /**
       * Filled only for columns whose JDBC type is Types.OTHER; it stays zero for all others.
       */
      short     m_nOtherSubtype    = 0;
   }

   /**
    * Null until a load succeeds and again after a failed load; once loaded, it is trimmed to
    * exactly one entry per column, with column number n at position n-1.
    */
   private JColumn[] m_arrayColumns       = null;

   // Internal class for a table's index info.
   private class JIndex {
      boolean  m_bUnique;
      String   m_sIndexQualifier;
      String   m_sIndexName;
      short    m_nIndexType;
      short    m_nIndexOrdinal;
      String   m_sColumnName;
      String   m_sSortSequence;

      JIndex(boolean bUnique, String sQualifier, String sName,
             short nType, short nOrdinal, String sColumnName, String sSortSequence) {
         m_bUnique         = bUnique;
         m_sIndexQualifier = sQualifier;
         m_sIndexName      = sName;
         m_nIndexType      = nType;
         m_nIndexOrdinal   = nOrdinal;
         m_sColumnName     = sColumnName;
         m_sSortSequence   = sSortSequence;
      }
   };

   /**
    * Remains null unless saveIndexInfo has filled it; toString then reports that no indexes exist.
    */
   private JIndex[] m_gdbcIndexes = null;


   /**
    * Starting capacity of the column array, which is doubled as needed and trimmed once all rows
    * are read.
    */
   private static final int INITIAL_COLUMN_COUNT = 20;

   // Results set column ordinals for getColumns().
   private static final int RS_COLUMNS_COLUMN_NAME    = 4;
   /**
    * Positions follow the JDBC DatabaseMetaData.getColumns layout: COLUMN_NAME, DATA_TYPE,
    * TYPE_NAME, COLUMN_SIZE, DECIMAL_DIGITS, NULLABLE, ORDINAL_POSITION, IS_NULLABLE.
    */
   private static final int RS_COLUMNS_JDBC_TYPE      = 5;
   private static final int RS_COLUMNS_DATABASE_TYPE  = 6;
   private static final int RS_COLUMNS_LENGTH         = 7;
   private static final int RS_COLUMNS_SCALE          = 9;
   private static final int RS_COLUMNS_NULLABLE       = 11;
   private static final int RS_COLUMNS_ORDINAL        = 17;
   private static final int RS_COLUMNS_IS_NULLABLE    = 18;

   // Results set column ordinals for getPrimaryKeys().
   private static final int RS_PRIMKEYS_COLUMN_NAME  = 4;
   /**
    * COLUMN_NAME and KEY_SEQ in the JDBC getPrimaryKeys layout.
    */
   private static final int RS_PRIMKEYS_KEY_ORDINAL   = 5;

   // Result set column ordinals for getIndexInfo().
   private static final int RS_INDEX_NONUNIQUE  = 4;
   /**
    * NON_UNIQUE, INDEX_QUALIFIER, INDEX_NAME, TYPE, ORDINAL_POSITION, COLUMN_NAME and ASC_OR_DESC
    * in the JDBC getIndexInfo layout.
    */
   private static final int RS_INDEX_QUALIFIER  = 5;
   private static final int RS_INDEX_NAME       = 6;
   private static final int RS_INDEX_TYPE       = 7;
   private static final int RS_INDEX_ORDINAL    = 8;
   private static final int RS_INDEX_COLUMN_NAME = 9;
   private static final int RS_INDEX_SORT_SEQ    = 10;

   // Index positions within the string array returned
   // by parseTableNameComponents().
   static final int CATALOG_PART = 0;
   static final int SCHEMA_PART  = 1;
   static final int TABLE_PART   = 2;




   /**
    * Leaves catalog, schema and table null; because m_sTable is null, getTableMetaData splits the
    * full name with parseTableNameComponents before its first query.
    */
   OTable(String sFullTablename, ODatabaseMetadata gdbcMetadata) {
      m_sFullTablename  = sFullTablename;
      m_gdbcMetadata    = gdbcMetadata;
   }



   /**
    * Quotes each part. For example, catalog C, schema S, table T and separator '.' give
    * "C"."S"."T", while a null or empty schema gives "C"."T".
    */
   OTable(String sCatalog, String sSchema, String sTable,
          ODatabaseMetadata gdbcMetadata) throws GdbcSqlException {
      m_sCatalog = sCatalog;
      m_sSchema  = sSchema;
      m_sTable   = sTable;
      // A null or empty catalog counts as absent, and in that case the separator is never fetched
      // from the metadata.
      if (m_sCatalog != null && m_sCatalog.length() > 0) {
         m_sCatalogSeparator   = gdbcMetadata.getCatalogSeparator();

         if (m_sSchema != null && m_sSchema.length() > 0) {
            m_sFullTablename = '\"' + m_sCatalog + '\"' + m_sCatalogSeparator + '\"' + m_sSchema + "\".\"" + m_sTable + '\"';
         } else {
            m_sFullTablename = '\"' + m_sCatalog + '\"' + m_sCatalogSeparator + '\"' + m_sTable + '\"';
         }
      }
      else if (m_sSchema != null && m_sSchema.length() > 0) {
         m_sFullTablename = '\"' + m_sSchema + "\".\"" + m_sTable + '\"';
      }
      else {
         m_sFullTablename = '\"' + m_sTable + '\"';
      }

      m_gdbcMetadata    = gdbcMetadata;
   }




   /**
    * Same naming as the catalog-less branch of the three-part constructor: "S"."T", or just "T"
    * when the schema is null or empty.
    */
   OTable(String sSchema, String sTable, ODatabaseMetadata gdbcMetadata)
         throws GdbcSqlException {

      m_sSchema = sSchema;
      m_sTable  = sTable;
      if (m_sSchema != null && m_sSchema.length() > 0) {
         m_sFullTablename = '\"' + m_sSchema + "\".\"" + m_sTable + '\"';
      }
      else {
         m_sFullTablename = '\"' + m_sTable + '\"';
      }

      m_gdbcMetadata    = gdbcMetadata;
   }



   void setTableType(String sTableType) {
      m_sTableType = sTableType;
   }



   /**
    * Every column getter calls this when the flag is unset. Columns must be read before primary
    * keys, because the key rows are matched against the column array by name.
    */
   void getTableMetaData() throws GdbcSqlException {
      // Metadata for tables only gets read once.
      if (m_bMetadataAcquired) {
         return;
      }
      // The flag is set only after the reads below succeed, so if one of them throws, later calls
      // retry the load.

      // If not set, then set catalog, schema and table name.
      if (m_sTable == null) {
         // Runs only for the full-name constructor. Once the parts are stored, a retry after a
         // failed load does not parse the name again.
         String[] sTableParts = parseTableNameComponents(m_sFullTablename,m_gdbcMetadata.getOConnection());
         m_sCatalog = sTableParts[CATALOG_PART];
         m_sSchema  = sTableParts[SCHEMA_PART];
         m_sTable   = sTableParts[TABLE_PART];
      }

      try {
         saveColumnMetadata();
         savePrimaryKeyInfo();
      } catch (GdbcSqlException | RuntimeException e) {
         // Clears partial results so toString and later getters never see a half-filled array, and
         // leaves the flag false so the next getter retries.
         m_arrayColumns = null;
         m_nNumPrimaryKeys = 0;
         throw e;
      }

      // Type mapping comes after the columns exist, and the flag is set last, so a load counts as
      // acquired only with complete column data.
      convertJdbcTypesToJavaSuperTypes();
      m_bMetadataAcquired = true;

      OConnection gdbcConn = m_gdbcMetadata.getOConnection();
      if (gdbcConn.m_bDebugCatalogFlag) {
         LOG.debug(this.toString());
      }
   }




   /**
    * Splits a possibly quoted name into catalog, schema and table slots, guided by whether the
    * database supports catalogs and schemas in data manipulation. Any slot it cannot fill stays
    * null. It throws for a null name, a missing table, or a missing part the database requires.
    */
   static String[] parseTableNameComponents (String sFullTablename,OConnection gdbcConn)
                                            throws GdbcSqlException {
      String sToken;
      ODatabaseMetadata gdbcMetadata   = gdbcConn.getODatabaseMetadata();
      String[]          sTableParts   = new String[3];
      boolean           bCatalog      = gdbcMetadata.supportsCatalogsInDataManipulation();
      boolean           bSchema       = gdbcMetadata.supportsSchemasInDataManipulation();

      if (sFullTablename != null) {
         String sCatalogSeparator  = gdbcConn.getDatabaseMetadata().getCatalogSeparator();
         // Delimiters are '.', the double quote and the catalog separator, and they come back as
         // tokens, so getUnquotedToken can see quotes and skip separators.
         StringTokenizer st        = new StringTokenizer(sFullTablename, ".\"" + sCatalogSeparator, true);
         // The first part is stored as the table for now; if no tokens follow, a bare name like T
         // stays the table.
         sTableParts[TABLE_PART]  = getUnquotedToken(st);
         // Counts the tokens left after the first part and its separator, so a value above zero
         // means at least one more name part exists.
         int cntLeft               = st.countTokens();

         // Assume that we will get three tokens for CATALOG.SCHEMA.TABLE.
         if (cntLeft > 0) {
            // With catalogs supported, S.T gives catalog S, schema left null and table T; with
            // only schemas supported it gives schema S and table T; with neither, S is dropped and
            // T is the table.
            if (bCatalog) {
               sTableParts[CATALOG_PART] = sTableParts[TABLE_PART];
               if (bSchema) {
                  sTableParts[SCHEMA_PART] = getUnquotedToken(st);
               }
            }
            else {
               if (bSchema) {
                  sTableParts[SCHEMA_PART] = sTableParts[TABLE_PART];
               }
            }

            sTableParts[TABLE_PART] = getUnquotedToken(st);
         }

         if (gdbcConn.m_bDebugCatalogFlag) {
            LOG.debug("Parsed 'sFullTablename' as catalog='" +
                            sTableParts[CATALOG_PART] + "' schema='" +
                            sTableParts[SCHEMA_PART]  + "' table='" +
                            sTableParts[TABLE_PART]   + "'  Database has a catalog = '"  +
                            bCatalog + "' and has a schema = '" + bSchema + "'");
         }

         // Catch broken syntax for table name.
         if (sTableParts[CATALOG_PART] == null && sTableParts[SCHEMA_PART] == null) {
            if (sTableParts[TABLE_PART] == null) {
               sToken = "Error parsing fully qualified table name '" +
                        sFullTablename + "'.  Could not find a table name.";
               throw GdbcSqlException.createGdbcSqlException("OTable.parseTableNameComponents()",sToken, null, null, null);
            }
         }
         else {
            // When a catalog or schema was found, databases with catalogs need all three parts and
            // databases with only schemas need schema and table. Otherwise the parts found are
            // accepted.
            if (bCatalog) {
               if (sTableParts[CATALOG_PART] == null || 
                   sTableParts[SCHEMA_PART]  == null ||
                   sTableParts[TABLE_PART]   == null) {
                  sToken = "Error parsing fully qualified table name '" +
                           sFullTablename + "'.  Expecting catalog.schema.table.  " +
                           "Found catalog='" + sTableParts[CATALOG_PART] +
                           "' schema='" + sTableParts[SCHEMA_PART] + "' table='" + sTableParts[TABLE_PART] + "'";
                  throw GdbcSqlException.createGdbcSqlException("OTable.parseTableNameComponents()",sToken, null, null, null);
               }
            }
            else if (bSchema && (sTableParts[SCHEMA_PART] == null || sTableParts[TABLE_PART] == null)) {
               sToken = "Error parsing fully qualified table name '" +
                        sFullTablename + "'.  Expecting schema.table.  " +
                        "Found schema='" + sTableParts[SCHEMA_PART] + "' table='" + sTableParts[TABLE_PART] + "'";
               throw GdbcSqlException.createGdbcSqlException("OTable.parseTableNameComponents()",sToken, null, null, null);
            }
         }
      }
      else {
         sToken = "Error parsing fully qualified table name.  No tablename provided.";
         throw GdbcSqlException.createGdbcSqlException("OTable.parseTableNameComponents()",sToken, null, null, null);
      }

      return sTableParts;
   }
   
   
   /**
    * Returns the next name part, or null when no tokens remain, and consumes the separator that
    * follows it. Inside quotes every token is kept, so "a.b" yields a.b.
    */
   private static String getUnquotedToken(StringTokenizer st) {
      int cnt = st.countTokens();

      // No tokens left.
      if (cnt == 0) {
         return null;
      }

      // Get potential beginning of quoted token.
      String sToken = st.nextToken();

      // If not matching with starting quote, then return regular token.
      if (sToken.compareTo("\"") != 0) {
         // Pickup the '.' delimiter.
         if (cnt != 1) {
            // Skipped only when more tokens remain, so a last bare part such as T at the end of
            // the string consumes nothing extra.
            st.nextToken();
         }
         return sToken;
      }
      // else found start quote

      cnt--;
      // Example: for "S"."T" the counter starts at 7, drops to 6 at the opening quote, appends S,
      // stops at the closing quote with 4 left, then the separator is consumed.
      StringBuffer sBuffer = new StringBuffer();
      while (cnt > 0) {
         sToken = st.nextToken();
         cnt--;
         if (sToken.compareTo("\"") == 0) {
            break;
         }
         sBuffer.append(sToken);
      }

      // Throw away the '.' delimiter.
      if (cnt > 1) {
         // The separator is read only when at least two tokens remain after the closing quote,
         // that is, when something follows it.
         sToken = st.nextToken();
      }

      return sBuffer.toString();
   }

   /**
    * Reads one column row at a time, in result order, into the array; position in that order
    * becomes the one-based column number. It throws if no rows come back.
    */
   private void saveColumnMetadata() throws GdbcSqlException {
      int nHighOrdinal = 0;
      OConnection gdbcConn = m_gdbcMetadata.getOConnection();
      // Replaces any earlier array, so a retried load starts empty.
      m_arrayColumns = new JColumn[ INITIAL_COLUMN_COUNT ];
      if (gdbcConn.m_bDebugCatalogFlag) {
         LOG.debug("Calling getColumns(): catalog='"   + m_sCatalog +
                         "' schema='" + m_sSchema + 
                         "' table='"  + m_sTable + "'");
      }
      // The % pattern matches every column name of the table.
      GdbcResultSet gdbcRs = m_gdbcMetadata.getColumns(m_sCatalog, m_sSchema, m_sTable, "%");

      try {
         int nOrd       = 0;
         while (gdbcRs.next()) {
            // nHighOrdinal always ends equal to the number of rows read.
            if ((nOrd+1) > nHighOrdinal) {
               nHighOrdinal = nOrd+1;
            }

            if ((nOrd+1) > m_arrayColumns.length) {
               // Doubling: the 21st row has nOrd 20, which is at least the length 20, so the array
               // grows to 40.
               resizeJColumnArray(nOrd*2);
            }

            m_arrayColumns[nOrd] = new JColumn();
            JColumn column = m_arrayColumns[nOrd];
            column.m_sColumnName     = gdbcRs.getCharacter(RS_COLUMNS_COLUMN_NAME);
            column.m_nJdbcType       = gdbcRs.getShort(RS_COLUMNS_JDBC_TYPE);
            column.m_sDatabaseType   = gdbcRs.getCharacter(RS_COLUMNS_DATABASE_TYPE);
            column.m_nLength         = gdbcRs.getInt(RS_COLUMNS_LENGTH);
            column.m_nScale          = gdbcRs.getInt(RS_COLUMNS_SCALE);

            int nNullable            = gdbcRs.getInt(RS_COLUMNS_NULLABLE);
            // True only for the columnNullable code; the no-nulls and unknown codes both give
            // false.
            column.m_bAllowsNulls    = (nNullable == DatabaseMetaData.columnNullable);

            // IS_NULLABLE may be empty when nullability is unknown.
            String sIsNullable          = gdbcRs.getCharacter(RS_COLUMNS_IS_NULLABLE);
            // Case-insensitive prefix test, so "NO" and "no" give true, while "YES", an empty
            // string or null give false.
            column.m_bNotAllowsNulls = (sIsNullable != null && sIsNullable.regionMatches(true, 0, "NO", 0, 2));
            
            nOrd++;
         }
      } finally {
         gdbcRs.close();
      }

      // Zero rows usually means the name parts matched no table, and the message says so.
      if (nHighOrdinal == 0) {
         String sMsg = "Error obtaining database metadata for " + 
                       m_sFullTablename + "; is table defined?";
         throw GdbcSqlException.createGdbcSqlException("OTable.saveColumnMetadata()",sMsg,null,null,null);
      }

      // Get rid of extra elements in array.
      resizeJColumnArray(nHighOrdinal);
   }

   /**
    * Needs the column array filled already. Each key row sets the ordinal on the column whose name
    * matches exactly and case-sensitively, and the counter rises for every row.
    */
   private void savePrimaryKeyInfo() throws GdbcSqlException {
      GdbcResultSet gdbcRs = m_gdbcMetadata.getPrimaryKeys(m_sCatalog, m_sSchema, m_sTable);

      try {
         String sColumnName;
         short nKeyNum;

         while (gdbcRs.next()) {
            sColumnName = gdbcRs.getCharacter(RS_PRIMKEYS_COLUMN_NAME);
            nKeyNum = (short) gdbcRs.getLong(RS_PRIMKEYS_KEY_ORDINAL);
            for (JColumn m_arrayColumn : m_arrayColumns) {
               if (sColumnName.equals(m_arrayColumn.m_sColumnName)) {
                  m_arrayColumn.m_nPrimaryKeyOrdinal = nKeyNum;
                  break;
               }
            }
            m_nNumPrimaryKeys++;
         }
      } finally {
         gdbcRs.close();
      }
   }

   /**
    * Collects every index row in result order into a list, then copies it into m_gdbcIndexes, so
    * an index spanning several columns appears once per column.
    */
   private void saveIndexInfo() throws GdbcSqlException {
      GdbcResultSet gdbcRs = null;
      ArrayList<JIndex> listIndexes = new ArrayList<>();

      try {
         gdbcRs = m_gdbcMetadata.getIndexInfo(m_sCatalog, m_sSchema, m_sTable);

         gdbcRs.getMetaData();

         boolean bUnique         = false;
         String  sIndexQualifier = null;
         String  sIndexName      = null;
         short   nIndexType      = 0;
         short   nIndexOrdinal   = 0;
         String  sColumnName     = null;
         String  sSortSequence   = null;
         JIndex  gdbcIndex       = null;

         while (gdbcRs.next()) {
            bUnique             = gdbcRs.getBoolean(RS_INDEX_NONUNIQUE);

            sIndexQualifier     = gdbcRs.getCharacter(RS_INDEX_QUALIFIER);
            sIndexName          = gdbcRs.getCharacter(RS_INDEX_NAME);
            nIndexType          = (short) gdbcRs.getInt(RS_INDEX_TYPE);
            nIndexOrdinal       = (short) gdbcRs.getInt(RS_INDEX_ORDINAL);
            sColumnName         = gdbcRs.getCharacter(RS_INDEX_COLUMN_NAME);
            sSortSequence       = gdbcRs.getCharacter(RS_INDEX_SORT_SEQ);

            gdbcIndex = new JIndex(bUnique,sIndexQualifier,sIndexName,nIndexType,nIndexOrdinal,sColumnName,sSortSequence);
            listIndexes.add(gdbcIndex);
         }

         int numIndexes = listIndexes.size();
         m_gdbcIndexes = new JIndex[ numIndexes ];
         for (int index=0; index < numIndexes; index++) {
            m_gdbcIndexes[ index ] = listIndexes.get(index);
         }
      } finally {
         // The null check covers a getIndexInfo call that throws before the result set is
         // assigned.
         if (gdbcRs != null) {
            gdbcRs.close();
         }
      }
   }

   /**
    * Copies the first min(old, new) entries. Growing pads with nulls and shrinking drops entries
    * from the end; an equal size returns at once.
    */
   private void resizeJColumnArray(int size) {
      if (size == m_arrayColumns.length) {
         return;
      }

      JColumn[] newJColumns = new JColumn[size];
      int copysize = m_arrayColumns.length;
      if (size < m_arrayColumns.length) {
         copysize = size;
      }

      System.arraycopy(m_arrayColumns, 0, newJColumns, 0, copysize);
      m_arrayColumns = newJColumns;
   }






   /* GdbcTable interface methods */

   @Override
   public String getFullyQualifiedTablename() {
      return m_sFullTablename;
   }




   @Override
   public String getCatalogName() {
      return m_sCatalog;
   }




   @Override
   public String getSchemaName() {
      return m_sSchema;
   }




   @Override
   public String getTableName() {
      return m_sTable;
   }




   @Override
   public String getTableType() {
      return m_sTableType;
   }




   /**
    * Return the database-specific database type. A VARCHAR column will be
    * 'VARCHAR', 'CHAR' 'CHARACTER' etc depending on which DBMS we are talking
    * to.
    *
    * @param columnIndex is a one-based column number
    * @return           The database-specific type of the column.
    */
   @Override
   public String getDatabaseType(int columnIndex) throws GdbcSqlException {
      // The getters below all follow this pattern: the first call triggers the load and may throw
      // its GdbcSqlException. Column number 0 or one above the count throws
      // ArrayIndexOutOfBoundsException.
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_sDatabaseType;
   }



   @Override
   public short getOtherSubtype(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_nOtherSubtype;
   }



   /**
    * Return the JDBC type.
    *
    * @param columnIndex is a one-based column number
    * @return The JDBC type of the column.
    */
   @Override
   public short getJdbcType(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_nJdbcType;
   }



   @Override
   public short getSuperType(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_nSuperType;
   }




   /**
    * Return the Java type for this column.
    *
    * @param columnIndex is a one-based column number
    * @return The Java type of the column.
    */
   @Override
   public byte getJavaType(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_byJavaType;
   }




   @Override
   public String getColumnName(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_sColumnName;
   }




   @Override
   public int getColumnCount() throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      // After a load this equals the number of rows getColumns returned, because the array was
      // trimmed.
      return m_arrayColumns.length;
   }




   @Override
   public int getColumnLength(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_nLength;
   }




   @Override
   public int getColumnScale(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_nScale;
   }




   @Override
   public boolean isColumnNullable(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_bAllowsNulls;
   }



   @Override
   public boolean isColumnNotNullable(int columnIndex) throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      return m_arrayColumns[ columnIndex-1 ].m_bNotAllowsNulls;
   }



   @Override
   public int getColumnPrimaryKeyCount() throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      // Counts key rows, not distinct matched columns.
      return m_nNumPrimaryKeys;
   }



   @Override
   public int getColumnPrimaryKeyNumber(int columnIndex)
               throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      // Returns zero for a column outside the primary key.
      return m_arrayColumns[ columnIndex-1 ].m_nPrimaryKeyOrdinal;
   }



   @Override
   public String getDisplayMetadata() throws GdbcSqlException {
      if (!m_bMetadataAcquired) {
         getTableMetaData();
      }

      // Unlike toString, forces a load first, so the column lines are present.
      return this.toString();
   }




   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();

      sb.append("Full name='")
        .append( m_sFullTablename ).append("' Catalog='")
        .append( m_sCatalog ).append("' schema='")
        .append( m_sSchema ).append("' table='")
        .append( m_sTable ).append("' type='")
        .append( m_sTableType ).append("'")
        .append( GdbcConnectionFactory.m_sNewline);
      // toString does not trigger a load, so before one succeeds, or after one fails, it prints
      // this line in place of the columns.
      if (m_arrayColumns == null) {
         sb.append("  No column and primary key info acquired")
           .append( GdbcConnectionFactory.m_sNewline);
      }
      else {
         String sJdbcTypeString;
         GdbcDatabaseTypes databaseTypes = m_gdbcMetadata.getOConnection().getDatabaseTypes();

         for (int index=0; index < m_arrayColumns.length; index++) {
            // Get display string for DatabaseType.
            try {
               // A lookup failure for one column only changes its label, so rendering the other
               // columns goes on.
               sJdbcTypeString = databaseTypes.getStringFromJdbcType(
                                   m_arrayColumns[ index ].m_nJdbcType);
            }
            catch (GdbcSqlException e) {
               sJdbcTypeString = "Bad jdbc type";
            }

            sb.append("  ").append( index+1 ).append(" Name='")
              .append( m_arrayColumns[index].m_sColumnName ).append("' DbmsType='")
              .append( m_arrayColumns[index].m_sDatabaseType ).append("' JdbcType='")
              .append( sJdbcTypeString ).append("(").append(m_arrayColumns[index].m_nJdbcType).append(")").append("' SuperType='")
              .append( m_arrayColumns[index].m_nSuperType ).append("' JavaType='")
              .append( m_arrayColumns[index].m_byJavaType ).append("' Length=")
              .append( m_arrayColumns[index].m_nLength ).append("' Scale=")
              .append( m_arrayColumns[index].m_nScale ).append("' AllowsNulls=")
              .append( m_arrayColumns[index].m_bAllowsNulls ).append(" NotAllowsNull=")
              .append( m_arrayColumns[index].m_bNotAllowsNulls ).append(" Primary Key='");

            // Key ordinals start at one, so any positive value marks a key column, for example
            // YES(2) for the second key part.
            if (m_arrayColumns[index].m_nPrimaryKeyOrdinal > 0) {
               sb.append("YES(").append( m_arrayColumns[index].m_nPrimaryKeyOrdinal ).append(")")
               .append( GdbcConnectionFactory.m_sNewline);
            }
            else {
               sb.append("NO").append( GdbcConnectionFactory.m_sNewline);
            }
         }
      }

      // Stays on this branch whenever saveIndexInfo has not filled the array.
      if (m_gdbcIndexes == null) {
         sb.append("  No indexes exist").append( GdbcConnectionFactory.m_sNewline);
      }
      else {
         for (int index=0; index < m_gdbcIndexes.length; index++) {
            sb.append("  Index name='")
              .append( m_gdbcIndexes[index].m_sIndexName ).append("' Index qualifier='")
              .append( m_gdbcIndexes[index].m_sIndexQualifier ).append("' Column name='")
              .append( m_gdbcIndexes[index].m_sColumnName ).append("' isUnique=")
              .append( m_gdbcIndexes[index].m_bUnique ).append(" Index ordinal=")
              .append( m_gdbcIndexes[index].m_nIndexOrdinal ).append(" Sort sequence='")
              .append( m_gdbcIndexes[index].m_sSortSequence ).append("'")
              .append( GdbcConnectionFactory.m_sNewline);
         }
      }

      return sb.toString();
   }




   /**
    * Sets the super type and Java type of each column. Types.OTHER columns are resolved by their
    * database type name and also get a subtype; all other columns are resolved by JDBC type code.
    */
   private void convertJdbcTypesToJavaSuperTypes() {
      OConnection gdbcConn = m_gdbcMetadata.getOConnection();
      GdbcDatabaseTypes databaseTypes = gdbcConn.getDatabaseTypes();

      for (JColumn column : m_arrayColumns) {
         try {
            // Columns the type mapper rejects, by code and name, are marked UNSUPPORTED and
            // UNKNOWN instead of failing the whole load.
            if (!databaseTypes.isSupported(column.m_nJdbcType, column.m_sDatabaseType)) {
               column.m_nSuperType = SuperTypes.UNSUPPORTED;
               column.m_byJavaType = JavaTypes.UNKNOWN;
            } else if (column.m_nJdbcType == Types.OTHER) {
               // java.sql.Types.OTHER
               column.m_nSuperType = databaseTypes.getOtherSuperType(column.m_sDatabaseType);
               column.m_byJavaType = databaseTypes.getOtherJavaType(column.m_sDatabaseType);
               column.m_nOtherSubtype = databaseTypes.getOtherSubType(column.m_sDatabaseType);
            } else {
               column.m_nSuperType = databaseTypes.getSuperType(column.m_nJdbcType);
               column.m_byJavaType = databaseTypes.getJavaType(column.m_nJdbcType);
            }
         } catch (GdbcSqlException e) {
            // A lookup error affects only this column, which is marked the same way as an
            // unsupported one, and the loop moves on.
            column.m_nSuperType = SuperTypes.UNSUPPORTED;
            column.m_byJavaType = JavaTypes.UNKNOWN;
         }
      }
  }

}
