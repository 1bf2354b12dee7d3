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
@XmlRootElement(name = "dataStage")
public class DataStage {

    /**
     * All four attributes are required and normalized: tabs and line breaks become spaces, but
     * leading and trailing spaces stay, so " host" keeps its space.
     */
    @XmlAttribute(name = "server", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String server;
    /**
     * port is stored as text, not a number; nothing here checks its range or format.
     */
    @XmlAttribute(name = "port", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String port;
    @XmlAttribute(name = "project", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String project;
    @XmlAttribute(name = "jobname", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jobname;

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
        // Setters accept null despite the required flag; a null attribute is omitted when
        // marshalled.
        this.server = value;
    }

    /**
     * Ruft den Wert der port-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPort() {
        return port;
    }

    /**
     * Legt den Wert der port-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPort(String value) {
        this.port = value;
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
     * Ruft den Wert der jobname-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobname() {
        return jobname;
    }

    /**
     * Legt den Wert der jobname-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobname(String value) {
        this.jobname = value;
    }

}
