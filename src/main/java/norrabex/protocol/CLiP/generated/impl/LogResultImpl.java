/*
 * Holds an ordered list of log entries as a result value. The no-argument constructor starts with
 * an empty LinkedList, and the list constructor adopts the caller's list without copying it.
 * addToEntries appends in call order and first creates a LinkedList if the field is null.
 * getEntries returns that same list object, so changes made through it show up here.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.LinkedList;
import java.util.List;

import norrabex.protocol.CLiP.generated.LogEntry;
import norrabex.protocol.CLiP.generated.LogResult;

public class LogResultImpl implements LogResult {

    /********************
     * Attributes
     ********************/

    /* Entries */
    protected List<LogEntry> mEntries;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public List<LogEntry> getEntries() {
        return mEntries;
    }

    @Override
    public LogEntry getEntries(int aIndex) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException. If null was
        // passed to the constructor and nothing has been added since, this throws
        // NullPointerException.
        return mEntries.get(aIndex);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("List<LogEntry> Entries = " + String.valueOf(mEntries) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public LogResultImpl() {
        mEntries = new LinkedList<LogEntry>();
    }

    public LogResultImpl(List<LogEntry> aEntries) {
        mEntries = aEntries;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void addToEntries(LogEntry aEntries) {
        if (mEntries == null) {
            mEntries = new LinkedList<LogEntry>();
        }
        mEntries.add(aEntries);
    }

}
