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
 * <p>Java class for the anonymous complex type of the googleStorage element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "googleStorage")
public class GoogleStorage {

    /**
     * The attribute is required in the schema, but nothing here checks it. A missing name leaves
     * the field null and the setter accepts null.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * Collapsed, so " serviceAccountKey " reads as "serviceAccountKey". When the attribute is
     * absent the field stays null, so marshalling omits it.
     */
    @XmlAttribute(name = "authenticationMethod")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String authenticationMethod;
    @XmlAttribute(name = "serviceAccountKeyPath")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serviceAccountKeyPath;
    /**
     * Tabs and line breaks become spaces on unmarshal, but leading and trailing blanks are kept.
     * Nothing here parses the URL.
     */
    @XmlAttribute(name = "bucketUrl")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String bucketUrl;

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
     * Default value is: serviceAccountKey
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthenticationMethod() {
        // A missing attribute yields "serviceAccountKey" here but null in the field. Code that
        // reads the field directly sees null.
        if (authenticationMethod == null) {
            return "serviceAccountKey";
        } else {
            return authenticationMethod;
        }
    }

    /**
     * Sets the value of the authenticationMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthenticationMethod(String value) {
        this.authenticationMethod = value;
    }

    /**
     * Gets the value of the serviceAccountKeyPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceAccountKeyPath() {
        return serviceAccountKeyPath;
    }

    /**
     * Sets the value of the serviceAccountKeyPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceAccountKeyPath(String value) {
        this.serviceAccountKeyPath = value;
    }

    /**
     * Gets the value of the bucketUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBucketUrl() {
        return bucketUrl;
    }

    /**
     * Sets the value of the bucketUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBucketUrl(String value) {
        this.bucketUrl = value;
    }

}
