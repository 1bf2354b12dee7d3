/*
 * Syntax-tree node whose result type is fixed to boolean when it is built; jjtAccept hands it to
 * the visitor's overload for this class, and isBoolean always answers true.
 */
package norrabex.expr;

public class ASTAndNode extends SimpleNode {
    public ASTAndNode(int id) {
        super(id);
	this.setType( ExprMetadata.BOOLEAN_DATA_TYPE );
    }

    public ASTAndNode(ExprParser p, int id) {
        super(p, id);
	this.setType( ExprMetadata.BOOLEAN_DATA_TYPE );
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isBoolean() {
        return( true );
    }
}
