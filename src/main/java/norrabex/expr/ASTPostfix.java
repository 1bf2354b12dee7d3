/*
 * A tree node with one flag that picks what toString(prefix) shows: true prints (++), and false,
 * the default until setIncrOp is called, prints (--).
 */
package norrabex.expr;

public class ASTPostfix extends SimpleNode
{
  private boolean 	m_bIncrOp = false;

  public
  ASTPostfix(int id) { super(id); }

  public
  ASTPostfix(ExprParser p, int id) { super(p, id); }

  public Object
  jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

  public void
  setIncrOp(boolean b) { m_bIncrOp = b; }

  public boolean
  isIncrOp() { return m_bIncrOp; }

  public
  String toString(String prefix) { return prefix + toString() + (m_bIncrOp ? " (++)" : " (--)"); }

}
