/*
 * Wraps a single nullable string as a status value, set through the constructor or
 * setAvailableMetabase and read back unchanged through the getter.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.MetabaseStatus;

public class MetabaseStatusImpl implements MetabaseStatus {

    /********************
     * Attributes
     ********************/

    /* AvailableMetabase */
    protected String mAvailableMetabase;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public String getAvailableMetabase() {
        return mAvailableMetabase;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        // A present value is quoted and null is printed bare, so a null field and the text "null"
        // stay distinguishable: x gives { String AvailableMetabase = "x"; } and null gives {
        // String AvailableMetabase = null; }.
        result.append("String AvailableMetabase = " + (mAvailableMetabase == null ? "null" : "\"" + mAvailableMetabase + "\"") + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public MetabaseStatusImpl() {
        mAvailableMetabase = null;
    }

    public MetabaseStatusImpl(String aAvailableMetabase) {
        // Stores the reference as given, and null is accepted.
        mAvailableMetabase = aAvailableMetabase;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setAvailableMetabase(String aAvailableMetabase) {
        mAvailableMetabase = aAvailableMetabase;
    }

}
