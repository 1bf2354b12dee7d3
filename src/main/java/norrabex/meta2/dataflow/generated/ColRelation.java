package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * @// This type defines an element node
 */
@XmlRootElement(name = "colRelation")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "expression", "joinedTabs" })
public class ColRelation {

    // Binds the colRelation element. propOrder requires expression before the joinedTabs elements.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Marked required, but no check is made here. getExpression returns null when the element was
    // absent and no schema validation ran.
    @XmlElement(required = true)
    protected Expression expression;
    protected List<JoinedTabs> joinedTabs;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return possible object is {@link Expression }
     * 
     */
    public Expression getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value allowed object is {@link Expression }
     * 
     */
    public void setExpression(Expression value) {
        this.expression = value;
    }

    /**
     * Gets the value of the joinedTabs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the joinedTabs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getJoinedTabs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JoinedTabs }
     * 
     * 
     */
    public List<JoinedTabs> getJoinedTabs() {
        // Created on first access and never null afterwards. An empty list writes no joinedTabs
        // elements.
        if (joinedTabs == null) {
            joinedTabs = new ArrayList<JoinedTabs>();
        }
        return this.joinedTabs;
    }

}
