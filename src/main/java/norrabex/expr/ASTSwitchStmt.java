/*
 * A tree node with no fields; jjtAccept passes it to the matching visitor method.
 */
package norrabex.expr;

public class ASTSwitchStmt extends SimpleNode

{
 public ASTSwitchStmt(int id) { super(id); }

 public ASTSwitchStmt(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
