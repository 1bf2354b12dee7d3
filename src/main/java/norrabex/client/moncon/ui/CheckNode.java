/*
 * Tree node carrying a selected flag and a three-way check state, UNCHECKED, CHECKED or
 * INTERMIDIATE, that is derived from its children. setSelected pushes a flag down the whole
 * subtree and has each child recompute its state from the bottom up. computeState turns a leaf's
 * flag into a state, and a branch's child states into a state and flag. Every child is cast to
 * CheckNode, so any other node type among the children fails with ClassCastException.
 */
package norrabex.client.moncon.ui;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A CheckNode is a tree node that may be selected as well as checked.
 */
public class CheckNode extends DefaultMutableTreeNode
{
    public static final int      SINGLE_SELECTION    = 0;
    public static final int      DIG_IN_SELECTION    = 4;
    public final static int      UNCHECKED           = 0;
    public final static int      CHECKED             = 1;
    public final static int      INTERMIDIATE        = 2;
    protected int           m_selectionMode;
    protected boolean            m_bSelected;
    /**
     * Holds 0, which is UNCHECKED, until computeState runs, even though new nodes start selected.
     */
    protected int                m_iState;

    /**
     * Chains through the one-argument constructor, so the node allows children and starts
     * selected.
     */
    public CheckNode()
    {
        this(null);
        m_selectionMode = SINGLE_SELECTION;
    }

    public CheckNode(Object userObject)
    {
        this(userObject, true, true);
    }

    public CheckNode(Object userObject, boolean allowsChildren, boolean       isSelected)
    {
        super(userObject, allowsChildren);
        m_bSelected = isSelected;
        setSelectionMode(SINGLE_SELECTION);
    }
    
        /**
     * Sets the selection policy, can take values: SINGLE_SELECTION and
     * DIG_IN_SELECTION.
     *
     * @param mode
     *            new selection mode, one of the class constants
     */
    public void setSelectionMode( int mode )
    {
        m_selectionMode = mode;
    }

    /**
     * Returns the selection policy, one of the class constants.
     *
     * @return selection mode
     * @see #setSelectionMode(int mode)
     */

    public int getSelectionMode()
    {
        return m_selectionMode;
    }

    /**
     * Each child recurses before its own computeState call, so grandchildren settle first; this
     * node's own state is not recomputed, so the caller must call computeState on it.
     */
    public void setSelected( boolean bSelected )
    {
        m_bSelected = bSelected;
        if ( children != null )
        {
            Enumeration enumNodes = children.elements();
            while ( enumNodes.hasMoreElements() )
            {
                CheckNode node = (CheckNode) enumNodes.nextElement();
                node.setSelected( bSelected);
                node.computeState();
            }
        }
    }

    /**
     * Returns the current selection status, true or false.
     *
     * @return status, true for selected, false otherwise
     */
    public boolean isSelected()
    {
        return m_bSelected;
    }
       /**
        * True only while the children vector is null, which is how computeState tells a leaf from
        * a branch.
        */
       public boolean isChild()
    {
        if (children==null)
        return true;
        else
        return false;
    }
    public int getState()
    {
        return m_iState;
    }

    /**
     * A branch counts CHECKED and UNCHECKED children and stops at the first other state. Children
     * CHECKED, CHECKED, UNCHECKED give INTERMIDIATE and set the flag true. An empty but non-null
     * children list gives CHECKED, because 0 equals the size.
     */
    public void computeState ()
        {
            if (isChild()==false){
            Enumeration enumNodes = children.elements();
            int iChecked   = 0;
            int iUnchecked    = 0;
            boolean bIntermidiate = false;
            while ( enumNodes.hasMoreElements()){
                CheckNode node = (CheckNode) enumNodes.nextElement();
                if (node.getState()== CHECKED)
                    {
                    ++iChecked;
                    }
                else if (node.getState() != UNCHECKED)
                    {
                    bIntermidiate = true;
                    break;
                    }
                else
                    ++iUnchecked;
                }
            if (iChecked == children.size())
                m_iState = CHECKED;
            else if(iUnchecked == children.size())
                m_iState = UNCHECKED;
            else
                m_iState = INTERMIDIATE;
            // A branch's flag follows its children, overwriting whatever setSelected stored.
            m_bSelected = (m_iState != UNCHECKED);
            return;
            }
            m_iState = (m_bSelected) ? CHECKED : UNCHECKED;
        }
}
