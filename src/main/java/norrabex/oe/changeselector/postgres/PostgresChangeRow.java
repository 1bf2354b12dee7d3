package norrabex.oe.changeselector.postgres;

import java.util.ArrayList;

import norrabex.data.TransactionRow;
import norrabex.oe.ColumnList;
import norrabex.oe.QtblRow;

public final class PostgresChangeRow extends QtblRow {
    private TransactionRow transRow;
    private int transactionId;
    private int tranSeq;
    private char operation;
    private String table;
    private String schema;
    private int colCount;
    private ArrayList<PostgresColumn> oldValues;
    private ArrayList<PostgresColumn> newValues;

    private int requestId;
    private String tran_owner;
    private int rowType; // 1 - Data, 2 - Commit, 3 - EOF
    private String sCaptureTstamp;

    private ColumnList m_ColList = null;

    public static final int DATA_ROW = 1;
    public static final int COMMIT_ROW = 2;
    public static final int EOF_ROW = 3;
    public static final int NOT_DEFINED  = -1;

    public PostgresChangeRow(TransactionRow transSequence, int nOpType, String sSourceTable, String sStartTimestamp, int nRowType) {
        super(transSequence, nOpType, sSourceTable, sStartTimestamp, nRowType);
    }

    public PostgresChangeRow() {
        oldValues = null;
        newValues = null;
        setDefaults();
    }

    public static PostgresChangeRow createEofRow() {
        PostgresChangeRow row = new PostgresChangeRow();
        row.setTransRow(null);
        row.setTable(null);
        row.setRowType(PostgresChangeRow.EOF_ROW);
        return row;
    }

    @Override
    public int compareTo(QtblRow obj) {
        if (!(obj instanceof PostgresChangeRow))
            throw new ClassCastException("Object to be compared is not an instance of PostgresChangeRow");

        PostgresChangeRow row = (PostgresChangeRow) obj;
        long thisTranId = this.getTransactionId();
        long objTranId = row.getTransactionId();
        if (thisTranId < objTranId)
            return -1;
        else if (thisTranId > objTranId)
            return 1;

        int thisTranSq = this.getTranSeq();
        int objTranSq = row.getTranSeq();
        if (thisTranSq < objTranSq)
            return -1;
        else if (thisTranSq > objTranSq)
            return 1;

        return 0;
    }

    private void setDefaults() {
        String emptyString = "";
        int zero = 0;
        char emptyChar = '\u0000';

        this.setTransRow(null);
        this.setTransactionId(zero);
        this.setTranSeq(zero);
        this.setOperation(emptyChar);
        this.setTable(emptyString);
        this.setTran_owner(emptyString);
        this.setSchema(emptyString);
        this.setColCount(zero);
        this.setRowType(NOT_DEFINED);
        this.setRequestId(zero);
    }


    public TransactionRow getTransRow() {
        return transRow;
    }

    public void setTransRow(TransactionRow transRow) {
        this.transRow = transRow;
    }

    public String getTran_owner() {
        return tran_owner;
    }

    public void setTran_owner(String tran_owner) {
        this.tran_owner = tran_owner;
    }

    @Override
    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public char getOperation() {
        return operation;
    }

    public void setOperation(char operation) {
        this.operation = operation;
    }

    public void setCaptureTimeStamp(String sCaptureTime) {
        sCaptureTstamp = sCaptureTime;
    }

    public String getCsCaptureTimeStamp() {
        return sCaptureTstamp;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public ArrayList<PostgresColumn> getOldValues() {
        return oldValues;
    }

    public void setOldValues(ArrayList<PostgresColumn> oldValues) {
        this.oldValues = oldValues;
    }

    public ArrayList<PostgresColumn> getNewValues() {
        return newValues;
    }

    public void setNewValues(ArrayList<PostgresColumn> newValues) {
        this.newValues = newValues;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public int getTranSeq() {
        return tranSeq;
    }

    public void setTranSeq(int tranSeq) {
        this.tranSeq = tranSeq;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void addColumnList(ColumnList colList) {
        if (m_ColList == null)
            m_ColList = colList;
        else
            m_ColList.append(colList);
    }

    public ColumnList getColumnList() {
        return m_ColList;
    }

    @Override
    public String toString() {
        return "PostgresChangeRow{" +
                "transRow=" + transRow +
                ", transactionId=" + transactionId +
                ", tranSeq=" + tranSeq +
                ", operation=" + operation +
                ", table='" + table + '\'' +
                ", schema='" + schema + '\'' +
                ", colCount=" + colCount +
                ", oldValues=" + oldValues +
                ", newValues=" + newValues +
                ", requestId=" + requestId +
                ", tran_owner='" + tran_owner + '\'' +
                ", rowType=" + rowType +
                ", m_ColList=" + m_ColList +
                '}';
    }
}
