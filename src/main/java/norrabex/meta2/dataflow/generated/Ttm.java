package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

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
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}triggerTable"/&gt;
 *         &lt;element ref="{}targetTable"/&gt;
 *         &lt;element ref="{}condition" minOccurs="0"/&gt;
 *         &lt;element ref="{}joinedTabs" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="label" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *       &lt;attribute name="journal" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="refColMap" use="required" type="{http://java.sun.com/xml/ns/jaxb/xjc}IDREF" /&gt;
 *       &lt;attribute name="default" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *       &lt;attribute name="suppressDelete" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *       &lt;attribute name="retransmit" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *       &lt;attribute name="journalBatch" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="usePreparedStmts" type="{http://java.sun.com/xml/ns/jaxb/xjc}CollapsedStringAdapter" /&gt;
 *       &lt;attribute name="captureClear" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *       &lt;attribute name="sqlDelete" type="{http://java.sun.com/xml/ns/jaxb/xjc}NormalizedStringAdapter" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "triggerTable",
    "targetTable",
    "condition",
    "joinedTabs"
})
@XmlRootElement(name = "ttm")
public class Ttm {

    // Field access means JAXB reads and writes these fields directly. The defaults in the getters
    // below therefore never change what is stored or what is marshalled.
    @XmlElement(required = true)
    protected TriggerTable triggerTable;
    // The schema requires both tables, but nothing in this class rejects a null. A caller building
    // this in code must set them before marshalling.
    @XmlElement(required = true)
    protected TargetTable targetTable;
    // This is optional and stays null when the element is absent.
    protected Condition condition;
    // This stays null until getJoinedTabs first reads it or unmarshalling fills it.
    protected List<JoinedTabs> joinedTabs;
    // Whitespace is trimmed and inner runs are collapsed, so " a  b " is stored as "a b". As an
    // XML ID, the value must be unique in the document, and IDREF attributes resolve against it.
    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String label;
    // Tabs and line breaks become spaces, but leading, trailing and repeated spaces are kept,
    // unlike the collapsed attributes.
    @XmlAttribute(name = "journal")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String journal;
    // At unmarshal time this resolves to whichever object carries the matching XML ID, so its
    // runtime type depends on the document. Check it before casting. On marshal, the ID of the
    // referenced object is written.
    @XmlAttribute(name = "refColMap", required = true)
    @XmlIDREF
    protected Object refColMap;
    // The field has a leading underscore because default is a Java keyword; the XML attribute name
    // stays "default".
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String _default;
    @XmlAttribute(name = "suppressDelete")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String suppressDelete;
    @XmlAttribute(name = "retransmit")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String retransmit;
    @XmlAttribute(name = "journalBatch")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String journalBatch;
    @XmlAttribute(name = "usePreparedStmts")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String usePreparedStmts;
    @XmlAttribute(name = "captureClear")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureClear;
    @XmlAttribute(name = "sqlDelete")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sqlDelete;

    /**
     * Gets the value of the label property.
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
     * Sets the value of the label property.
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
     * Gets the value of the journal property.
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
     * Sets the value of the journal property.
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
     * Gets the value of the refColMap property.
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
     * Sets the value of the refColMap property.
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
     * Gets the value of the default property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefault() {
        // An absent attribute reads as "0". Setting null brings that reading back, but the null
        // field, not "0", is what gets marshalled.
        if (_default == null) {
            return "0";
        } else {
            return _default;
        }
    }

    /**
     * Sets the value of the default property.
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
     * Gets the value of the suppressDelete property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuppressDelete() {
        // This has the same "0" fallback as getDefault, and the field stays null when the
        // attribute is absent.
        if (suppressDelete == null) {
            return "0";
        } else {
            return suppressDelete;
        }
    }

    /**
     * Sets the value of the suppressDelete property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuppressDelete(String value) {
        this.suppressDelete = value;
    }

    /**
     * Gets the value of the retransmit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRetransmit() {
        // This has the same "0" fallback; an unset value is still omitted on marshal.
        if (retransmit == null) {
            return "0";
        } else {
            return retransmit;
        }
    }

    /**
     * Sets the value of the retransmit property.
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
     * Gets the value of the journalBatch property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJournalBatch() {
        return journalBatch;
    }

    /**
     * Sets the value of the journalBatch property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJournalBatch(String value) {
        this.journalBatch = value;
    }

    /**
     * Gets the value of the usePreparedStmts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsePreparedStmts() {
        // This has the same "0" fallback; the raw string is returned unparsed whenever it is
        // present.
        if (usePreparedStmts == null) {
            return "0";
        } else {
            return usePreparedStmts;
        }
    }

    /**
     * Sets the value of the usePreparedStmts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsePreparedStmts(String value) {
        this.usePreparedStmts = value;
    }

    /**
     * Gets the value of the captureClear property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaptureClear() {
        return captureClear;
    }

    /**
     * Sets the value of the captureClear property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaptureClear(String value) {
        this.captureClear = value;
    }

    /**
     * Gets the value of the sqlDelete property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSqlDelete() {
        return sqlDelete;
    }

    /**
     * Sets the value of the sqlDelete property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSqlDelete(String value) {
        this.sqlDelete = value;
    }

	// This returns null if the value was never set in code or read from a document.
	public TriggerTable getTriggerTable() {
		return triggerTable;
	}

	public void setTriggerTable(TriggerTable triggerTable) {
		this.triggerTable = triggerTable;
	}

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(TargetTable targetTable) {
		this.targetTable = targetTable;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	// This never returns null. The list is live and there is no setter, so entries are added or
	// removed through it.
	public List<JoinedTabs> getJoinedTabs() {
        // The list is created on first read, so a Ttm with no joinedTabs elements still returns an
        // empty list.
        if (joinedTabs == null) {
            joinedTabs = new ArrayList<JoinedTabs>();
        }
        return this.joinedTabs;
    }
}
