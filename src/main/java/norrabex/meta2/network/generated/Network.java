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
 * <p>Java class for the anonymous complex type of the network element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "modelUser",
    "headerDigest",
    "alertMailer",
    "host",
    "networkDigest"
})
@XmlRootElement(name = "network")
public class Network {

    // This version attribute is separate from xmlVersion, which has its own default of "1" below.
    @XmlAttribute(name = "version", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String version;
    @XmlAttribute(name = "modelName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String modelName;
    @XmlAttribute(name = "projectId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String projectId;
    @XmlAttribute(name = "timeStamp")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeStamp;
    // The four collapsed attributes from here on have string defaults that only their getters
    // return. An absent attribute stays absent when the object is written back.
    @XmlAttribute(name = "modelSecurity")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String modelSecurity;
    @XmlAttribute(name = "secureLogging")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String secureLogging;
    @XmlAttribute(name = "xmlDigest")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlDigest;
    @XmlAttribute(name = "xmlVersion")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlVersion;
    // Elements are written in the propOrder sequence, so all modelUser elements come before
    // headerDigest and hosts come before networkDigest, whatever the input order. A new element
    // field must be added to propOrder or the JAXBContext fails to build.
    protected List<ModelUser> modelUser;
    // headerDigest is the only child element marked required. Its setter still accepts null, and
    // nothing here enforces the rule.
    @XmlElement(required = true)
    protected HeaderDigest headerDigest;
    protected AlertMailer alertMailer;
    // Each Host in the list is written as its own host element. An empty list writes none.
    protected List<Host> host;
    protected NetworkDigest networkDigest;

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
     * Gets the value of the modelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Gets the value of the projectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * Sets the value of the projectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectId(String value) {
        this.projectId = value;
    }

    /**
     * Gets the value of the timeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets the value of the timeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeStamp(String value) {
        this.timeStamp = value;
    }

    /**
     * Default value is: 0
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelSecurity() {
        // "0" is returned when the attribute is missing, while the field stays null and the
        // attribute stays omitted on marshal.
        if (modelSecurity == null) {
            return "0";
        } else {
            return modelSecurity;
        }
    }

    /**
     * Sets the value of the modelSecurity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelSecurity(String value) {
        this.modelSecurity = value;
    }

    /**
     * Default value is: 0
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecureLogging() {
        // Same rule as modelSecurity: the default "0" is seen on read only.
        if (secureLogging == null) {
            return "0";
        } else {
            return secureLogging;
        }
    }

    /**
     * Sets the value of the secureLogging property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecureLogging(String value) {
        this.secureLogging = value;
    }

    /**
     * Default value is: 0
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlDigest() {
        // Through this getter, callers cannot tell a missing xmlDigest from an explicit "0".
        if (xmlDigest == null) {
            return "0";
        } else {
            return xmlDigest;
        }
    }

    /**
     * Sets the value of the xmlDigest property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlDigest(String value) {
        this.xmlDigest = value;
    }

    /**
     * Default value is: 1
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlVersion() {
        // A missing xmlVersion reads as "1". Setting null brings the default back and removes the
        // attribute from marshalled output.
        if (xmlVersion == null) {
            return "1";
        } else {
            return xmlVersion;
        }
    }

    /**
     * Sets the value of the xmlVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlVersion(String value) {
        this.xmlVersion = value;
    }

    /**
     * Gets the value of the modelUser property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modelUser property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModelUser().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModelUser }
     * 
     * 
     */
    public List<ModelUser> getModelUser() {
        // The list is created on first call, so this never returns null. An empty list marshals to
        // no modelUser elements.
        if (modelUser == null) {
            modelUser = new ArrayList<ModelUser>();
        }
        return this.modelUser;
    }

    /**
     * Gets the value of the headerDigest property.
     * 
     * @return
     *     possible object is
     *     {@link HeaderDigest }
     *     
     */
    public HeaderDigest getHeaderDigest() {
        return headerDigest;
    }

    /**
     * Sets the value of the headerDigest property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderDigest }
     *     
     */
    public void setHeaderDigest(HeaderDigest value) {
        this.headerDigest = value;
    }

    /**
     * Gets the value of the alertMailer property.
     * 
     * @return
     *     possible object is
     *     {@link AlertMailer }
     *     
     */
    public AlertMailer getAlertMailer() {
        return alertMailer;
    }

    /**
     * Sets the value of the alertMailer property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlertMailer }
     *     
     */
    public void setAlertMailer(AlertMailer value) {
        this.alertMailer = value;
    }

    /**
     * Gets the value of the host property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the host property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHost().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Host }
     * 
     * 
     */
    public List<Host> getHost() {
        // The list is created on first call. Reading through this getter on an object without
        // hosts leaves an empty list and changes nothing in the output.
        if (host == null) {
            host = new ArrayList<Host>();
        }
        return this.host;
    }

    /**
     * Gets the value of the networkDigest property.
     * 
     * @return
     *     possible object is
     *     {@link NetworkDigest }
     *     
     */
    public NetworkDigest getNetworkDigest() {
        return networkDigest;
    }

    /**
     * Sets the value of the networkDigest property.
     * 
     * @param value
     *     allowed object is
     *     {@link NetworkDigest }
     *     
     */
    public void setNetworkDigest(NetworkDigest value) {
        this.networkDigest = value;
    }

}
