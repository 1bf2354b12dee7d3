/*
 * Pairs an integer status with a map of string flags. The default constructor starts an empty
 * HashMap, and the two-argument one adopts the caller's map without copying. addToFlags writes
 * into the map and first creates a HashMap if the map is null.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.HashMap;
import java.util.Map;

import norrabex.protocol.CLiP.generated.ProcessStatusResult;

public class ProcessStatusResultImpl implements ProcessStatusResult {

    /********************
     * Attributes
     ********************/

    /* Status */
    protected int mStatus;
    /* Flags */
    protected Map<String, String> mFlags;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public Map<String, String> getFlags() {
        return mFlags;
    }

    @Override
    public String findInFlags(String aKey) {
        // Returns null both for a missing key and for a key mapped to null. If the map is null,
        // this throws NullPointerException.
        return mFlags.get(aKey);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("int Status = " + mStatus + "; ");
        result.append("Map<String> Flags = " + String.valueOf(mFlags) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public ProcessStatusResultImpl() {
        mFlags = new HashMap<String, String>();
    }

    public ProcessStatusResultImpl(int aStatus, Map<String, String> aFlags) {
        mStatus = aStatus;
        mFlags = aFlags;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setStatus(int aStatus) {
        mStatus = aStatus;
    }

    public void addToFlags(String aKey, String aValue) {
        if (mFlags == null) {
            mFlags = new HashMap<String, String>();
        }
        // put replaces any earlier value for the same key: adding ("mode", "a") and then ("mode",
        // "b") leaves only "b".
        mFlags.put(aKey, aValue);
    }

}
