package norrabex.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ParseElement is a specialization of ParseNode. It represents an
 * xml/html/etc element.
 *
 * ParseElement adds support for attributes on the node
 */
public final class ParseElement extends ParseNode {
	
    // list of parse attributes
    private List<ParseAttribute> m_listAttr;

    public ParseElement( String sName, String sValue ) {
        super( sName, TYPE_ELEMENT );
        m_sValue = sValue;
        m_listAttr = null;
    }

    public ParseElement( String sName ) {
        super( sName, TYPE_ELEMENT );
        m_listAttr = null;
    }

    /**
     * An attribute whose name is already present is dropped, so the first value wins.
     */
    public void addAttr( ParseAttribute attr ) {
        if( ! hasAttr( attr.getName() ) ) {
            // attribute not already present
        	if( m_listAttr == null ) {
                // create a list for this element
        		m_listAttr = new ArrayList<ParseAttribute>();
            }
        	m_listAttr.add( attr );
        }
    }

    /**
     * Stores the given list itself, so later changes by the caller show through.
     */
    public void setAttrList( List<ParseAttribute> listAttr ) {
        m_listAttr = listAttr;
    }

    public List<ParseAttribute> getAttrList() {
        // With no attribute list set, m_listAttr is null and unmodifiableList throws
        // NullPointerException. Check hasAttr() or set a list first.
        return Collections.unmodifiableList( m_listAttr );
    }

    public String getAttrValue( String sAttrKey, String sDefaultValue ) {
        String sValue = getAttrValue( sAttrKey );
        if( sValue == null ) {
            sValue = sDefaultValue;
        }
        return sValue;
    }

    /**
     * Returns the first matching attribute's value, or null when the name is absent or the element
     * has no attributes.
     */
    public String getAttrValue( String sAttrKey ) {
        String sValue = null;
        
        if( m_listAttr != null ) {
        	for( ParseAttribute attribute : m_listAttr ) {
                if( attribute.getName().equals( sAttrKey ) ) {
                    sValue = attribute.getValue();
                    break;
                }
            }
        }

        return sValue;
    }

    public boolean hasAttr( String sAttrKey ) {
        boolean bExists = false;

        if( m_listAttr != null ) {
        	for( ParseAttribute attribute : m_listAttr ) {
                if( attribute.getName().equals( sAttrKey ) ) {
                    bExists = true;
                    break;
                }
            }
        }

        return bExists;
    }

    // get a child element of this element
    public ParseElement getChildElement( String sKey ) {
        ParseNode current;

        if( m_nodeChild != null ) {
            current = m_nodeChild;
            while( current != null ) {
                // The first child with that name wins. The cast assumes children are elements.
                if( current.m_sName.equals(sKey) ) {
                    return (ParseElement) current;
                }

                current = current.m_nodeSibling;
            }
        }

        return null;
    }

    /**
     *
     * Checks if the xml element object satisfies the condition. The condition
     * is also specified using a xml element object.
     *
     * To be satisfied, this object must have all attributes specified in the 
     * condition with the values specified in the condition.
     *
     * @param elCondition condition specified by a xml element
     *
     * @return true if this xml element object satisfies the condition,
     *         false otherwise
     */
    public boolean satisfies( ParseElement elCondition ) {
        // A null condition, or one without attributes, matches any element.
        if(elCondition == null || elCondition.m_listAttr == null ) {
            return true;
        }

        for( int i = 0; i < elCondition.m_listAttr.size(); i++ ) {
        	ParseAttribute attr = elCondition.m_listAttr.get(i);

            // Condition attributes with a null value impose nothing. For example, condition
            // type="x" matches <e type="x" id="1"> but not <e type="y">.
            if( attr.m_sValue != null ) {
                // attribute has to be found in this element with the value in attr
                String sValue = this.getAttrValue( attr.m_sName );

                if( sValue == null || ! sValue.equals( attr.m_sValue ) ) {
                    // attribute is not found or its value is not matching
                    return false;
                }
                
            }

        }

        return true;
    }
    
    /**
     * @return a <code>List</code> of the children underneath this element
     */
    @SuppressWarnings("unchecked")
	public List<ParseElement> children() {
    	ParseElement current;
    	ArrayList<ParseElement> children = null;
    	
        if ( m_nodeChild != null ) {
            children = new ArrayList<ParseElement>();
            
            current = (ParseElement) m_nodeChild;
            while ( current != null ) {
                children.add( current );
                current = (ParseElement) current.m_nodeSibling;
            }
        }
        
        return children;
    }
    
    public boolean equals (Object object) {
        if ( this == object ) {
            return true;
        }
        if ( ! ( object instanceof ParseElement ) ) {
            return false;
        }
        ParseElement parseElement = (ParseElement) object;
        
        if ( ! m_sName.equals( parseElement.getName() ) ) {
            return false;
        }
        
        if ( ! m_sValue.equals( parseElement.getValue() ) )  {
            return false;
        }
            
        // Each attribute of either element must appear with the same value in the other; attribute
        // order does not matter.
        return parseElement.hasAttributesOf( this ) && hasAttributesOf( parseElement );
    }
    
    /**
     * True when every attribute of other appears in this element with the same value.
     */
    private boolean hasAttributesOf( ParseElement other ) {
        if ( other.m_listAttr != null ) {
            for( ParseAttribute attribute : other.m_listAttr ) {
                if( attribute == null ) {
                    continue;
                }
                
                String sValue = getAttrValue( attribute.m_sName );
                if ( sValue == null || ! sValue.equals( attribute.m_sValue ) ) {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Combines name and value with factor 37, then the order-independent sum of the attributes. For name "a", value ""
     * and no attributes: 97 * 37 + 0 = 3589.
     */
    public int hashCode() {
        int hash = m_sName.hashCode();
        
        hash = hash * 37 + m_sValue.hashCode();

        // careful, atts that are set to "" probably should not be in here
        if ( m_listAttr != null ) {
            int attrHash = 0;
            for( ParseAttribute attribute : m_listAttr ) {
                if( attribute == null ) {
                    continue;
                }
                
                String sValue = getAttrValue( attribute.m_sName );
                attrHash += attribute.m_sName.hashCode() ^ ( sValue != null ? sValue.hashCode() : 0 );
            }
            hash = hash * 37 + attrHash;
        }
        
        return hash;
    }
}
