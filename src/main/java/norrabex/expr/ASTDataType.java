/*
 * Syntax-tree node for a declared data type that also holds a numeric precision and scale, both 0
 * until the parser sets them from token text. toString adds both values to the debug line only for
 * the decimal kind.
 */
package norrabex.expr;

public class ASTDataType extends SimpleNode {
    private int m_nPrecision;
    private int m_nScale;

    public ASTDataType(int id) {
        super(id);
	m_nPrecision = 0;
	m_nScale = 0;
    }

    public ASTDataType(ExprParser p, int id) {
        super(p, id);
	m_nPrecision = 0;
	m_nScale = 0;
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * Integer.parseInt throws NumberFormatException if the token is not a plain integer, so the
     * caller must pass digits only.
     */
    public void setPrecision(String token) {
        m_nPrecision = Integer.parseInt(token);
    }

    public void setScale(String token) {
        m_nScale = Integer.parseInt(token);
    }

    public int getScale() {
        return( m_nScale );
    }

    public String toString(String prefix) {
        // precision and scale are only shown for kind 41
        if (this.getKind() == ExprParserConstants.DECIMAL_TYPE)
            return prefix + toString() + " - kind=" + this.getKindName() +
                " prec=" + m_nPrecision + " scale=" + m_nScale;
        else
            return prefix + toString() + " - kind=" + this.getKindName();
    }

}
