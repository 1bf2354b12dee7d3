package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A group of paths.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}path" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="fireWall" type="{http://www.w3.org/2001/XMLSchema}token" default="0" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "path"
})
@XmlRootElement(name = "pathGroup")
public class PathGroup
{

    // Required only in the schema. JAXB leaves the field null when the attribute is absent, unless
    // the input is validated. Tabs and line breaks become spaces on unmarshal.
    @XmlAttribute(
        name = "label",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    // This is a token attribute: surrounding whitespace is trimmed and inner runs collapse to one
    // space on unmarshal.
    @XmlAttribute(
        name = "fireWall")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String fireWall;
    // Each entry is written as a nested path element. A null or empty list writes none.
    protected List<Path> path;

    /**
     * Gets the value of the label property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setLabel( String value )
    {
        this.label = value;
    }

    /**
     * Gets the value of the fireWall property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getFireWall()
    {
        // A null field reports the schema default "0". The field stays null, so marshalling still
        // omits the attribute.
        if ( fireWall == null )
        {
            return "0";
        }
        return fireWall;
    }

    /**
     * Sets the value of the fireWall property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setFireWall( String value )
    {
        this.fireWall = value;
    }

    /**
     * Gets the value of the path property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the path property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPath().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Path }
     *
     *
     */
    public List<Path> getPath()
    {
        // Created on first access, so getPath never returns null. Add or remove paths through the
        // returned list, since there is no setter.
        if ( path == null )
        {
            path = new ArrayList<>();
        }
        return this.path;
    }

}
