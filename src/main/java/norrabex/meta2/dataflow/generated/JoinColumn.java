/*
 * Binds a joinColumn element whose text content is held in value, alongside a required name
 * attribute and an optional isExpr flag.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "joinColumn")
public class JoinColumn {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "isExpr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String isExpr;
    // @XmlValue maps the element's character content to this field, so <joinColumn
    // name="a">text</joinColumn> unmarshals value as "text". A class with @XmlValue can have no
    // child elements.
    @XmlValue
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // An absent isExpr reads as "0" without storing it.
    public String getIsExpr() {
        if (isExpr == null) {
            return "0";
        } else {
            return isExpr;
        }
    }

    public void setIsExpr(String value) {
        this.isExpr = value;
    }

    // The lowercase getvalue and setvalue pair is the only access to the text content.
    public String getvalue() {
        return value;
    }

    public void setvalue(String value) {
        this.value = value;
    }

}
