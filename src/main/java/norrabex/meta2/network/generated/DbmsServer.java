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
 * Maps the dbmsServer element. Scalar settings are XML attributes, and dbmsVersion, dbmsURL,
 * jdbcURL and the three lists are child elements. Field access means JAXB reads and writes the
 * fields directly and never calls these accessors. The "0" and "1" fallbacks in some getters
 * therefore never reach marshalled XML: a null field leaves its attribute out. propOrder fixes the
 * output order of the child elements and must name every element-bound field. An element field
 * added without being listed there makes JAXBContext creation fail. Attributes are not part of
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbmsVersion",
    "dbmsURL",
    "jdbcURL",
    "dbmsUser",
    "dbmsProcess",
    "dmxcdcOnZ"
})
@XmlRootElement(name = "dbmsServer")
public class DbmsServer {

    // Marked required only for the schema. Plain unmarshalling does not reject a document that
    // lacks it, so dbmsLabel can still be null, as can serverId, dbmsType, jdbcDriver and
    // maxPreparedStmts. NormalizedStringAdapter turns each tab, CR and LF into a space when
    // reading. It keeps leading, trailing and repeated spaces, so "a", a tab, then "b " reads as
    // "a b ".
    @XmlAttribute(name = "dbmsLabel", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsLabel;
    @XmlAttribute(name = "serverId", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverId;
    // CollapsedStringAdapter also trims both ends and folds every run of whitespace to one space,
    // so "  x   y " reads as "x y". Both adapters return the string unchanged when writing, so a
    // value set in code is written exactly as set.
    @XmlAttribute(name = "dbmsType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dbmsType;
    @XmlAttribute(name = "jdbcDriver", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jdbcDriver;
    // Every attribute bound through CollapsedStringAdapter loses its surrounding whitespace on
    // input, so " 1 " arrives as "1" and compares equal to the getter fallbacks. This class does
    // not limit these values to "0" or "1"; any text is kept.
    @XmlAttribute(name = "sending")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sending;
    @XmlAttribute(name = "regConnectString")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String regConnectString;
    @XmlAttribute(name = "metabaseOwner")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String metabaseOwner;
    @XmlAttribute(name = "metabaseTablespace")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String metabaseTablespace;
    @XmlAttribute(name = "metaDatabase")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String metaDatabase;
    // Kept as normalized text with no numeric check, so an empty or non-numeric value unmarshals
    // unchanged. Spaces are not trimmed: " 10" keeps its leading space, and Integer.parseInt on it
    // throws NumberFormatException. The same holds for alloTransPool, maxPreparedStmts, batchSize
    // and cacheSize.
    @XmlAttribute(name = "maxTransPool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxTransPool;
    @XmlAttribute(name = "alloTransPool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String alloTransPool;
    @XmlAttribute(name = "dynamicDatabase")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dynamicDatabase;
    @XmlAttribute(name = "dynamicStogroup")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dynamicStogroup;
    @XmlAttribute(name = "dynamicBufferpool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dynamicBufferpool;
    @XmlAttribute(name = "indexStogroup")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String indexStogroup;
    @XmlAttribute(name = "indexBufferpool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String indexBufferpool;
    @XmlAttribute(name = "jcllib")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jcllib;
    @XmlAttribute(name = "installLib")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String installLib;
    @XmlAttribute(name = "registerTables")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String registerTables;
    @XmlAttribute(name = "v3Shadow")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String v3Shadow;
    @XmlAttribute(name = "deleteOraLogs")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String deleteOraLogs;
    @XmlAttribute(name = "ignoreOraLogCorruptions")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ignoreOraLogCorruptions;
    @XmlAttribute(name = "deleteAllOraLogs")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String deleteAllOraLogs;
    @XmlAttribute(name = "oracleArchivePrefix")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String oracleArchivePrefix;
    @XmlAttribute(name = "useTriggersAlways")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String useTriggersAlways;
    // Required, but it has no getter fallback, so a document without it leaves this null.
    @XmlAttribute(name = "maxPreparedStmts", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxPreparedStmts;
    @XmlAttribute(name = "remote")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String remote;
    @XmlAttribute(name = "tnsName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String tnsName;
    @XmlAttribute(name = "isRAC")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String isRAC;
    @XmlAttribute(name = "jdbcEncryption")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String jdbcEncryption;
    @XmlAttribute(name = "jdbcAuthentication")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String jdbcAuthentication;
    @XmlAttribute(name = "trustStore")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String trustStore;
    @XmlAttribute(name = "trustStorePassword")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String trustStorePassword;
    @XmlAttribute(name = "trustStoreType")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String trustStoreType;
    // The XML name is "CertificateName" with a capital C. The annotation, not the field name,
    // decides what appears in documents, so renaming the field leaves the XML unchanged.
    @XmlAttribute(name = "CertificateName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String certificateName;
    // The XML name is "iASPGrpName". The accessors are getIASPGrpName and setIASPGrpName, and
    // under field access JAXB ignores their names.
    @XmlAttribute(name = "iASPGrpName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String iaspGrpName;
    @XmlAttribute(name = "topic")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String topic;
    @XmlAttribute(name = "brokers")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String brokers;
    @XmlAttribute(name = "streamAuthentication")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String streamAuthentication;
    @XmlAttribute(name = "shouldHashKey")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String shouldHashKey;
    @XmlAttribute(name = "partitionKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String partitionKey;
    @XmlAttribute(name = "principal")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String principal;
    @XmlAttribute(name = "keyTab")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keyTab;
    @XmlAttribute(name = "kafkaConfig")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String kafkaConfig;
    @XmlAttribute(name = "prefixTableName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prefixTableName;
    @XmlAttribute(name = "useSchema")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String useSchema;
    @XmlAttribute(name = "beforeValues")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String beforeValues;
    @XmlAttribute(name = "enableBatch")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String enableBatch;
    @XmlAttribute(name = "batchSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String batchSize;
    @XmlAttribute(name = "dataConRef")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dataConRef;
    @XmlAttribute(name = "stagingSchema")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String stagingSchema;
    @XmlAttribute(name = "storageIntegration")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String storageIntegration;
    @XmlAttribute(name = "cacheSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String cacheSize;
    @XmlAttribute(name = "streamConfig")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String streamConfig;
    @XmlAttribute(name = "gcpServiceAccount")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String gcpServiceAccount;
    @XmlAttribute(name = "gcpProjectId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String gcpProjectId;
    // The only child element marked required. Without schema validation a missing dbmsVersion
    // unmarshals as null rather than failing.
    @XmlElement(required = true)
    protected String dbmsVersion;
    // These element names come from the field names, so renaming a field renames its element and
    // must be matched in propOrder. Neither element is marked required, so either may be null
    // after unmarshalling.
    protected DbmsURL dbmsURL;
    protected JdbcURL jdbcURL;
    // Each list item is a repeated sibling element named after its field, with no wrapper element.
    // The fields stay null until unmarshalling or a getter fills them, and an empty list writes no
    // elements.
    protected List<DbmsUser> dbmsUser;
    protected List<DbmsProcess> dbmsProcess;
    protected List<DmxcdcOnZ> dmxcdcOnZ;

    /**
     * Gets the value of the dbmsLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsLabel() {
        // Can return null despite the required marking, since nothing here enforces it.
        return dbmsLabel;
    }

    /**
     * Sets the value of the dbmsLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsLabel(String value) {
        this.dbmsLabel = value;
    }

    /**
     * Gets the value of the serverId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * Sets the value of the serverId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerId(String value) {
        this.serverId = value;
    }

    /**
     * Gets the value of the dbmsType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsType() {
        return dbmsType;
    }

    /**
     * Sets the value of the dbmsType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsType(String value) {
        this.dbmsType = value;
    }

    /**
     * Gets the value of the jdbcDriver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJdbcDriver() {
        return jdbcDriver;
    }

    /**
     * Sets the value of the jdbcDriver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJdbcDriver(String value) {
        this.jdbcDriver = value;
    }

    /**
     * Gets the value of the sending property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSending() {
        // An absent attribute reads as "0". Only null is replaced, so an attribute present with an
        // empty value returns "" instead.
        if (sending == null) {
            return "0";
        } else {
            return sending;
        }
    }

    /**
     * Sets the value of the sending property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSending(String value) {
        // Stored as given: the adapters run only when reading XML, so text set here is neither
        // normalized nor collapsed. Setting null brings back the "0" fallback on read and drops
        // the attribute on output.
        this.sending = value;
    }

    /**
     * Gets the value of the regConnectString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegConnectString() {
        return regConnectString;
    }

    /**
     * Sets the value of the regConnectString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegConnectString(String value) {
        this.regConnectString = value;
    }

    /**
     * Gets the value of the metabaseOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetabaseOwner() {
        return metabaseOwner;
    }

    /**
     * Sets the value of the metabaseOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetabaseOwner(String value) {
        this.metabaseOwner = value;
    }

    /**
     * Gets the value of the metabaseTablespace property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetabaseTablespace() {
        return metabaseTablespace;
    }

    /**
     * Sets the value of the metabaseTablespace property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetabaseTablespace(String value) {
        this.metabaseTablespace = value;
    }

    /**
     * Gets the value of the metaDatabase property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetaDatabase() {
        return metaDatabase;
    }

    /**
     * Sets the value of the metaDatabase property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetaDatabase(String value) {
        this.metaDatabase = value;
    }

    /**
     * Gets the value of the maxTransPool property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxTransPool() {
        return maxTransPool;
    }

    /**
     * Sets the value of the maxTransPool property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxTransPool(String value) {
        this.maxTransPool = value;
    }

    /**
     * Gets the value of the alloTransPool property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlloTransPool() {
        return alloTransPool;
    }

    /**
     * Sets the value of the alloTransPool property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlloTransPool(String value) {
        this.alloTransPool = value;
    }

    /**
     * Gets the value of the dynamicDatabase property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDynamicDatabase() {
        return dynamicDatabase;
    }

    /**
     * Sets the value of the dynamicDatabase property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDynamicDatabase(String value) {
        this.dynamicDatabase = value;
    }

    /**
     * Gets the value of the dynamicStogroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDynamicStogroup() {
        return dynamicStogroup;
    }

    /**
     * Sets the value of the dynamicStogroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDynamicStogroup(String value) {
        this.dynamicStogroup = value;
    }

    /**
     * Gets the value of the dynamicBufferpool property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDynamicBufferpool() {
        return dynamicBufferpool;
    }

    /**
     * Sets the value of the dynamicBufferpool property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDynamicBufferpool(String value) {
        this.dynamicBufferpool = value;
    }

    /**
     * Gets the value of the indexStogroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndexStogroup() {
        return indexStogroup;
    }

    /**
     * Sets the value of the indexStogroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndexStogroup(String value) {
        this.indexStogroup = value;
    }

    /**
     * Gets the value of the indexBufferpool property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndexBufferpool() {
        return indexBufferpool;
    }

    /**
     * Sets the value of the indexBufferpool property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndexBufferpool(String value) {
        this.indexBufferpool = value;
    }

    /**
     * Gets the value of the jcllib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJcllib() {
        return jcllib;
    }

    /**
     * Sets the value of the jcllib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJcllib(String value) {
        this.jcllib = value;
    }

    /**
     * Gets the value of the installLib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstallLib() {
        return installLib;
    }

    /**
     * Sets the value of the installLib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstallLib(String value) {
        this.installLib = value;
    }

    /**
     * Gets the value of the registerTables property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegisterTables() {
        // The fallback here is "1"; every other defaulted getter in this class falls back to "0".
        if (registerTables == null) {
            return "1";
        } else {
            return registerTables;
        }
    }

    /**
     * Sets the value of the registerTables property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegisterTables(String value) {
        this.registerTables = value;
    }

    /**
     * Gets the value of the v3Shadow property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getV3Shadow() {
        // Null reads as "0", as in getSending.
        if (v3Shadow == null) {
            return "0";
        } else {
            return v3Shadow;
        }
    }

    /**
     * Sets the value of the v3Shadow property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setV3Shadow(String value) {
        this.v3Shadow = value;
    }

    /**
     * Gets the value of the deleteOraLogs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeleteOraLogs() {
        // Null reads as "0".
        if (deleteOraLogs == null) {
            return "0";
        } else {
            return deleteOraLogs;
        }
    }

    /**
     * Sets the value of the deleteOraLogs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeleteOraLogs(String value) {
        this.deleteOraLogs = value;
    }

    /**
     * Gets the value of the ignoreOraLogCorruptions property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIgnoreOraLogCorruptions() {
        // Null reads as "0".
        if (ignoreOraLogCorruptions == null) {
            return "0";
        } else {
            return ignoreOraLogCorruptions;
        }
    }

    /**
     * Sets the value of the ignoreOraLogCorruptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIgnoreOraLogCorruptions(String value) {
        this.ignoreOraLogCorruptions = value;
    }

    /**
     * Gets the value of the deleteAllOraLogs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeleteAllOraLogs() {
        // Null reads as "0".
        if (deleteAllOraLogs == null) {
            return "0";
        } else {
            return deleteAllOraLogs;
        }
    }

    /**
     * Sets the value of the deleteAllOraLogs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeleteAllOraLogs(String value) {
        this.deleteAllOraLogs = value;
    }

    /**
     * Gets the value of the oracleArchivePrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOracleArchivePrefix() {
        return oracleArchivePrefix;
    }

    /**
     * Sets the value of the oracleArchivePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOracleArchivePrefix(String value) {
        this.oracleArchivePrefix = value;
    }

    /**
     * Gets the value of the useTriggersAlways property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUseTriggersAlways() {
        // Null reads as "0".
        if (useTriggersAlways == null) {
            return "0";
        } else {
            return useTriggersAlways;
        }
    }

    /**
     * Sets the value of the useTriggersAlways property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUseTriggersAlways(String value) {
        this.useTriggersAlways = value;
    }

    /**
     * Gets the value of the maxPreparedStmts property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxPreparedStmts() {
        // No fallback, so this returns null when the required attribute was missing.
        return maxPreparedStmts;
    }

    /**
     * Sets the value of the maxPreparedStmts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxPreparedStmts(String value) {
        this.maxPreparedStmts = value;
    }

    /**
     * Gets the value of the remote property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemote() {
        // Null reads as "0".
        if (remote == null) {
            return "0";
        } else {
            return remote;
        }
    }

    /**
     * Sets the value of the remote property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemote(String value) {
        this.remote = value;
    }

    /**
     * Gets the value of the tnsName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTnsName() {
        return tnsName;
    }

    /**
     * Sets the value of the tnsName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTnsName(String value) {
        this.tnsName = value;
    }

    /**
     * Gets the value of the isRAC property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIsRAC() {
        // Null reads as "0".
        if (isRAC == null) {
            return "0";
        } else {
            return isRAC;
        }
    }

    /**
     * Sets the value of the isRAC property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIsRAC(String value) {
        this.isRAC = value;
    }

    /**
     * Gets the value of the jdbcEncryption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJdbcEncryption() {
        // Null reads as "0".
        if (jdbcEncryption == null) {
            return "0";
        } else {
            return jdbcEncryption;
        }
    }

    /**
     * Sets the value of the jdbcEncryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJdbcEncryption(String value) {
        this.jdbcEncryption = value;
    }

    /**
     * Gets the value of the jdbcAuthentication property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJdbcAuthentication() {
        // Null reads as "0".
        if (jdbcAuthentication == null) {
            return "0";
        } else {
            return jdbcAuthentication;
        }
    }

    /**
     * Sets the value of the jdbcAuthentication property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJdbcAuthentication(String value) {
        this.jdbcAuthentication = value;
    }

    /**
     * Gets the value of the trustStore property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrustStore() {
        return trustStore;
    }

    /**
     * Sets the value of the trustStore property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrustStore(String value) {
        this.trustStore = value;
    }

    /**
     * Gets the value of the trustStorePassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrustStorePassword() {
        return trustStorePassword;
    }

    /**
     * Sets the value of the trustStorePassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrustStorePassword(String value) {
        this.trustStorePassword = value;
    }

    /**
     * Gets the value of the trustStoreType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrustStoreType() {
        return trustStoreType;
    }

    /**
     * Sets the value of the trustStoreType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrustStoreType(String value) {
        this.trustStoreType = value;
    }

    /**
     * Gets the value of the certificateName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCertificateName() {
        return certificateName;
    }

    /**
     * Sets the value of the certificateName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCertificateName(String value) {
        this.certificateName = value;
    }

    /**
     * Gets the value of the iaspGrpName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIASPGrpName() {
        // Returns the value of the XML attribute "iASPGrpName".
        return iaspGrpName;
    }

    /**
     * Sets the value of the iaspGrpName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIASPGrpName(String value) {
        this.iaspGrpName = value;
    }

    /**
     * Gets the value of the topic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTopic() {
        return topic;
    }

    /**
     * Sets the value of the topic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTopic(String value) {
        this.topic = value;
    }

    /**
     * Gets the value of the brokers property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBrokers() {
        return brokers;
    }

    /**
     * Sets the value of the brokers property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBrokers(String value) {
        this.brokers = value;
    }

    /**
     * Gets the value of the streamAuthentication property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreamAuthentication() {
        return streamAuthentication;
    }

    /**
     * Sets the value of the streamAuthentication property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreamAuthentication(String value) {
        this.streamAuthentication = value;
    }

    /**
     * Gets the value of the shouldHashKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShouldHashKey() {
        // Null reads as "0".
        if (shouldHashKey == null) {
            return "0";
        } else {
            return shouldHashKey;
        }
    }

    /**
     * Sets the value of the shouldHashKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShouldHashKey(String value) {
        this.shouldHashKey = value;
    }

    /**
     * Gets the value of the partitionKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartitionKey() {
        return partitionKey;
    }

    /**
     * Sets the value of the partitionKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPartitionKey(String value) {
        this.partitionKey = value;
    }

    /**
     * Gets the value of the principal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrincipal() {
        return principal;
    }

    /**
     * Sets the value of the principal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrincipal(String value) {
        this.principal = value;
    }

    /**
     * Gets the value of the keyTab property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyTab() {
        return keyTab;
    }

    /**
     * Sets the value of the keyTab property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyTab(String value) {
        this.keyTab = value;
    }

    /**
     * Gets the value of the kafkaConfig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKafkaConfig() {
        return kafkaConfig;
    }

    /**
     * Sets the value of the kafkaConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKafkaConfig(String value) {
        this.kafkaConfig = value;
    }

    /**
     * Gets the value of the prefixTableName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefixTableName() {
        // Null reads as "0".
        if (prefixTableName == null) {
            return "0";
        } else {
            return prefixTableName;
        }
    }

    /**
     * Sets the value of the prefixTableName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrefixTableName(String value) {
        this.prefixTableName = value;
    }

    /**
     * Gets the value of the useSchema property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUseSchema() {
        // Null reads as "0".
        if (useSchema == null) {
            return "0";
        } else {
            return useSchema;
        }
    }

    /**
     * Sets the value of the useSchema property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUseSchema(String value) {
        this.useSchema = value;
    }

    /**
     * Gets the value of the beforeValues property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBeforeValues() {
        // Null reads as "0".
        if (beforeValues == null) {
            return "0";
        } else {
            return beforeValues;
        }
    }

    /**
     * Sets the value of the beforeValues property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBeforeValues(String value) {
        this.beforeValues = value;
    }

    /**
     * Gets the value of the enableBatch property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnableBatch() {
        // Null reads as "0".
        if (enableBatch == null) {
            return "0";
        } else {
            return enableBatch;
        }
    }

    /**
     * Sets the value of the enableBatch property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnableBatch(String value) {
        this.enableBatch = value;
    }

    /**
     * Gets the value of the batchSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBatchSize() {
        return batchSize;
    }

    /**
     * Sets the value of the batchSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBatchSize(String value) {
        this.batchSize = value;
    }

    /**
     * Gets the value of the dataConRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataConRef() {
        return dataConRef;
    }

    /**
     * Sets the value of the dataConRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataConRef(String value) {
        this.dataConRef = value;
    }

    /**
     * Gets the value of the stagingSchema property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStagingSchema() {
        return stagingSchema;
    }

    /**
     * Sets the value of the stagingSchema property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStagingSchema(String value) {
        this.stagingSchema = value;
    }

    /**
     * Gets the value of the storageIntegration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStorageIntegration() {
        return storageIntegration;
    }

    /**
     * Sets the value of the storageIntegration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStorageIntegration(String value) {
        this.storageIntegration = value;
    }

    /**
     * Gets the value of the cacheSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCacheSize() {
        return cacheSize;
    }

    /**
     * Sets the value of the cacheSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCacheSize(String value) {
        this.cacheSize = value;
    }

    /**
     * Gets the value of the streamConfig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreamConfig() {
        return streamConfig;
    }

    /**
     * Sets the value of the streamConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreamConfig(String value) {
        this.streamConfig = value;
    }

    /**
     * Gets the value of the gcpServiceAccount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGcpServiceAccount() {
        return gcpServiceAccount;
    }

    /**
     * Sets the value of the gcpServiceAccount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGcpServiceAccount(String value) {
        this.gcpServiceAccount = value;
    }

    /**
     * Gets the value of the gcpProjectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGcpProjectId() {
        return gcpProjectId;
    }

    /**
     * Sets the value of the gcpProjectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGcpProjectId(String value) {
        this.gcpProjectId = value;
    }

    /**
     * Gets the value of the dbmsVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsVersion() {
        // May be null when the element was absent, because the required marking is not checked
        // without a schema.
        return dbmsVersion;
    }

    /**
     * Sets the value of the dbmsVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsVersion(String value) {
        this.dbmsVersion = value;
    }

    /**
     * Gets the value of the dbmsURL property.
     * 
     * @return
     *     possible object is
     *     {@link DbmsURL }
     *     
     */
    public DbmsURL getDbmsURL() {
        // Null when the dbmsURL element was absent.
        return dbmsURL;
    }

    /**
     * Sets the value of the dbmsURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link DbmsURL }
     *     
     */
    public void setDbmsURL(DbmsURL value) {
        this.dbmsURL = value;
    }

    /**
     * Gets the value of the jdbcURL property.
     * 
     * @return
     *     possible object is
     *     {@link JdbcURL }
     *     
     */
    public JdbcURL getJdbcURL() {
        // Null when the jdbcURL element was absent.
        return jdbcURL;
    }

    /**
     * Sets the value of the jdbcURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link JdbcURL }
     *     
     */
    public void setJdbcURL(JdbcURL value) {
        this.jdbcURL = value;
    }

    /**
     * Gets the value of the dbmsUser property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dbmsUser property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDbmsUser().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DbmsUser }
     * 
     * 
     */
    public List<DbmsUser> getDbmsUser() {
        // Created on first access, so callers always get a non-null live list. There is no setter,
        // so replace the contents with clear and addAll. This call allocates an empty list even on
        // a read, and that list still marshals to no elements.
        if (dbmsUser == null) {
            dbmsUser = new ArrayList<DbmsUser>();
        }
        return this.dbmsUser;
    }

    /**
     * Gets the value of the dbmsProcess property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dbmsProcess property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDbmsProcess().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DbmsProcess }
     * 
     * 
     */
    public List<DbmsProcess> getDbmsProcess() {
        // Lazily created like getDbmsUser. The same live-list rules apply.
        if (dbmsProcess == null) {
            dbmsProcess = new ArrayList<DbmsProcess>();
        }
        return this.dbmsProcess;
    }

    /**
     * Gets the value of the dmxcdcOnZ property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dmxcdcOnZ property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDmxcdcOnZ().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DmxcdcOnZ }
     * 
     * 
     */
    public List<DmxcdcOnZ> getDmxcdcOnZ() {
        // Lazily created like getDbmsUser. The same live-list rules apply.
        if (dmxcdcOnZ == null) {
            dmxcdcOnZ = new ArrayList<DmxcdcOnZ>();
        }
        return this.dmxcdcOnZ;
    }

}
