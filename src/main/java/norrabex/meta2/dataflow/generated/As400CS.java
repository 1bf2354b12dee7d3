package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds the as400CS element. Both attributes are required and bound directly to the fields.
 */
@XmlRootElement(name = "as400CS")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class As400CS {

    /**
     * The normalizing adapter replaces tab, carriage return and line feed with spaces and keeps
     * leading and trailing blanks.
     */
    @XmlAttribute(name = "server", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String server;
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    /**
     * Gets the value of the server property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getServer() {
        return server;
    }

    /**
     * Sets the value of the server property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setServer(String value) {
        this.server = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}
