package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds the column element. Every attribute is kept as a String, so numeric-looking values such as
 * ordinal or length must be parsed by callers.
 */
@XmlRootElement(name = "column")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Column {

    /**
     * name, ordinal, seqNo and dataType are required. The normalizing adapter does not trim, so "
     * 3 " stays " 3 " and will not parse as a number without trimming.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "ordinal", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ordinal;
    @XmlAttribute(name = "seqNo", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String seqNo;
    @XmlAttribute(name = "dataType", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dataType;
    /**
     * This and the optional attributes below it that have no getter default return null when
     * absent.
     */
    @XmlAttribute(name = "dbDataType")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbDataType;
    @XmlAttribute(name = "length")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String length;
    @XmlAttribute(name = "scale")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String scale;
    @XmlAttribute(name = "lunits")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String lunits;
    @XmlAttribute(name = "ldigits")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ldigits;
    @XmlAttribute(name = "sunits")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sunits;
    @XmlAttribute(name = "sdigits")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sdigits;
    @XmlAttribute(name = "ccsid")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ccsid;
    /**
     * nullable, rrn and identity use the collapsing adapter, so " 1 " reads as "1", unlike the
     * normalized attributes.
     */
    @XmlAttribute(name = "nullable")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nullable;
    @XmlAttribute(name = "rrn")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String rrn;
    @XmlAttribute(name = "identity")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String identity;
    @XmlAttribute(name = "srid")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srid;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the ordinal property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOrdinal() {
        return ordinal;
    }

    /**
     * Sets the value of the ordinal property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOrdinal(String value) {
        this.ordinal = value;
    }

    /**
     * Gets the value of the seqNo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSeqNo() {
        return seqNo;
    }

    /**
     * Sets the value of the seqNo property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSeqNo(String value) {
        this.seqNo = value;
    }

    /**
     * Gets the value of the dataType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the dbDataType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDbDataType() {
        return dbDataType;
    }

    /**
     * Sets the value of the dbDataType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDbDataType(String value) {
        this.dbDataType = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLength(String value) {
        this.length = value;
    }

    /**
     * Gets the value of the scale property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setScale(String value) {
        this.scale = value;
    }

    /**
     * Gets the value of the lunits property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLunits() {
        return lunits;
    }

    /**
     * Sets the value of the lunits property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLunits(String value) {
        this.lunits = value;
    }

    /**
     * Gets the value of the ldigits property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLdigits() {
        return ldigits;
    }

    /**
     * Sets the value of the ldigits property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLdigits(String value) {
        this.ldigits = value;
    }

    /**
     * Gets the value of the sunits property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSunits() {
        return sunits;
    }

    /**
     * Sets the value of the sunits property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSunits(String value) {
        this.sunits = value;
    }

    /**
     * Gets the value of the sdigits property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSdigits() {
        return sdigits;
    }

    /**
     * Sets the value of the sdigits property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSdigits(String value) {
        this.sdigits = value;
    }

    /**
     * Gets the value of the ccsid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCcsid() {
        return ccsid;
    }

    /**
     * Sets the value of the ccsid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCcsid(String value) {
        this.ccsid = value;
    }

    /**
     * Gets the value of the nullable property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNullable() {
        // An absent nullable reads as "0". The field stays null, so marshalling omits the
        // attribute rather than writing "0".
        if (nullable == null) {
            return "0";
        } else {
            return nullable;
        }
    }

    /**
     * Sets the value of the nullable property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNullable(String value) {
        this.nullable = value;
    }

    /**
     * Gets the value of the rrn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRrn() {
        // An absent rrn reads as "0", with the same omit-on-marshal behaviour as nullable.
        if (rrn == null) {
            return "0";
        } else {
            return rrn;
        }
    }

    /**
     * Sets the value of the rrn property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRrn(String value) {
        this.rrn = value;
    }

    /**
     * Gets the value of the identity property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdentity() {
        // An absent identity reads as "0", with the same omit-on-marshal behaviour as nullable.
        if (identity == null) {
            return "0";
        } else {
            return identity;
        }
    }

    /**
     * Sets the value of the identity property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdentity(String value) {
        this.identity = value;
    }

    /**
     * Gets the value of the srid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSrid() {
        // No default, so this returns null when the attribute is absent.
        return srid;
    }

    /**
     * Sets the value of the srid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSrid(String value) {
        this.srid = value;
    }

}
