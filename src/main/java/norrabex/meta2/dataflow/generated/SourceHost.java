package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A source host element. This attribute can be empty in the case of wildcard sources.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="host" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "sourceHost")
public class SourceHost
{

    /**
     * Required, but the value may be an empty string. "" is a present attribute, unlike null,
     * which means it was missing. Tabs and line breaks become spaces on unmarshal.
     */
    @XmlAttribute(
        name = "host",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;

    /**
     * Gets the value of the host property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getHost()
    {
        // Returns "" and null unchanged, and callers must tell them apart.
        return host;
    }

    /**
     * Sets the value of the host property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setHost( String value )
    {
        this.host = value;
    }

}
