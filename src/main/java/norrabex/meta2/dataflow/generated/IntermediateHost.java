/*
 * Binds an intermediateHost element that carries only a required host attribute, read and written
 * straight through the field.
 */
package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "intermediateHost")
public class IntermediateHost {

    /**
     * The normalized adapter turns tabs and line breaks in the host value into spaces on unmarshal
     * but keeps surrounding spaces.
     */
    @XmlAttribute(name = "host", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String host;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

}
