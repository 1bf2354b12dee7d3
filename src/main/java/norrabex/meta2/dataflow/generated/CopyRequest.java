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
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schedule",
    "serverLogin",
    "kafkaDataStage"
})
@XmlRootElement(name = "copyRequest")
public class CopyRequest {

    // Access type is FIELD, so JAXB reads and writes these fields directly and never calls the
    // getters below. A default returned by a getter is therefore never written out on marshal.
    // NormalizedStringAdapter turns each tab, carriage return and line feed into a space but trims
    // nothing, so "a\tb\n" reads as "a b ".
    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    // Marked required, yet the setter accepts null; a null attribute is simply left out when
    // marshalled.
    @XmlAttribute(name = "reqID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reqID;
    // CollapsedStringAdapter trims both ends and folds each inner whitespace run into one space,
    // so "  skip " is stored as "skip". Compare against the stored value, not the raw attribute
    // text.
    @XmlAttribute(name = "errorMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String errorMode;
    @XmlAttribute(name = "modifyLevel")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String modifyLevel;
    @XmlAttribute(name = "pathGroupRef")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String pathGroupRef;
    @XmlAttribute(name = "commitCycle")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String commitCycle;
    // count is kept as text with only normalization applied; nothing here checks that it is a
    // number.
    @XmlAttribute(name = "count")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String count;
    @XmlAttribute(name = "isolationLevel")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String isolationLevel;
    @XmlAttribute(name = "sourceLocking")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sourceLocking;
    @XmlAttribute(name = "targetApplyMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String targetApplyMode;
    // ordered, fastLoad and parallelLoad are strings, not booleans or ints; callers parse the text
    // themselves.
    @XmlAttribute(name = "ordered")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ordered;
    @XmlAttribute(name = "fastLoad")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String fastLoad;
    @XmlAttribute(name = "parallelLoad")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String parallelLoad;
    // concurrentTableCopy has no default, so its getter returns null when the attribute is absent.
    @XmlAttribute(name = "concurrentTableCopy")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String concurrentTableCopy;
    // On marshal, child elements follow propOrder: schedule first, then every serverLogin entry,
    // then kafkaDataStage. Reordering these fields does not change the output.
    protected Schedule schedule;
    // There is no setter for this list; callers change its contents through getServerLogin().
    protected List<ServerLogin> serverLogin;
    protected KafkaDataStage kafkaDataStage;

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
     * Ruft den Wert der reqID-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReqID() {
        return reqID;
    }

    /**
     * Legt den Wert der reqID-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReqID(String value) {
        this.reqID = value;
    }

    /**
     * Ruft den Wert der errorMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMode() {
        // An absent attribute reads as "skip", but the field stays null, so marshalling still
        // omits it. Passing null to the setter brings the default back.
        if (errorMode == null) {
            return "skip";
        } else {
            return errorMode;
        }
    }

    /**
     * Legt den Wert der errorMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMode(String value) {
        this.errorMode = value;
    }

    /**
     * Ruft den Wert der modifyLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModifyLevel() {
        // Same rule as errorMode: "none" is returned only while the field is null.
        if (modifyLevel == null) {
            return "none";
        } else {
            return modifyLevel;
        }
    }

    /**
     * Legt den Wert der modifyLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModifyLevel(String value) {
        this.modifyLevel = value;
    }

    /**
     * Ruft den Wert der pathGroupRef-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPathGroupRef() {
        return pathGroupRef;
    }

    /**
     * Legt den Wert der pathGroupRef-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPathGroupRef(String value) {
        this.pathGroupRef = value;
    }

    /**
     * Ruft den Wert der commitCycle-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommitCycle() {
        // "eachtable" applies only while unset. sourceLocking uses the same default text, but the
        // two fields are independent.
        if (commitCycle == null) {
            return "eachtable";
        } else {
            return commitCycle;
        }
    }

    /**
     * Legt den Wert der commitCycle-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommitCycle(String value) {
        this.commitCycle = value;
    }

    /**
     * Ruft den Wert der count-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Legt den Wert der count-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

    /**
     * Ruft den Wert der isolationLevel-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsolationLevel() {
        // "readcommitted" is supplied only by this getter and is never stored in the field.
        if (isolationLevel == null) {
            return "readcommitted";
        } else {
            return isolationLevel;
        }
    }

    /**
     * Legt den Wert der isolationLevel-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsolationLevel(String value) {
        this.isolationLevel = value;
    }

    /**
     * Ruft den Wert der sourceLocking-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceLocking() {
        // Default supplied on read only; setting a value replaces it until null is set again.
        if (sourceLocking == null) {
            return "eachtable";
        } else {
            return sourceLocking;
        }
    }

    /**
     * Legt den Wert der sourceLocking-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceLocking(String value) {
        this.sourceLocking = value;
    }

    /**
     * Ruft den Wert der targetApplyMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetApplyMode() {
        // "deleteontarget" is returned only while the field is null; an explicit value always
        // wins.
        if (targetApplyMode == null) {
            return "deleteontarget";
        } else {
            return targetApplyMode;
        }
    }

    /**
     * Legt den Wert der targetApplyMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetApplyMode(String value) {
        this.targetApplyMode = value;
    }

    /**
     * Ruft den Wert der ordered-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrdered() {
        // "0" is returned as text, not as a number; fastLoad and parallelLoad follow the same
        // rule.
        if (ordered == null) {
            return "0";
        } else {
            return ordered;
        }
    }

    /**
     * Legt den Wert der ordered-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrdered(String value) {
        this.ordered = value;
    }

    /**
     * Ruft den Wert der fastLoad-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFastLoad() {
        if (fastLoad == null) {
            return "0";
        } else {
            return fastLoad;
        }
    }

    /**
     * Legt den Wert der fastLoad-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFastLoad(String value) {
        this.fastLoad = value;
    }

    /**
     * Ruft den Wert der parallelLoad-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParallelLoad() {
        if (parallelLoad == null) {
            return "0";
        } else {
            return parallelLoad;
        }
    }

    /**
     * Legt den Wert der parallelLoad-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParallelLoad(String value) {
        this.parallelLoad = value;
    }

    /**
     * Ruft den Wert der concurrentTableCopy-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConcurrentTableCopy() {
        return concurrentTableCopy;
    }

    /**
     * Legt den Wert der concurrentTableCopy-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConcurrentTableCopy(String value) {
        this.concurrentTableCopy = value;
    }

    /**
     * Ruft den Wert der schedule-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Schedule }
     *     
     */
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * Legt den Wert der schedule-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Schedule }
     *     
     */
    public void setSchedule(Schedule value) {
        this.schedule = value;
    }

    /**
     * Gets the value of the serverLogin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serverLogin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServerLogin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ServerLogin }
     * 
     * 
     */
    public List<ServerLogin> getServerLogin() {
        // The list is created on first call, so this getter never returns null. Even a read-only
        // call leaves an empty list behind, which marshals to no serverLogin elements.
        if (serverLogin == null) {
            serverLogin = new ArrayList<ServerLogin>();
        }
        return this.serverLogin;
    }

    /**
     * Ruft den Wert der kafkaDataStage-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link KafkaDataStage }
     *     
     */
    public KafkaDataStage getKafkaDataStage() {
        return kafkaDataStage;
    }

    /**
     * Legt den Wert der kafkaDataStage-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link KafkaDataStage }
     *     
     */
    public void setKafkaDataStage(KafkaDataStage value) {
        this.kafkaDataStage = value;
    }

}
