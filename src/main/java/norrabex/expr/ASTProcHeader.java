/*
 * A tree node with no state of its own, handled by the visitor's overload for this type.
 */
package norrabex.expr;

public class ASTProcHeader extends SimpleNode
{
 public ASTProcHeader(int id) { super(id); }

 public ASTProcHeader(ExprParser p, int id) { super(p, id); }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

}
