package norrabex.expr;

/**
 * If statement node with no state of its own; visitors supply all behaviour.
 */
public class ASTIfStmt extends SimpleNode {
    public ASTIfStmt(int id) {
        super(id);
    }

    public ASTIfStmt(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
