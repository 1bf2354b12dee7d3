/*
 * Parse tree node for addition. jjtAccept hands it to the visitor's ASTAdd overload, and isNumeric
 * answers without consulting the recorded type code that SimpleNode would check.
 */
package norrabex.expr;

/**
 * Addition node, binary or unary plus; it always reports numeric whatever its operands are.
 */
public class ASTAdd extends SimpleNode {
    public ASTAdd(int id) {
        super(id);
    }

    public ASTAdd(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isNumeric() {
        return( true );
    }
}
