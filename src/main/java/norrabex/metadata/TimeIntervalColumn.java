/*
 * Adds interval qualifiers to a column: an optional beginning and ending time unit, each with a
 * digit count. Units are kept as the shared TimeUnit constants, mapped from their names by
 * TimeUnit.getTimeUnitObject. A missing beginning unit marks the column as not interval-qualified.
 * On the stream, each unit travels as its name (possibly null) followed by its digit count, after
 * the base column's fields.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class TimeIntervalColumn extends Column implements Externalizable {

    static final long serialVersionUID = 1125844133635576313L;
    private TimeUnit m_beginTimeUnit;
    private int m_nBeginTimeUnitDigits = 0;
    private TimeUnit m_endTimeUnit;
    private int m_nEndTimeUnitDigits = 0;

    public TimeIntervalColumn() {
    }

    public TimeIntervalColumn(String sColumnName, int nColumnOrdinal,
            short nJDBCType, int nLength, int nSequenceNo, int nScale,
            boolean bNullAllowed, String sDBDataType, boolean bRRN,
            String sBeginTimeUnit, int nBeginTimeUnitLength,
            String sEndTimeUnit, int nEndTimeUnitLength, int nCapSequenceNo) {

        super(sColumnName, nColumnOrdinal, nJDBCType, nLength, nSequenceNo,
                nScale, bNullAllowed, sDBDataType, bRRN, nCapSequenceNo);

        // A null beginning unit leaves both units null and both digit counts zero, whatever the
        // end arguments are. When it is non-null, sEndTimeUnit must be non-null too, since
        // getTimeUnitObject calls equals on it.
        if (sBeginTimeUnit != null) {
            // A name that matches no unit exactly, such as "Year", yields null, and the column
            // then reads as not interval-qualified.
            m_beginTimeUnit = TimeUnit.getTimeUnitObject(sBeginTimeUnit);
            m_nBeginTimeUnitDigits = nBeginTimeUnitLength;

            m_endTimeUnit = TimeUnit.getTimeUnitObject(sEndTimeUnit);
            m_nEndTimeUnitDigits = nEndTimeUnitLength;
        }
    }

    /**
     * check if the current column is one of "intervalyear/month/day... to
     * year/month/day..." datatypes
     */
    public boolean isTimeUnitRelatedDatatype() {

        // Looks only at the beginning unit; the end unit is not checked.
        return m_beginTimeUnit != null;
    }

    public TimeUnit getBeginningTimeUnit() {
        return m_beginTimeUnit;
    }

    public TimeUnit getEndTimeUnit() {
        return m_endTimeUnit;
    }

    public int getBeginningTimeUnitDigits() {
        return m_nBeginTimeUnitDigits;
    }

    public int getEndTimeUnitDigits() {
        return m_nEndTimeUnitDigits;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        super.writeExternal(writeOut);

        String sTimeUnit = null;
        int nTimeUnit = 0;
        // A null unit is written as a null name with zero digits, which the read side recognises
        // by the null name.
        if (m_beginTimeUnit != null) {
            sTimeUnit = m_beginTimeUnit.getTimeUnitString();
            nTimeUnit = m_nBeginTimeUnitDigits;
        }
        writeOut.writeObject(sTimeUnit);
        writeOut.writeInt(nTimeUnit);

        sTimeUnit = null;
        nTimeUnit = 0;
        if (m_endTimeUnit != null) {
            sTimeUnit = m_endTimeUnit.getTimeUnitString();
            nTimeUnit = m_nEndTimeUnitDigits;
        }
        writeOut.writeObject(sTimeUnit);
        writeOut.writeInt(nTimeUnit);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        super.readExternal(readIn);

        String sTimeUnit = (String) readIn.readObject();
        // The digit count is read even when the name is null, which keeps the stream aligned for
        // the end unit.
        m_nBeginTimeUnitDigits = readIn.readInt();
        if (sTimeUnit != null) {
            m_beginTimeUnit = TimeUnit.getTimeUnitObject(sTimeUnit);
        }

        sTimeUnit = (String) readIn.readObject();
        m_nEndTimeUnitDigits = readIn.readInt();
        if (sTimeUnit != null) {
            m_endTimeUnit = TimeUnit.getTimeUnitObject(sTimeUnit);
        }
    }

    @Override
    public String toString() {

        StringBuffer sBuffer = new StringBuffer(256);
        sBuffer.append(super.toString());

        // Relies on the end unit being set whenever the beginning unit is.
        if (isTimeUnitRelatedDatatype()) {

            sBuffer.append("Begin Time Unit: " + m_beginTimeUnit.toString()
                    + "\n");
            sBuffer.append("Begin Time Unit Length: "
                    + m_nBeginTimeUnitDigits + "\n");
            sBuffer.append("End Time Unit: " + m_endTimeUnit.toString() + "\n");
            sBuffer.append("End Time Unit Length: " + m_nEndTimeUnitDigits + "\n");
        }

        return sBuffer.toString();
    }
}
