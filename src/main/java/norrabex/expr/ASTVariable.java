/*
 * A tree node for a declared variable whose stored kind, a parser type constant, getType turns
 * into the matching ExprMetadata data type. The input flag stays false until setInput(true);
 * ASTName.isInputArgument reads it after a symbol lookup.
 */
package norrabex.expr;

public class ASTVariable extends SimpleNode
{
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

   switch (kind)
   {
   case ExprParserConstants.INTEGER_TYPE: // integer
    type = ExprMetadata.INTEGER_DATA_TYPE;
    break;
   case ExprParserConstants.CHAR_TYPE: // string
    type = ExprMetadata.CHAR_DATA_TYPE;
    break;
   case ExprParserConstants.BOOLEAN_TYPE: // boolean
    type = ExprMetadata.BOOLEAN_DATA_TYPE;
    break;
   case ExprParserConstants.DECIMAL_TYPE: // decimal
    type = ExprMetadata.DECIMAL_DATA_TYPE;
    break;
   case ExprParserConstants.DOUBLE_TYPE: // double
    type = ExprMetadata.DOUBLE_DATA_TYPE;
    break;
   // A kind outside these five stops type checking with a RuntimeException naming the kind, so no
   // caller ever gets a type of 0 from here.
   default:
    throw new RuntimeException("Invalid type encountered ("+ kind + ").");
   }

   return type;
  }
}
