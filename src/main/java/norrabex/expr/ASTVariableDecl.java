/*
 * A tree node with no state of its own, handled through the visitor's overload for this type.
 */
package norrabex.expr;

public class ASTVariableDecl extends SimpleNode
{

 public ASTVariableDecl(int id) { super(id); }

 public ASTVariableDecl(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
