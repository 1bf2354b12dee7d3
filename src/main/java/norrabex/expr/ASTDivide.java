/*
 * Parse tree node for division. jjtAccept hands it to the visitor's ASTDivide overload, and
 * isNumeric answers without consulting the recorded type code that SimpleNode would check.
 */
package norrabex.expr;

/**
 * Division node; it always reports numeric whatever its operands are.
 */
public class ASTDivide extends SimpleNode {
    public ASTDivide(int id) {
        super(id);
    }

    public ASTDivide(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isNumeric() {
        return( true );
    }
}
