/*
 * Holds the data for one change-selector tree node, adding a server name and a kind flag to
 * ProcessItem. The node type is fixed to NODE_CHANGESELECTOR. isAS400 is true only for CS_AS400,
 * so any other kind value is handled as non-AS400.
 */
package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.client.moncon.genericclient.process.MonConController;

public class ChangeSelectorProcessItem extends ProcessItem
{
	public static final int CS_AS400 = 0;
	public static final int CS_MVSUDB = 1;
	private final int m_iCSType;
	private String m_strServer;
	
	public ChangeSelectorProcessItem(int iCSType, MonConController mcController, String strCSName, String strHost, String strServer, Icon icnNode)
	{
		super(mcController, strHost, strCSName, icnNode, NODE_CHANGESELECTOR);
		m_iCSType = iCSType;
		m_strServer = strServer;
	}
	
	public String getServer(){
		return m_strServer;
	}
	
	public boolean isAS400() {
		return m_iCSType == CS_AS400;
	}
	
	public String toString()
	{
		return m_strProcess + " at server " + m_strServer;
	}
}
