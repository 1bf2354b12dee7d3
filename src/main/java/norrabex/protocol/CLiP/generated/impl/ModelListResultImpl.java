/*
 * Gathers model list entries into a collection with no defined order. The default constructor and
 * addToEntries use a HashSet, while the other constructor adopts whatever collection the caller
 * passes, without copying it. getEntries returns that same object, so outside changes to it are
 * visible here.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.Collection;
import java.util.HashSet;

import norrabex.protocol.CLiP.generated.ModelListResult;
import norrabex.protocol.CLiP.generated.ModelListResultEntry;

public class ModelListResultImpl implements ModelListResult {

    /********************
     * Attributes
     ********************/

    /* Entries */
    protected Collection<ModelListResultEntry> mEntries;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public Collection<ModelListResultEntry> getEntries() {
        return mEntries;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("Collection<ModelListResultEntry> Entries = " + String.valueOf(mEntries) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public ModelListResultImpl() {
        mEntries = new HashSet<ModelListResultEntry>();
    }

    public ModelListResultImpl(Collection<ModelListResultEntry> aEntries) {
        mEntries = aEntries;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void addToEntries(ModelListResultEntry aEntries) {
        // Lazy creation covers a null collection passed to the constructor. On a HashSet, an entry
        // equal to one already held is not added again, and ModelListResultEntryImpl instances
        // compare by identity.
        if (mEntries == null) {
            mEntries = new HashSet<ModelListResultEntry>();
        }
        mEntries.add(aEntries);
    }

}
