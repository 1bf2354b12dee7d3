package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "drr", "ttm" })
@XmlRootElement(name = "target")
public class Target {

    // FIELD access binds these fields directly. host and dbmsServer are required only when a
    // schema is set on the unmarshaller, and tabs and line breaks in them read as spaces.
    @XmlAttribute(name = "host", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;
    @XmlAttribute(name = "dbmsServer", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsServer;
    // Child elements are written with all drr entries first, then all ttm entries, following
    // propOrder, whatever order they were added in.
    protected List<Drr> drr;
    protected List<Ttm> ttm;

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHost(String value) {
        this.host = value;
    }

    /**
     * Gets the value of the dbmsServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsServer() {
        return dbmsServer;
    }

    /**
     * Sets the value of the dbmsServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsServer(String value) {
        this.dbmsServer = value;
    }

    /**
     * Gets the value of the drr property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the drr property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDrr().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Drr }
     * 
     * 
     */
    public List<Drr> getDrr() {
        // Lazily created, so never null. The list is live, and an empty one marshals to nothing.
        if (drr == null) {
            drr = new ArrayList<Drr>();
        }
        return this.drr;
    }

    /**
     * Gets the value of the ttm property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ttm property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTtm().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Ttm }
     * 
     * 
     */
    public List<Ttm> getTtm() {
        // Same lazy, live list as getDrr.
        if (ttm == null) {
            ttm = new ArrayList<Ttm>();
        }
        return this.ttm;
    }

}
