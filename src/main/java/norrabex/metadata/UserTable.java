/*
 * Extends the base table with a table id, an output format code, a bit set of options, and lazily
 * built splits of the columns into data and system-variable columns. The format is set either from
 * a name through determineFormat or directly as a code. Options are combined and tested with the
 * bitwise helpers. Column and index lookups call the inherited link() before reading the table
 * definition. Serialization appends table id, format and options after the base table's fields, in
 * that order on both sides. The cached column splits are not written and are rebuilt on demand
 * after reading.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * User table represent a user-defined table on the remote system from which we're going to enterprise
 * data.
 *
 */
public abstract class UserTable extends Table {

    /** the table id from the Model */
    protected int m_nTableId = -1;

    static final long serialVersionUID = -322296140103836940L;

    public static final int FORMAT_SQL      = 0;
    public static final int FORMAT_CSV      = 1;
    public static final int FORMAT_JSON     = 2;
    public static final int FORMAT_AVRO     = 16;

    private int m_format;

    /**
     * Each option is a distinct power of two, so options combine with bitwise OR; for example, 1 |
     * 4 = 5 means strip trailing spaces plus after image only.
     */
    public static final int STRIP_TRAILING_SPACES = 1;
    public static final int OMIT_NULLS            = 2;
    public static final int AFTER_IMAGE_ONLY      = 4;
    public static final int SEPARATE_IMAGES       = 8;
    public static final int LEGACY_AVRO           = 32;
    public static final int HAS_LOB_BEFORE_VALUE  = 16;

    /**
     * Zero means no options; it is protected, so subclasses may also change it directly.
     */
    protected int options;

    private List<Column> dataColumns = null;
    private List<Column> metaColumns = null;

  /**
   * UserTable no arg ctor
   */
  protected UserTable() {
  }

  /**
   * UserTable ctor
   */
  protected UserTable(String sCatalog, String sSchema, String sTable,
      TableDefinition tableDef, int nTableId, int nServerID) {
    super(sCatalog, sSchema, sTable, tableDef, nServerID);
    m_nTableId = nTableId;
  }

  /**
   * UserTable ctor
   */
  protected UserTable(String sCatalog, String sSchema, String sTable,
      String sTableDef, int nTableId, MetaDataCollection mdCollection, int nServerID) {
    super(sCatalog, sSchema, sTable, sTableDef, mdCollection, nServerID);
    m_nTableId = nTableId;
  }

  public int getFormat() {
      return m_format;
  }

  /**
   * Matching ignores case, so "json" and "Json" both give 2, and "AVROSCHEMA" gives 16. Null or
   * any other name, such as "XML", falls back to FORMAT_SQL (0).
   */
  public static int determineFormat(String format) {
    int f;
    if (format != null) {
        if ("JSON".equalsIgnoreCase(format)) {
            f = FORMAT_JSON;
        } else if ("AVROSCHEMA".equalsIgnoreCase(format)) {
            f = FORMAT_AVRO;
        } else if ("CSV".equalsIgnoreCase(format)) {
            f = FORMAT_CSV;
        } else {
            f = FORMAT_SQL;
        }
    } else {
        f = FORMAT_SQL;
    }
    return f;
  }

  public void setFormat(String format) {
      m_format = determineFormat(format);
  }

  public void setFormat(int format) {
      // Stores the code as given, without mapping it through determineFormat.
      m_format = format;
  }

  public boolean areNullsOmmitted() {
      return (options & OMIT_NULLS) != 0;
  }

  public final void setOptions(int flags) {
      // Adds the given bits and leaves the others set; from options 1, setOptions(4) gives 5.
      options |= flags;
  }

  public final void clearOptions(int flags) {
      // Clears only the given bits; from 5, clearOptions(1) leaves 4.
      options &= ~flags;
  }

  public final boolean isOption(int flag) {
      // True only if every bit of flag is set: with options 5, isOption(5) is true, but
      // isOption(3) is false because bit 2 is clear.
      return (options & flag) == flag;
  }

  public final int getOptions(int flags) {
      // Returns only those requested bits that are set; with options 5, getOptions(3) is 1.
      return options & flags;
  }

  public boolean areTrailingSpacesStripped() {
      return (options & STRIP_TRAILING_SPACES) != 0;
  }
  public abstract void setAlwaysCaptureColumns(List<String> alwaysCaptureColumns);

  public abstract Column[] getAlwaysCaptureColumns();

  /**
   * set user defined table's primary key columns.
   */
  public void setPrimaryKeyColumns(List<String> primaryKeyColumns) {
    // A null list throws NullPointerException here.
    super.setPrimaryKeyColumns(primaryKeyColumns.toArray(new String[0]));
  }

  public abstract ChangeCaptureParams getCaptureParam();

  public abstract boolean hasShadow();

  public abstract boolean isProtected();

  public abstract boolean hasMirror();

  public abstract String getMirrorTableName();

  public abstract int getProtection();

  public abstract void setProtection(int nProtection);

  public abstract String getShadowTableName();

  public abstract int getSourceColumnCount();

  public TableIndex[] getTableIndex() {
    super.link();

    return m_tableDef.getTableIndex();
  }

  public int getTableId() {
    return m_nTableId;
  }

  public void setTableId (int id) {
    m_nTableId = id;
  }

  public Column getColumn(int nColumnOrdinal) {
    super.link();
    return m_tableDef.getColumn(nColumnOrdinal);
  }

  public abstract Column[] getColumnsSortedBySeqNo();

  public abstract boolean isPrepstmtSizeExceeded();

  public abstract boolean isAlwaysCapturedColumn(Column column);

  @Override
  public void writeExternal(ObjectOutput writeOut) throws IOException {
    // link() runs before the base fields are written.
    link();
    super.writeExternal(writeOut);
    writeOut.writeInt(m_nTableId);
    writeOut.writeInt(m_format);
    writeOut.writeInt(options);
  }

  @Override
  public void readExternal(ObjectInput readIn)
  throws IOException, ClassNotFoundException {
    super.readExternal(readIn);
    // Reads the three ints in the order writeExternal wrote them, after the base table's fields.
    m_nTableId = readIn.readInt();
    m_format = readIn.readInt();
    options = readIn.readInt();
  }

  public abstract Column getQualifiedColumn(String sQualifiedName,
      int[] anIndex);

  public abstract Column getQualifiedColumn(String sQualifiedName);

  public abstract Column getColumn(String sSchema, String sTable,
      int[] anIndex);

  public abstract Column getColumn(String sSchema, String sTable);

  public abstract void AddJoinedTable(JoinedTable joinedTable);

  public abstract void setJoinedTableList(ArrayList<JoinedTable> joinedTables);

  public abstract boolean isJoinSrcColumn(String sColumnName);

  /**
   * Returns true in case the source table requires writing the before value row
   * in addition to the after value row
   */
  public abstract boolean isWriteBeforeValueRow();

  /**
   * Returns true in case that all the lob values of this table must be written to the before value row
   */
  public abstract boolean isWriteLobForBeforeValue();

  /**
   * Returns the value to use instead of lob values that did not change in case lob value writing to the before value row, is needed.
   */
  public abstract String getNoChangeLobValue();

  public abstract JoinedTable getJoinedTable(String sTableName);

  public abstract JoinedTable getJoinedTable(String sTableName, int[] anIndex);

  /**
   * returns an array with string to display
   */
  public abstract String[] constructUserTableStringArray(char cSeparator);

  public abstract JoinedTable[] getAllJoinedTables();

  public abstract JoinedTable getJoinedTable(int nIndex);

  public abstract boolean hasJoinedTables();

  public List<Column> getDataColumns() {
    // Built on the first call and reused on every later one. An empty column list leaves the cache
    // null, so the call returns null and tries again next time.
    if (dataColumns == null) {
      List<Column> columns = getColumns();
      if (!columns.isEmpty()) {
        // Keeps the columns that are not system variables, in the order getColumns returns them.
        dataColumns = columns.stream().filter(c -> !c.isSystemVariable()).collect(Collectors.toList());
      }
    }
    return dataColumns;
  }

  public List<Column> getMetaColumns() {
    if (metaColumns == null) {
      List<Column> columns = getColumns();
      if (!columns.isEmpty()) {
        // The complement of getDataColumns: only system-variable columns, in the same order and
        // with the same null-on-empty rule.
        metaColumns = columns.stream().filter(Column::isSystemVariable).collect(Collectors.toList());
      }
    }
    return metaColumns;
  }
}
