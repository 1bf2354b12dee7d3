package norrabex.meta2.network.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the anonymous complex type of the snowflakeStorage element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "snowflakeStorage")
public class SnowflakeStorage {

    /**
     * The attribute is required in the schema, but nothing here checks it, and a missing name
     * leaves the field null.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    /**
     * Tabs and line breaks become spaces, but leading and trailing blanks are kept, so a path
     * ending in a space keeps it. The path is not checked or resolved here.
     */
    @XmlAttribute(name = "localStagingPath")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String localStagingPath;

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
     * Gets the value of the localStagingPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalStagingPath() {
        return localStagingPath;
    }

    /**
     * Sets the value of the localStagingPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalStagingPath(String value) {
        this.localStagingPath = value;
    }

}
