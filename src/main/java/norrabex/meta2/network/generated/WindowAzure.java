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
 * <p>Java class for the anonymous complex type of the windowAzure element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "windowAzure")
public class WindowAzure {

    /**
     * The attribute is required in the schema, but the setter accepts null, and a null field drops
     * the attribute on marshal.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * Collapsed, so " sharedKey " reads as "sharedKey". The default exists only in the getter.
     */
    @XmlAttribute(name = "authenticationMethod")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String authenticationMethod;
    /**
     * The key and the signature are each optional. This class does not check that the one matching
     * authenticationMethod is set.
     */
    @XmlAttribute(name = "azureSharedKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String azureSharedKey;
    /**
     * Tabs and line breaks become spaces, but leading and trailing blanks are kept, so the value
     * is stored as read otherwise.
     */
    @XmlAttribute(name = "azureSharedAccessSignature")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String azureSharedAccessSignature;
    @XmlAttribute(name = "azureUrl")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String azureUrl;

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
     * Default value is: sharedKey
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthenticationMethod() {
        // A missing attribute reads as "sharedKey" while the field stays null, so marshalling
        // still omits it and a direct field read sees null.
        if (authenticationMethod == null) {
            return "sharedKey";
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
     * Gets the value of the azureSharedKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAzureSharedKey() {
        return azureSharedKey;
    }

    /**
     * Sets the value of the azureSharedKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAzureSharedKey(String value) {
        this.azureSharedKey = value;
    }

    /**
     * Gets the value of the azureSharedAccessSignature property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAzureSharedAccessSignature() {
        return azureSharedAccessSignature;
    }

    /**
     * Sets the value of the azureSharedAccessSignature property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAzureSharedAccessSignature(String value) {
        this.azureSharedAccessSignature = value;
    }

    /**
     * Gets the value of the azureUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAzureUrl() {
        return azureUrl;
    }

    /**
     * Sets the value of the azureUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAzureUrl(String value) {
        this.azureUrl = value;
    }

}
