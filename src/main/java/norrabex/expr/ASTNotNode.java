/*
 * A tree node whose type both constructors fix to boolean, so type checks see a boolean result
 * without looking at the operands.
 */
package norrabex.expr;

public class ASTNotNode extends SimpleNode
{
 public ASTNotNode(int id) {

  super(id);
  this.setType(ExprMetadata.BOOLEAN_DATA_TYPE); // boolean
 }

 public ASTNotNode(ExprParser p, int id) {

  super(p, id);
  this.setType(ExprMetadata.BOOLEAN_DATA_TYPE); // boolean
 }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

 public boolean isBoolean() { return true; }
}
