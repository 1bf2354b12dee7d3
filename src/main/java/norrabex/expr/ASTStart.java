/*
 * A tree node without state; visits are passed to the visitor's overload for this type.
 */
package norrabex.expr;

public class ASTStart extends SimpleNode
{
 public ASTStart(int id) { super(id); }

 public ASTStart(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
