/*
 * Parse tree node for assignment. jjtAccept hands it to the visitor's ASTAssignment overload, and
 * every type query comes from SimpleNode unchanged.
 */
package norrabex.expr;

/**
 * Assignment node: child 0 is the target, child 1 the value.
 */
public class ASTAssignment extends SimpleNode {
    public ASTAssignment(int id) {
        super(id);
    }

    public ASTAssignment(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
