/*
 * A tree node with no fields; all of its behavior comes from SimpleNode and the visitor.
 */
package norrabex.expr;

public class ASTReturnDecl extends SimpleNode
{
 public
 ASTReturnDecl(int id) {

  super(id);
 }

 public
 ASTReturnDecl(ExprParser p, int id) {

  super(p, id);
 }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
