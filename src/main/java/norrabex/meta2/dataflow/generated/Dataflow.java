package norrabex.meta2.dataflow.generated;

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
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "headerDigest",
    "source",
    "table",
    "colMap",
    "tableDef",
    "methodDef",
    "convtabDef",
    "distribDef",
    "pathGroup",
    "dataflowDigest"
})
@XmlRootElement(name = "dataflow")
public class Dataflow {

    // version and modelName are required. Only tab, CR and LF are changed, to spaces; nothing is
    // trimmed.
    @XmlAttribute(name = "version", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String version;
    @XmlAttribute(name = "modelName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String modelName;
    // timeStamp is kept as text; no date parsing or format check happens here.
    @XmlAttribute(name = "timeStamp")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeStamp;
    // xmlDigest and xmlVersion are collapsed: outer whitespace is trimmed and inner runs become
    // one space.
    @XmlAttribute(name = "xmlDigest")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlDigest;
    @XmlAttribute(name = "xmlVersion")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String xmlVersion;
    // On marshal, child elements follow propOrder, from headerDigest first to dataflowDigest last,
    // whatever order the fields are declared in. headerDigest stays null until it is read or set,
    // even though it is required.
    @XmlElement(required = true)
    protected HeaderDigest headerDigest;
    // source, table, tableDef and distribDef are required lists. An empty list writes no elements,
    // so the required flag alone does not make them appear in output.
    @XmlElement(required = true)
    protected List<Source> source;
    @XmlElement(required = true)
    protected List<Table> table;
    // colMap, methodDef, convtabDef and pathGroup are optional; each stays null until its getter
    // runs.
    protected List<ColMap> colMap;
    @XmlElement(required = true)
    protected List<TableDef> tableDef;
    protected List<MethodDef> methodDef;
    protected List<ConvtabDef> convtabDef;
    @XmlElement(required = true)
    protected List<DistribDef> distribDef;
    protected List<PathGroup> pathGroup;
    // Optional last child; when null, no dataflowDigest element is written.
    protected DataflowDigest dataflowDigest;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Ruft den Wert der modelName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Legt den Wert der modelName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelName(String value) {
        this.modelName = value;
    }

    /**
     * Ruft den Wert der timeStamp-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Legt den Wert der timeStamp-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeStamp(String value) {
        this.timeStamp = value;
    }

    /**
     * Ruft den Wert der xmlDigest-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlDigest() {
        // A missing xmlDigest reads as "0". The field stays null, so marshalling leaves the
        // attribute out instead of writing "0".
        if (xmlDigest == null) {
            return "0";
        } else {
            return xmlDigest;
        }
    }

    /**
     * Legt den Wert der xmlDigest-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlDigest(String value) {
        this.xmlDigest = value;
    }

    /**
     * Ruft den Wert der xmlVersion-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmlVersion() {
        // A missing xmlVersion reads as "1". As with xmlDigest, only the getter supplies it.
        if (xmlVersion == null) {
            return "1";
        } else {
            return xmlVersion;
        }
    }

    /**
     * Legt den Wert der xmlVersion-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmlVersion(String value) {
        this.xmlVersion = value;
    }

    /**
     * Ruft den Wert der headerDigest-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link HeaderDigest }
     *     
     */
    public HeaderDigest getHeaderDigest() {
        return headerDigest;
    }

    /**
     * Legt den Wert der headerDigest-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderDigest }
     *     
     */
    public void setHeaderDigest(HeaderDigest value) {
        this.headerDigest = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the source property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Source }
     * 
     * 
     */
    public List<Source> getSource() {
        // Created on first call, so this getter never returns null, and calling it on a fresh
        // object leaves an empty list stored.
        if (source == null) {
            source = new ArrayList<Source>();
        }
        return this.source;
    }

    /**
     * Gets the value of the table property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the table property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Table }
     * 
     * 
     */
    public List<Table> getTable() {
        // Same lazy creation; items added through the returned list are marshalled in list order.
        if (table == null) {
            table = new ArrayList<Table>();
        }
        return this.table;
    }

    /**
     * Gets the value of the colMap property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the colMap property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getColMap().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ColMap }
     * 
     * 
     */
    public List<ColMap> getColMap() {
        // Optional list; even a read-only call stores an empty list, which still writes nothing.
        if (colMap == null) {
            colMap = new ArrayList<ColMap>();
        }
        return this.colMap;
    }

    /**
     * Gets the value of the tableDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tableDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTableDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TableDef }
     * 
     * 
     */
    public List<TableDef> getTableDef() {
        // Live list with no setter; to replace its contents, clear it and then add.
        if (tableDef == null) {
            tableDef = new ArrayList<TableDef>();
        }
        return this.tableDef;
    }

    /**
     * Gets the value of the methodDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the methodDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMethodDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MethodDef }
     * 
     * 
     */
    public List<MethodDef> getMethodDef() {
        if (methodDef == null) {
            methodDef = new ArrayList<MethodDef>();
        }
        return this.methodDef;
    }

    /**
     * Gets the value of the convtabDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the convtabDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConvtabDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConvtabDef }
     * 
     * 
     */
    public List<ConvtabDef> getConvtabDef() {
        if (convtabDef == null) {
            convtabDef = new ArrayList<ConvtabDef>();
        }
        return this.convtabDef;
    }

    /**
     * Gets the value of the distribDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the distribDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDistribDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DistribDef }
     * 
     * 
     */
    public List<DistribDef> getDistribDef() {
        // Required list, but if it is empty, no distribDef element is written.
        if (distribDef == null) {
            distribDef = new ArrayList<DistribDef>();
        }
        return this.distribDef;
    }

    /**
     * Gets the value of the pathGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pathGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPathGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PathGroup }
     * 
     * 
     */
    public List<PathGroup> getPathGroup() {
        if (pathGroup == null) {
            pathGroup = new ArrayList<PathGroup>();
        }
        return this.pathGroup;
    }

    /**
     * Ruft den Wert der dataflowDigest-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link DataflowDigest }
     *     
     */
    public DataflowDigest getDataflowDigest() {
        return dataflowDigest;
    }

    /**
     * Legt den Wert der dataflowDigest-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link DataflowDigest }
     *     
     */
    public void setDataflowDigest(DataflowDigest value) {
        this.dataflowDigest = value;
    }

}
