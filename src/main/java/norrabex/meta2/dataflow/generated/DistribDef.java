package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java-Klasse für anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "repRequestOrCopyRequestOrSyncRequest",
    "as400CS",
    "ttmRefDef"
})
@XmlRootElement(name = "distribDef")
public class DistribDef {

    @XmlAttribute(name = "label", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String label;
    // One mixed list holds all three request kinds in document order. On unmarshal, each element
    // becomes the class listed for its name; on marshal, the runtime class of each item picks the
    // element name.
    @XmlElements({
        // Items must be instances of RepRequest, CopyRequest or SyncRequest. The list type is
        // Object, so the compiler does not enforce this.
        @XmlElement(name = "repRequest", type = RepRequest.class, required = true),
        @XmlElement(name = "copyRequest", type = CopyRequest.class, required = true),
        @XmlElement(name = "syncRequest", type = SyncRequest.class, required = true)
    })
    protected List<Object> repRequestOrCopyRequestOrSyncRequest;
    // Per propOrder, as400CS entries are written after all requests, and ttmRefDef entries come
    // last.
    protected List<As400CS> as400CS;
    // Required, but an empty list writes no ttmRefDef element.
    @XmlElement(required = true)
    protected List<TtmRefDef> ttmRefDef;

    /**
     * Ruft den Wert der label-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Legt den Wert der label-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the repRequestOrCopyRequestOrSyncRequest property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the repRequestOrCopyRequestOrSyncRequest property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRepRequestOrCopyRequestOrSyncRequest().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RepRequest }
     * {@link CopyRequest }
     * {@link SyncRequest }
     * 
     * 
     */
    public List<Object> getRepRequestOrCopyRequestOrSyncRequest() {
        // Created on first call, so this never returns null. Use instanceof on each item to tell
        // the request kinds apart.
        if (repRequestOrCopyRequestOrSyncRequest == null) {
            repRequestOrCopyRequestOrSyncRequest = new ArrayList<Object>();
        }
        return this.repRequestOrCopyRequestOrSyncRequest;
    }

    /**
     * Gets the value of the as400CS property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the as400CS property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAs400CS().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link As400CS }
     * 
     * 
     */
    public List<As400CS> getAs400CS() {
        if (as400CS == null) {
            as400CS = new ArrayList<As400CS>();
        }
        return this.as400CS;
    }

    /**
     * Gets the value of the ttmRefDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ttmRefDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTtmRefDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TtmRefDef }
     * 
     * 
     */
    public List<TtmRefDef> getTtmRefDef() {
        if (ttmRefDef == null) {
            ttmRefDef = new ArrayList<TtmRefDef>();
        }
        return this.ttmRefDef;
    }

}
