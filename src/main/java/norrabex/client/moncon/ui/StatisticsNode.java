/*
 * Tree node for a statistics view, wrapping a MonConStatisticsCollItem, a model name and a type
 * code; toString returns the item's name so a JTree shows it. A static merge sort shared by all
 * nodes orders elements as strings.
 */
package norrabex.client.moncon.ui;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class StatisticsNode extends DefaultMutableTreeNode 
{
	
	/**
	 * Type codes passed in as iType and returned by getNodeType.
	 */
	public static final int  STATISTICS_ROOT = 0;
	public static final int STATISTICS_REQUEST = 1;
	public static final int STATISTICS_QUEUE   = 2;
	
	private final MonConStatisticsCollItem m_colItem;
	private final String m_strModel;
	
	private int m_iTypeNode;

	
    /**
     * Loaded once at class initialization; a missing bundle throws MissingResourceException then.
     */
    private static final ResourceBundle m_rbStatisticsResBundle = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");

   
    public StatisticsNode(MonConStatisticsCollItem colItem, int iType) {
		// Uses an empty model name when none is given.
		this(colItem, "", iType);
  	}
  
  	public StatisticsNode(MonConStatisticsCollItem colItem, String strModel, int iType) {
		m_colItem = colItem;
		m_strModel = strModel;
		m_iTypeNode = iType;
	}

	/**
	 * compareElementsAt casts both elements to String, so sorted arrays must hold only strings;
	 * String.compareTo orders by character code, so "B" sorts before "a".
	 */
	private static MonConMergeSort fileMS = 
		new MonConMergeSort() {
		public int compareElementsAt(int a,int b) {
			return((String)toSort[a]).compareTo((String)toSort[b]);
		}
	};
	
  	public String toString() {
		// Throws NullPointerException if the node was built with a null item.
		return(m_colItem.getName());
	}
  
	public MonConStatisticsCollItem getStatisticsDetails() {
		return m_colItem;
	}
	
	
	public int getChildCount() {
		return super.getChildCount();
	}

	public int getNodeType() {
		return m_iTypeNode;
	}

}
