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
 * Information about a replication request in a store.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}schedule" minOccurs="0"/&gt;
 *         &lt;element ref="{}serverLogin" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{}dataStage" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{}dataStageFile" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element ref="{}kafkaDataStage" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="reqID" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="errorMode" type="{http://www.w3.org/2001/XMLSchema}token" default="ignore" /&gt;
 *       &lt;attribute name="modifyLevel" type="{http://www.w3.org/2001/XMLSchema}token" default="none" /&gt;
 *       &lt;attribute name="pathGroupRef" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="transactionIntegrity" type="{http://www.w3.org/2001/XMLSchema}token" default="standard" /&gt;
 *       &lt;attribute name="resolutionType" type="{http://www.w3.org/2001/XMLSchema}token" default="auto" /&gt;
 *       &lt;attribute name="resolveInsertColls" type="{http://www.w3.org/2001/XMLSchema}token" default="none" /&gt;
 *       &lt;attribute name="resolveUpdateColls" type="{http://www.w3.org/2001/XMLSchema}token" default="none" /&gt;
 *       &lt;attribute name="resolveDeleteColls" type="{http://www.w3.org/2001/XMLSchema}token" default="none" /&gt;
 *       &lt;attribute name="deleteOldFiles" type="{http://www.w3.org/2001/XMLSchema}token" default="0" /&gt;
 *       &lt;attribute name="maxTransactionBundled" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="loadErrorMode" type="{http://www.w3.org/2001/XMLSchema}token" default="none" /&gt;
 *       &lt;attribute name="applyBatchsize" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="applyBatchDuration" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schedule",
    "serverLogin",
    "dataStage",
    "dataStageFile",
    "kafkaDataStage"
})
@XmlRootElement(name = "repRequest")
public class RepRequest
{

    // Access is by field. The getters below substitute schema defaults for null token attributes,
    // but marshalling reads the raw fields, so a default is never written out unless it was set or
    // read explicitly. label is required in the schema but stays null if missing from unvalidated
    // input.
    @XmlAttribute(
        name = "label",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    // reqID is required in the same way. NormalizedStringAdapter maps tab, CR and LF to spaces and
    // keeps the length, so "r\t1" becomes "r 1".
    @XmlAttribute(
        name = "reqID",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reqID;
    // The token attributes use CollapsedStringAdapter, so "  ignore " unmarshals as "ignore".
    // Values set through setters skip this step, and a comparison against a default may fail if a
    // caller passes padded text.
    @XmlAttribute(
        name = "errorMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String errorMode;
    @XmlAttribute(
        name = "modifyLevel")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String modifyLevel;
    // Optional with no default, so getPathGroupRef returns null when it is absent. Its value is
    // not checked against any path group here.
    @XmlAttribute(
        name = "pathGroupRef")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String pathGroupRef;
    @XmlAttribute(
        name = "transactionIntegrity")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String transactionIntegrity;
    @XmlAttribute(
        name = "resolutionType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String resolutionType;
    @XmlAttribute(
        name = "resolveInsertColls")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String resolveInsertColls;
    @XmlAttribute(
        name = "resolveUpdateColls")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String resolveUpdateColls;
    @XmlAttribute(
        name = "resolveDeleteColls")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String resolveDeleteColls;
    @XmlAttribute(
        name = "deleteOldFiles")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String deleteOldFiles;
    // Required, yet held as a normalized string. No numeric check is made, so any text is accepted
    // and callers must parse it and handle null from unvalidated input.
    @XmlAttribute(
        name = "maxTransactionBundled",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxTransactionBundled;
    @XmlAttribute(
        name = "loadErrorMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String loadErrorMode;
    // applyBatchsize and applyBatchDuration are optional with no default. Unlike the token
    // attributes, their getters return null when absent, and no format is checked.
    @XmlAttribute(
        name = "applyBatchsize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String applyBatchsize;
    @XmlAttribute(
        name = "applyBatchDuration")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String applyBatchDuration;
    // Elements are written in propOrder: schedule, serverLogin, dataStage, dataStageFile,
    // kafkaDataStage. schedule and kafkaDataStage occur at most once and stay null when absent.
    protected Schedule schedule;
    // The three lists have no setters and are created lazily by their getters. To replace their
    // contents, clear the returned list and add to it.
    protected List<ServerLogin> serverLogin;
    protected List<DataStage> dataStage;
    protected List<DataStageFile> dataStageFile;
    protected KafkaDataStage kafkaDataStage;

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
     * Gets the value of the reqID property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getReqID()
    {
        return reqID;
    }

    /**
     * Sets the value of the reqID property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setReqID( String value )
    {
        this.reqID = value;
    }

    /**
     * Gets the value of the errorMode property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getErrorMode()
    {
        // A null field, whether absent or set to null, reports the schema default "ignore". An
        // empty string is returned as is.
        if ( errorMode == null )
        {
            return "ignore";
        }
        return errorMode;
    }

    /**
     * Sets the value of the errorMode property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setErrorMode( String value )
    {
        this.errorMode = value;
    }

    /**
     * Gets the value of the modifyLevel property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getModifyLevel()
    {
        // The schema default "none" is reported for a null field.
        if ( modifyLevel == null )
        {
            return "none";
        }
        return modifyLevel;
    }

    /**
     * Sets the value of the modifyLevel property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setModifyLevel( String value )
    {
        this.modifyLevel = value;
    }

    /**
     * Gets the value of the pathGroupRef property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getPathGroupRef()
    {
        return pathGroupRef;
    }

    /**
     * Sets the value of the pathGroupRef property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setPathGroupRef( String value )
    {
        this.pathGroupRef = value;
    }

    /**
     * Gets the value of the transactionIntegrity property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getTransactionIntegrity()
    {
        // The schema default "standard" is reported for a null field.
        if ( transactionIntegrity == null )
        {
            return "standard";
        }
        return transactionIntegrity;
    }

    /**
     * Sets the value of the transactionIntegrity property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setTransactionIntegrity( String value )
    {
        this.transactionIntegrity = value;
    }

    /**
     * Gets the value of the resolutionType property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getResolutionType()
    {
        // The schema default "auto" is reported for a null field.
        if ( resolutionType == null )
        {
            return "auto";
        }
        return resolutionType;
    }

    /**
     * Sets the value of the resolutionType property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setResolutionType( String value )
    {
        this.resolutionType = value;
    }

    /**
     * Gets the value of the resolveInsertColls property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getResolveInsertColls()
    {
        // The schema default "none" is reported for a null field. The update and delete variants
        // below follow the same rule.
        if ( resolveInsertColls == null )
        {
            return "none";
        }
        return resolveInsertColls;
    }

    /**
     * Sets the value of the resolveInsertColls property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setResolveInsertColls( String value )
    {
        this.resolveInsertColls = value;
    }

    /**
     * Gets the value of the resolveUpdateColls property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getResolveUpdateColls()
    {
        if ( resolveUpdateColls == null )
        {
            return "none";
        }
        return resolveUpdateColls;
    }

    /**
     * Sets the value of the resolveUpdateColls property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setResolveUpdateColls( String value )
    {
        this.resolveUpdateColls = value;
    }

    /**
     * Gets the value of the resolveDeleteColls property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getResolveDeleteColls()
    {
        if ( resolveDeleteColls == null )
        {
            return "none";
        }
        return resolveDeleteColls;
    }

    /**
     * Sets the value of the resolveDeleteColls property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setResolveDeleteColls( String value )
    {
        this.resolveDeleteColls = value;
    }

    /**
     * Gets the value of the deleteOldFiles property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getDeleteOldFiles()
    {
        // The schema default "0" is reported for a null field. It is text, not a number.
        if ( deleteOldFiles == null )
        {
            return "0";
        }
        return deleteOldFiles;
    }

    /**
     * Sets the value of the deleteOldFiles property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setDeleteOldFiles( String value )
    {
        this.deleteOldFiles = value;
    }

    /**
     * Gets the value of the maxTransactionBundled property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getMaxTransactionBundled()
    {
        // May be null despite required = true, because JAXB does not validate on its own.
        return maxTransactionBundled;
    }

    /**
     * Sets the value of the maxTransactionBundled property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setMaxTransactionBundled( String value )
    {
        this.maxTransactionBundled = value;
    }

    /**
     * Gets the value of the loadErrorMode property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getLoadErrorMode()
    {
        // The schema default "none" is reported for a null field.
        if ( loadErrorMode == null )
        {
            return "none";
        }
        return loadErrorMode;
    }

    /**
     * Sets the value of the loadErrorMode property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setLoadErrorMode( String value )
    {
        this.loadErrorMode = value;
    }

    /**
     * Gets the value of the applyBatchsize property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getApplyBatchsize()
    {
        return applyBatchsize;
    }

    /**
     * Sets the value of the applyBatchsize property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setApplyBatchsize( String value )
    {
        this.applyBatchsize = value;
    }

    /**
     * Gets the value of the applyBatchDuration property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getApplyBatchDuration()
    {
        return applyBatchDuration;
    }

    /**
     * Sets the value of the applyBatchDuration property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setApplyBatchDuration( String value )
    {
        this.applyBatchDuration = value;
    }

    /**
     * Gets the value of the schedule property.
     *
     * @return possible object is
     *     {@link Schedule }
     *
     */
    public Schedule getSchedule()
    {
        // Null when the schedule element is absent. Unlike the list getters, no object is created
        // here.
        return schedule;
    }

    /**
     * Sets the value of the schedule property.
     *
     * @param value allowed object is
     *              {@link Schedule }
     *
     */
    public void setSchedule( Schedule value )
    {
        this.schedule = value;
    }

    /**
     * Gets the value of the serverLogin property.
     *
     * <p>This accessor method returns a reference to the live list,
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
    public List<ServerLogin> getServerLogin()
    {
        // Created on first access, so this never returns null. Null and empty both marshal to no
        // serverLogin elements.
        if ( serverLogin == null )
        {
            serverLogin = new ArrayList<>();
        }
        return this.serverLogin;
    }

    /**
     * Gets the value of the dataStage property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataStage property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataStage().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataStage }
     *
     *
     */
    public List<DataStage> getDataStage()
    {
        if ( dataStage == null )
        {
            dataStage = new ArrayList<>();
        }
        return this.dataStage;
    }

    /**
     * Gets the value of the dataStageFile property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataStageFile property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataStageFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataStageFile }
     *
     *
     */
    public List<DataStageFile> getDataStageFile()
    {
        if ( dataStageFile == null )
        {
            dataStageFile = new ArrayList<>();
        }
        return this.dataStageFile;
    }

    /**
     * Gets the value of the kafkaDataStage property.
     *
     * @return possible object is
     *     {@link KafkaDataStage }
     *
     */
    public KafkaDataStage getKafkaDataStage()
    {
        // Null when the kafkaDataStage element is absent. No object is created.
        return kafkaDataStage;
    }

    /**
     * Sets the value of the kafkaDataStage property.
     *
     * @param value allowed object is
     *              {@link KafkaDataStage }
     *
     */
    public void setKafkaDataStage( KafkaDataStage value )
    {
        this.kafkaDataStage = value;
    }

}
