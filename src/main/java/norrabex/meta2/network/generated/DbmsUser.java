/*
 * Maps one dbmsUser XML element to a bean through JAXB, with each field bound to one attribute of
 * that element and exposed by a plain getter and setter. Every attribute passes through
 * NormalizedStringAdapter, so tabs and line breaks become spaces on read while the rest of the
 * value is kept as written.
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
 * FIELD access makes JAXB read and write the fields directly, so logic added to these accessors
 * would not change marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dbmsUser")
public class DbmsUser {

    /**
     * Only login is marked required; every other attribute is optional and stays null when absent.
     */
    @XmlAttribute(name = "login", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String login;
    @XmlAttribute(name = "pass")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String pass;
    @XmlAttribute(name = "epass")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String epass;
    /**
     * Unlike the DbmsServer flags, these flags keep surrounding spaces, and no getter substitutes
     * a "0" default.
     */
    @XmlAttribute(name = "isRepUser")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String isRepUser;
    @XmlAttribute(name = "isRootRepUser")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String isRootRepUser;
    @XmlAttribute(name = "appId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String appId;
    @XmlAttribute(name = "queryString")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String queryString;

    /**
     * Getters return the raw field, so callers must handle null for any attribute missing from the
     * XML.
     */
    public String getLogin() {
        return login;
    }

    public void setLogin(String value) {
        this.login = value;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String value) {
        this.pass = value;
    }

    public String getEpass() {
        return epass;
    }

    public void setEpass(String value) {
        this.epass = value;
    }

    public String getIsRepUser() {
        return isRepUser;
    }

    public void setIsRepUser(String value) {
        this.isRepUser = value;
    }

    public String getIsRootRepUser() {
        return isRootRepUser;
    }

    public void setIsRootRepUser(String value) {
        this.isRootRepUser = value;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String value) {
        this.appId = value;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String value) {
        this.queryString = value;
    }

}
