/*
 * Names the three status columns by index and switches their visibility flags, which are inherited
 * from MonConTableModel. Each switch fires a structure change so a JTable listening to the model
 * rebuilds its columns. The consolidated and change-selector views show all three columns, and the
 * host-request view hides the host column.
 */
package norrabex.client.moncon.ui;

public class StatusTableModel extends MonConTableModel {
    /**
     * These indexes serve both for the visibility flags and for cell access in StatusPageMediator.
     */
    public static final int STATUS_COL_HOST = 0;	
	public static final int STATUS_COL_STATUS = 1;
	public static final int STATUS_COL_DESCRIPTION = 2;


	public StatusTableModel(String[] arColNames) {
        super(arColNames);
	}
    
    public void displayHeadersForConsolidateInfo() {
        this.m_arcolumnsVisible[STATUS_COL_HOST] = true;
        this.m_arcolumnsVisible[STATUS_COL_STATUS] = true;
        this.m_arcolumnsVisible[STATUS_COL_DESCRIPTION] = true;
        this.fireTableStructureChanged();       
    }

    public void displayHeadersForCSInfo() {
        this.m_arcolumnsVisible[STATUS_COL_HOST] = true;
        this.m_arcolumnsVisible[STATUS_COL_STATUS] = true;
        this.m_arcolumnsVisible[STATUS_COL_DESCRIPTION] = true;
        this.fireTableStructureChanged();       
    }

	public void displayHeadersForHostRequestInfo() {
        this.m_arcolumnsVisible[STATUS_COL_HOST] = false;
        this.m_arcolumnsVisible[STATUS_COL_STATUS] = true;
        this.m_arcolumnsVisible[STATUS_COL_DESCRIPTION] = true;
        this.fireTableStructureChanged();		
	}



}
