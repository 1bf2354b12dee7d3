package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The server login information. One couple is added for each server that needs a specific login.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="server" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="login" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "serverLogin")
public class ServerLogin
{

    /**
     * Each entry pairs one server with one login, and both attributes are required. Without schema
     * validation JAXB does not reject a missing one; it leaves the field null. Tabs and line
     * breaks become spaces on unmarshal.
     */
    @XmlAttribute(
        name = "server",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String server;
    @XmlAttribute(
        name = "login",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String login;

    /**
     * Gets the value of the server property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getServer()
    {
        // Null if server was missing from unvalidated input.
        return server;
    }

    /**
     * Sets the value of the server property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setServer( String value )
    {
        this.server = value;
    }

    /**
     * Gets the value of the login property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getLogin()
    {
        // Null if login was missing from unvalidated input.
        return login;
    }

    /**
     * Sets the value of the login property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setLogin( String value )
    {
        this.login = value;
    }

}
