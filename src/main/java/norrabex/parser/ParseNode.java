/*
 * Base tree node for elements and attributes: children are kept as a first-child link plus a
 * sibling chain, and each attached node records its parent and depth. addChild appends to the end
 * of that chain, so lastElement can walk down by taking the last child at each level;
 * ModelParserBase relies on this to find the open parent while streaming. resetTree clears every
 * reachable link, name and value.
 */
package norrabex.parser;

import java.util.ArrayList;
import java.util.List;

public abstract class ParseNode {
    /**
     * Type codes stored in m_nType; toString marks elements with +++ and any other type with ---.
     */
    protected static final int TYPE_ELEMENT = 1;
    protected static final int TYPE_ATTR = 2;

    // tag-name/attr-name
    protected String m_sName;

    // contents or value
    protected String m_sValue;

    // the other nodes

    // parent node
    protected ParseNode m_nodeParent;

    // sibling node
    protected ParseNode m_nodeSibling;

    // child node for tags only
    protected ParseNode m_nodeChild;

    // level in hierarchy. root is level 0
    protected int m_nLevel;

    // either ELEMENT or ATTR
    protected int m_nType;

    ////////////////////////////////////////////////////////////////////////////

    public ParseNode( String sName, int nType ) {
        m_sName = sName;
        // Starts empty rather than null so that callers appending text, as ModelParserBase's
        // characters does, get no leading null.
        m_sValue = "";
        // Level stays -1 until makeRoot, addChild or addSibling places the node.
        m_nLevel = -1;
        m_nType = nType;
    }

    public void makeRoot() {
        m_nLevel = 0;
        m_nodeParent = null;
    }

    // add as a child of this node
    public void addChild( ParseNode nodeChild ) {
        ParseNode current;

        nodeChild.m_nodeParent = this;
        // Depth is one below this node, e.g. a child of the root gets level 1.
        nodeChild.m_nLevel = m_nLevel + 1;

        if( m_nodeChild != null ) {
            current = m_nodeChild;

            // Walk to the last sibling so children stay in insertion order; lastElement depends on
            // the newest child being last.
            while( current.m_nodeSibling != null ) {
                current = current.m_nodeSibling;
            }

            current.m_nodeSibling = nodeChild;
        }
        else {
            m_nodeChild = nodeChild;
        }
    }

    // add as a sibling to this node
    public void addSibling( ParseNode nodeChild ) {
        ParseNode current = this;

        while( current.m_nodeSibling != null ) {
            current = current.m_nodeSibling;
        }

        current.m_nodeSibling = nodeChild;
        // The new node takes this node's parent and level and joins the same chain that starts at
        // this node.
        nodeChild.m_nodeParent = m_nodeParent;
        nodeChild.m_nLevel = m_nLevel;
    }

    public ParseNode firstChild() {
        return m_nodeChild;
    }

    /**
     * @return a <code>List</code> of the children underneath this node
     */
    public List<? extends ParseNode> children() {
        ParseNode current;
        ArrayList<ParseNode> children = null;
        
        if ( m_nodeChild != null ) {
            children = new ArrayList<ParseNode>();
            
            current = m_nodeChild;
            while ( current != null ) {
                children.add( current );
                current = current.m_nodeSibling;
            }
        }
        
        return children;
    }
    
    public int type() {
        return m_nType;
    }
    
    public String getName() {
        return m_sName;
    }

    public String getValue() {
        return m_sValue;
    }

    public void setValue( String sValue ) {
        m_sValue = sValue;
    }

    public String toString() {
        StringBuilder s = new StringBuilder();
        for(int i=0; i<m_nLevel; i++ ) {
            s.append( "    " );
        }
        s.append( m_sName ).append( " = " ).append( m_sValue );

        if( m_nType == TYPE_ELEMENT) {
            s.append( " +++" );
        }
        else {
            s.append( " ---" );
        }

        return s.toString();
    }

    // get the root of this tree
    public ParseNode root() {
        ParseNode current = this;
        while( current.m_nodeParent != null ) {
            current = current.m_nodeParent;
        }

        return current;
    }

    // get the last node that was seen at nLevel
    // nLevel = 0 is the root
    // nLevel = 1 is the first level
    public ParseNode lastElement( int nLevel ) {
        ParseNode current;

        // Negative levels have no node; the parser's level is -1 before startDocument runs.
        if( nLevel < 0 ) {
            return null;
        }

        current = root();
        if( current == null ) {
            return null;
        }

        // Each pass moves to the newest child of the current node: for level 2 that is the root's
        // last child, then its last child; a missing child gives null.
        for( int i = 0; i < nLevel; i++ ) {
            current = current.firstChild();
            if( current == null ) {
                return null;
            }

            while( current.m_nodeSibling != null ) {
                current = current.m_nodeSibling;
            }
        }

        return current;
    }

    public void resetTree() {
        ParseNode node = root();

        resetSubTree( node );
    }

    /**
     * Recurses into the child chain and then the sibling chain before clearing this node, so every
     * reachable node loses its links, name and value.
     */
    private static void resetSubTree( ParseNode node ) {
        if( node == null ) {
            return;
        }

        if( node.m_nodeChild != null ) {
            resetSubTree( node.m_nodeChild );
            node.m_nodeChild = null;
        }

        if( node.m_nodeSibling != null ) {
            resetSubTree( node.m_nodeSibling );
            node.m_nodeSibling = null;
        }

        node.m_nodeParent = null;
        node.m_sValue = null;
        node.m_sName = null;

        return;
    }
}
