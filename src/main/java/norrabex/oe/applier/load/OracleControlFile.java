/*
 * Assembles and writes an Oracle loader control file for one segment of a target table. Each
 * instance takes a number from a static counter to build a segment id, and the control, data, log
 * and bad file names all derive from it. Fields are added with addField and frozen by endOfFields.
 * endOfFields decides between length-prefixed records and a fixed record terminator, and estimates
 * the record-length width. writeToDisk calls endOfFields itself, then writes the options, table
 * and field sections in that order. Load options come from the execution plan, which must be an
 * OracleLoadExecutionPlan.
 */
package norrabex.oe.applier.load;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.TargetTable;
import norrabex.util.Globals;

final class OracleControlFile
{
    /**
     * Shared by all instances and never reset; each control file takes the next value, so segment
     * ids differ within the process.
     */
    private static int m_nGlobalCounter = 1;

    private final int m_nControlId = m_nGlobalCounter++;
    private final TargetTable m_table;
    private final OracleLoadExecutionPlan m_executionPlan;
    private final DbmsEntityName m_tableNameObject;
    private final String m_sSegmentId;
    private final String m_sControlFileName;
    private final String m_sDataFileName;
    private final String m_sLogFileName;
    private final String m_sBadFileName;

    private boolean m_bLastSegment;
    private long m_lErrorsPermitted;
    /**
     * endOfFields sets this to null. After that, addField ignores new fields and m_fields holds
     * the final order.
     */
    private ArrayList<OracleControlField> m_fieldList = new ArrayList<OracleControlField>();
    private OracleControlField[] m_fields;
    private int m_nRecordLengthBytes;
    /**
     * endOfFields clears this when it meets a LONGVARCHAR field that passes its data-type check.
     * Records then end with a fixed terminator instead of a length prefix.
     */
    private boolean m_bVariableRecords = true;


    OracleControlFile(OmniServer server, TargetTable table, LoadExecutionPlan executionPlan)
    {
        m_table = table;
        // Any other plan type makes this cast throw ClassCastException.
        m_executionPlan = (OracleLoadExecutionPlan) executionPlan;

        UserTable tableObject = table.getUserTable();
        m_tableNameObject = tableObject.getDbmsEntityName();
        m_sSegmentId = createSegmentId(server, tableObject.getTableName(), m_nControlId);
        m_sControlFileName = m_sSegmentId + ".ctl";
        m_sDataFileName = m_sSegmentId + ".in";
        m_sLogFileName = m_sSegmentId + ".log";
        m_sBadFileName = m_sSegmentId + ".bad";
    }


    DbmsEntityName getTableName()
    {
        return m_tableNameObject;
    }


    void setLastSegment()
    {
        m_bLastSegment = true;
    }


    boolean isLastSegment()
    {
        return m_bLastSegment;
    }


    String getSegmentId()
    {
        return m_sSegmentId;
    }


    String getDataFilename()
    {
        return m_sDataFileName;
    }


    String getControlFilename()
    {
        return m_sControlFileName;
    }


    String getLogFilename()
    {
        return m_sLogFileName;
    }


    String getBadFilename()
    {
        return m_sBadFileName;
    }


    boolean useAppendMode()
    {
        return m_executionPlan.useAppendMode();
    }


    boolean useInsertMode()
    {
        return m_executionPlan.useInsertMode();
    }


    boolean isDirectPathLoad()
    {
        return m_executionPlan.canUseDirectPath();
    }


    boolean isAutoIndexMaintenance()
    {
        return m_executionPlan.isAutoIndexMaintenance();
    }


    void setPermittedErrorCount(long lErrorsPermitted)
    {
        // The caller's count applies only when the plan leaves errors unset (-1). Otherwise the
        // plan's count is written.
        if (m_executionPlan.getErrorsPermitted() == -1)
        {
            m_lErrorsPermitted = lErrorsPermitted;
        }
        else
        {
            m_lErrorsPermitted = m_executionPlan.getErrorsPermitted();
        }
    }


    long getPermittedErrorCount()
    {
        return m_lErrorsPermitted;
    }


    /**
     * Null means records are length-prefixed. Otherwise this returns the terminator marker, which
     * writeDatafileOptions writes followed by the escaped newline.
     */
    String getRecordDelimiter()
    {
        return (m_bVariableRecords)? null: "<OR-EOR>";
    }


    int getRecordLengthByteWidth()
    {
        return m_nRecordLengthBytes;
    }


    void addField(OracleControlField field)
    {
        if (m_fieldList != null)
        {
            m_fieldList.add(field);
        }
    }


    OracleControlField[] getFields()
    {
        return m_fields;
    }


    void endOfFields()
    {
        // A second call finds the list already null and returns early, so the record-format
        // decision and the estimate are made only once.
        if (m_fieldList == null)
        {
            return;
        }

        m_fields = m_fieldList.toArray(new OracleControlField[0]);
        m_fieldList = null;

        // Optimize record delimiters if possible.  This is needed here because we either need to know
        // the number of encoded bytes, in the case we are using a variable record length, or we are
        // using a static record delimiter.
        for (OracleControlField field : m_fields)
        {
            int nColJdbcType = field.getColumnJdbcType();

            if (nColJdbcType == Types.LONGVARCHAR && !"XMLTYPE".equals(field.getFieldDataType()))
            {
                // One such field is enough, so the loop stops at the first.
                m_bVariableRecords = false;
                break;
            }
        }


        // Estimate the length of a single record.  This will help Oracle when assigning memory to the record buffer.
        // Only required when characters are being encoded, because all binaries will be converted to hex strings.
        m_nRecordLengthBytes = (m_bVariableRecords)? estimateRecordLengthBytes(): 0;
    }


    void writeToDisk() throws IOException
    {
        // Do a last minute check to make sure we've handled all the columns
        endOfFields();

        // Try-with-resources closes the writer even when a section throws. The sections go out in
        // order: options with the infile clause, then the table, then the field list.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(m_sControlFileName)))
        {
            writeDatafileOptions(writer);
            writeTableInfo(writer);
            writeFields(writer);
        }

    }


    @Override
    public String toString()
    {
        return "Control file object for table " + m_tableNameObject.getFullName() + ":" + "\n" +
            "    Segment Id: " + m_sSegmentId + "\n" +
            "    Control file: " + m_sControlFileName + "\n" +
            "    Data file: " + m_sDataFileName + "\n" +
            "    Log file: " + m_sLogFileName + "\n";
    }


    private static String createSegmentId(OmniServer server, String sTablename, int nControlId)
    {  
        // Dots in the table name become underscores. The id is load_ + label + server id + _ +
        // table + _ + counter. If cleanseName leaves them unchanged, label SRV, id 3, table A.B
        // and counter 7 give load_SRV3_A_B_7.
        sTablename = Globals.cleanseName(sTablename).replace('.', '_');

        String sServerLabel = Globals.cleanseName(server.getServerLabel());

        return "load_" + sServerLabel + server.getServerId() + "_" + sTablename + "_" + nControlId;
    }


    private void writeDatafileOptions(BufferedWriter writer) throws IOException
    {
        writer.write("options( ");
        writer.write("silent=(all)");
        // Writes the stored count, which stays 0 unless setPermittedErrorCount ran first.
        writer.write(", errors=" + m_lErrorsPermitted);

        // Exactly one of direct=true and rows=128 is written, depending on the plan's direct-path
        // flag.
        if (m_executionPlan.canUseDirectPath() == true)
        {
            writer.write(", direct=true");
        }
        else
        {
            writer.write(", rows=128");
        }

        // Written as the inverse of the plan's auto-maintenance flag; auto maintenance true writes
        // false.
        writer.write(", skip_index_maintenance=" + !(m_executionPlan.isAutoIndexMaintenance()));
        writer.write(" )");
        writer.newLine();

        // All operator strings are encoded in UTF-8
        writer.write("load data characterset utf8");
        writer.newLine();
        writer.write("infile \"" + m_sDataFileName + "\" ");

        if (m_bVariableRecords == false)
        {
            // For terminated records the str clause is the marker followed by ByteOutput's newline
            // as escape text; bytes 13,10 give str '<OR-EOR>\r\n'. Bytes other than 10 and 13 are
            // dropped.
            writer.write("\"str '" + "<OR-EOR>");

            // Convert record separator to escaped literal escape sequence (i.e., interpret as a literal '\r')
            byte[] newline = ByteOutput.getNewline();
            for (byte b: newline)
            {
                if (b == 10)
                {
                    writer.write("\\n");
                }
                else if (b == 13)
                {
                    writer.write("\\r");
                }
            }

            writer.write("'\"");
        }
        else
        {
            // For length-prefixed records the var value is the prefix width, recomputed here from
            // the fields rather than read from m_nRecordLengthBytes.
            writer.write("\"var " + estimateRecordLengthBytes() + "\"");
        }
        writer.newLine();
    }


    private void writeTableInfo(BufferedWriter writer) throws IOException
    {
        // Insert mode is chosen when the plan reports it; in every other case append is written.
        String sMode = (m_executionPlan.useInsertMode())? "insert": "append";
        // Only the table name is quoted; the schema is written bare.
        String sFullTablename = m_tableNameObject.getSchema() + ".\"" + m_tableNameObject.getName() + '\"';

        writer.write(sMode + " into table " + sFullTablename);
        writer.newLine();
        // trailing nullcols lets records that lack trailing fields load those columns as null.
        writer.write("trailing nullcols");
        writer.newLine();
    }


    private void writeFields(BufferedWriter writer) throws IOException
    {
        writer.write("(");
        writer.newLine();

        // Fields are joined by a comma and a newline. m_fields must already be set, which
        // writeToDisk ensures by calling endOfFields first.
        for (int i = 0; i < m_fields.length; i++)
        {
            if (i > 0)
            {
                writer.write(",");
                writer.newLine();
            }

            m_fields[i].writeToDisk(writer);
        }

        writer.newLine();
        writer.write(")");
        writer.newLine();
    }


    /**
     * Returns the number of decimal digits in the summed allocation plus one, which is the width
     * of the length prefix, not a length. One VARCHAR (4004) and one DATE (22) total 4026: four
     * digits, so the result is 5.
     */
    private int estimateRecordLengthBytes()
    {
        long lTotalAllocation = 0;
        for (OracleControlField field: m_fields)
        {
            lTotalAllocation += field.getFieldAllocation();
        }

        return String.valueOf(lTotalAllocation).length() + 1;
    }

}
