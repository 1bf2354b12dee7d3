/*
 * Supplies the rows and cells of a statistics tree table built from StatisticsNode objects. The
 * root holds a fixed "Statistics Hierarchy" item, child lookups read the node's children each
 * time, and a node is a leaf when its item type is STAT_STATISTICS. getValueAt picks a column
 * layout by node type, and each statistic row chooses which value to show by its item name,
 * formatting dates through Globals.formatDate. Column names and classes come from setHeaders and
 * setType, which must be called before the table asks for columns.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.util.Globals;

public class MonConStatisticsModel extends MonConAbstractTreeTableModel
	implements MonConTreeTableModel
{
    protected String[] cNames;
    protected Class[]  cTypes;

    /**
     * Maps image keys to class-path resource names; only the STAT_ROOT entry is read here, for the
     * root icon.
     */
    private static final ResourceBundle m_rbStatisticsResBundle = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources"); //$NON-NLS-1$

    public MonConStatisticsModel()
	{
	    // root item: type 0, host type -1
	    super(new StatisticsNode(new MonConStatisticsCollItem("Statistics Hierarchy",
	                                                      MonConConstants.STAT_ROOT,
	                                                      new ImageIcon(MonConStatisticsModel.class.getClassLoader().getResource(m_rbStatisticsResBundle.getString("STAT_ROOT"))),
	                                                      -1),
	                                  StatisticsNode.STATISTICS_ROOT));
	}

	protected MonConStatisticsCollItem getNode(final Object node)
	{
	    final StatisticsNode statNode = (StatisticsNode)node;
        // Every node passed in must be a StatisticsNode, or the cast throws ClassCastException.
        return statNode.getStatisticsDetails();
	}

    protected Object[] getChildren(Object node)
	{
        final StatisticsNode          statNode  = (StatisticsNode)node;
        // A fresh array is built on every call, and getChildCount and getChild both call this, so
        // each lookup costs time linear in the number of children.
        final ArrayList               arlChildren = new ArrayList();
        final int                     iChildCount = statNode.getChildCount();
        int                           iCount = 0;

        while (iCount < iChildCount)
        {
            arlChildren.add(statNode.getChildAt(iCount));
            iCount++;
        }

        return arlChildren.toArray(new StatisticsNode[]{});
	}

	public int getChildCount(Object node)
	{
        Object[] children = getChildren(node);
        return (children == null) ? 0 : children.length;
	}

	public Object getChild(Object node, int i)
	{
	    return getChildren(node)[i];
	}

	public boolean isLeaf(Object node)
	{
        // A node whose item has any other type counts as a branch even when it has no children.
        return getNode(node).getType() == MonConConstants.STAT_STATISTICS;
	}

    public void setHeaders(String[] arHeaders)
    {
        cNames = arHeaders;
    }

    public void setType(Class[] clsType)
    {
        cTypes = clsType;
    }

	public int getColumnCount()
	{
		// Throws NullPointerException until setHeaders has supplied the names.
		return cNames.length;
	}

	public String getColumnName(int column)
	{
		return cNames[column];
	}

    public Class getColumnClass(int column)
    {
        return cTypes[column];
    }

    public Object getRequestValueAt(Object node, int column)
    {

        // Request nodes must carry a MonConRequestStatisticsCollItem; other item types fail this
        // cast.
        final MonConRequestStatisticsCollItem colItem = (MonConRequestStatisticsCollItem)getNode(node);
        final StatisticsResult mcStat  = colItem.getStatistics();

            // Column 0 is the row label, and columns 1 to 3 show the retrieved, sent and applied
            // figures for that label; any other column gives an empty string.
            switch (column)
            {
                case 0:
                    return colItem.getName();
                case 1:
                    return getRequestRetrievedStatistics(colItem, mcStat);
                case 2:
                    return getRequestSentStatistics(colItem, mcStat);
                case 3:
                    return getRequestAppliedStatistics(colItem, mcStat);
            }
        return "";
    }

    public Object getQueueValueAt(Object node, int column)
    {
        final MonConQueueStatisticsCollItem colItem = (MonConQueueStatisticsCollItem)getNode(node);
        final  QueueStatistics mcQueueStat = colItem.getQueueStatistics();
        // Column 0 is the row label, column 1 the DBMS and column 2 the pending figure; other
        // columns give an empty string.
        switch (column)
            {
                case 0:
                    return colItem.getName();
                case 1:
                    return colItem.getDBMS();
                case 2:
                    return getQueueStatistics(colItem, mcQueueStat);
            }
        return "";
    }

	public Object getValueAt(Object node, int column)
	{
        // A null node yields an empty cell rather than an exception.
        if (node == null)
        {
            return "";
        }

        final StatisticsNode statNode = (StatisticsNode)node;

        // node types: 0 = root, 1 = request, 2 = queue
        if(statNode.getNodeType() == StatisticsNode.STATISTICS_QUEUE) {
        	return getQueueValueAt(node, column);
        }
        if(statNode.getNodeType() == StatisticsNode.STATISTICS_REQUEST) {
        	return getRequestValueAt(node, column);
        }
        // The root shows only its name, in column 0; nodes of any other node type also fall
        // through to an empty string.
        if(statNode.getNodeType() == StatisticsNode.STATISTICS_ROOT) {
	        final MonConStatisticsCollItem colItem = statNode.getStatisticsDetails();
	        switch (column)
	            {
	                case 0:
	                    return colItem.getName();
	            }
        }
        return "";
    }

    public String getQueueStatistics(final MonConQueueStatisticsCollItem colItem,
                                     final QueueStatistics mcQueueStat)
    {
        final String strStatistics = "";
        long iRows = -1;
        long iTransactions = -1;
        // Without queue statistics every row shows an empty string. Otherwise the label decides
        // the value: a report date prints through date2GMTString, or as "Not Available" when
        // absent. A pending count of -1 marks the figure as unknown, so 42 pending rows prints
        // "42" while -1 prints "Not Available".
        if (mcQueueStat != null){
		    if (colItem.getName().equals("Reported At")) { //$NON-NLS-1$
		        return (mcQueueStat.getDate() == null)?"Not Available":date2GMTString(mcQueueStat.getDate());
		    }
		    if ((colItem.getName().equals("Rows")) ||
		        (colItem.getName().equals("Cummulative Rows"))){ //$NON-NLS-1$
		    	iRows = mcQueueStat.getPendingRows();
		    	if (iRows == -1){
		    	    return "Not Available";
		    	}
		    	else {
		    		return ""+iRows;
		    	}
		    }
		    if ((colItem.getName().equals("Transactions")) ||
		        (colItem.getName().equals("Cummlative Transactions"))){ //$NON-NLS-1$
		    	iTransactions = mcQueueStat.getPendingTransactions();
		    	if (iTransactions == -1){
		    	    return "Not Available";
		    	}
		    	else {
		    		return ""+iTransactions;
		    	}
		    }

        }
        return strStatistics;
    }

    public String getRequestRetrievedStatistics(MonConStatisticsCollItem colItem,
                                         StatisticsResult mcStatComp)
        {
            String strStatistics = "";

            // Labels are matched exactly; a label not listed here, or a null result, gives an
            // empty string. Counts are printed as they are, with no special case for -1.
            if (mcStatComp != null)
            {
                if (colItem.getName().equals("Reported At")) //$NON-NLS-1$
                    return (mcStatComp.getRetrievalStarted() == null)?"Not Available":date2GMTString(mcStatComp.getRetrievalStarted());

                if (colItem.getName().equals("Rows")) //$NON-NLS-1$
                    return "" + mcStatComp.getRetrievedRows(); //$NON-NLS-1$

                if (colItem.getName().equals("Bytes")) //$NON-NLS-1$
                    return "" + mcStatComp.getRetrievedBytes(); //$NON-NLS-1$

                if (colItem.getName().equals("Transactions")) //$NON-NLS-1$
                    return "" + mcStatComp.getRetrievedTransactions(); //$NON-NLS-1$
            }

            return strStatistics;
        }

        public String getRequestSentStatistics(MonConStatisticsCollItem colItem,
                                        StatisticsResult mcStatComp)
        {
            String strStatistics = "";

            // Same scheme as the retrieved column, using the sending start time and a "Rows
            // skipped" row in place of "Transactions", which here yields an empty string.
            if (mcStatComp != null)
            {
                if (colItem.getName().equals("Reported At")) //$NON-NLS-1$
                    return (mcStatComp.getSendingStarted() == null)?"Not Available":date2GMTString(mcStatComp.getSendingStarted());

                if (colItem.getName().equals("Rows")) //$NON-NLS-1$
                    return "" + mcStatComp.getSentRows(); //$NON-NLS-1$

                if (colItem.getName().equals("Bytes")) //$NON-NLS-1$
                    return "" + mcStatComp.getSentBytes(); //$NON-NLS-1$

                if (colItem.getName().equals("Rows skipped")) //$NON-NLS-1$
                    return "" + mcStatComp.getSentRowsSkipped(); //$NON-NLS-1$
            }
            return strStatistics;
        }

        public String getRequestAppliedStatistics(MonConStatisticsCollItem colItem,
            StatisticsResult mcStatComp)
        {
            String strStatistics = "";

            // Same scheme again, using the apply start time and the applied counts.
            if (mcStatComp != null)
            {
                if (colItem.getName().equals("Reported At")) //$NON-NLS-1$
                    return (mcStatComp.getApplyStarted() == null)?"Not Available":date2GMTString(mcStatComp.getApplyStarted());

                if (colItem.getName().equals("Rows")) //$NON-NLS-1$
                    return "" + mcStatComp.getAppliedRows(); //$NON-NLS-1$

                if (colItem.getName().equals("Bytes")) //$NON-NLS-1$
                    return "" + mcStatComp.getAppliedBytes(); //$NON-NLS-1$

                if (colItem.getName().equals("Transactions")) //$NON-NLS-1$
                    return "" + mcStatComp.getAppliedTransactions(); //$NON-NLS-1$
            }

            return strStatistics;
        }

    public String date2GMTString(Date datTime)
    {
        // The output format is whatever Globals.formatDate produces; nothing here converts the
        // time zone itself.
        return Globals.formatDate(datTime);
    }
}
