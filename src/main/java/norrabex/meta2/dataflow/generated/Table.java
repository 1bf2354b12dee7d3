package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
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
@XmlType(name = "", propOrder = {
    "shadowDB2",
    "alwaysCapture",
    "shadowKey",
    "captureEvent",
    "joinedTable"
})
@XmlRootElement(name = "table")
public class Table {

    // FIELD access means JAXB reads and writes these fields directly and never calls the getters
    // below. A "required" attribute is only checked when reading if a schema is set on the
    // unmarshaller, so host can still come back null. NormalizedStringAdapter turns each tab,
    // carriage return and line feed into a space when reading, so "db&#9;host" reads as "db host".
    // Values are written back as they are.
    @XmlAttribute(name = "host", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;
    // Same reading rules as host: required is not checked without a schema, and tabs and line
    // breaks become spaces.
    @XmlAttribute(name = "dbmsServer", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String dbmsServer;
    @XmlAttribute(name = "serverID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverID;
    // Because of @XmlIDREF, unmarshalling replaces the attribute text with the object whose @XmlID
    // value matches it, such as a TableDef with that label. So this field holds that object, not
    // the string. When marshalling, the ID of the referenced object is written, so anything stored
    // here must carry an @XmlID.
    @XmlAttribute(name = "tblDefRef", required = true)
    @XmlIDREF
    protected Object tblDefRef;
    // tableID is plain text and is not resolved to an object, unlike tblDefRef.
    @XmlAttribute(name = "tableID", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String tableID;
    // Of the identifying attributes, catalog is the only one not marked required. Null means the
    // attribute was absent, and the getter supplies no default.
    @XmlAttribute(name = "catalog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String catalog;
    @XmlAttribute(name = "schema", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String schema;
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // This and the optional attributes that follow are null when absent. Only the getters that
    // test for null supply a default. The field itself stays null.
    @XmlAttribute(name = "shadowTable")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String shadowTable;
    // shadRef is kept as text and never resolved, even though its name suggests a reference.
    @XmlAttribute(name = "shadRef")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String shadRef;
    @XmlAttribute(name = "mirrorTable")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String mirrorTable;
    // CollapsedStringAdapter trims both ends and folds inner whitespace runs to one space when
    // reading, so " 1 " reads as "1" and "a   b" as "a b". Flag-like attributes use this adapter,
    // so padded values still compare equal.
    @XmlAttribute(name = "v3Sends")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String v3Sends;
    @XmlAttribute(name = "filePathName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String filePathName;
    @XmlAttribute(name = "fileName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String fileName;
    // The roll settings are kept as raw strings. No number or time parsing happens here, so a
    // malformed value only fails wherever it is read.
    @XmlAttribute(name = "rollTime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String rollTime;
    @XmlAttribute(name = "rollInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String rollInterval;
    @XmlAttribute(name = "rollSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String rollSize;
    @XmlAttribute(name = "rollRows")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String rollRows;
    // rollStop is collapsed, unlike the other roll settings, so stray spaces around it are dropped
    // when reading.
    @XmlAttribute(name = "rollStop")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String rollStop;
    // charSet is collapsed, so spaces around a character set name are dropped when reading.
    @XmlAttribute(name = "charSet")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String charSet;
    // Normalizing means a tab given as a character reference reads back as a plain space. A tab
    // delimiter therefore cannot survive unmarshalling through this field.
    @XmlAttribute(name = "colDelimiter")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String colDelimiter;
    // quoteChar and nullValue are normalized rather than collapsed, so leading and trailing spaces
    // are kept. A nullValue of " " stays one space.
    @XmlAttribute(name = "quoteChar")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String quoteChar;
    @XmlAttribute(name = "nullValue")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String nullValue;
    // A line-feed or carriage-return delimiter reads back as a space here, for the same reason as
    // colDelimiter.
    @XmlAttribute(name = "recordDelimiter")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String recordDelimiter;
    // allowOuterJoin through lobBeforeValue are collapsed flags. Their getters report "0" when the
    // attribute is absent.
    @XmlAttribute(name = "allowOuterJoin")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String allowOuterJoin;
    @XmlAttribute(name = "beforeValues")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String beforeValues;
    @XmlAttribute(name = "separateImage")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String separateImage;
    @XmlAttribute(name = "lobBeforeValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lobBeforeValue;
    // maxLobSize is raw text. It is neither collapsed nor defaulted, so surrounding spaces are
    // kept.
    @XmlAttribute(name = "maxLobSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxLobSize;
    @XmlAttribute(name = "noChangeLobValue")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String noChangeLobValue;
    @XmlAttribute(name = "topic")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String topic;
    @XmlAttribute(name = "partitionKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String partitionKey;
    // prefixTableName and dataFormat are collapsed and given defaults by their getters: "0" and
    // "CSV".
    @XmlAttribute(name = "prefixTableName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prefixTableName;
    @XmlAttribute(name = "dataFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataFormat;
    // The sr attributes are plain optional strings with no default. Null means absent.
    @XmlAttribute(name = "srSubject")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srSubject;
    @XmlAttribute(name = "srKeySchemaId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srKeySchemaId;
    @XmlAttribute(name = "srKeySchemaVersionId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srKeySchemaVersionId;
    @XmlAttribute(name = "srValueSchemaId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srValueSchemaId;
    @XmlAttribute(name = "srValueSchemaVersionId")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srValueSchemaVersionId;
    // omitNullColumns and removeTrailingBlanks are collapsed flags that default to "0" in their
    // getters.
    @XmlAttribute(name = "omitNullColumns")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String omitNullColumns;
    @XmlAttribute(name = "removeTrailingBlanks")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String removeTrailingBlanks;
    // Fields without annotations bind as child elements named after the field, written in
    // propOrder sequence. Renaming one of these fields without changing propOrder makes JAXB
    // context creation fail.
    protected ShadowDB2 shadowDB2;
    // The list fields can be null after construction or reading. The getters create them on first
    // use, so read them through the getters.
    protected List<AlwaysCapture> alwaysCapture;
    protected List<ShadowKey> shadowKey;
    protected CaptureEvent captureEvent;
    protected List<JoinedTable> joinedTable;

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHost(String value) {
        this.host = value;
    }

    /**
     * Gets the value of the dbmsServer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDbmsServer() {
        return dbmsServer;
    }

    /**
     * Sets the value of the dbmsServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDbmsServer(String value) {
        this.dbmsServer = value;
    }

    /**
     * Gets the value of the serverID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerID() {
        return serverID;
    }

    /**
     * Sets the value of the serverID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerID(String value) {
        this.serverID = value;
    }

    /**
     * Gets the value of the tblDefRef property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getTblDefRef() {
        return tblDefRef;
    }

    /**
     * Sets the value of the tblDefRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setTblDefRef(Object value) {
        this.tblDefRef = value;
    }

    /**
     * Gets the value of the tableID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTableID() {
        return tableID;
    }

    /**
     * Sets the value of the tableID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTableID(String value) {
        this.tableID = value;
    }

    /**
     * Gets the value of the catalog property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCatalog() {
        return catalog;
    }

    /**
     * Sets the value of the catalog property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCatalog(String value) {
        this.catalog = value;
    }

    /**
     * Gets the value of the schema property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchema(String value) {
        this.schema = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the shadowTable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShadowTable() {
        return shadowTable;
    }

    /**
     * Sets the value of the shadowTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShadowTable(String value) {
        this.shadowTable = value;
    }

    /**
     * Gets the value of the shadRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShadRef() {
        return shadRef;
    }

    /**
     * Sets the value of the shadRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShadRef(String value) {
        this.shadRef = value;
    }

    /**
     * Gets the value of the mirrorTable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMirrorTable() {
        return mirrorTable;
    }

    /**
     * Sets the value of the mirrorTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMirrorTable(String value) {
        this.mirrorTable = value;
    }

    /**
     * Gets the value of the v3Sends property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getV3Sends() {
        // The "0" default exists only in this getter. The field stays null, and with field access
        // the marshaller writes no v3Sends attribute at all. Other code reading the field directly
        // sees null, not "0".
        if (v3Sends == null) {
            return "0";
        } else {
            return v3Sends;
        }
    }

    /**
     * Sets the value of the v3Sends property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setV3Sends(String value) {
        // Passing null removes the attribute from the output, and getV3Sends reports "0" again.
        this.v3Sends = value;
    }

    /**
     * Gets the value of the filePathName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilePathName() {
        return filePathName;
    }

    /**
     * Sets the value of the filePathName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilePathName(String value) {
        this.filePathName = value;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the rollTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRollTime() {
        return rollTime;
    }

    /**
     * Sets the value of the rollTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRollTime(String value) {
        this.rollTime = value;
    }

    /**
     * Gets the value of the rollInterval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRollInterval() {
        return rollInterval;
    }

    /**
     * Sets the value of the rollInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRollInterval(String value) {
        this.rollInterval = value;
    }

    /**
     * Gets the value of the rollSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRollSize() {
        return rollSize;
    }

    /**
     * Sets the value of the rollSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRollSize(String value) {
        this.rollSize = value;
    }

    /**
     * Gets the value of the rollRows property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRollRows() {
        return rollRows;
    }

    /**
     * Sets the value of the rollRows property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRollRows(String value) {
        this.rollRows = value;
    }

    /**
     * Gets the value of the rollStop property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRollStop() {
        // The default is "0" only when rollStop is null. An attribute present with an empty value
        // collapses to "" and is returned as "".
        if (rollStop == null) {
            return "0";
        } else {
            return rollStop;
        }
    }

    /**
     * Sets the value of the rollStop property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRollStop(String value) {
        this.rollStop = value;
    }

    /**
     * Gets the value of the charSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCharSet() {
        // Callers get the literal word "default" when the attribute is absent, never null. That
        // word is not written back out.
        if (charSet == null) {
            return "default";
        } else {
            return charSet;
        }
    }

    /**
     * Sets the value of the charSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCharSet(String value) {
        this.charSet = value;
    }

    /**
     * Gets the value of the colDelimiter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getColDelimiter() {
        return colDelimiter;
    }

    /**
     * Sets the value of the colDelimiter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setColDelimiter(String value) {
        this.colDelimiter = value;
    }

    /**
     * Gets the value of the quoteChar property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuoteChar() {
        return quoteChar;
    }

    /**
     * Sets the value of the quoteChar property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuoteChar(String value) {
        this.quoteChar = value;
    }

    /**
     * Gets the value of the nullValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNullValue() {
        return nullValue;
    }

    /**
     * Sets the value of the nullValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNullValue(String value) {
        this.nullValue = value;
    }

    /**
     * Gets the value of the recordDelimiter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordDelimiter() {
        return recordDelimiter;
    }

    /**
     * Sets the value of the recordDelimiter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordDelimiter(String value) {
        this.recordDelimiter = value;
    }

    /**
     * Gets the value of the allowOuterJoin property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllowOuterJoin() {
        // Same defaulting as v3Sends: "0" when absent, with the field left null.
        if (allowOuterJoin == null) {
            return "0";
        } else {
            return allowOuterJoin;
        }
    }

    /**
     * Sets the value of the allowOuterJoin property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllowOuterJoin(String value) {
        this.allowOuterJoin = value;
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
        // "0" when absent. An explicit value is returned as read after collapsing.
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
     * Gets the value of the separateImage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeparateImage() {
        if (separateImage == null) {
            return "0";
        } else {
            return separateImage;
        }
    }

    /**
     * Sets the value of the separateImage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeparateImage(String value) {
        this.separateImage = value;
    }

    /**
     * Gets the value of the lobBeforeValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLobBeforeValue() {
        if (lobBeforeValue == null) {
            return "0";
        } else {
            return lobBeforeValue;
        }
    }

    /**
     * Sets the value of the lobBeforeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLobBeforeValue(String value) {
        this.lobBeforeValue = value;
    }

    /**
     * Gets the value of the maxLobSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxLobSize() {
        return maxLobSize;
    }

    /**
     * Sets the value of the maxLobSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxLobSize(String value) {
        this.maxLobSize = value;
    }

    /**
     * Gets the value of the noChangeLobValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNoChangeLobValue() {
        return noChangeLobValue;
    }

    /**
     * Sets the value of the noChangeLobValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNoChangeLobValue(String value) {
        this.noChangeLobValue = value;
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
     * Gets the value of the prefixTableName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefixTableName() {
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
     * Gets the value of the dataFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataFormat() {
        // When the attribute is absent, callers see "CSV" but nothing is marshalled. Code that
        // needs CSV to appear in the output must set it explicitly.
        if (dataFormat == null) {
            return "CSV";
        } else {
            return dataFormat;
        }
    }

    /**
     * Sets the value of the dataFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataFormat(String value) {
        this.dataFormat = value;
    }

    /**
     * Gets the value of the srSubject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrSubject() {
        return srSubject;
    }

    /**
     * Sets the value of the srSubject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrSubject(String value) {
        this.srSubject = value;
    }

    /**
     * Gets the value of the srKeySchemaId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrKeySchemaId() {
        return srKeySchemaId;
    }

    /**
     * Sets the value of the srKeySchemaId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrKeySchemaId(String value) {
        this.srKeySchemaId = value;
    }

    /**
     * Gets the value of the srKeySchemaVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrKeySchemaVersionId() {
        return srKeySchemaVersionId;
    }

    /**
     * Sets the value of the srKeySchemaVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrKeySchemaVersionId(String value) {
        this.srKeySchemaVersionId = value;
    }

    /**
     * Gets the value of the srValueSchemaId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrValueSchemaId() {
        return srValueSchemaId;
    }

    /**
     * Sets the value of the srValueSchemaId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrValueSchemaId(String value) {
        this.srValueSchemaId = value;
    }

    /**
     * Gets the value of the srValueSchemaVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrValueSchemaVersionId() {
        return srValueSchemaVersionId;
    }

    /**
     * Sets the value of the srValueSchemaVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrValueSchemaVersionId(String value) {
        this.srValueSchemaVersionId = value;
    }

    /**
     * Gets the value of the omitNullColumns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOmitNullColumns() {
        // "0" when absent. The field stays null, so the attribute stays out of the output.
        if (omitNullColumns == null) {
            return "0";
        } else {
            return omitNullColumns;
        }
    }

    /**
     * Sets the value of the omitNullColumns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOmitNullColumns(String value) {
        this.omitNullColumns = value;
    }

    /**
     * Gets the value of the removeTrailingBlanks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemoveTrailingBlanks() {
        if (removeTrailingBlanks == null) {
            return "0";
        } else {
            return removeTrailingBlanks;
        }
    }

    /**
     * Sets the value of the removeTrailingBlanks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemoveTrailingBlanks(String value) {
        this.removeTrailingBlanks = value;
    }

    /**
     * Gets the value of the shadowDB2 property.
     * 
     * @return
     *     possible object is
     *     {@link ShadowDB2 }
     *     
     */
    public ShadowDB2 getShadowDB2() {
        return shadowDB2;
    }

    /**
     * Sets the value of the shadowDB2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShadowDB2 }
     *     
     */
    public void setShadowDB2(ShadowDB2 value) {
        this.shadowDB2 = value;
    }

    /**
     * Gets the value of the alwaysCapture property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alwaysCapture property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlwaysCapture().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlwaysCapture }
     * 
     * 
     */
    public List<AlwaysCapture> getAlwaysCapture() {
        // Creates the list lazily, so this getter never returns null. An empty list marshals to no
        // elements, so calling it only to read leaves the output unchanged. The returned list is
        // the field itself, and additions to it are what gets written.
        if (alwaysCapture == null) {
            alwaysCapture = new ArrayList<AlwaysCapture>();
        }
        return this.alwaysCapture;
    }

    /**
     * Gets the value of the shadowKey property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the shadowKey property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getShadowKey().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ShadowKey }
     * 
     * 
     */
    public List<ShadowKey> getShadowKey() {
        // Same lazy creation as getAlwaysCapture. The list is live and never null.
        if (shadowKey == null) {
            shadowKey = new ArrayList<ShadowKey>();
        }
        return this.shadowKey;
    }

    /**
     * Gets the value of the captureEvent property.
     * 
     * @return
     *     possible object is
     *     {@link CaptureEvent }
     *     
     */
    public CaptureEvent getCaptureEvent() {
        return captureEvent;
    }

    /**
     * Sets the value of the captureEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link CaptureEvent }
     *     
     */
    public void setCaptureEvent(CaptureEvent value) {
        this.captureEvent = value;
    }

    /**
     * Gets the value of the joinedTable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the joinedTable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJoinedTable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JoinedTable }
     * 
     * 
     */
    public List<JoinedTable> getJoinedTable() {
        // Same lazy creation. Items are written in list order after captureEvent, as propOrder
        // sets.
        if (joinedTable == null) {
            joinedTable = new ArrayList<JoinedTable>();
        }
        return this.joinedTable;
    }

}
