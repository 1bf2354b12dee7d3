/*
 * Maps columns of a source table onto a target table, either by matching names one to one or
 * through a supplied list of column value evaluators, and answers ordinal lookups between the two.
 * Construction only stores labels and table keys; link() resolves the evaluators against the
 * metadata lazily, and every public accessor and writeExternal call it first. Once link() has
 * finished, a volatile flag makes later calls return at once. Serialization writes the resolved
 * state with its linked flag, and the metadata collection is reattached on read.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.expr.ColumnValueEvaluator;
import norrabex.metadata.Column;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.UserTable;

public class ColumnMap
        implements Externalizable {
    private String m_sColMapLabel;
    private String[] m_sDistributionKeys;
    /**
     * Null until link() builds it in the one-to-one case; in the expression case it is the
     * caller's list, whose entries link() fills in.
     */
    private List<ColumnValueEvaluator> m_ColumnValueEvaluators;
    private boolean m_bIsOneToOneMapped;
    /**
     * Table key of the form "serverID.tableID", split and parsed as two integers by link().
     */
    private String m_sSrcTblKey;
    private String m_sTgtTblKey;

    /**
     * Volatile so the unlocked first check in link() sees true only after the evaluator list has
     * been set under the lock.
     */
    private volatile boolean m_bLinked = false;
    /**
     * Not serialized; readExternal takes it from MetaDataCollection.getInstance().
     */
    private MetaDataCollection m_mdCollection;

    static final long serialVersionUID = 5203827585049242451L;

    /**
     * Default, for Externalizable
     */
    public ColumnMap() {
    }

    /**
     * Constructor for onetoone mapped columns
     * @param sColMapLbl String
     * @param sSrcTblKey String
     * @param sTgtTblKey String
     * @param distKeys String[]
     * @param mdCollection MetaDataCollection
     */
    public ColumnMap(String sColMapLbl, String sSrcTblKey, String sTgtTblKey,
                     String[] distKeys, MetaDataCollection mdCollection) {
        m_sColMapLabel = sColMapLbl;
        m_sDistributionKeys = distKeys;
        m_bIsOneToOneMapped = true;
        m_sSrcTblKey = sSrcTblKey;
        m_sTgtTblKey = sTgtTblKey;
        m_mdCollection = mdCollection;
    }

    /**
     * Constructor for expression columns
     * @param sColMapLbl String
     * @param sSrcTblKey String
     * @param sTgtTblKey String
     * @param distKeys String[]
     * @param columnValueEvaluators List
     * @param mdCollection MetaDataCollection
     */
    public ColumnMap(String sColMapLbl, String sSrcTblKey, String sTgtTblKey,
                     String[] distKeys,
                     List<ColumnValueEvaluator> columnValueEvaluators,
                     MetaDataCollection mdCollection) {
        m_sColMapLabel = sColMapLbl;
        m_sDistributionKeys = distKeys;
        m_bIsOneToOneMapped = false;
        m_sSrcTblKey = sSrcTblKey;
        m_sTgtTblKey = sTgtTblKey;
        m_ColumnValueEvaluators = columnValueEvaluators;
        m_mdCollection = mdCollection;
    }

    /**
     * @return Returns the m_sColMapLabel.
     */
    public String getLabel() {
        return m_sColMapLabel;
    }

    /**
     * @return Returns the m_sDistributionKeys.
     */
    public String[] getDistributionKeys() {
        return m_sDistributionKeys;
    }

    /**
     * @return List
     */
    public List<ColumnValueEvaluator> getColumnValueEvaluators() {
        link();
        // The list is wrapped read only, but its evaluators are the same objects link() resolved,
        // so changes made to them are shared.
        return Collections.unmodifiableList(m_ColumnValueEvaluators);
    }

    /**
     * Get the list of source columns mapped to target columns
     * @param srcTable UserTable
     * @return List
     */
    public List<Column> getMappedSourceColumns(UserTable srcTable) {
        // Collects the distinct source columns the evaluators read, in order of first appearance;
        // evaluators reading ordinals {1, 3}, {3} and none give columns 1 and 3. Duplicates are
        // dropped with List.contains, so Column equality decides them.
        link();
        List<Column> columnList = new ArrayList<Column>();
        if (m_ColumnValueEvaluators != null) {
            int[] nSrcColumnOrdinal;
            for (ColumnValueEvaluator columnValueEvaluator : m_ColumnValueEvaluators) {
                nSrcColumnOrdinal = columnValueEvaluator.
                                    getSourceColumnOrdinal();
                if (nSrcColumnOrdinal == null || nSrcColumnOrdinal.length == 0) {
                    continue;
                }
                for (int i : nSrcColumnOrdinal) {
                    Column mappedColumn = srcTable.getColumn(i);
                    if (!columnList.contains(mappedColumn)) {
                        columnList.add(mappedColumn);
                    }
                }
            }
        }
        // An empty result is returned as null rather than an empty list, so callers must check for
        // null.
        if (columnList.size() > 0) {
            return (Collections.unmodifiableList(columnList));
        } else {
            return null;
        }
    }

    /**
     * Is column in expression column
     * @param column Column
     * @return boolean
     */
    public boolean isSourceColumnInExpression(Column column) {
        link();
        if (column == null) {
            return false;
        }
        if (m_ColumnValueEvaluators != null) {
            int nColumnOrdinal = column.getColumnOrdinal();
            int[] nSrcColumnOrdinal;
            for (ColumnValueEvaluator columnValueEvaluator : m_ColumnValueEvaluators) {
                // Only evaluators flagged as expressions are searched, so a plain copy reading the
                // same ordinal does not count. Matching is by ordinal alone: a column with ordinal
                // 4 matches an expression reading {2, 4}.
                if (columnValueEvaluator.isExpression()) {
                    nSrcColumnOrdinal = columnValueEvaluator.
                                        getSourceColumnOrdinal();
                    if (nSrcColumnOrdinal == null ||
                        nSrcColumnOrdinal.length == 0) {
                        continue;
                    }
                    for (int i : nSrcColumnOrdinal) {
                        if (nColumnOrdinal == i) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param nListIndex int
     * @return int
     */
    public int getTgtColumnOrdinal(int nListIndex) {
        // nListIndex is a position in the evaluator list, not a column ordinal; outside 0 to
        // getCountTgtColumns() - 1, List.get throws IndexOutOfBoundsException.
        link();

        ColumnValueEvaluator columnValEval =
                m_ColumnValueEvaluators.get(nListIndex);
        return (columnValEval.getResultColumnOrdinal());

    }

    /**
     * @param nTgtColumnOrdinal int
     * @return int[]
     */
    public int[] getSrcColumnOrdinal(int nTgtColumnOrdinal) {
        link();
        // Returns the source ordinals of the first evaluator whose result ordinal equals the
        // argument, or null when none matches.
        for (ColumnValueEvaluator columnValueEval : m_ColumnValueEvaluators) {
            if (columnValueEval.getResultColumnOrdinal() == nTgtColumnOrdinal) {
                return (columnValueEval.getSourceColumnOrdinal());
            }

        }

        return (null);

    }

    /**
     * @return int
     */
    public int getCountTgtColumns() {
        link();
        return (m_ColumnValueEvaluators.size());
    }

    /**
     * @param writeOut ObjectOutput
     * @throws IOException
     */
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        // Linking first means the list written is the resolved one, even in the one-to-one case
        // where it would otherwise be null, and the flag written last is true; readExternal reads
        // fields in this same order.
        link();
        writeOut.writeObject(m_sColMapLabel);
        writeOut.writeObject(m_sDistributionKeys);
        writeOut.writeObject(m_ColumnValueEvaluators);
        writeOut.writeBoolean(m_bIsOneToOneMapped);
        writeOut.writeObject(m_sSrcTblKey);
        writeOut.writeObject(m_sTgtTblKey);
        writeOut.writeBoolean(m_bLinked);
    }

    /**
     * @param readIn ObjectInput
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        // A true linked flag read here stops link() from resolving the evaluators again on the
        // reading side.
        m_sColMapLabel = (String) readIn.readObject();
        m_sDistributionKeys = (String[]) readIn.readObject();
        m_ColumnValueEvaluators = (List<ColumnValueEvaluator>) readIn.readObject();
        m_bIsOneToOneMapped = readIn.readBoolean();
        m_sSrcTblKey = (String) readIn.readObject();
        m_sTgtTblKey = (String) readIn.readObject();
        m_bLinked = readIn.readBoolean();
        m_mdCollection = MetaDataCollection.getInstance();
    }

    /**
     *
     * @return String
     */
    public String toString() {
        link();
        StringBuilder dispBuffer = new StringBuilder(512);
        dispBuffer.append("\n ColumnMap: ");
        dispBuffer.append("\n Distributionkeys: ");
        for (String key : m_sDistributionKeys) {
            dispBuffer.append(" ").append(key);
        }
        dispBuffer.append("\n ColumnvalueEvaluators: ");
        for (ColumnValueEvaluator m_columnValueEvaluator : m_ColumnValueEvaluators) {
            dispBuffer.append(m_columnValueEvaluator.toString());
        }

        return (dispBuffer.toString());
    }

    /**
     * The unlocked test skips the lock once linked; the second test under the lock stops a thread
     * that waited from linking a second time.
     */
    private void link() {
        if (m_bLinked) {
            return;
        }
        synchronized (this) {
            if (m_bLinked) {
                return;
            }
            // table keys have the form "serverID.tableID"
            StringTokenizer strTok = new StringTokenizer(m_sSrcTblKey, ".");
            // For a key "3.17" the tokens give server 3 and table 17; extra tokens are ignored, a
            // missing one throws NoSuchElementException and a non-numeric one
            // NumberFormatException.
            String sSrcServerID = strTok.nextToken();
            String sSrcTableID = strTok.nextToken();
            strTok = new StringTokenizer(m_sTgtTblKey, ".");
            String sTgtServerID = strTok.nextToken();
            String sTgtTableID = strTok.nextToken();
            UserTable srcTable = m_mdCollection.
                                 getTable(Integer.parseInt(sSrcServerID),
                                          Integer.parseInt(sSrcTableID));
            UserTable tgtTable = m_mdCollection.
                                 getTable(Integer.parseInt(sTgtServerID),
                                          Integer.parseInt(sTgtTableID));
            if (m_bIsOneToOneMapped) {
                getOneToOneMapping(srcTable, tgtTable);
            } else {
                linkColumnValueEvalMap(srcTable, tgtTable);
            }
            // Set only after resolving succeeds, so a failure leaves the flag false and the next
            // accessor call tries again.
            m_bLinked = true;
        }
    }

    /**
     * @param srcTable UserTable
     * @param tgtTable UserTable
     */
    private void linkColumnValueEvalMap(UserTable srcTable,
                                        UserTable tgtTable) {

        // Each evaluator is resolved by column name: the target column supplies the target ordinal
        // and JDBC type; a plain copy also gets its source ordinal and type, while an expression
        // receives the result column and both tables.
        for (ColumnValueEvaluator colEval : m_ColumnValueEvaluators) {
            Column column = tgtTable.getColumn(colEval.
                                               getTgtColumnName());
            colEval.setTgtColumnOrdinal(column.getColumnOrdinal());
            colEval.setTgtColumnDataType(column.getJDBCType());
            if (!colEval.isExpression()) {
                column = srcTable.getColumn(colEval.getSrcColumnName());
                colEval.setSrcColumnOrdinal(column.getColumnOrdinal());
                colEval.setSrcColumnDataType(column.getJDBCType());
            } else {
                colEval.setResultExpressionColumn(column);
                colEval.setExpTgtTable(tgtTable);
                colEval.setExpSrcTable(srcTable);
            }
        }

    }

    /**
     * @param srcTable
     * @param tgtTable
     */
    private void getOneToOneMapping(UserTable srcTable, UserTable tgtTable) {
        // Builds one evaluator per source column, paired with the target column of the same name
        // ignoring case, in source column order; target columns with no matching source name get
        // no evaluator.
        ArrayList<ColumnValueEvaluator> tempList = new ArrayList<ColumnValueEvaluator> ();
        for (Column srcColumn : srcTable.getColumns()) {
            Column tgtColumn = tgtTable.getColumnIgnoreCase(srcColumn.
                    getColumnName());
            ColumnValueEvaluator colEval = new ColumnValueEvaluator(tgtColumn.
                    getColumnOrdinal(), tgtColumn.getJDBCType(),
                    srcColumn.getColumnOrdinal());
            colEval.setSrcColumnDataType(srcColumn.getJDBCType());
            tempList.add(colEval);
        }
        m_ColumnValueEvaluators = tempList;
    }

}
