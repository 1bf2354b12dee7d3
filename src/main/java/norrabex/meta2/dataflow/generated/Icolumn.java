/*
 * Binds an icolumn XML element, a column reference with a name and an optional ascSort flag,
 * through JAXB field access. The unmarshaller writes the fields directly, and the getters only
 * serve code that reads the object.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "icolumn")
public class Icolumn {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "ascSort")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ascSort;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * A missing ascSort attribute reads as "1" here, but the field stays null, so marshalling
     * still omits the attribute.
     */
    public String getAscSort() {
        if (ascSort == null) {
            return "1";
        } else {
            return ascSort;
        }
    }

    public void setAscSort(String value) {
        this.ascSort = value;
    }

}
