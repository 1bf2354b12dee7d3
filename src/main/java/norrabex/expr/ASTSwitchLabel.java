/*
 * A tree node with one flag, false until setDefault(true) is called, that marks the label as the
 * default case; visits go to the visitor.
 */
package norrabex.expr;

public class ASTSwitchLabel extends SimpleNode
{
  private boolean 	m_bDefault = false;

  public ASTSwitchLabel(int id) { super(id); }

  public ASTSwitchLabel(ExprParser p, int id) { super(p, id); }

  public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

  public void setDefault(boolean b) { m_bDefault = b; }

  public boolean isDefault() { return m_bDefault; }
}
