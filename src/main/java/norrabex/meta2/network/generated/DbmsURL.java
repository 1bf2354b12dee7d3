package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Maps the dbmsURL element that DbmsServer holds as a child. All three values are attributes bound
 * by field. Host and port are optional and may be null. The port is kept as normalized text, so it
 * is not range-checked and non-digits or spaces pass through.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dbmsURL")
public class DbmsURL {

    /**
     * Marked required for the schema only. Without validation, a missing dbmsSID unmarshals as
     * null.
     */
    @XmlAttribute(name = "dbmsSID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsSID;
    @XmlAttribute(name = "dbmsHost")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsHost;
    @XmlAttribute(name = "dbmsPort")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsPort;

    /**
     * Gets the value of the dbmsSID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsSID() {
        return dbmsSID;
    }

    /**
     * Sets the value of the dbmsSID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsSID(String value) {
        this.dbmsSID = value;
    }

    /**
     * Gets the value of the dbmsHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsHost() {
        return dbmsHost;
    }

    /**
     * Sets the value of the dbmsHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsHost(String value) {
        this.dbmsHost = value;
    }

    /**
     * Gets the value of the dbmsPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsPort() {
        return dbmsPort;
    }

    /**
     * Sets the value of the dbmsPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsPort(String value) {
        this.dbmsPort = value;
    }

}
