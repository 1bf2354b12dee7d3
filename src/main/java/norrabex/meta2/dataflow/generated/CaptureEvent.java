package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * @// This type defines an element node
 */
@XmlRootElement(name = "captureEvent")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "captureUpdateCol", "captureUser" })
public class CaptureEvent {

    // These four flags use the collapsing adapter, so surrounding whitespace is trimmed and inner
    // runs become one space, e.g. " 1 " reads as "1".
    @XmlAttribute(name = "insert")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String insert;
    @XmlAttribute(name = "update")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String update;
    @XmlAttribute(name = "delete")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String delete;
    @XmlAttribute(name = "users")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String users;
    // With no annotation, each list item maps to a child element named after the field. propOrder
    // puts every captureUpdateCol before any captureUser.
    protected List<CaptureUpdateCol> captureUpdateCol;
    protected List<CaptureUser> captureUser;

    /**
     * Gets the value of the insert property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInsert() {
        // An absent insert attribute reads as "1". update and delete follow the same rule, so an
        // event with none of them set reports all three as "1".
        if (insert == null) {
            return "1";
        } else {
            return insert;
        }
    }

    /**
     * Sets the value of the insert property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setInsert(String value) {
        this.insert = value;
    }

    /**
     * Gets the value of the update property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUpdate() {
        if (update == null) {
            return "1";
        } else {
            return update;
        }
    }

    /**
     * Sets the value of the update property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUpdate(String value) {
        this.update = value;
    }

    /**
     * Gets the value of the delete property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDelete() {
        if (delete == null) {
            return "1";
        } else {
            return delete;
        }
    }

    /**
     * Sets the value of the delete property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDelete(String value) {
        this.delete = value;
    }

    /**
     * Gets the value of the users property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUsers() {
        // An absent users attribute reads as "all". The field itself stays null, so marshalling
        // leaves the attribute out.
        if (users == null) {
            return "all";
        } else {
            return users;
        }
    }

    /**
     * Sets the value of the users property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUsers(String value) {
        this.users = value;
    }

    /**
     * Gets the value of the captureUpdateCol property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the captureUpdateCol property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCaptureUpdateCol().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CaptureUpdateCol }
     * 
     * 
     */
    public List<CaptureUpdateCol> getCaptureUpdateCol() {
        // The list is created on first access, so this never returns null. An empty list marshals
        // as no child elements at all.
        if (captureUpdateCol == null) {
            captureUpdateCol = new ArrayList<CaptureUpdateCol>();
        }
        return this.captureUpdateCol;
    }

    /**
     * Gets the value of the captureUser property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the Jaxb object. This is why there is not a
     * <CODE>set</CODE> method for the captureUser property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCaptureUser().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CaptureUser }
     * 
     * 
     */
    public List<CaptureUser> getCaptureUser() {
        if (captureUser == null) {
            captureUser = new ArrayList<CaptureUser>();
        }
        return this.captureUser;
    }

}
