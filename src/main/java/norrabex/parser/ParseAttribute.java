package norrabex.parser;

import java.util.List;

/**
 * ParseAttribute is a specialization of ParseNode. It represents an
 * xml/html/etc attribute.
 *
 * ParseAttribute does not support child nodes. Both addChild() and firstChild()
 * must not be used on objects of ParseAttribute type. 
 */
public final class ParseAttribute extends ParseNode {
    public ParseAttribute( String sName, String sValue ) {
	    super( sName, TYPE_ATTR );
        m_sValue = sValue;
    }

    public ParseAttribute( String sName ) {
        super( sName, TYPE_ATTR );
    }

    /**
     * Attributes are always leaves, so a child passed here is dropped.
     */
    public void addChild( ParseNode nodeChild ) {
        // does nothing since this node can't have children
    }

    public ParseNode firstChild() {
        return null;
    }

    /**
     * Returns null, the same result ParseNode.children() gives for a node without children.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<? extends ParseNode> children() {
        return null;
    }

}
