package norrabex.meta2.dataflow.generated;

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
@XmlType(name = "")
@XmlRootElement(name = "targetTable")
public class TargetTable {

    @XmlAttribute(name = "tblRef", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String tblRef;
    /**
     * protection is kept as raw normalized text with no default. It is null if the attribute was
     * absent and no schema was set.
     */
    @XmlAttribute(name = "protection", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String protection;

    /**
     * Gets the value of the tblRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTblRef() {
        return tblRef;
    }

    /**
     * Sets the value of the tblRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTblRef(String value) {
        this.tblRef = value;
    }

    /**
     * Gets the value of the protection property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtection() {
        return protection;
    }

    /**
     * Sets the value of the protection property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtection(String value) {
        this.protection = value;
    }

}
