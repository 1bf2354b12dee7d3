/*
 * Syntax-tree node with no fields of its own; jjtAccept passes it to the visitor overload for this
 * class, which does any processing.
 */
package norrabex.expr;

public class ASTContinueStmt extends SimpleNode {
    public ASTContinueStmt(int id) {
        super(id);
    }

    public ASTContinueStmt(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
