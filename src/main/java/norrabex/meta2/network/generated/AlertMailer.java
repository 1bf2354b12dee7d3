package norrabex.meta2.network.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB binding for the alertMailer element. Fields are bound directly, the scalar fields become
 * attributes, and toAddress becomes repeated child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "toAddress"
})
@XmlRootElement(name = "alertMailer")
public class AlertMailer {

    // NormalizedStringAdapter turns tabs and line breaks into spaces when reading. Leading,
    // trailing and repeated spaces are kept.
    @XmlAttribute(name = "fromAddress")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String fromAddress;
    // required only marks the attribute in a generated schema. Without schema validation, an
    // absent attribute leaves the field null.
    @XmlAttribute(name = "smtpHost", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String smtpHost;
    @XmlAttribute(name = "subject", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String subject;
    // maxPerMsg and timeout stay text. Parsing them into numbers, and handling text that is not
    // numeric, happens outside this class.
    @XmlAttribute(name = "maxPerMsg", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxPerMsg;
    @XmlAttribute(name = "timeout", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeout;
    // CollapsedStringAdapter also trims and folds runs of whitespace into one space. For example,
    // " WARN " reads as "WARN".
    @XmlAttribute(name = "thresholdLevel")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String thresholdLevel;
    @XmlAttribute(name = "triggerLevel")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String triggerLevel;
    // Stays null until unmarshalling fills it or getToAddress first runs.
    @XmlElement(required = true)
    protected List<ToAddress> toAddress;

    /**
     * Gets the value of the fromAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromAddress() {
        return fromAddress;
    }

    /**
     * Sets the value of the fromAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromAddress(String value) {
        this.fromAddress = value;
    }

    /**
     * Gets the value of the smtpHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmtpHost() {
        return smtpHost;
    }

    /**
     * Sets the value of the smtpHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmtpHost(String value) {
        this.smtpHost = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the maxPerMsg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxPerMsg() {
        return maxPerMsg;
    }

    /**
     * Sets the value of the maxPerMsg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxPerMsg(String value) {
        this.maxPerMsg = value;
    }

    /**
     * Gets the value of the timeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeout() {
        return timeout;
    }

    /**
     * Sets the value of the timeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeout(String value) {
        this.timeout = value;
    }

    /**
     * Gets the value of the thresholdLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getThresholdLevel() {
        // An absent attribute reads as "WARN". The field stays null, so marshalling this object
        // writes no thresholdLevel attribute.
        if (thresholdLevel == null) {
            return "WARN";
        } else {
            return thresholdLevel;
        }
    }

    /**
     * Sets the value of the thresholdLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setThresholdLevel(String value) {
        this.thresholdLevel = value;
    }

    /**
     * Gets the value of the triggerLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTriggerLevel() {
        // An absent attribute reads as "ERROR". Setting null restores this default, and
        // marshalling then omits the attribute.
        if (triggerLevel == null) {
            return "ERROR";
        } else {
            return triggerLevel;
        }
    }

    /**
     * Sets the value of the triggerLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTriggerLevel(String value) {
        this.triggerLevel = value;
    }

    /**
     * Gets the value of the toAddress property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the toAddress property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getToAddress().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ToAddress }
     * 
     * 
     */
    public List<ToAddress> getToAddress() {
        // Created on first access, so callers never see null. Adding to the returned list changes
        // this object.
        if (toAddress == null) {
            toAddress = new ArrayList<ToAddress>();
        }
        return this.toAddress;
    }

}
