/*
 * Syntax-tree node that always reports itself numeric through isNumeric; it sets no data type in
 * its constructors.
 */
package norrabex.expr;

public class ASTMult extends SimpleNode {
    public ASTMult(int id) {
        super(id);
    }

    public ASTMult(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isNumeric() {
        return( true );
    }
}
