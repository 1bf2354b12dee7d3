package norrabex.meta2.delta.generated;

import java.util.ArrayList;
import java.util.List;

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
 *       &lt;sequence&gt;
 *         &lt;element ref="{}changedTable" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="serverLabel" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="serverID" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="hostLabel" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="hostID" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "changedTable"
})
@XmlRootElement(name = "dbmsServer")
public class DbmsServer {

    // This stays null until getChangedTable is first called or unmarshalling fills it. Field
    // access lets JAXB add one entry per changedTable element, in document order.
    protected List<ChangedTable> changedTable;
    // The schema requires all four attributes, and all are normalised. Tabs or line breaks inside
    // labels and IDs become spaces, while outer spaces are kept.
    @XmlAttribute(name = "serverLabel", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverLabel;
    @XmlAttribute(name = "serverID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverID;
    @XmlAttribute(name = "hostLabel", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String hostLabel;
    @XmlAttribute(name = "hostID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String hostID;

    /**
     * Gets the value of the changedTable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the changedTable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChangedTable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChangedTable }
     * 
     * 
     */
    public List<ChangedTable> getChangedTable() {
        // Creating the list on demand means this getter never returns null, even for a server with
        // no changed tables.
        if (changedTable == null) {
            changedTable = new ArrayList<ChangedTable>();
        }
        // The live list is returned, not a copy. Adding or removing entries changes what is
        // marshalled, which is why no setter exists.
        return this.changedTable;
    }

    /**
     * Gets the value of the serverLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerLabel() {
        return serverLabel;
    }

    /**
     * Sets the value of the serverLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerLabel(String value) {
        this.serverLabel = value;
    }

    /**
     * Gets the value of the serverID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerID() {
        // The ID is kept as text; nothing here parses it or checks it for uniqueness.
        return serverID;
    }

    /**
     * Sets the value of the serverID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerID(String value) {
        this.serverID = value;
    }

    /**
     * Gets the value of the hostLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostLabel() {
        return hostLabel;
    }

    /**
     * Sets the value of the hostLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostLabel(String value) {
        this.hostLabel = value;
    }

    /**
     * Gets the value of the hostID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostID() {
        return hostID;
    }

    /**
     * Sets the value of the hostID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostID(String value) {
        this.hostID = value;
    }

}
