package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The column name for one part of the key which is added to the shadow table.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="column" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "shadowKey")
public class ShadowKey
{

    /**
     * Each element holds one key column, so a multi-column key appears as several shadowKey
     * elements. The attribute is required in the schema only, and unvalidated input without it
     * leaves column null.
     */
    @XmlAttribute(
        name = "column",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String column;

    /**
     * Gets the value of the column property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getColumn()
    {
        // Null if column was missing from unvalidated input.
        return column;
    }

    /**
     * Sets the value of the column property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setColumn( String value )
    {
        this.column = value;
    }

}
