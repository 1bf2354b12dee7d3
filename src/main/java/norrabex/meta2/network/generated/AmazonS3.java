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
 * JAXB binding for the amazonS3 element. All properties are attributes, and the element has no
 * child content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "amazonS3")
public class AmazonS3 {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * Collapsed, so surrounding and repeated whitespace is removed before the value is compared
     * with anything.
     */
    @XmlAttribute(name = "authenticationMethod")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String authenticationMethod;
    /**
     * accessKey, secretKey and iamRole are optional and have no default. Their getters return null
     * when the attribute is absent.
     */
    @XmlAttribute(name = "accessKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String accessKey;
    @XmlAttribute(name = "secretKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String secretKey;
    @XmlAttribute(name = "iamRole")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String iamRole;
    /**
     * Only normalized, so leading and trailing spaces in the URL are kept as read.
     */
    @XmlAttribute(name = "bucketUrl")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String bucketUrl;
    @XmlAttribute(name = "bucketEncryption")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String bucketEncryption;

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
     * Gets the value of the authenticationMethod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthenticationMethod() {
        // An absent attribute reads as "Keys". The field itself stays null, so marshalling writes
        // no authenticationMethod attribute.
        if (authenticationMethod == null) {
            return "Keys";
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
     * Gets the value of the accessKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Sets the value of the accessKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessKey(String value) {
        this.accessKey = value;
    }

    /**
     * Gets the value of the secretKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Sets the value of the secretKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecretKey(String value) {
        this.secretKey = value;
    }

    /**
     * Gets the value of the iamRole property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIamRole() {
        return iamRole;
    }

    /**
     * Sets the value of the iamRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIamRole(String value) {
        this.iamRole = value;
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

    /**
     * Gets the value of the bucketEncryption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBucketEncryption() {
        // An absent attribute reads as "AES256". setBucketEncryption(null) brings back this
        // default, and marshalling then omits the attribute.
        if (bucketEncryption == null) {
            return "AES256";
        } else {
            return bucketEncryption;
        }
    }

    /**
     * Sets the value of the bucketEncryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBucketEncryption(String value) {
        this.bucketEncryption = value;
    }

}
