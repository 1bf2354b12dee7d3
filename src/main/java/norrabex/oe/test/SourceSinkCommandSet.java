package norrabex.oe.test;

import java.util.ArrayList;

/**
 * SourceSinkCommandSet represents a set of source / sink commands.
 */
class SourceSinkCommandSet {
    
    // Target component name
    String m_sTargetComponentName = null;
    
    // Number of rows
    int m_nRowCount = -1;
    
    // Array of commands
    ArrayList<SourceSinkCommand> m_arSourceSinkCommands = null;

    
    /**
     * Constructor
     * @param sComponentName target component name
     * @param nRowCount number of rows
     */
    SourceSinkCommandSet(String sComponentName, int nRowCount) throws IllegalArgumentException {
        // Only null is rejected here; an empty name is accepted.
        if (sComponentName == null) {
            throw new IllegalArgumentException("Invalid target component name");
        }
        // The row count must be at least 1.
        if (nRowCount <= 0) {
            throw new IllegalArgumentException("Invalid row count " + nRowCount);
        }
        m_sTargetComponentName = sComponentName;
        m_nRowCount = nRowCount;
        m_arSourceSinkCommands = new ArrayList<>(10);
    }

    /**
     * Returns a description of this command specification
     * @return description of this command specification
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("SourceSinkCommandSet:\n");
        sb.append("  Target component name: ").append(m_sTargetComponentName).append("\n");
        sb.append("  Row Count = ").append(m_nRowCount);
        
        // Works on a synchronized snapshot, with commands numbered from 1 in the order they were
        // added.
        SourceSinkCommand[] arCmds = getCommands();
        for (int i = 0; i < arCmds.length; i++) {
            sb.append("\n  Command # ").append(i+1).append(": ").append(arCmds[i]);
        }
        return sb.toString();
    }

    /**
     * Returns the target component name
     * @return the target component name
     */
    String getTargetComponentName() {
        return m_sTargetComponentName;
    }

    /**
     * Returns the row count of this command set
     * @return the row count of this command set
     */
    int getRowCount() {
        return m_nRowCount;
    }
    
    /**
     * Adds the specified command
     * @param cmd the command to add
     */
    synchronized void addCommand(SourceSinkCommand cmd) throws IllegalArgumentException {
        if (cmd == null) {
            throw new IllegalArgumentException("Invalid command");
        }
        // Insertion order is kept and duplicates are allowed.
        m_arSourceSinkCommands.add(cmd);
    }
    
    /**
     * Returns number of commands in this set
     * @return number of commands in this set
     */
    synchronized int getCountCommands() {
        return m_arSourceSinkCommands.size();
    }
    
    /**
     * Returns the array of commands associated with this command set
     * @return the array of commands associated with this command set
     */
    synchronized SourceSinkCommand[] getCommands() {
        int nCount = m_arSourceSinkCommands.size();
        // Returns a new array, so commands added later do not appear in it.
        return m_arSourceSinkCommands.toArray(new SourceSinkCommand[nCount]);
    }
}
