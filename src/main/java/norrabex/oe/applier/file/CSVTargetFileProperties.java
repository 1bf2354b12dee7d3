/*
 * Wraps the CSV or JSON target table of a table mapping, exposing its delimiters, file naming,
 * rollover settings and distribution key. The two factories differ only in the column objects
 * built for the base class: plain table columns, or schema-registry columns typed through the
 * given database types. Both read only the first map's target table, which must be a CSVFileTable.
 * Rollover time, the sorted key and the total key length are computed on first use and cached in
 * fields.
 */
package norrabex.oe.applier.file;

import java.sql.Time;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.CSVFileTable;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.sqlsupport.SchemaRegistryColumn;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.oe.support.ComponentProperties;

/**
 * CSV Target File Properties
 *
 */
public final class CSVTargetFileProperties extends BasicTargetTable
{
    /**
     * The same table object the map returns, so changes made here are seen by every holder of it.
     */
    private final CSVFileTable m_csvFile;

    // Cache of Distribution Key values and settings.
    private Column [] m_distKey;
    /**
     * Built lazily from m_distKey by getSortedDistributionKeys().
     */
    private Column [] m_sortedDistKey;
    /**
     * Held in milliseconds; 0 means not yet computed, and it is shared by both rollover-time
     * methods.
     */
    private long m_timeRolloverInterval = 0;

    private static final String UNDERSCORE = "_";
    private static final String CSV_FILE_SUFFIX = ".csv";
    private static final String JSON_FILE_SUFFIX = ".json";
    private static final String EOR_FILE_SUFFIX = ".EOR";

    /**
     * -1 marks the sum as not yet computed.
     */
    private int maximumTotalKeyLenth = -1;

    public static CSVTargetFileProperties createTargetFileProperties(TgtTableMap[] tableTgtMaps)
    {
        // Only the first map is consulted for columns, so the array must be non-empty.
        TableColumn[] tableColumns = createTableColumns(tableTgtMaps[0].getTargetTable());
        return new CSVTargetFileProperties(tableTgtMaps, tableColumns);
    }

    public static CSVTargetFileProperties createStreamTargetFileProperties(TgtTableMap[] tableTgtMaps, GdbcDatabaseTypes gdbcTypes)
    {
        TableColumn[] tableColumns = createSchemaRegistryColumns(tableTgtMaps[0].getTargetTable(), gdbcTypes);
        return new CSVTargetFileProperties(tableTgtMaps, tableColumns);
    }

    protected CSVTargetFileProperties(TgtTableMap[] tableTgtMaps, TableColumn[] tableColumns)
    {
        super(tableTgtMaps, tableColumns);
        m_distKey = createDistributionKey(tableTgtMaps[0]);
        m_csvFile = (CSVFileTable) (tableTgtMaps[0].getTargetTable());
        // A non-null global null value overrides the file's own null string on this table object.
        String sTPTNullValue = ComponentProperties.getInstance().getTptNullValue();
        if (sTPTNullValue!=null) {
          m_csvFile.setNullStringValue(sTPTNullValue);
        }
    }

    public CSVFileTable getCSVFileTable()
    {
      return m_csvFile;
    }

    public String getFieldDelimiter()
    {
        return m_csvFile.getFieldDelimiter();
    }

    public String getRecordDelimiter()
    {
        return m_csvFile.getRecordDelimiter();
    }

    public String getQuoteChar()
    {
        return m_csvFile.getQuoteChar();
    }

    public String getTargetFilePath()
    {
        return m_csvFile.getFilePath();
    }

    public String getTargetFileName()
    {
        return m_csvFile.getFileName();
    }

    public String getCharset()
    {
        return m_csvFile.getCharset();
    }

    public String getNullStringValue()
    {
        return m_csvFile.getNullStringValue();
    }

    public boolean isRolloverAtEOR()
    {
        // Each test compares the single rollover type, so at most one of these five methods
        // returns true.
        return (m_csvFile.getRolloverType() == CSVFileTable.ROLLOVER_STOP_REQUEST);
    }

    public boolean isRolloverOnInterval()
    {
        return (m_csvFile.getRolloverType() == CSVFileTable.ROLLOVER_INTERVAL);
    }

    public boolean isRolloverOnTime()
    {
        return (m_csvFile.getRolloverType() == CSVFileTable.ROLLOVER_TIME_OF_DAY);
    }

    public boolean isRolloverOnRowCount()
    {
        return (m_csvFile.getRolloverType() == CSVFileTable.ROLLOVER_ROWS);
    }

    public boolean isRolloverOnFileSize()
    {
        return (m_csvFile.getRolloverType() == CSVFileTable.ROLLOVER_SIZE);
    }

    public String getRolloverTimeOfDay()
    {
        // Time of day and interval share the same stored rollover time string; the type decides
        // which getter returns it, and the other returns an empty string.
        if (isRolloverOnTime()) {
            return m_csvFile.getRolloverTime();
        } else {
            return "";
        }
    }

    public String getRolloverInterval()
    {
        if (isRolloverOnInterval()) {
            return m_csvFile.getRolloverTime();
        } else {
            return "";
        }
    }

    /**
     * Returns the rollover interval in time units specified in hh:mm:ss
     * @return long time units
     */
    public long getRolloverIntervalInTimeUnits()
    {
        // Computed once; a result of 0, as for "00:00:00", is recomputed on every call.
        if (m_timeRolloverInterval==0)
        {
            Time tInterval = null;
            if (isRolloverOnInterval()) {
                // Time.valueOf expects "hh:mm:ss"; subtracting the midnight value leaves the
                // duration in milliseconds, so "01:30:00" gives 5,400,000.
                tInterval = Time.valueOf(getRolloverInterval());
            } else if (isRolloverOnTime()) {
                tInterval = Time.valueOf(getRolloverTimeOfDay());
            }
            Time tZeroEpoch = Time.valueOf("00:00:00");
            m_timeRolloverInterval = ( tInterval.getTime() - tZeroEpoch.getTime());
        }
        return m_timeRolloverInterval;
    }

    /**
     * Returns the rollover interval in time units specified in hh:mm:ss
     * @return long time units
     */
    public long getRolloverTODInTimeUnits()
    {
        // Shares the cache with the method above, so whichever runs first fixes the value returned
        // by both.
        if (m_timeRolloverInterval==0 && isRolloverOnTime()) {
            Time tInterval = Time.valueOf(getRolloverTimeOfDay());
            Time tZeroEpoch = Time.valueOf("00:00:00");
            m_timeRolloverInterval = ( tInterval.getTime() - tZeroEpoch.getTime());
        }
        return m_timeRolloverInterval;
    }

    public long getRolloverRowLimit()
    {
        if (isRolloverOnRowCount()) {
            // Row and size limits come from the same stored limit; -1 means the other rollover
            // type is in force.
            return m_csvFile.getRolloverLimit();
        } else {
            return -1;
        }
    }

    public long getRolloverSizeLimit()
    {
        if (isRolloverOnFileSize()) {
            return m_csvFile.getRolloverLimit();
        } else {
            return -1;
        }
    }
    /**
     * Builds the file name to use to create a
     * new file. The name is derived from the target file name,
     * the specified timestamp and sequence number,
     * and the .csv, .json or .EOR extension.
     *
     * @param sFileTimestamp
     * @param fileSeqno
     * @return
     */
    public String buildPhysicalFilename(String sFileTimestamp, int fileSeqno, boolean bUseEorSuffix)
    {
        // Example: target name "orders", timestamp T and sequence 3 give "orders_T_3.csv",
        // "orders_T_3.json" for the JSON format, or "orders_T_3.EOR" when bUseEorSuffix is set,
        // which wins over the format.
        String fileExtention = CSV_FILE_SUFFIX;
        if(m_csvFile.getFormat() == UserTable.FORMAT_JSON)
        {
          fileExtention = JSON_FILE_SUFFIX;
        }

        return getTargetFileName() + UNDERSCORE + sFileTimestamp + UNDERSCORE + fileSeqno
        + ( (bUseEorSuffix)?EOR_FILE_SUFFIX : fileExtention);
    }

    /**
     * Build the partial name to get back from the directory just the matching files.
     * @param sFileTimestamp
     * @return
     */
    public String buildPartialPhysicalFilename(String sFileTimestamp)
    {
        // Same leading part as buildPhysicalFilename, so a prefix match finds every sequence
        // number and suffix written for that timestamp.
        return getTargetFileName() + UNDERSCORE + sFileTimestamp;
    }

    static public String getFilenamePattern()
    {
        // Groups capture the target name, a 14-digit timestamp, the sequence number and the
        // suffix; the lazy first group backtracks, so target names that contain underscores still
        // split correctly.
        return "(\\S+?)_(\\d{14})_(\\d+)(" + CSV_FILE_SUFFIX + "|" + EOR_FILE_SUFFIX + "|" + JSON_FILE_SUFFIX + ")";
    }

    static public String getCsvFileSuffix()
    {
        return CSV_FILE_SUFFIX;
    }

    static public String getEorFileSuffix()
    {
        return EOR_FILE_SUFFIX;
    }

    /**
     * Returns a list of 0 or more columns to be used as the distribution key.
     * @return Column[] Column definitions or empty array.
     */
    private static Column[] createDistributionKey(TgtTableMap tgtTableMap)
    {
        return tgtTableMap.getDistKeyColumns();
    }

    /**
     * Returns true if the specified column is in the distribution key columns.
     * @param sColName	is the Name of the table column.
     * @return	true = is a distribution key column, false = not in key columns.
     */
    public boolean isDistKeyCol(String sColName)
    {
        int nDistKeyLength = m_distKey.length;
        boolean bfound = false;

        // Linear scan with an exact, case-sensitive name match; an empty key always gives false.
        for (int i=0; i<nDistKeyLength && bfound==false; i++) {
            if (m_distKey[i].getColumnName().equals(sColName)) {
                bfound = true;
            }
        }
        return bfound;
    }

    private static TableColumn[] createSchemaRegistryColumns(UserTable userTable, GdbcDatabaseTypes gdbcTypes)
    {
        List<Column> metaColumns = userTable.getColumns();
        int cntColumns = metaColumns.size();
        TableColumn[] tableColumns = new TableColumn[cntColumns];
        // One SchemaRegistryColumn per metadata column, in the table's column order.
        for(int colIdx = 0; colIdx < cntColumns; colIdx++)
        {
            tableColumns[colIdx] =
                new SchemaRegistryColumn(metaColumns.get(colIdx), userTable, gdbcTypes);
        }
        return tableColumns;
    }

    /**
     * Returns true if the update row changes a distribution key column.
     */
    public boolean isKeyChangeUpdateRow(TableRow tableRow)
    {
        // Delegates to the inherited check, using the key in its unsorted order.
        return isKeyChangeUpdateRow(m_distKey, tableRow);
    }

    /**
     * Returns the Distribution key columns.
     */
    public Column[] getDistributionKeys()
    {
        return m_distKey;
    }

    /**
     * Returns the sorted Distribution key columns.
     */
    public Column [] getSortedDistributionKeys()
    {
        if (m_sortedDistKey==null && m_distKey!=null) {
            // Sorts a clone so that m_distKey keeps the map's order; if m_distKey is null, this
            // returns null.
            m_sortedDistKey = m_distKey.clone();
            Arrays.sort(m_sortedDistKey, new Comparator<Column> (){
                @Override
                public int compare(Column o1, Column o2) {
                    // Ascending column ordinal; for example, ordinals 5 and 2 sort as 2, 5.
                    return o1.getColumnOrdinal() - o2.getColumnOrdinal();
                }});
        }
        return m_sortedDistKey;
    }
    public int getTotalDistributionKeyLength()
    {
      if(maximumTotalKeyLenth < 0)
      {
        if(m_distKey != null)
        {
          // Sum of declared column lengths; for example, lengths 10 and 4 give 14. A null or empty
          // key gives 0, and the result is cached after the first call.
          maximumTotalKeyLenth = 0;
          for(Column col: m_distKey)
          {
            maximumTotalKeyLenth += col.getColumnLength();
          }
        }
        else
        {
          maximumTotalKeyLenth = 0;
        }
      }
      return maximumTotalKeyLenth;
    }
}
