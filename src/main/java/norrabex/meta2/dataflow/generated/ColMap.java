package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * @// This type defines an element node
 */
@XmlRootElement(name = "colMap")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "distKey", "colRelation" })
public class ColMap {

    // As an XmlID the label must be unique among all IDs in the document, and IDREF fields
    // elsewhere can point at this ColMap. Whitespace is collapsed first, so " a " and "a" would
    // clash.
    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String label;
    // Absent reads as "0" through the getter, but the field stays null and is not written back
    // when marshalled.
    @XmlAttribute(name = "isOneToOneMapped")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String isOneToOneMapped;
    // propOrder writes all distKey elements before any colRelation elements. Both lists are
    // created lazily, so their getters never return null.
    protected List<DistKey> distKey;
    protected List<ColRelation> colRelation;

    /**
     * Gets the value of the label property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the isOneToOneMapped property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIsOneToOneMapped() {
        if (isOneToOneMapped == null) {
            return "0";
        } else {
            return isOneToOneMapped;
        }
    }

    /**
     * Sets the value of the isOneToOneMapped property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIsOneToOneMapped(String value) {
        this.isOneToOneMapped = value;
    }

    /**
     * Gets the value of the distKey property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the distKey property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDistKey().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DistKey }
     * 
     * 
     */
    public List<DistKey> getDistKey() {
        // The same instance is returned on every call. Adding to it changes what is marshalled.
        if (distKey == null) {
            distKey = new ArrayList<DistKey>();
        }
        return this.distKey;
    }

    /**
     * Gets the value of the colRelation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the colRelation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getColRelation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColRelation }
     * 
     * 
     */
    public List<ColRelation> getColRelation() {
        if (colRelation == null) {
            colRelation = new ArrayList<ColRelation>();
        }
        return this.colRelation;
    }

}
