/*
 * A network end of a Path whose only operation is makeAbstract.
 */
package norrabex.meta2.model.generated;

public interface Net
{

    public abstract void makeAbstract();

}
