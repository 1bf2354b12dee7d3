package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB binding for the dbmsProcess element. All properties are attributes, and the element has no
 * child content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dbmsProcess")
public class DbmsProcess {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * required appears only in a generated schema. Without validation, a missing cfg attribute
     * leaves the field null.
     */
    @XmlAttribute(name = "cfg", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String cfg;
    @XmlAttribute(name = "msgName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String msgName;
    /**
     * Collapsed, so type values that differ only in surrounding or repeated whitespace read the
     * same.
     */
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    /**
     * Kept as text with no numeric check. Tabs and line breaks become spaces, but outer spaces are
     * kept.
     */
    @XmlAttribute(name = "csNumber")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String csNumber;
    @XmlAttribute(name = "dedicatedQueue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dedicatedQueue;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the cfg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCfg() {
        return cfg;
    }

    /**
     * Sets the value of the cfg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCfg(String value) {
        this.cfg = value;
    }

    /**
     * Gets the value of the msgName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgName() {
        return msgName;
    }

    /**
     * Sets the value of the msgName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgName(String value) {
        this.msgName = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        // An absent attribute reads as "CS". The field stays null, so marshalling writes no type
        // attribute.
        if (type == null) {
            return "CS";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the csNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCsNumber() {
        return csNumber;
    }

    /**
     * Sets the value of the csNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCsNumber(String value) {
        this.csNumber = value;
    }

    /**
     * Gets the value of the dedicatedQueue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDedicatedQueue() {
        // The default is the string "0", not a number. Callers compare or parse the text, and
        // marshalling omits the attribute while the field is null.
        if (dedicatedQueue == null) {
            return "0";
        } else {
            return dedicatedQueue;
        }
    }

    /**
     * Sets the value of the dedicatedQueue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDedicatedQueue(String value) {
        this.dedicatedQueue = value;
    }

}
