/*
 * Syntax-tree node with no fields of its own; jjtAccept passes it to the visitor overload for this
 * class, which does any processing.
 */
package norrabex.expr;

public class ASTForUpdate extends SimpleNode {
    public ASTForUpdate(int id) {
        super(id);
    }

    public ASTForUpdate(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
