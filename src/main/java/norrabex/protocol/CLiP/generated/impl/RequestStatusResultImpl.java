/*
 * Reports a request's state as four independent booleans plus an ordered list of error messages.
 * The default constructor leaves every flag false and starts an empty LinkedList; the
 * five-argument constructor adopts the caller's list without copying. addToErrorText appends,
 * creating a LinkedList first if the list is null, and it does not touch mHasErrors. A caller that
 * records errors must therefore also call setHasErrors(true) if the flag is to reflect them.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.LinkedList;
import java.util.List;

import norrabex.protocol.CLiP.generated.RequestStatusResult;

public class RequestStatusResultImpl implements RequestStatusResult {

    /********************
     * Attributes
     ********************/

    /* HasErrors */
    protected boolean mHasErrors;
    /* IsActive */
    protected boolean mIsActive;
    /* IsCopyPhase */
    protected boolean mIsCopyPhase;
    /* IsCopyCompleted */
    protected boolean mIsCopyCompleted;
    /* ErrorText */
    protected List<String> mErrorText;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public boolean getHasErrors() {
        return mHasErrors;
    }

    @Override
    public boolean getIsActive() {
        return mIsActive;
    }

    @Override
    public boolean getIsCopyPhase() {
        return mIsCopyPhase;
    }

    @Override
    public boolean getIsCopyCompleted() {
        return mIsCopyCompleted;
    }

    @Override
    public List<String> getErrorText() {
        return mErrorText;
    }

    @Override
    public String getErrorText(int aIndex) {
        // Uses List.get, so an out-of-range index throws IndexOutOfBoundsException. On a
        // LinkedList each call walks to the index, so looping over every index costs time
        // quadratic in the list length.
        return mErrorText.get(aIndex);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("boolean HasErrors = " + mHasErrors + "; ");
        result.append("boolean IsActive = " + mIsActive + "; ");
        result.append("boolean IsCopyPhase = " + mIsCopyPhase + "; ");
        result.append("boolean IsCopyCompleted = " + mIsCopyCompleted + "; ");
        // Messages are printed through the list's own toString, so they appear unquoted, as in
        // [disk full, timeout].
        result.append("List<String> ErrorText = " + String.valueOf(mErrorText) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public RequestStatusResultImpl() {
        mErrorText = new LinkedList<String>();
    }

    /**
     * Nothing ties the values together: for example, hasErrors true with an empty list, or
     * isCopyCompleted and isCopyPhase both true, are stored exactly as given.
     */
    public RequestStatusResultImpl(boolean aHasErrors, boolean aIsActive, boolean aIsCopyPhase, boolean aIsCopyCompleted, List<String> aErrorText) {
        mHasErrors = aHasErrors;
        mIsActive = aIsActive;
        mIsCopyPhase = aIsCopyPhase;
        mIsCopyCompleted = aIsCopyCompleted;
        mErrorText = aErrorText;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setHasErrors(boolean aHasErrors) {
        mHasErrors = aHasErrors;
    }

    public void setIsActive(boolean aIsActive) {
        mIsActive = aIsActive;
    }

    public void setIsCopyPhase(boolean aIsCopyPhase) {
        mIsCopyPhase = aIsCopyPhase;
    }

    public void setIsCopyCompleted(boolean aIsCopyCompleted) {
        mIsCopyCompleted = aIsCopyCompleted;
    }

    public void addToErrorText(String aErrorText) {
        if (mErrorText == null) {
            mErrorText = new LinkedList<String>();
        }
        mErrorText.add(aErrorText);
    }

}
