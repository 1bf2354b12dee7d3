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
 * <p>Java class for the anonymous complex type of the dmxcdcOnZ element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dmxcdcOnZ")
public class DmxcdcOnZ {

    /**
     * Field access makes JAXB read and write these fields directly, so the getters and setters
     * below are never called during unmarshal or marshal. Nothing in this class enforces required:
     * the setter accepts null, and a null field is left out when the object is marshalled.
     */
    @XmlAttribute(name = "captureServer", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureServer;
    /**
     * Normalized strings turn each tab, carriage return and line feed into a space but keep
     * leading and trailing blanks, so "2000\t" reads as "2000 ". The port stays text and is never
     * parsed here.
     */
    @XmlAttribute(name = "captureServerPort")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureServerPort;
    @XmlAttribute(name = "captureAgent", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureAgent;
    @XmlAttribute(name = "privateKeyPath")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String privateKeyPath;
    /**
     * Collapsed strings are trimmed and inner runs of whitespace become one space, so " DB2 "
     * reads as "DB2". Only a missing attribute leaves the field null.
     */
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "jclISPFLib")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jclISPFLib;
    @XmlAttribute(name = "jclJobCard")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jclJobCard;
    @XmlAttribute(name = "jclJobLib")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jclJobLib;
    @XmlAttribute(name = "ftpServer")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ftpServer;
    @XmlAttribute(name = "ftpUserName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ftpUserName;
    /**
     * The value is stored and written back as read, apart from tabs and line breaks becoming
     * spaces. Nothing in this class transforms it.
     */
    @XmlAttribute(name = "ftpPassword")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ftpPassword;

    /**
     * Gets the value of the captureServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaptureServer() {
        return captureServer;
    }

    /**
     * Sets the value of the captureServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaptureServer(String value) {
        this.captureServer = value;
    }

    /**
     * Gets the value of the captureServerPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaptureServerPort() {
        return captureServerPort;
    }

    /**
     * Sets the value of the captureServerPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaptureServerPort(String value) {
        this.captureServerPort = value;
    }

    /**
     * Gets the value of the captureAgent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaptureAgent() {
        return captureAgent;
    }

    /**
     * Sets the value of the captureAgent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaptureAgent(String value) {
        this.captureAgent = value;
    }

    /**
     * Gets the value of the privateKeyPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    /**
     * Sets the value of the privateKeyPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrivateKeyPath(String value) {
        this.privateKeyPath = value;
    }

    /**
     * Default value is: DB2
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        // The default applies only on read. The field stays null, so marshalling an object whose
        // type was never set writes no type attribute, while this getter still reports "DB2".
        // Through this getter an absent attribute looks the same as an explicit "DB2".
        if (type == null) {
            return "DB2";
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
        // Passing null clears the value and makes the getter fall back to "DB2". Passing "DB2"
        // explicitly makes the attribute appear on marshal.
        this.type = value;
    }

    /**
     * Gets the value of the jclISPFLib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJclISPFLib() {
        return jclISPFLib;
    }

    /**
     * Sets the value of the jclISPFLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJclISPFLib(String value) {
        this.jclISPFLib = value;
    }

    /**
     * Gets the value of the jclJobCard property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJclJobCard() {
        return jclJobCard;
    }

    /**
     * Sets the value of the jclJobCard property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJclJobCard(String value) {
        this.jclJobCard = value;
    }

    /**
     * Gets the value of the jclJobLib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJclJobLib() {
        return jclJobLib;
    }

    /**
     * Sets the value of the jclJobLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJclJobLib(String value) {
        this.jclJobLib = value;
    }

    /**
     * Gets the value of the ftpServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFtpServer() {
        return ftpServer;
    }

    /**
     * Sets the value of the ftpServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFtpServer(String value) {
        this.ftpServer = value;
    }

    /**
     * Gets the value of the ftpUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFtpUserName() {
        return ftpUserName;
    }

    /**
     * Sets the value of the ftpUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFtpUserName(String value) {
        this.ftpUserName = value;
    }

    /**
     * Gets the value of the ftpPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFtpPassword() {
        return ftpPassword;
    }

    /**
     * Sets the value of the ftpPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFtpPassword(String value) {
        this.ftpPassword = value;
    }

}
