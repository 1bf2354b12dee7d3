package norrabex.expr;

public class ASTVariable extends SimpleNode
{
  /**
   * ASTName.isInputArgument reads this flag.
   */
  private boolean 	m_bInput = false;

  public ASTVariable(int id) { super(id); }

  public ASTVariable(ExprParser p, int id) { super(p, id); }

  public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

  public String toString(String prefix) { return prefix + toString() + " = " + getToken(); }

  public void setInput(boolean b) { m_bInput = b; }

  public boolean
  isInput() { return m_bInput; }

  // maps the declared variable kind to its expression type
  public int
  getType() {
   int kind = getKind();
   int type;

   // Kind codes and type codes differ; for example, kind 41 maps to type 6, not 41.
   switch (kind)
   {
   case 37: // integer
    type = 7;
    break;
   case 38: // string
    type = 2;
    break;
   case 39: // boolean
    type = 4;
    break;
   case 41: // decimal
    type = 6;
    break;
   case 40: // double
    type = 8;
    break;
   default:
    // Any other kind throws, so only variables declared with these five kinds can be typed.
    throw new RuntimeException("Invalid type encountered ("+ kind + ").");
   }

   return type;
  }
}
