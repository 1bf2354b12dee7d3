package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Specific information for DB2 shadow tables.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="tablespace" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="index" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="priqty" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="secqty" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="bufferpool" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "shadowDB2")
public class ShadowDB2
{

    /**
     * All five attributes are optional with no schema default, so each getter returns null when
     * absent. priqty and secqty stay strings, so callers must parse them and handle null.
     */
    @XmlAttribute(
        name = "tablespace")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String tablespace;
    /**
     * NormalizedStringAdapter replaces each tab, CR and LF with a space but does not trim, so "
     * ix\n" becomes " ix " and leading and trailing spaces survive.
     */
    @XmlAttribute(
        name = "index")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String index;
    @XmlAttribute(
        name = "priqty")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String priqty;
    /**
     * An attribute written as empty unmarshals to "", not null, so an emptiness check needs both
     * tests.
     */
    @XmlAttribute(
        name = "secqty")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String secqty;
    @XmlAttribute(
        name = "bufferpool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String bufferpool;

    /**
     * Gets the value of the tablespace property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getTablespace()
    {
        // Null when the tablespace attribute is absent.
        return tablespace;
    }

    /**
     * Sets the value of the tablespace property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setTablespace( String value )
    {
        this.tablespace = value;
    }

    /**
     * Gets the value of the index property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getIndex()
    {
        return index;
    }

    /**
     * Sets the value of the index property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setIndex( String value )
    {
        this.index = value;
    }

    /**
     * Gets the value of the priqty property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getPriqty()
    {
        return priqty;
    }

    /**
     * Sets the value of the priqty property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setPriqty( String value )
    {
        this.priqty = value;
    }

    /**
     * Gets the value of the secqty property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getSecqty()
    {
        return secqty;
    }

    /**
     * Sets the value of the secqty property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setSecqty( String value )
    {
        this.secqty = value;
    }

    /**
     * Gets the value of the bufferpool property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getBufferpool()
    {
        return bufferpool;
    }

    /**
     * Sets the value of the bufferpool property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setBufferpool( String value )
    {
        this.bufferpool = value;
    }

}
