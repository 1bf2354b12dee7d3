/*
 * Binds a methodDef element: required funcname and returns attributes, an optional parms child
 * listing arguments, then a required body child whose text is kept as one string.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "parms",
    "body"
})
@XmlRootElement(name = "methodDef")
public class MethodDef {

    @XmlAttribute(name = "funcname", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String funcname;
    @XmlAttribute(name = "returns", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String returns;
    // parms has no lazy creation, so getParms returns null when the element is absent, and callers
    // must check for that before calling getArg.
    protected Parms parms;
    // body maps to a child element's text, not to this element's own text content.
    @XmlElement(required = true)
    protected String body;

    public String getFuncname() {
        return funcname;
    }

    public void setFuncname(String value) {
        this.funcname = value;
    }

    public String getReturns() {
        return returns;
    }

    public void setReturns(String value) {
        this.returns = value;
    }

    public Parms getParms() {
        return parms;
    }

    public void setParms(Parms value) {
        this.parms = value;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        this.body = value;
    }

}
