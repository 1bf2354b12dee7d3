package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="in" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="out" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "values")
public class Values {

    /**
     * The schema requires both attributes. Tabs, carriage returns and line feeds become spaces,
     * while leading, trailing and repeated spaces are kept, so "a\tb" is read as "a b".
     */
    @XmlAttribute(name = "in", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String in;
    /**
     * This is kept as a plain string like in. Nothing here links in to out or checks either value
     * beyond whitespace normalisation.
     */
    @XmlAttribute(name = "out", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String out;

    /**
     * Gets the value of the in property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIn() {
        return in;
    }

    /**
     * Sets the value of the in property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIn(String value) {
        this.in = value;
    }

    /**
     * Gets the value of the out property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOut() {
        return out;
    }

    /**
     * Sets the value of the out property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOut(String value) {
        this.out = value;
    }

}
