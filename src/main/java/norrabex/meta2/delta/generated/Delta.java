package norrabex.meta2.delta.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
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
 *         &lt;element ref="{}dbmsServer" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="currentVersion" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="priorVersion" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="modelName" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="timeStamp" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="xmlVersion" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbmsServer"
})
@XmlRootElement(name = "delta")
public class Delta {

    // Entries keep document order. The field is null until getDbmsServer is first called or
    // unmarshalling fills it.
    protected List<DbmsServer> dbmsServer;
    // currentVersion and priorVersion are plain normalised strings. Nothing here parses, compares
    // or orders them.
    @XmlAttribute(name = "currentVersion", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String currentVersion;
    @XmlAttribute(name = "priorVersion", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String priorVersion;
    @XmlAttribute(name = "modelName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String modelName;
    // This is optional and kept as text. No date parsing happens here, so whatever format the
    // document uses passes through unchanged.
    @XmlAttribute(name = "timeStamp")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeStamp;
    // This is collapsed rather than normalised, so outer and repeated spaces are dropped; " 2 "
    // reads as "2".
    @XmlAttribute(name = "xmlVersion")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlVersion;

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
        // This follows the same lazy creation as the other list getters, so it never returns null
        // and always returns the live list.
        if (dbmsServer == null) {
            dbmsServer = new ArrayList<DbmsServer>();
        }
        return this.dbmsServer;
    }

    /**
     * Gets the value of the currentVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Sets the value of the currentVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurrentVersion(String value) {
        this.currentVersion = value;
    }

    /**
     * Gets the value of the priorVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPriorVersion() {
        return priorVersion;
    }

    /**
     * Sets the value of the priorVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPriorVersion(String value) {
        this.priorVersion = value;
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
     * Gets the value of the xmlVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlVersion() {
        // An absent attribute reads as "1". The field stays null, so an unset value writes no
        // xmlVersion attribute on marshal.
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
        // Passing null brings back the "1" reading from getXmlVersion.
        this.xmlVersion = value;
    }

}
