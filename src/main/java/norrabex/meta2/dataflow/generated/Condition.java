package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * @// This type defines a simple element. It has an attribute and the content
 *       is a simple type.
 */
@XmlRootElement(name = "condition")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
public class Condition {

    // Optional and collapsed, with no default, so getDeferred returns null when the attribute is
    // missing.
    @XmlAttribute(name = "deferred")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String deferred;
    // This field contains the simple content of Condition
    @XmlValue
    protected String value;

    /**
     * Gets the value of the deferred property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDeferred() {
        return deferred;
    }

    /**
     * Sets the value of the deferred property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDeferred(String value) {
        this.deferred = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getvalue() {
        // The lower-case accessor names are the only way to reach the text content. No default
        // applies, so empty or absent text is returned as it was read.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setvalue(String value) {
        this.value = value;
    }

}
