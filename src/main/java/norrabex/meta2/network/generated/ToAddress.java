/*
 * JAXB binding for a toAddress element whose text content is held in value.
 */
package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One recipient address of the alertMailer element; the address is the element's text.
 */
@XmlRootElement(name = "toAddress")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
public class ToAddress {

    // This field contains the simple content of ToAddress
    @XmlValue
    protected String value;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getvalue() {
        // Under field access, JAXB reads and writes the field, not these lowercase-named
        // accessors, so renaming them does not change the XML.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setvalue(String value) {
        // Stores the string as given, with no check of the address format.
        this.value = value;
    }
}
