package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="drrRef" type="{http://java.sun.com/xml/ns/jaxb/xjc}IDREF" /&gt;
 *       &lt;attribute name="ttmRef" type="{http://java.sun.com/xml/ns/jaxb/xjc}IDREF" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ttmRefDef")
public class TtmRefDef {

    /**
     * Both references are optional. At unmarshal time each resolves to the object whose XML ID
     * matches, so either may be null and its type is known only at runtime.
     */
    @XmlAttribute(name = "drrRef")
    @XmlIDREF
    protected Object drrRef;
    /**
     * A value set for marshalling must be an object with an XML ID, because the attribute is
     * written as that ID, not as the object.
     */
    @XmlAttribute(name = "ttmRef")
    @XmlIDREF
    protected Object ttmRef;

    /**
     * Gets the value of the drrRef property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getDrrRef() {
        return drrRef;
    }

    /**
     * Sets the value of the drrRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setDrrRef(Object value) {
        this.drrRef = value;
    }

    /**
     * Gets the value of the ttmRef property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getTtmRef() {
        return ttmRef;
    }

    /**
     * Sets the value of the ttmRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setTtmRef(Object value) {
        this.ttmRef = value;
    }

}
