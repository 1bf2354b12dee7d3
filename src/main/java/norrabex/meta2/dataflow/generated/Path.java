package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * If the replication passes via one or more intermediate locations, the path element is added. A replication can have multiple source hosts and multiple target hosts.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}sourceHost" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{}intermediateHost" maxOccurs="unbounded"/&gt;
 *         &lt;element ref="{}targetHost" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="sourceAny" type="{http://www.w3.org/2001/XMLSchema}token" default="0" /&gt;
 *       &lt;attribute name="biDi" type="{http://www.w3.org/2001/XMLSchema}token" default="0" /&gt;
 *       &lt;attribute name="pathID" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sourceHost",
    "intermediateHost",
    "targetHost"
})
@XmlRootElement(name = "path")
public class Path
{

    // Access is by field, so marshalling reads these fields and not the getters. A null sourceAny
    // is left out of the output rather than written as the default the getter reports.
    @XmlAttribute(
        name = "sourceAny")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sourceAny;
    // On unmarshal, CollapsedStringAdapter trims the value and collapses inner whitespace runs, so
    // " a  b " becomes "a b". A value passed to the setter is stored exactly as given.
    @XmlAttribute(
        name = "biDi")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String biDi;
    // JAXB does not enforce required by itself. Without schema validation, a missing pathID leaves
    // this field null. NormalizedStringAdapter turns each tab, CR and LF into a space without
    // trimming, so "p\t1" becomes "p 1".
    @XmlAttribute(
        name = "pathID",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String pathID;
    // On output, elements follow propOrder: all source hosts, then intermediate hosts, then target
    // hosts, whatever order they were added in.
    protected List<SourceHost> sourceHost;
    // The schema needs at least one intermediateHost, but nothing here checks it. An empty list
    // marshals to no elements.
    @XmlElement(
        required = true)
    protected List<IntermediateHost> intermediateHost;
    protected List<TargetHost> targetHost;

    /**
     * Gets the value of the sourceAny property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getSourceAny()
    {
        // Null means the attribute was absent or was reset through setSourceAny(null). In that
        // case the schema default "0" is reported. An empty string is returned unchanged.
        if ( sourceAny == null )
        {
            return "0";
        }
        return sourceAny;
    }

    /**
     * Sets the value of the sourceAny property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setSourceAny( String value )
    {
        this.sourceAny = value;
    }

    /**
     * Gets the value of the biDi property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getBiDi()
    {
        // Same rule as sourceAny: a null field reports "0", and the field itself stays null.
        if ( biDi == null )
        {
            return "0";
        }
        return biDi;
    }

    /**
     * Sets the value of the biDi property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setBiDi( String value )
    {
        this.biDi = value;
    }

    /**
     * Gets the value of the pathID property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getPathID()
    {
        // There is no default, so this is null when pathID was missing from unvalidated input.
        return pathID;
    }

    /**
     * Sets the value of the pathID property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setPathID( String value )
    {
        this.pathID = value;
    }

    /**
     * Gets the value of the sourceHost property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sourceHost property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSourceHost().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SourceHost }
     *
     *
     */
    public List<SourceHost> getSourceHost()
    {
        // Created on first call, so this never returns null and callers edit the list in place.
        // Null and empty both marshal to no elements, so creating it does not change the output.
        if ( sourceHost == null )
        {
            sourceHost = new ArrayList<>();
        }
        return this.sourceHost;
    }

    /**
     * Gets the value of the intermediateHost property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the intermediateHost property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIntermediateHost().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IntermediateHost }
     *
     *
     */
    public List<IntermediateHost> getIntermediateHost()
    {
        if ( intermediateHost == null )
        {
            intermediateHost = new ArrayList<>();
        }
        return this.intermediateHost;
    }

    /**
     * Gets the value of the targetHost property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetHost property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetHost().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetHost }
     *
     *
     */
    public List<TargetHost> getTargetHost()
    {
        if ( targetHost == null )
        {
            targetHost = new ArrayList<>();
        }
        return this.targetHost;
    }

}
