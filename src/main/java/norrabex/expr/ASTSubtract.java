/*
 * A tree node that reports itself numeric whatever its operands are, and sends visits to the
 * visitor's overload for this type.
 */
package norrabex.expr;

public class ASTSubtract extends SimpleNode
{
 public ASTSubtract(int id) {
  super(id);
 }

 public ASTSubtract(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

 public boolean isNumeric() {return true;}
}
