package norrabex.meta2.network.generated;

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
 * <p>Java class for the anonymous complex type of the host element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "os",
    "version",
    "user",
    "listener",
    "dbmsServer",
    "dataConnections"
})
@XmlRootElement(name = "host")
public class Host {

    // Access is by field, so JAXB sets these attributes directly. required is not enforced here,
    // and a null value drops the attribute on marshal.
    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    @XmlAttribute(name = "hostName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String hostName;
    @XmlAttribute(name = "hostID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String hostID;
    @XmlAttribute(name = "ip")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ip;
    // ssla and ssle are collapsed, so " 0 " reads as "0". Their default of "0" exists only in the
    // getters.
    @XmlAttribute(name = "ssla")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ssla;
    @XmlAttribute(name = "ssle")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ssle;
    @XmlAttribute(name = "dataPort")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dataPort;
    // Child elements are written in the propOrder sequence: os, version, user, listener,
    // dbmsServer, dataConnections. Every element field must be listed there or building the
    // JAXBContext fails, so a new field needs a new propOrder entry.
    @XmlElement(required = true)
    protected String os;
    // Fields without an annotation still map as optional elements named after the field, because
    // access is by field.
    protected String version;
    protected User user;
    @XmlElement(required = true)
    protected String listener;
    // Each list item becomes its own repeated dbmsServer element. An empty or null list writes
    // none.
    protected List<DbmsServer> dbmsServer;
    protected DataConnections dataConnections;

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the hostName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostName(String value) {
        this.hostName = value;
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

    /**
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Default value is: 0
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSsla() {
        // Returns "0" when the attribute was absent, but the field stays null, so a re-marshalled
        // host carries no ssla attribute. Through this getter an explicit "0" and a missing
        // attribute look the same.
        if (ssla == null) {
            return "0";
        } else {
            return ssla;
        }
    }

    /**
     * Sets the value of the ssla property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSsla(String value) {
        this.ssla = value;
    }

    /**
     * Default value is: 0
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSsle() {
        // Same rule as ssla: "0" on read, and the attribute is omitted on write while unset.
        if (ssle == null) {
            return "0";
        } else {
            return ssle;
        } 
    }

    /**
     * Sets the value of the ssle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSsle(String value) {
        this.ssle = value;
    }

    /**
     * Gets the value of the dataPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataPort() {
        return dataPort;
    }

    /**
     * Sets the value of the dataPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataPort(String value) {
        this.dataPort = value;
    }

    /**
     * Gets the value of the os property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOs() {
        return os;
    }

    /**
     * Sets the value of the os property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOs(String value) {
        this.os = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setUser(User value) {
        this.user = value;
    }

    /**
     * Gets the value of the listener property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getListener() {
        return listener;
    }

    /**
     * Sets the value of the listener property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListener(String value) {
        this.listener = value;
    }

    /**
     * Gets the value of the dbmsServer property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dbmsServer property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDbmsServer().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DbmsServer }
     * 
     * 
     */
    public List<DbmsServer> getDbmsServer() {
        // The list is created on first call, so this never returns null. Calling it just to read
        // leaves an empty list, which marshals to no dbmsServer elements, so the output does not
        // change. There is no setter; changes go through the returned list.
        if (dbmsServer == null) {
            dbmsServer = new ArrayList<DbmsServer>();
        }
        return this.dbmsServer;
    }

    /**
     * Gets the value of the dataConnections property.
     * 
     * @return
     *     possible object is
     *     {@link DataConnections }
     *     
     */
    public DataConnections getDataConnections() {
        return dataConnections;
    }

    /**
     * Sets the value of the dataConnections property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataConnections }
     *     
     */
    public void setDataConnections(DataConnections value) {
        this.dataConnections = value;
    }

}
