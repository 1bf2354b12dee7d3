/*
 * Read-only Swing table model for the configured servers. It starts with no rows and is filled
 * from ApplicationProp only when populateTable is called, which can be repeated.
 */
package norrabex.install.gui.model;

import javax.swing.table.DefaultTableModel;

import norrabex.oe.appproperties.ApplicationProp;

/**
 * Table of the servers configured in the application properties file: name, DBMS type and DBMS
 * version, one row per server.
 */
public class ServerInformationModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = { "Server Name", "DBMS Type", "DBMS Version" };

    /**
     * Null selects the ApplicationProp instance obtained without a directory.
     */
    private final String m_sDir;

    /**
     * Reads the properties file from the working directory.
     */
    public ServerInformationModel() {
        this(null);
    }

    /**
     * Reads the properties file from the given directory.
     */
    public ServerInformationModel(String sDir) {
        super(COLUMNS, 0);
        m_sDir = sDir;
    }

    /**
     * Fills the table from the application properties.
     */
    public void populateTable() {
        ApplicationProp prop = (m_sDir == null) ? ApplicationProp.getInstance()
                : ApplicationProp.getInstance(m_sDir);
        // The rows are cleared first, so each call replaces the table instead of appending to it.
        setRowCount(0);
        Object[][] rows = prop.getServerBasicProperties();
        // A null result leaves the table empty. Otherwise each inner array becomes one row, in the
        // order returned.
        if (rows != null) {
            for (Object[] row : rows) {
                addRow(row);
            }
        }
    }

    @Override
    public boolean isCellEditable(int nRow, int nColumn) {
        return false;
    }
}
