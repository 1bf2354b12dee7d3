/*
 * Syntax-tree node that always reports itself numeric through isNumeric; it sets no data type in
 * its constructors.
 */
package norrabex.expr;

public class ASTModOp extends SimpleNode {
    public ASTModOp(int id) {
        super(id);
    }

    public ASTModOp(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isNumeric() {
        return( true );
    }
}
