/*
 * Carries one model's name and two integer versions as a mutable value, filled by the
 * three-argument constructor or by the setters after the no-argument one. It defines no equals or
 * hashCode, so sets and other collections tell instances apart by identity even when every field
 * matches.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.ModelListResultEntry;

public class ModelListResultEntryImpl implements ModelListResultEntry {

    /********************
     * Attributes
     ********************/

    /* Name */
    protected String mName;
    /* Version */
    protected int mVersion;
    /* NewerVersion */
    protected int mNewerVersion;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getVersion() {
        return mVersion;
    }

    @Override
    public int getNewerVersion() {
        return mNewerVersion;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        // The name is quoted unless it is null: name m, version 2 and newer version 3 give {
        // String Name = "m"; int Version = 2; int NewerVersion = 3; }.
        result.append("String Name = " + (mName == null ? "null" : "\"" + mName + "\"") + "; ");
        result.append("int Version = " + mVersion + "; ");
        result.append("int NewerVersion = " + mNewerVersion + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public ModelListResultEntryImpl() {
        // Only the name is set here. Both versions keep Java's int default of 0 until a setter
        // runs.
        mName = null;
    }

    public ModelListResultEntryImpl(String aName, int aVersion, int aNewerVersion) {
        mName = aName;
        mVersion = aVersion;
        mNewerVersion = aNewerVersion;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setName(String aName) {
        mName = aName;
    }

    public void setVersion(int aVersion) {
        mVersion = aVersion;
    }

    public void setNewerVersion(int aNewerVersion) {
        mNewerVersion = aNewerVersion;
    }

}
