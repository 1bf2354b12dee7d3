package norrabex.meta2.dataflow.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * How and when the replication request should be run.
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="startTime" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="durInterval" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="duration" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="stopTime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="interval" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="repeat" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *       &lt;attribute name="syncContinue" type="{http://www.w3.org/2001/XMLSchema}token" default="0" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "schedule")
public class Schedule
{

    @XmlAttribute(
        name = "startTime",
        required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String startTime;
    /**
     * durInterval, duration, stopTime, interval and repeat are optional free text with no default.
     * Their getters return null when absent, and no format or relation between them is checked
     * here.
     */
    @XmlAttribute(
        name = "durInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String durInterval;
    @XmlAttribute(
        name = "duration")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String duration;
    @XmlAttribute(
        name = "stopTime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String stopTime;
    @XmlAttribute(
        name = "interval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String interval;
    @XmlAttribute(
        name = "repeat")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String repeat;
    /**
     * syncContinue is the only token attribute here. Whitespace is trimmed and collapsed on
     * unmarshal, so " 0 " becomes "0".
     */
    @XmlAttribute(
        name = "syncContinue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String syncContinue;

    /**
     * Gets the value of the startTime property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getStartTime()
    {
        // Null when startTime was missing from unvalidated input.
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setStartTime( String value )
    {
        // Stored as given. The normalizing adapter acts only on unmarshal, so tabs or line breaks
        // passed here are kept.
        this.startTime = value;
    }

    /**
     * Gets the value of the durInterval property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getDurInterval()
    {
        return durInterval;
    }

    /**
     * Sets the value of the durInterval property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setDurInterval( String value )
    {
        this.durInterval = value;
    }

    /**
     * Gets the value of the duration property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * Sets the value of the duration property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setDuration( String value )
    {
        this.duration = value;
    }

    /**
     * Gets the value of the stopTime property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getStopTime()
    {
        return stopTime;
    }

    /**
     * Sets the value of the stopTime property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setStopTime( String value )
    {
        this.stopTime = value;
    }

    /**
     * Gets the value of the interval property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getInterval()
    {
        return interval;
    }

    /**
     * Sets the value of the interval property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setInterval( String value )
    {
        this.interval = value;
    }

    /**
     * Gets the value of the repeat property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getRepeat()
    {
        return repeat;
    }

    /**
     * Sets the value of the repeat property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setRepeat( String value )
    {
        this.repeat = value;
    }

    /**
     * Gets the value of the syncContinue property.
     *
     * @return possible object is
     *     {@link String }
     *
     */
    public String getSyncContinue()
    {
        // A null field reports the schema default "0". The field stays null, so the attribute is
        // omitted when marshalled.
        if ( syncContinue == null )
        {
            return "0";
        }
        return syncContinue;
    }

    /**
     * Sets the value of the syncContinue property.
     *
     * @param value allowed object is
     *              {@link String }
     *
     */
    public void setSyncContinue( String value )
    {
        this.syncContinue = value;
    }

}
