/*
 * Accepting side of the visitor pairing: hands itself to a Visitor.
 */
package norrabex.genericclient.process;

public interface Visitable
{
  public void accept(Visitor v);
}
