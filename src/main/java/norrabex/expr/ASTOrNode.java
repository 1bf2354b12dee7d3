/*
 * A tree node whose type is set to boolean at construction; isBoolean answers true for every
 * instance, whatever its operands.
 */
package norrabex.expr;

public class ASTOrNode extends SimpleNode
{
 public ASTOrNode(int id) {

  super(id);
  this.setType(ExprMetadata.BOOLEAN_DATA_TYPE); // boolean
 }

 public ASTOrNode(ExprParser p, int id) {

  super(p, id);
  this.setType(ExprMetadata.BOOLEAN_DATA_TYPE); // boolean
 }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

 public boolean isBoolean() { return true; }
}
