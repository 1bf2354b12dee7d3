/*
 * A tree node with no fields of its own; jjtAccept sends it to the matching visitor method.
 */
package norrabex.expr;

public class ASTReturnStmt extends SimpleNode
{
 public ASTReturnStmt(int id) { super(id); }

 public ASTReturnStmt(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
