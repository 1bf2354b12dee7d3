/*
 * One labelled request of a Distribution with copy and replication phases, capture and copy flags,
 * and its type given as both a code and a string.
 */
package norrabex.meta2.model.generated;

public interface Request
{

    public abstract Distribution getDistribution();

    public abstract String getLabel();

    public abstract CopyPhase getCopyPhase();

    public abstract RepPhase getRepPhase();

    public abstract boolean getHasCapture();

    public abstract boolean getHasCopy();

    public abstract int getTypeCode();

    public abstract String getTypeStr();

}
