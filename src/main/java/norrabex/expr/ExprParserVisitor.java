/*
 * Declares one visit overload for each tree node class, plus a SimpleNode catch-all, so one
 * implementing class can walk a parsed tree. The data argument carries caller context into each
 * call and the Object result carries back what that visit computed. Java picks the overload from
 * the argument's declared type at compile time, so a node held in a SimpleNode reference reaches
 * the catch-all even when it is a more specific class. Any new node class needs its own overload
 * here, and every implementer must then supply it.
 */
package norrabex.expr;

public interface ExprParserVisitor
{
    /**
     * Catch-all overload, reached whenever the node is held in a variable declared as SimpleNode.
     */
    public Object visit(SimpleNode node, Object data);
    public Object visit(ASTStart node, Object data);
    public Object visit(ASTProcedure node, Object data);
    public Object visit(ASTReturnDecl node, Object data);
    public Object visit(ASTDataType node, Object data);
    public Object visit(ASTProcHeader node, Object data);
    public Object visit(ASTVariableDecl node, Object data);
    public Object visit(ASTVariable node, Object data);
    public Object visit(ASTAssignment node, Object data);
    public Object visit(ASTBlock node, Object data);
    public Object visit(ASTSwitchStmt node, Object data);
    public Object visit(ASTSwitchLabel node, Object data);
    public Object visit(ASTIfStmt node, Object data);
    public Object visit(ASTWhileStmt node, Object data);
    public Object visit(ASTDoStmt node, Object data);
    public Object visit(ASTForStmt node, Object data);
    public Object visit(ASTForInit node, Object data);
    public Object visit(ASTForUpdate node, Object data);
    public Object visit(ASTBreakStmt node, Object data);
    public Object visit(ASTContinueStmt node, Object data);
    public Object visit(ASTReturnStmt node, Object data);
    public Object visit(ASTOrNode node, Object data);
    public Object visit(ASTAndNode node, Object data);
    public Object visit(ASTEQNode node, Object data);
    public Object visit(ASTNENode node, Object data);
    public Object visit(ASTLTNode node, Object data);
    public Object visit(ASTGTNode node, Object data);
    public Object visit(ASTLENode node, Object data);
    public Object visit(ASTGENode node, Object data);
    public Object visit(ASTAdd node, Object data);
    public Object visit(ASTSubtract node, Object data);
    public Object visit(ASTMult node, Object data);
    public Object visit(ASTDivide node, Object data);
    public Object visit(ASTModOp node, Object data);
    public Object visit(ASTLikeNode node, Object data);
    public Object visit(ASTInNode node, Object data);
    public Object visit(ASTParentheses node, Object data);
    public Object visit(ASTNotNode node, Object data);
    public Object visit(ASTPostfix node, Object data);
    public Object visit(ASTIdentifier node, Object data);
    public Object visit(ASTMethod node, Object data);
    public Object visit(ASTName node, Object data);
    public Object visit(ASTLiteral node, Object data);
}
