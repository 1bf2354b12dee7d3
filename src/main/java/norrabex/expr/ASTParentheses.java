/*
 * A tree node with no state of its own; jjtAccept passes it to the visitor.
 */
package norrabex.expr;

public class ASTParentheses extends SimpleNode
{
 public ASTParentheses(int id) {

  super(id);
 }

 public ASTParentheses(ExprParser p, int id) {

  super(p, id);
 }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
