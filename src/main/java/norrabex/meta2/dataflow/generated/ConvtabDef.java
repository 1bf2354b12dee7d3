package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * @// This type defines an element node
 */
@XmlRootElement(name = "convtabDef")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "values" })
public class ConvtabDef {

    // Binds the convtabDef element. name, input and output are all required and bound directly to
    // fields.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Normalized only: tabs and newlines become spaces and outer blanks remain.
    @XmlAttribute(name = "input", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String input;
    @XmlAttribute(name = "output", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String output;
    // Each list item maps to a child element named values. required means the schema expects at
    // least one, but nothing here enforces that at runtime.
    @XmlElement(required = true)
    protected List<Values> values;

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
     * Gets the value of the input property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setInput(String value) {
        this.input = value;
    }

    /**
     * Gets the value of the output property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOutput(String value) {
        this.output = value;
    }

    /**
     * Gets the value of the values property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the values property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Values }
     * 
     * 
     */
    public List<Values> getValues() {
        // Created on first access, so this never returns null even when the XML held no values
        // elements.
        if (values == null) {
            values = new ArrayList<Values>();
        }
        return this.values;
    }
}
