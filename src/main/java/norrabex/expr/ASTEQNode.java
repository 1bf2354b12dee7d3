package norrabex.expr;

/**
 * Equality node. Type 4 is set here, the same code boolean literals get.
 */
public class ASTEQNode extends SimpleNode {
    public ASTEQNode(int id) {
        super(id);
	this.setType( 4 );
    }

    public ASTEQNode(ExprParser p, int id) {
        super(p, id);
	this.setType( 4 );
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isBoolean() {
        return( true );
    }
}
