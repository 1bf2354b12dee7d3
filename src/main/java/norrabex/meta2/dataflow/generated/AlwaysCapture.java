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
 * Binds the alwaysCapture element. With FIELD access, JAXB reads and writes the fields directly,
 * so the getter defaults below never reach marshalled XML.
 */
@XmlRootElement(name = "alwaysCapture")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class AlwaysCapture {

    /**
     * Required attribute. The normalizing adapter turns tabs and newlines into spaces but does not
     * trim.
     */
    @XmlAttribute(name = "colName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String colName;
    @XmlAttribute(name = "pKey")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String pKey;

    /**
     * Gets the value of the colName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getColName() {
        return colName;
    }

    /**
     * Sets the value of the colName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setColName(String value) {
        this.colName = value;
    }

    /**
     * Gets the value of the pKey property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPKey() {
        // An absent pKey reads as "0". The field stays null, so the attribute is still omitted
        // when marshalled.
        if (pKey == null) {
            return "0";
        } else {
            return pKey;
        }
    }

    /**
     * Sets the value of the pKey property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPKey(String value) {
        this.pKey = value;
    }

}
