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
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "schedule", "serverLogin", "kafkaDataStage" })
@XmlRootElement(name = "syncRequest")
public class SyncRequest {

	// NormalizedStringAdapter only turns tabs, carriage returns and line feeds into spaces. It
	// keeps leading, trailing and repeated spaces, so a label of " a\tb " is read as " a b ".
	@XmlAttribute(name = "label", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String label;
	@XmlAttribute(name = "reqID", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String reqID;
	// CollapsedStringAdapter trims the value and folds inner whitespace runs to a single space
	// when unmarshalling, so " skip\n " arrives as "skip". Equality checks against keywords such
	// as the getter defaults then still match values from hand-edited XML.
	@XmlAttribute(name = "repErrorMode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String repErrorMode;
	@XmlAttribute(name = "modifyLevel")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String modifyLevel;
	@XmlAttribute(name = "pathGroupRef")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String pathGroupRef;
	@XmlAttribute(name = "transactionIntegrity")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String transactionIntegrity;
	@XmlAttribute(name = "resolutionType")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolutionType;
	@XmlAttribute(name = "resolveInsertColls")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveInsertColls;
	@XmlAttribute(name = "resolveUpdateColls")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveUpdateColls;
	@XmlAttribute(name = "resolveDeleteColls")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveDeleteColls;
	@XmlAttribute(name = "resolveInsertCollsCopy")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveInsertCollsCopy;
	@XmlAttribute(name = "resolveUpdateCollsCopy")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveUpdateCollsCopy;
	@XmlAttribute(name = "resolveDeleteCollsCopy")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String resolveDeleteCollsCopy;
	@XmlAttribute(name = "commitCycle")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String commitCycle;
	// The value is kept as text, not a number, so a non-numeric value is not rejected here.
	// Parsing and range checks belong to whatever consumes it.
	@XmlAttribute(name = "count")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String count;
	@XmlAttribute(name = "errorMode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String errorMode;
	@XmlAttribute(name = "isolationLevel")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String isolationLevel;
	@XmlAttribute(name = "sourceLocking")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String sourceLocking;
	@XmlAttribute(name = "targetApplyMode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String targetApplyMode;
	@XmlAttribute(name = "ordered")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String ordered;
	@XmlAttribute(name = "fastLoad")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String fastLoad;
	@XmlAttribute(name = "parallelLoad")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String parallelLoad;
	// This attribute is marked required, but the field can still be null: the setter accepts null
	// and this class checks nothing. getMaxTransactionBundled has no default and returns null when
	// the attribute is absent.
	@XmlAttribute(name = "maxTransactionBundled", required = true)
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String maxTransactionBundled;
	@XmlAttribute(name = "applyBatchsize")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String applyBatchsize;
	@XmlAttribute(name = "applyBatchDuration")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String applyBatchDuration;
	@XmlAttribute(name = "concurrentTableCopy")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String concurrentTableCopy;
	// These fields carry no annotations, so under FIELD access they become child elements named
	// after the field. They are written in the propOrder sequence schedule, serverLogin,
	// kafkaDataStage. Renaming one changes the XML name and must be matched in propOrder,
	// otherwise creating the JAXBContext fails.
	protected Schedule schedule;
	// Each list entry becomes one repeated serverLogin element. A null list and an empty list both
	// produce no element.
	protected List<ServerLogin> serverLogin;
	protected KafkaDataStage kafkaDataStage;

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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Gets the value of the reqID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReqID() {
		return reqID;
	}

	/**
	 * Sets the value of the reqID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReqID(String value) {
		this.reqID = value;
	}

	/**
	 * Gets the value of the repErrorMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRepErrorMode() {
		// A null field means the attribute was absent, so the getter returns the schema default
		// "ignore" instead. JAXB reads the field directly under FIELD access, so this default is
		// never written back out, and an absent attribute stays absent after a round trip.
		if (repErrorMode == null) {
			return "ignore";
		} else {
			return repErrorMode;
		}
	}

	/**
	 * Sets the value of the repErrorMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRepErrorMode(String value) {
		// Passing null restores the "ignore" default seen through the getter. The value is stored
		// exactly as given, because whitespace collapsing is only applied by the adapter during
		// unmarshalling.
		this.repErrorMode = value;
	}

	/**
	 * Gets the value of the modifyLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModifyLevel() {
		if (modifyLevel == null) {
			return "none";
		} else {
			return modifyLevel;
		}
	}

	/**
	 * Sets the value of the modifyLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setModifyLevel(String value) {
		this.modifyLevel = value;
	}

	/**
	 * Gets the value of the pathGroupRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPathGroupRef() {
		return pathGroupRef;
	}

	/**
	 * Sets the value of the pathGroupRef property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPathGroupRef(String value) {
		this.pathGroupRef = value;
	}

	/**
	 * Gets the value of the transactionIntegrity property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransactionIntegrity() {
		if (transactionIntegrity == null) {
			return "standard";
		} else {
			return transactionIntegrity;
		}
	}

	/**
	 * Sets the value of the transactionIntegrity property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransactionIntegrity(String value) {
		this.transactionIntegrity = value;
	}

	/**
	 * Gets the value of the resolutionType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolutionType() {
		if (resolutionType == null) {
			return "auto";
		} else {
			return resolutionType;
		}
	}

	/**
	 * Sets the value of the resolutionType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolutionType(String value) {
		this.resolutionType = value;
	}

	/**
	 * Gets the value of the resolveInsertColls property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveInsertColls() {
		if (resolveInsertColls == null) {
			return "none";
		} else {
			return resolveInsertColls;
		}
	}

	/**
	 * Sets the value of the resolveInsertColls property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveInsertColls(String value) {
		this.resolveInsertColls = value;
	}

	/**
	 * Gets the value of the resolveUpdateColls property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveUpdateColls() {
		if (resolveUpdateColls == null) {
			return "none";
		} else {
			return resolveUpdateColls;
		}
	}

	/**
	 * Sets the value of the resolveUpdateColls property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveUpdateColls(String value) {
		this.resolveUpdateColls = value;
	}

	/**
	 * Gets the value of the resolveDeleteColls property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveDeleteColls() {
		if (resolveDeleteColls == null) {
			return "none";
		} else {
			return resolveDeleteColls;
		}
	}

	/**
	 * Sets the value of the resolveDeleteColls property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveDeleteColls(String value) {
		this.resolveDeleteColls = value;
	}

	/**
	 * Gets the value of the resolveInsertCollsCopy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveInsertCollsCopy() {
		if (resolveInsertCollsCopy == null) {
			// The three ...CollsCopy attributes default to "targetcorrect", while their
			// counterparts without Copy default to "none"; the two groups are read independently.
			return "targetcorrect";
		} else {
			return resolveInsertCollsCopy;
		}
	}

	/**
	 * Sets the value of the resolveInsertCollsCopy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveInsertCollsCopy(String value) {
		this.resolveInsertCollsCopy = value;
	}

	/**
	 * Gets the value of the resolveUpdateCollsCopy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveUpdateCollsCopy() {
		if (resolveUpdateCollsCopy == null) {
			return "targetcorrect";
		} else {
			return resolveUpdateCollsCopy;
		}
	}

	/**
	 * Sets the value of the resolveUpdateCollsCopy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveUpdateCollsCopy(String value) {
		this.resolveUpdateCollsCopy = value;
	}

	/**
	 * Gets the value of the resolveDeleteCollsCopy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolveDeleteCollsCopy() {
		if (resolveDeleteCollsCopy == null) {
			return "targetcorrect";
		} else {
			return resolveDeleteCollsCopy;
		}
	}

	/**
	 * Sets the value of the resolveDeleteCollsCopy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolveDeleteCollsCopy(String value) {
		this.resolveDeleteCollsCopy = value;
	}

	/**
	 * Gets the value of the commitCycle property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCommitCycle() {
		if (commitCycle == null) {
			// This default, "eachtable", is the same as the one for sourceLocking, but the two are
			// separate attributes and can hold different values.
			return "eachtable";
		} else {
			return commitCycle;
		}
	}

	/**
	 * Sets the value of the commitCycle property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCommitCycle(String value) {
		this.commitCycle = value;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCount(String value) {
		this.count = value;
	}

	/**
	 * Gets the value of the errorMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorMode() {
		if (errorMode == null) {
			return "skip";
		} else {
			return errorMode;
		}
	}

	/**
	 * Sets the value of the errorMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorMode(String value) {
		this.errorMode = value;
	}

	/**
	 * Gets the value of the isolationLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsolationLevel() {
		if (isolationLevel == null) {
			return "readcommitted";
		} else {
			return isolationLevel;
		}
	}

	/**
	 * Sets the value of the isolationLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIsolationLevel(String value) {
		this.isolationLevel = value;
	}

	/**
	 * Gets the value of the sourceLocking property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSourceLocking() {
		if (sourceLocking == null) {
			return "eachtable";
		} else {
			return sourceLocking;
		}
	}

	/**
	 * Sets the value of the sourceLocking property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSourceLocking(String value) {
		this.sourceLocking = value;
	}

	/**
	 * Gets the value of the targetApplyMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTargetApplyMode() {
		if (targetApplyMode == null) {
			return "deleteontarget";
		} else {
			return targetApplyMode;
		}
	}

	/**
	 * Sets the value of the targetApplyMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTargetApplyMode(String value) {
		this.targetApplyMode = value;
	}

	/**
	 * Gets the value of the ordered property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrdered() {
		if (ordered == null) {
			// The default is the string "0", not a number, so callers must compare with equals or
			// parse it. The same holds for fastLoad and parallelLoad.
			return "0";
		} else {
			return ordered;
		}
	}

	/**
	 * Sets the value of the ordered property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOrdered(String value) {
		this.ordered = value;
	}

	/**
	 * Gets the value of the fastLoad property.
	 * 
	 * @return possible object is {@link String }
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
	 * Sets the value of the fastLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFastLoad(String value) {
		this.fastLoad = value;
	}

	/**
	 * Gets the value of the parallelLoad property.
	 * 
	 * @return possible object is {@link String }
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
	 * Sets the value of the parallelLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setParallelLoad(String value) {
		this.parallelLoad = value;
	}

	/**
	 * Gets the value of the maxTransactionBundled property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMaxTransactionBundled() {
		return maxTransactionBundled;
	}

	/**
	 * Sets the value of the maxTransactionBundled property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMaxTransactionBundled(String value) {
		this.maxTransactionBundled = value;
	}

	/**
	 * Gets the value of the applyBatchsize property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getApplyBatchsize() {
		return applyBatchsize;
	}

	/**
	 * Sets the value of the applyBatchsize property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setApplyBatchsize(String value) {
		this.applyBatchsize = value;
	}

	/**
	 * Gets the value of the applyBatchDuration property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getApplyBatchDuration() {
		return applyBatchDuration;
	}

	/**
	 * Sets the value of the applyBatchDuration property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setApplyBatchDuration(String value) {
		this.applyBatchDuration = value;
	}

	/**
	 * Gets the value of the concurrentTableCopy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConcurrentTableCopy() {
		return concurrentTableCopy;
	}

	/**
	 * Sets the value of the concurrentTableCopy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConcurrentTableCopy(String value) {
		this.concurrentTableCopy = value;
	}

	/**
	 * Gets the value of the schedule property.
	 * 
	 * @return possible object is {@link Schedule }
	 * 
	 */
	public Schedule getSchedule() {
		return schedule;
	}

	/**
	 * Sets the value of the schedule property.
	 * 
	 * @param value
	 *            allowed object is {@link Schedule }
	 * 
	 */
	public void setSchedule(Schedule value) {
		this.schedule = value;
	}

	/**
	 * Gets the value of the serverLogin property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the serverLogin property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServerLogin().add(newItem);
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
		// The list is created on first access, so merely calling the getter changes the object's
		// state. Afterwards an absent element and an empty list can no longer be told apart by
		// checking for null.
		if (serverLogin == null) {
			serverLogin = new ArrayList<ServerLogin>();
		}
		// The live list is returned, not a copy. Since there is no setter, replace its contents
		// with clear() and addAll().
		return this.serverLogin;
	}

	/**
	 * Gets the value of the kafkaDataStage property.
	 * 
	 * @return possible object is {@link KafkaDataStage }
	 * 
	 */
	public KafkaDataStage getKafkaDataStage() {
		return kafkaDataStage;
	}

	/**
	 * Sets the value of the kafkaDataStage property.
	 * 
	 * @param value
	 *            allowed object is {@link KafkaDataStage }
	 * 
	 */
	public void setKafkaDataStage(KafkaDataStage value) {
		this.kafkaDataStage = value;
	}

}
