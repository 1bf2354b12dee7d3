/*
 * Carries one node of an expression parse tree. The parser attaches children with jjtAddChild,
 * links parents, and records token text, kind and type; visitors walk the tree through jjtAccept
 * and childrenAccept. All type predicates go through getType, which looks through parentheses
 * nodes that have no type of their own, and getArithmeticType combines operand types bottom-up.
 * ignoreParens, hasDoubleSibling and isTypeCompatible also skip parentheses, so a wrapped operand
 * counts as itself.
 */
package norrabex.expr;

/**
 * Base of all parse tree nodes. Besides the JJTree child/parent links it holds what the parser
 * and the visitors record on a node: the token text and kind, and the expression type code of
 * ExprMetadata (2 char, 4 boolean, 5 null, 6 decimal, 7 integer, 8 double, 0 not set).
 */
public class SimpleNode implements Node {
    protected Node parent;
    /**
     * Grown on demand to the highest index added, so slots may stay null until filled.
     * jjtGetNumChildren reports the array length, not the number of filled slots.
     */
    protected Node[] children;
    /**
     * Indexes ExprParserTreeConstants.jjtNodeName and is compared with its JJT constants to tell
     * node kinds apart.
     */
    public int id;
    protected ExprParser parser;

    private String m_sToken = null;
    private int m_nKind = 0;
    private int m_nType = 0;
    private boolean m_bNullPredicate = false;

    public SimpleNode(int i) {
        id = i;
    }

    public SimpleNode(ExprParser p, int i) {
        this(i);
        parser = p;
    }

    public void jjtOpen() {
    }

    public void jjtClose() {
    }

    public void jjtSetParent(Node n) { parent = n; }
    public Node jjtGetParent() { return parent; }

    public void jjtAddChild(Node n, int i) {
        // Adding child 2 to a node with one child grows the array to length 3, copies child 0 and
        // leaves slot 1 null. An existing child at index i is replaced.
        if (children == null) {
            children = new Node[i + 1];
        } else if (i >= children.length) {
            Node c[] = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i) {
        return children[i];
    }

    public int jjtGetNumChildren() {
        return (children == null) ? 0 : children.length;
    }

    public int getId() {
        return id;
    }

    /** Accept the visitor. **/
    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /** Accept the visitor on each child. **/
    public Object childrenAccept(ExprParserVisitor visitor, Object data) {
        // Child results are dropped. The same data object goes to every child and is returned
        // unchanged.
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                children[i].jjtAccept(visitor, data);
            }
        }
        return data;
    }

    public String toString() {
        return ExprParserTreeConstants.jjtNodeName[id];
    }

    public String toString(String prefix) { return prefix + toString(); }

    public void dump(String prefix) {
        System.out.println(toString(prefix));
        // Each level deeper is indented one more space, and null slots are skipped.
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                SimpleNode n = (SimpleNode)children[i];
                if (n != null) {
                    n.dump(prefix + " ");
                }
            }
        }
    }

    /**
     * Set by the parser from the token the node stands for.
     */
    public void setToken(String token) {
        m_sToken = token;
    }

    public String getToken() {
        return m_sToken;
    }

    public void setKind(int kind) {
        m_nKind = kind;
    }

    public int getKind() {
        return m_nKind;
    }

    public String getKindName() {
        // A node that was never given a kind reports the image of token kind 0.
        return ExprParserConstants.tokenImage[m_nKind];
    }

    public void setType(int type) {
        m_nType = type;
    }

    /**
     * A parenthesised expression with no type of its own has the type of what it encloses.
     */
    public int getType() {
        // This recurses, so ((x)) with x typed as integer reports integer. A parenthesised node
        // that was given its own type keeps that type.
        if (m_nType == 0 && id == ExprParserTreeConstants.JJTPARENTHESES && children != null)
            return ((SimpleNode) children[0]).getType();
        return m_nType;
    }

    /**
     * Type from a data type keyword kind: integer, char, boolean, double, decimal.
     */
    void setTypeFromKind() {
        // Call after setKind. Any kind other than the five type keywords throws.
        switch (m_nKind) {
            case ExprParserConstants.INTEGER_TYPE:
                setType(ExprMetadata.INTEGER_DATA_TYPE);
                break;
            case ExprParserConstants.CHAR_TYPE:
                setType(ExprMetadata.CHAR_DATA_TYPE);
                break;
            case ExprParserConstants.BOOLEAN_TYPE:
                setType(ExprMetadata.BOOLEAN_DATA_TYPE);
                break;
            case ExprParserConstants.DOUBLE_TYPE:
                setType(ExprMetadata.DOUBLE_DATA_TYPE);
                break;
            case ExprParserConstants.DECIMAL_TYPE:
                setType(ExprMetadata.DECIMAL_DATA_TYPE);
                break;
            default:
                throw new RuntimeException("ERROR: unrecognized type(" + m_nKind +
                    ") encountered in the setTypeFromKind.");
        }
    }

    /**
     * Type an arithmetic node computes in: double over decimal over integer, from its operands.
     * Leaves and method calls keep their own type.
     */
    public int getArithmeticType() {
        int num = jjtGetNumChildren();
        // A method call's type is its result type, so its argument types are not consulted.
        if (num == 0 || id == ExprParserTreeConstants.JJTMETHOD)
            return getType();
        boolean bDouble = false;
        boolean bDecimal = false;
        boolean bInteger = false;
        // Double beats decimal, which beats integer. Children typed integer and decimal give
        // decimal; integer and double give double. With no numeric child, the node's own type is
        // used.
        for (int ii = 0; ii < num; ii++) {
            int type = ((SimpleNode) children[ii]).getArithmeticType();
            if (ExprMetadata.isDouble(type))
                bDouble = true;
            else if (ExprMetadata.isDecimal(type))
                bDecimal = true;
            else if (ExprMetadata.isInteger(type))
                bInteger = true;
        }
        if (bDouble)
            return ExprMetadata.DOUBLE_DATA_TYPE;
        if (bDecimal)
            return ExprMetadata.DECIMAL_DATA_TYPE;
        if (bInteger)
            return ExprMetadata.INTEGER_DATA_TYPE;
        return getType();
    }

    public boolean isBoolean() {
        return ExprMetadata.isBoolean(getType());
    }

    public boolean isNumeric() {
        return ExprMetadata.isNumeric(getType());
    }

    public boolean isInteger() {
        return ExprMetadata.isInteger(getType());
    }

    public boolean isDecimal() {
        return ExprMetadata.isDecimal(getType());
    }

    public boolean isDouble() {
        return ExprMetadata.isDouble(getType());
    }

    public boolean isCharacter() {
        return ExprMetadata.isCharacter(getType());
    }

    public boolean isNull() {
        return ExprMetadata.isNull(getType());
    }

    /**
     * =, <>, <, >, <= and >=.
     */
    public boolean isComparisonOp() {
        // Relies on the six comparison ids lying contiguously from JJTEQNODE to JJTGENODE.
        return id >= ExprParserTreeConstants.JJTEQNODE && id <= ExprParserTreeConstants.JJTGENODE;
    }

    public boolean isLeaf() {
        return jjtGetNumChildren() == 0;
    }

    /**
     * True when another child of this node's parent is a double.
     */
    public boolean hasDoubleSibling() {
        if (parent == null)
            return false;
        SimpleNode pParent = (SimpleNode) parent;
        int num = pParent.jjtGetNumChildren();
        for (int ii = 0; ii < num; ii++) {
            SimpleNode sibling = (SimpleNode) pParent.jjtGetChild(ii);
            // Siblings are compared by identity, so only this node is skipped. Each sibling is
            // examined below its parentheses.
            if (sibling != this && ignoreParens(sibling).isDouble())
                return true;
        }
        return false;
    }

    /**
     * Whether a value of the given type fits this node: both character, both boolean or both
     * numeric.
     */
    public boolean isTypeCompatible(int type) {
        SimpleNode node = ignoreParens(this);
        // The checks run numeric, then character, then boolean. A node in none of these categories
        // matches no type at all.
        if (node.isNumeric())
            return ExprMetadata.isNumeric(type);
        if (node.isCharacter())
            return ExprMetadata.isCharacter(type);
        if (node.isBoolean())
            return ExprMetadata.isBoolean(type);
        return false;
    }

    public boolean isNullPredicate() {
        return m_bNullPredicate;
    }

    public void setNullPredicate(boolean b) {
        m_bNullPredicate = b;
    }

    /**
     * The first node below any parentheses.
     */
    public static SimpleNode ignoreParens(SimpleNode node) {
        SimpleNode child = node;
        // Assumes every parentheses node has a child at index 0.
        while (child.id == ExprParserTreeConstants.JJTPARENTHESES)
            child = (SimpleNode) child.jjtGetChild(0);
        return child;
    }
}
