/*
 * Syntax-tree node with no state of its own; jjtAccept hands it to the visitor overload for this
 * class.
 */
package norrabex.expr;

public class ASTBlock extends SimpleNode {
    public ASTBlock(int id) {
        super(id);
    }

    public ASTBlock(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
