/*
 * JAXB binding for an arg element with required name and type attributes. Fields are bound
 * directly, so the accessors play no part in marshalling.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One parameter of a methodDef, inside its parms element: the parameter name and its type,
 * written like the method's returns attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "arg")
public class Arg {

    /**
     * NormalizedStringAdapter turns tabs, carriage returns and line feeds in the attribute into
     * spaces on reading. Without schema validation, required=true is not enforced, so a missing
     * attribute leaves the field null.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "type", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String type;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
