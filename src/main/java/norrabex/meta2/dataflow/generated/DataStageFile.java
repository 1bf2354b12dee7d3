package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dataStageFile")
public class DataStageFile {

    /**
     * Every attribute is required and uses NormalizedStringAdapter, which maps tab, CR and LF to
     * spaces without trimming. A path with a trailing newline therefore ends in a space.
     */
    @XmlAttribute(name = "server", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String server;
    @XmlAttribute(name = "fileServer", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String fileServer;
    /**
     * targetFile is plain text; no path checks happen here.
     */
    @XmlAttribute(name = "targetFile", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String targetFile;
    @XmlAttribute(name = "project", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String project;
    /**
     * This class has no defaults; each getter returns null until the attribute is read or set.
     */
    @XmlAttribute(name = "seqname", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String seqname;

    /**
     * Ruft den Wert der server-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServer() {
        return server;
    }

    /**
     * Legt den Wert der server-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServer(String value) {
        // The setter stores the value exactly as given. Normalization happens only when reading
        // XML, not in this call.
        this.server = value;
    }

    /**
     * Ruft den Wert der fileServer-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileServer() {
        return fileServer;
    }

    /**
     * Legt den Wert der fileServer-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileServer(String value) {
        this.fileServer = value;
    }

    /**
     * Ruft den Wert der targetFile-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetFile() {
        return targetFile;
    }

    /**
     * Legt den Wert der targetFile-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetFile(String value) {
        this.targetFile = value;
    }

    /**
     * Ruft den Wert der project-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProject() {
        return project;
    }

    /**
     * Legt den Wert der project-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProject(String value) {
        this.project = value;
    }

    /**
     * Ruft den Wert der seqname-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeqname() {
        return seqname;
    }

    /**
     * Legt den Wert der seqname-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeqname(String value) {
        this.seqname = value;
    }

}
