/*
 * Syntax-tree node that reports itself boolean through isBoolean but, unlike the comparison nodes,
 * sets no type in its constructors.
 */
package norrabex.expr;

public class ASTLikeNode extends SimpleNode {

    public ASTLikeNode(int id) {
        super(id);
    }

    public ASTLikeNode(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean isBoolean() {
        return( true );
    }

}
