/*
 * Holds the description of one column or field as a bean that Jackson maps to JSON, with each
 * getter published under a short key such as "il" for internalLen or "occno" for occurs. Only
 * ccsid and the type name have annotated setters, and putTypeName keeps the string name and the
 * numeric type code in step through ColType.
 */
package com.lanrarix.sqdata;

import com.lanrarix.sqdata.record.common.ColType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MetadataField {
    private String colName;
    private String typeName;
    private int type;
    private int colNo;
    private boolean isNullable;
    private int internalLen;
    private int externalLen;
    private int precision;  //decimal precision
    private int scale;      //decimal scale
    private String dependingOnName;
    private String parentName;
    private String childName;
    private String siblingName;
    private String redifineName;
    private int times;
    private int occurs;
    private int ccsid;

    /**
     * Package-private with no setter in this class; it is published under the key "extended_type".
     */
    String extendedTypeName;

    @JsonProperty("ccsid")
    public int getCcsid() {
        return ccsid;
    }

    @JsonProperty("ccsid")
    public void setCcsid(int val) {
        this.ccsid = val;
    }

    @JsonProperty("name")
    public String getColName(){
        return colName;
    }
    @JsonProperty("type")
    public String getTypeName(){
        return typeName;
    }
    @JsonProperty("type")
    public void putTypeName(String value){
        // The numeric code is derived from the same string that is stored, so getType matches the
        // last name written here; how unknown names map is decided by ColType.
        type = ColType.getTypeFromName(value);
        typeName = value;
    }
    public int getType(){
        return type;
    }
    @JsonProperty("no")
    public int getColNo(){
        return colNo;
    }
    @JsonProperty("nullable")
    public boolean isNullable(){
        return isNullable;
    }
    @JsonProperty("il")
    public int getInternalLen(){
        return internalLen;
    }
    @JsonProperty("ol")
    public int getExternalLen(){
        return externalLen;
    }
    @JsonProperty("p")
    public int getPrecision(){
        return precision;
    }
    @JsonProperty("s")
    public int getScale(){
        return scale;
    }
    @JsonProperty("depending_on")
    public String getDependingOnName(){
        return dependingOnName;
    }
    @JsonProperty("parent")
    public String getParentName(){
        return parentName;
    }
    @JsonProperty("child")
    public String getChildName(){
        return childName;
    }
    @JsonProperty("sibling")
    public String getSiblingName(){
        return siblingName;
    }
    /**
     * Publishes the redifineName field under the key "redefine".
     */
    @JsonProperty("redefine")
    public String getRedineName(){
        return redifineName;
    }
    /**
     * Returns the times field under the key "times".
     */
    @JsonProperty("times")
    public int getArraySize(){
        return times;
    }
    /**
     * Returns the occurs field under the key "occno", not "occurs".
     */
    @JsonProperty("occno")
    public int getIndex(){
        return occurs;
    }

    @JsonProperty("extended_type")
    public String getExtendedTypeName(){
        return extendedTypeName;
    }
}
