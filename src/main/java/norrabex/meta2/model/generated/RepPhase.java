/*
 * Replication-phase settings of a request, adding transaction integrity, a resolution type and
 * per-operation resolve settings to RequestPhase.
 */
package norrabex.meta2.model.generated;

public interface RepPhase
    extends RequestPhase
{
    public abstract String getTransactionIntegrity();

    public abstract String getResolutionType();

    public abstract String getResolveInsertColls();

    public abstract String getResolveUpdateColls();

    public abstract String getResolveDeleteColls();

}
