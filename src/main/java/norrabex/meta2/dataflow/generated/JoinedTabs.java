/*
 * Binds a joinedTabs element: a name, a jnTblRef string, an optional correlation and any number of
 * colsUsed children.
 */
package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "colsUsed"
})
@XmlRootElement(name = "joinedTabs")
public class JoinedTabs {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Unlike tblDefRef in JoinedTable, jnTblRef is a plain normalized string, so no object lookup
    // happens when it is read; matching it to a table is up to the caller.
    @XmlAttribute(name = "jnTblRef", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String jnTblRef;
    @XmlAttribute(name = "correlation")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String correlation;
    // Without @XmlElement, the list maps to repeated colsUsed child elements with default naming
    // and no required mark. An element with no colsUsed children leaves this field null until
    // getColsUsed is called.
    protected List<ColsUsed> colsUsed;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getJnTblRef() {
        return jnTblRef;
    }

    public void setJnTblRef(String value) {
        this.jnTblRef = value;
    }

    public String getCorrelation() {
        return correlation;
    }

    public void setCorrelation(String value) {
        this.correlation = value;
    }

    public List<ColsUsed> getColsUsed() {
        if (colsUsed == null) {
            colsUsed = new ArrayList<ColsUsed>();
        }
        return this.colsUsed;
    }

}
