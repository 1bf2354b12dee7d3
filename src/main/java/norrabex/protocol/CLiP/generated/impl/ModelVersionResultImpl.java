/*
 * Holds a current and a newer model version as two ints, set by the two-argument constructor or
 * the setters. The no-argument constructor assigns nothing and leaves both at 0, which looks the
 * same as an explicit (0, 0).
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.ModelVersionResult;

public class ModelVersionResultImpl implements ModelVersionResult {

    /********************
     * Attributes
     ********************/

    /* CurrentVersion */
    protected int mCurrentVersion;
    /* NewerVersion */
    protected int mNewerVersion;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public int getCurrentVersion() {
        return mCurrentVersion;
    }

    @Override
    public int getNewerVersion() {
        return mNewerVersion;
    }

    @Override
    public String toString() {
        // For (4, 7) the text is { int CurrentVersion = 4; int NewerVersion = 7; }.
        StringBuffer result = new StringBuffer("{ ");
        result.append("int CurrentVersion = " + mCurrentVersion + "; ");
        result.append("int NewerVersion = " + mNewerVersion + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public ModelVersionResultImpl() {
    }

    /**
     * Both values are stored as given; the code does not check whether the newer version is
     * greater than the current one.
     */
    public ModelVersionResultImpl(int aCurrentVersion, int aNewerVersion) {
        mCurrentVersion = aCurrentVersion;
        mNewerVersion = aNewerVersion;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setCurrentVersion(int aCurrentVersion) {
        mCurrentVersion = aCurrentVersion;
    }

    public void setNewerVersion(int aNewerVersion) {
        mNewerVersion = aNewerVersion;
    }

}
