/*
 * Describes a named item by three strings (name, revision and date) and a set of component
 * statuses. The default constructor sets the strings to null and starts an empty HashSet; the
 * four-argument constructor adopts the caller's set without copying. addToComponentStatus adds to
 * the set, first creating a HashSet if the set is null.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.HashSet;
import java.util.Set;

import norrabex.protocol.CLiP.generated.ComponentStatus;
import norrabex.protocol.CLiP.generated.Status;

public class StatusImpl implements Status {

    /********************
     * Attributes
     ********************/

    /* Name */
    protected String mName;
    /* Revision */
    protected String mRevision;
    /* Date */
    protected String mDate;
    /* ComponentStatus */
    protected Set<ComponentStatus> mComponentStatus;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getRevision() {
        return mRevision;
    }

    /**
     * The date is a plain string here, not a Date, and it is returned exactly as stored, with no
     * parsing or format check.
     */
    @Override
    public String getDate() {
        return mDate;
    }

    @Override
    public Set<ComponentStatus> getComponentStatus() {
        return mComponentStatus;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("String Name = " + (mName == null ? "null" : "\"" + mName + "\"") + "; ");
        result.append("String Revision = " + (mRevision == null ? "null" : "\"" + mRevision + "\"") + "; ");
        // Each of the three strings is quoted unless it is null: name n, revision 2 and a null
        // date print as { String Name = "n"; String Revision = "2"; String Date = null; followed
        // by the set.
        result.append("String Date = " + (mDate == null ? "null" : "\"" + mDate + "\"") + "; ");
        result.append("Set<ComponentStatus> ComponentStatus = " + String.valueOf(mComponentStatus) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public StatusImpl() {
        mName = null;
        mRevision = null;
        mDate = null;
        mComponentStatus = new HashSet<ComponentStatus>();
    }

    public StatusImpl(String aName, String aRevision, String aDate, Set<ComponentStatus> aComponentStatus) {
        mName = aName;
        mRevision = aRevision;
        mDate = aDate;
        mComponentStatus = aComponentStatus;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setName(String aName) {
        mName = aName;
    }

    public void setRevision(String aRevision) {
        mRevision = aRevision;
    }

    public void setDate(String aDate) {
        mDate = aDate;
    }

    public void addToComponentStatus(ComponentStatus aComponentStatus) {
        if (mComponentStatus == null) {
            mComponentStatus = new HashSet<ComponentStatus>();
        }
        // HashSet drops an element equal to one it already holds, judged by the element's equals
        // and hashCode.
        mComponentStatus.add(aComponentStatus);
    }

}
