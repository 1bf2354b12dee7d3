/*
 * Read-only settings for a request's copy phase, extending the error mode and modify level that it
 * shares with RepPhase through RequestPhase.
 */
package norrabex.meta2.model.generated;

public interface CopyPhase
    extends RequestPhase
{
    public abstract String getCommitCycle();

    public abstract int getCount();

    public abstract String getIsolationLevel();

    public abstract String getSourceLocking();

    public abstract String getTargetApplyMode();

    public abstract boolean getIsOrdered();

    public abstract boolean getIsFastLoad();

}
