package norrabex.meta2.network.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container for the data connection lists. propOrder makes marshalling write every amazonS3 entry
 * first, then windowAzure, googleStorage and snowflakeStorage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "amazonS3",
    "windowAzure",
    "googleStorage",
    "snowflakeStorage"
})
@XmlRootElement(name = "dataConnections")
public class DataConnections {

    // There are no setters, so these lists change only through their getters or unmarshalling.
    // Each may hold zero or more entries.
    protected List<AmazonS3> amazonS3;
    protected List<WindowAzure> windowAzure;
    protected List<GoogleStorage> googleStorage;
    protected List<SnowflakeStorage> snowflakeStorage;

    /**
     * Gets the value of the amazonS3 property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the amazonS3 property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getAmazonS3().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AmazonS3 }
     * 
     * 
     */
    public List<AmazonS3> getAmazonS3() {
        // Created on first access so callers never get null. An empty list marshals to no
        // elements, the same as a null list.
        if (amazonS3 == null) {
            amazonS3 = new ArrayList<AmazonS3>();
        }
        return this.amazonS3;
    }

    /**
     * Gets the value of the windowAzure property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the windowAzure property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getWindowAzure().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link WindowAzure }
     * 
     * 
     */
    public List<WindowAzure> getWindowAzure() {
        // Same lazy creation as getAmazonS3. The returned list is the live one.
        if (windowAzure == null) {
            windowAzure = new ArrayList<WindowAzure>();
        }
        return this.windowAzure;
    }

    /**
     * Gets the value of the googleStorage property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the googleStorage property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getGoogleStorage().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link GoogleStorage }
     * 
     * 
     */
    public List<GoogleStorage> getGoogleStorage() {
        // Same lazy creation as getAmazonS3. The returned list is the live one.
        if (googleStorage == null) {
            googleStorage = new ArrayList<GoogleStorage>();
        }
        return this.googleStorage;
    }

    /**
     * Gets the value of the snowflakeStorage property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the snowflakeStorage property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getSnowflakeStorage().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SnowflakeStorage }
     * 
     * 
     */
    public List<SnowflakeStorage> getSnowflakeStorage() {
        // Same lazy creation as getAmazonS3. The returned list is the live one.
        if (snowflakeStorage == null) {
            snowflakeStorage = new ArrayList<SnowflakeStorage>();
        }
        return this.snowflakeStorage;
    }

}
