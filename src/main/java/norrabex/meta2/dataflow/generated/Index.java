/*
 * Binds an index element: a name, a row of flag and setting attributes held as strings, and the
 * icolumn children in document order. JAXB fills the fields directly on unmarshal. The getters
 * apply defaults for absent flags without writing them back, so a document read and written again
 * keeps absent attributes absent. No check is made here on the content of the flag strings.
 */
package norrabex.meta2.dataflow.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder names only icolumn because everything else is an attribute, and attributes take no
 * part in element ordering.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "icolumn"
})
@XmlRootElement(name = "index")
public class Index {

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // The collapsed adapter trims the value on unmarshal and folds inner whitespace runs to one
    // space, so " 0 " arrives as "0". Normalized ones such as name only turn tabs and line breaks
    // into spaces.
    @XmlAttribute(name = "primaryKey")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String primaryKey;
    @XmlAttribute(name = "unique")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String unique;
    @XmlAttribute(name = "indexType")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String indexType;
    @XmlAttribute(name = "isNamed")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String isNamed;
    @XmlAttribute(name = "allowDupRow")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String allowDupRow;
    @XmlAttribute(name = "ignoreDupRow")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ignoreDupRow;
    @XmlAttribute(name = "ignoreDupKey")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ignoreDupKey;
    @XmlAttribute(name = "clustered")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String clustered;
    @XmlAttribute(name = "sortedData")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sortedData;
    @XmlAttribute(name = "uniqueConstraint")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String uniqueConstraint;
    @XmlAttribute(name = "segmentName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String segmentName;
    @XmlAttribute(name = "padIndex")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String padIndex;
    @XmlAttribute(name = "sortedDataReorg")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sortedDataReorg;
    // fillFactor and maxRowsPerPage stay raw strings with no default; a caller that needs a number
    // must parse them and handle null when the attribute is absent.
    @XmlAttribute(name = "fillFactor")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String fillFactor;
    @XmlAttribute(name = "maxRowsPerPage")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxRowsPerPage;
    // required = true marks the element as mandatory in a derived schema, but the field itself can
    // still be null until getIcolumn creates it.
    @XmlElement(required = true)
    protected List<Icolumn> icolumn;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // An absent primaryKey reads as "0"; a present value is returned as given, without parsing.
    public String getPrimaryKey() {
        if (primaryKey == null) {
            return "0";
        } else {
            return primaryKey;
        }
    }

    public void setPrimaryKey(String value) {
        this.primaryKey = value;
    }

    public String getUnique() {
        if (unique == null) {
            return "0";
        } else {
            return unique;
        }
    }

    public void setUnique(String value) {
        this.unique = value;
    }

    // indexType has no default, unlike the flag getters, so callers get null when the attribute is
    // absent.
    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String value) {
        this.indexType = value;
    }

    public String getIsNamed() {
        if (isNamed == null) {
            return "0";
        } else {
            return isNamed;
        }
    }

    public void setIsNamed(String value) {
        this.isNamed = value;
    }

    public String getAllowDupRow() {
        if (allowDupRow == null) {
            return "0";
        } else {
            return allowDupRow;
        }
    }

    public void setAllowDupRow(String value) {
        this.allowDupRow = value;
    }

    public String getIgnoreDupRow() {
        if (ignoreDupRow == null) {
            return "0";
        } else {
            return ignoreDupRow;
        }
    }

    public void setIgnoreDupRow(String value) {
        this.ignoreDupRow = value;
    }

    public String getIgnoreDupKey() {
        if (ignoreDupKey == null) {
            return "0";
        } else {
            return ignoreDupKey;
        }
    }

    public void setIgnoreDupKey(String value) {
        this.ignoreDupKey = value;
    }

    public String getClustered() {
        if (clustered == null) {
            return "0";
        } else {
            return clustered;
        }
    }

    public void setClustered(String value) {
        this.clustered = value;
    }

    public String getSortedData() {
        if (sortedData == null) {
            return "0";
        } else {
            return sortedData;
        }
    }

    public void setSortedData(String value) {
        this.sortedData = value;
    }

    public String getUniqueConstraint() {
        if (uniqueConstraint == null) {
            return "0";
        } else {
            return uniqueConstraint;
        }
    }

    public void setUniqueConstraint(String value) {
        this.uniqueConstraint = value;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String value) {
        this.segmentName = value;
    }

    public String getPadIndex() {
        if (padIndex == null) {
            return "0";
        } else {
            return padIndex;
        }
    }

    public void setPadIndex(String value) {
        this.padIndex = value;
    }

    // As with the other flag getters, the "0" default is computed on each read and never stored in
    // the field.
    public String getSortedDataReorg() {
        if (sortedDataReorg == null) {
            return "0";
        } else {
            return sortedDataReorg;
        }
    }

    public void setSortedDataReorg(String value) {
        this.sortedDataReorg = value;
    }

    public String getFillFactor() {
        return fillFactor;
    }

    public void setFillFactor(String value) {
        this.fillFactor = value;
    }

    public String getMaxRowsPerPage() {
        return maxRowsPerPage;
    }

    public void setMaxRowsPerPage(String value) {
        this.maxRowsPerPage = value;
    }

    // Creates the list on first call and returns the live list, so additions made through it are
    // what gets marshalled. There is no setter, so replacing the contents means clearing and
    // adding through this list.
    public List<Icolumn> getIcolumn() {
        if (icolumn == null) {
            icolumn = new ArrayList<Icolumn>();
        }
        return this.icolumn;
    }

}
