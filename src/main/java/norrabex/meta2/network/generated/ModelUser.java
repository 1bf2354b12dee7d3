package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the anonymous complex type of the modelUser element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "modelUser")
public class ModelUser {

    /**
     * All three attributes are required in the schema, but the setters take null, and a null field
     * drops the attribute on marshal.
     */
    @XmlAttribute(name = "login", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String login;
    /**
     * epass is stored and written back as read, apart from tabs and line breaks becoming spaces.
     * Nothing in this class transforms it.
     */
    @XmlAttribute(name = "epass", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String epass;
    /**
     * role is free text here. This class does not limit it to any set of values.
     */
    @XmlAttribute(name = "role", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String role;

    /**
     * Gets the value of the login property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogin() {
        return login;
    }

    /**
     * Sets the value of the login property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogin(String value) {
        this.login = value;
    }

    /**
     * Gets the value of the epass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEpass() {
        return epass;
    }

    /**
     * Sets the value of the epass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEpass(String value) {
        this.epass = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRole(String value) {
        this.role = value;
    }

}
