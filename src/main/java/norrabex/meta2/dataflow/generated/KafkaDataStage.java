/*
 * Binds a kafkaDataStage element holding Kafka staging settings as four string attributes: an
 * enable flag, a broker list, a payload format and a path to a config file. The flag and the
 * format read with defaults; the other two are returned raw and can be null.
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
@XmlRootElement(name = "kafkaDataStage")
public class KafkaDataStage {

    @XmlAttribute(name = "enabledKafkaDataStaging")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String enabledKafkaDataStaging;
    /**
     * brokers is held as one normalized string; nothing here splits it into separate broker
     * entries.
     */
    @XmlAttribute(name = "brokers")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String brokers;
    @XmlAttribute(name = "payLoadFormat")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String payLoadFormat;
    @XmlAttribute(name = "kafkaConfigFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String kafkaConfigFile;

    /**
     * An absent flag reads as "0"; a present value is returned unparsed.
     */
    public String getEnabledKafkaDataStaging() {
        if (enabledKafkaDataStaging == null) {
            return "0";
        } else {
            return enabledKafkaDataStaging;
        }
    }

    public void setEnabledKafkaDataStaging(String value) {
        this.enabledKafkaDataStaging = value;
    }

    public String getBrokers() {
        return brokers;
    }

    public void setBrokers(String value) {
        this.brokers = value;
    }

    /**
     * An absent payLoadFormat reads as the literal "none", a different default from the "0" the
     * flag uses.
     */
    public String getPayLoadFormat() {
        if (payLoadFormat == null) {
            return "none";
        } else {
            return payLoadFormat;
        }
    }

    public void setPayLoadFormat(String value) {
        this.payLoadFormat = value;
    }

    public String getKafkaConfigFile() {
        return kafkaConfigFile;
    }

    public void setKafkaConfigFile(String value) {
        this.kafkaConfigFile = value;
    }

}
