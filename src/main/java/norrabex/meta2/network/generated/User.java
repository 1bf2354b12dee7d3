/*
 * Binds the user element for JAXB, which reads and writes the two fields directly because access
 * is by field. The login attribute is required and epass is optional. On unmarshalling, both
 * values pass through NormalizedStringAdapter, which turns tabs, carriage returns and line feeds
 * into spaces.
 */
package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the anonymous complex type of the user element: the operating system
 * login of a host and its scrambled password.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "user")
public class User {

    @XmlAttribute(name = "login", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String login;
    /**
     * Because epass is optional, it stays null when the attribute is absent from the element.
     */
    @XmlAttribute(name = "epass")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String epass;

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
        // The setter stores the value as given. The adapter normalizes only on unmarshalling, so a
        // value set here is marshalled unchanged.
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
}
