/*
 * Settings shared by CopyPhase and RepPhase.
 */
package norrabex.meta2.model.generated;

public interface RequestPhase
{
    public abstract String getErrorMode();

    public abstract String getModifyLevel();

}
