/*
 * Syntax-tree node with no state of its own; jjtAccept hands it to the visitor overload for this
 * class.
 */
package norrabex.expr;

public class ASTDoStmt extends SimpleNode {
    public ASTDoStmt(int id) {
        super(id);
    }

    public ASTDoStmt(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
