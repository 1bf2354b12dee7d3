/*
 * Numbers each kind of syntax tree node built by the parser and names it for display. Each
 * constant is also the index of its name in jjtNodeName, so the two lists must change together.
 * JJTVOID has a name but no visit overload in ExprParserVisitor.
 */
package norrabex.expr;

public interface ExprParserTreeConstants
{
    public int JJTSTART = 0;
    public int JJTPROCEDURE = 1;
    public int JJTRETURNDECL = 2;
    public int JJTDATATYPE = 3;
    public int JJTPROCHEADER = 4;
    public int JJTVARIABLEDECL = 5;
    public int JJTVARIABLE = 6;
    public int JJTASSIGNMENT = 7;
    public int JJTVOID = 8;
    public int JJTBLOCK = 9;
    public int JJTSWITCHSTMT = 10;
    public int JJTSWITCHLABEL = 11;
    public int JJTIFSTMT = 12;
    public int JJTWHILESTMT = 13;
    public int JJTDOSTMT = 14;
    public int JJTFORSTMT = 15;
    public int JJTFORINIT = 16;
    public int JJTFORUPDATE = 17;
    public int JJTBREAKSTMT = 18;
    public int JJTCONTINUESTMT = 19;
    public int JJTRETURNSTMT = 20;
    public int JJTORNODE = 21;
    public int JJTANDNODE = 22;
    public int JJTEQNODE = 23;
    public int JJTNENODE = 24;
    public int JJTLTNODE = 25;
    public int JJTGTNODE = 26;
    public int JJTLENODE = 27;
    public int JJTGENODE = 28;
    public int JJTADD = 29;
    public int JJTSUBTRACT = 30;
    public int JJTMULT = 31;
    public int JJTDIVIDE = 32;
    public int JJTMODOP = 33;
    public int JJTLIKENODE = 34;
    public int JJTINNODE = 35;
    public int JJTPARENTHESES = 36;
    public int JJTNOTNODE = 37;
    public int JJTPOSTFIX = 38;
    public int JJTIDENTIFIER = 39;
    public int JJTMETHOD = 40;
    public int JJTNAME = 41;
    public int JJTLITERAL = 42;


    /**
     * Indexed by node id, e.g. jjtNodeName[JJTIFSTMT] is entry 12, "IfStmt". All 43 entries, 0 to
     * 42, line up with the constants above.
     */
    public String[] jjtNodeName = {
        "Start",
        "Procedure",
        "ReturnDecl",
        "DataType",
        "ProcHeader",
        "VariableDecl",
        "Variable",
        "Assignment",
        "void",
        "Block",
        "SwitchStmt",
        "SwitchLabel",
        "IfStmt",
        "WhileStmt",
        "DoStmt",
        "ForStmt",
        "ForInit",
        "ForUpdate",
        "BreakStmt",
        "ContinueStmt",
        "ReturnStmt",
        "OrNode",
        "AndNode",
        "EQNode",
        "NENode",
        "LTNode",
        "GTNode",
        "LENode",
        "GENode",
        "Add",
        "Subtract",
        "Mult",
        "Divide",
        "ModOp",
        "LikeNode",
        "InNode",
        "Parentheses",
        "NotNode",
        "Postfix",
        "Identifier",
        "Method",
        "Name",
        "Literal",
    };
}
