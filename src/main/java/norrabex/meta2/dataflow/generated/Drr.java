package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "triggerTable",
    "targetTable",
    "condition"
})
@XmlRootElement(name = "drr")
public class Drr {

    // label is this object's XML ID. It must be unique among IDs in one document, and IDREF
    // attributes elsewhere resolve to this object through it. It is collapsed on read, so " r1 "
    // is stored as "r1".
    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String label;
    @XmlAttribute(name = "journal")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String journal;
    // This holds the referenced object itself, not its ID text. Unmarshalling resolves the
    // attribute to the object whose @XmlID matches, and marshalling writes that object's ID, so
    // the target needs an @XmlID property. Being typed Object, the target class is not checked
    // here.
    @XmlAttribute(name = "refColMap", required = true)
    @XmlIDREF
    protected Object refColMap;
    // The field is named _default because default is a Java keyword; the XML attribute name stays
    // "default".
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String _default;
    @XmlAttribute(name = "retransmit")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String retransmit;
    // triggerTable and targetTable are required single children, written in propOrder before the
    // optional condition.
    @XmlElement(required = true)
    protected TriggerTable triggerTable;
    @XmlElement(required = true)
    protected TargetTable targetTable;
    // When condition is null, no condition element is written.
    protected Condition condition;

    /**
     * Ruft den Wert der label-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Legt den Wert der label-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Ruft den Wert der journal-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJournal() {
        return journal;
    }

    /**
     * Legt den Wert der journal-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJournal(String value) {
        this.journal = value;
    }

    /**
     * Ruft den Wert der refColMap-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getRefColMap() {
        return refColMap;
    }

    /**
     * Legt den Wert der refColMap-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setRefColMap(Object value) {
        this.refColMap = value;
    }

    /**
     * Ruft den Wert der default-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefault() {
        // A missing default reads as "0" only through this getter. The field stays null, and the
        // attribute is not written back.
        if (_default == null) {
            return "0";
        } else {
            return _default;
        }
    }

    /**
     * Legt den Wert der default-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Ruft den Wert der retransmit-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRetransmit() {
        // Same rule for retransmit: "0" is supplied on read only.
        if (retransmit == null) {
            return "0";
        } else {
            return retransmit;
        }
    }

    /**
     * Legt den Wert der retransmit-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRetransmit(String value) {
        this.retransmit = value;
    }

    /**
     * Ruft den Wert der triggerTable-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TriggerTable }
     *     
     */
    public TriggerTable getTriggerTable() {
        return triggerTable;
    }

    /**
     * Legt den Wert der triggerTable-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerTable }
     *     
     */
    public void setTriggerTable(TriggerTable value) {
        this.triggerTable = value;
    }

    /**
     * Ruft den Wert der targetTable-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TargetTable }
     *     
     */
    public TargetTable getTargetTable() {
        return targetTable;
    }

    /**
     * Legt den Wert der targetTable-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TargetTable }
     *     
     */
    public void setTargetTable(TargetTable value) {
        this.targetTable = value;
    }

    /**
     * Ruft den Wert der condition-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Condition }
     *     
     */
    public Condition getCondition() {
        return condition;
    }

    /**
     * Legt den Wert der condition-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Condition }
     *     
     */
    public void setCondition(Condition value) {
        this.condition = value;
    }

}
