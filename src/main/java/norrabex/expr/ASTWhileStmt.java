/*
 * A tree node with no fields; jjtAccept sends it to the matching visitor method.
 */
package norrabex.expr;

public class ASTWhileStmt extends SimpleNode
{
 public ASTWhileStmt(int id) { super(id); }

 public ASTWhileStmt(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
