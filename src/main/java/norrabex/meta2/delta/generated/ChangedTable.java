package norrabex.meta2.delta.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="tableID" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="catalog" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="schema" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="name" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "changedTable")
public class ChangedTable {

    /**
     * The schema requires tableID, schema and name. Only catalog may be absent, and then it reads
     * as null with no fallback value.
     */
    @XmlAttribute(name = "tableID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String tableID;
    /**
     * Code that builds a qualified table name must handle a null catalog itself.
     */
    @XmlAttribute(name = "catalog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String catalog;
    /**
     * Normalisation turns tabs and line breaks into spaces but keeps outer spaces. An identifier
     * with stray padding is stored with that padding, so comparisons against trimmed names can
     * fail.
     */
    @XmlAttribute(name = "schema", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String schema;
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    /**
     * Gets the value of the tableID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTableID() {
        // The identifier is returned as normalised text and is not parsed as a number.
        return tableID;
    }

    /**
     * Sets the value of the tableID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTableID(String value) {
        this.tableID = value;
    }

    /**
     * Gets the value of the catalog property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCatalog() {
        return catalog;
    }

    /**
     * Sets the value of the catalog property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCatalog(String value) {
        // Setting null removes the catalog attribute from marshalled output.
        this.catalog = value;
    }

    /**
     * Gets the value of the schema property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchema(String value) {
        this.schema = value;
    }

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

}
