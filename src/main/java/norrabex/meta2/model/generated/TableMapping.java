/*
 * Pairs a source table with the target table it maps to.
 */
package norrabex.meta2.model.generated;

public interface TableMapping
{

    public abstract Table getSource();

    public abstract Table getTarget();

}
