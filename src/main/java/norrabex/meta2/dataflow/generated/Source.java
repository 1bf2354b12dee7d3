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
 * The source table of the replication. One or more targets is allowed.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}target" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="host" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="dbmsServer" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "target"
})
@XmlRootElement(name = "source")
public class Source
{

    // host and dbmsServer are required attributes, but JAXB does not enforce that without schema
    // validation. A missing one leaves its field null.
    @XmlAttribute(
        name = "host",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;
    @XmlAttribute(
        name = "dbmsServer",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsServer;
    // The schema needs at least one target, yet getTarget returns an empty list when none were
    // read. An empty list marshals to no target elements, giving output the schema would reject.
    @XmlElement(
        required = true)
    protected List<Target> target;

    /**
     * Gets the value of the host property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getHost()
    {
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

    /**
     * Gets the value of the dbmsServer property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getDbmsServer()
    {
        return dbmsServer;
    }

    /**
     * Sets the value of the dbmsServer property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setDbmsServer( String value )
    {
        this.dbmsServer = value;
    }

    /**
     * Gets the value of the target property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the target property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTarget().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Target }
     *
     *
     */
    public List<Target> getTarget()
    {
        // Created on first access, so callers never see null and add targets through the returned
        // list.
        if ( target == null )
        {
            target = new ArrayList<>();
        }
        return this.target;
    }

}
