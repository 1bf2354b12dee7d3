/*
 * Validates a parsed expression tree for type, length, NULL and control-flow rules, and records
 * its result type and risky nullable columns on the Expression being checked. A caller builds one
 * visitor per Expression, sends it to the root, and then reads isParseValid; the root visit
 * descends into the tree first and runs the expression-wide checks only after that. Each visit
 * method visits its children before checking them, so child types are already set when the parent
 * reads them. Errors and warnings go to ExprMessage. An error also clears m_bValid, while a
 * warning leaves it set. Names share one symbol table through ASTIdentifier's static getSymbol and
 * putSymbol, and this table holds both declared variables and resolved columns.
 */
package norrabex.expr;

import java.util.ArrayList;

import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Each visit passes the data argument through its children's jjtAccept calls and returns it
 * unchanged. Results are carried instead in the types set on tree nodes, in m_bValid, in the
 * messages stored with ExprMessage, and in setters called on m_pExpr.
 */
public class ExprValVisitor implements ExprParserVisitor {
	
	/**
	 * Every message text this visitor stores or logs is built through this instance, which is
	 * fetched from the MessageLoader singleton.
	 */
	private final OmniMessages omniMessages = 
			MessageLoader.getInstance().getOmniMessages();
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(
										ExprValVisitor.class);

	/**
	 * Set to true by the constructor and only ever set to false afterwards. Besides isParseValid,
	 * it also decides whether DEMethodRules is consulted in visit(ASTMethod) and whether a named
	 * procedure is registered in visit(ASTStart).
	 */
	private boolean m_bValid;
	/**
	 * Taken from the constructor's bIfTest flag. It only controls the start and end debug log
	 * lines in visit(ASTStart).
	 */
	private boolean m_bDebugging;
	/**
	 * Set by any return statement that has a value, wherever it sits. visit(ASTProcedure) reads it
	 * once after all statements. Nothing resets it, so one visitor must not be reused for a second
	 * expression.
	 */
	private boolean m_bReturnSpecified = false;
	/**
	 * Set by every visited ASTDivide, however deep. setReturnType reads it only once, after the
	 * whole tree has been visited, so a division anywhere in the expression affects the top-level
	 * type.
	 */
	private boolean m_bHasDivision = false;
	private Expression m_pExpr;
	/**
	 * The Expression's source table. visit(ASTName) resolves columns in it, and
	 * areLengthsCompatible looks up column lengths in it.
	 */
	private UserTable m_pDefaultTable;

	/**
	 * Every column reference whose column allows NULL, kept in visit order. processNullColumns
	 * consumes this list and then clears it.
	 */
	private ArrayList<ASTName> m_arrAllNullColumns = new ArrayList<>();
	/**
	 * References that are not protected by a null-safe context. After checkRiskyColumns, what
	 * remains here is warned about and stored on the Expression.
	 */
	private ArrayList<SimpleNode> m_RiskyColumns = new ArrayList<>();
	/**
	 * References under a null-converting or before-value/changed method, or under a comparison
	 * with NULL. A column named here clears every risky reference to the same column name.
	 */
	private ArrayList<SimpleNode> m_NonRiskyColumns = new ArrayList<>();

	/**
	 * bIfTest enables the debug log lines. The default table is captured here once, so changing
	 * the Expression's source table later does not affect this visitor.
	 */
	public ExprValVisitor(Expression pExpr, boolean bIfTest) 	{
		m_bValid = true;
		m_pExpr = pExpr;
		m_pDefaultTable = pExpr.getSrcTable();
		m_bDebugging = bIfTest;
	}

	public boolean isParseValid()	{
		return m_bValid;
	}
	
	/**
	 * Decides the type of the whole expression. For a procedure it uses the declared return kind;
	 * otherwise it uses the child's computed type. The result is written to both pNode and
	 * m_pExpr, and visit(ASTStart) then reads it back through getDataType.
	 */
	private void setReturnType(SimpleNode pNode, SimpleNode pChild) {
		int nReturnType;
		// A procedure's ReturnDecl is its first child when there is no header. When a header comes
		// first, the ReturnDecl is the second child.
		if (pChild.id == ExprParserTreeConstants.JJTPROCEDURE) {
			SimpleNode grand_child = (SimpleNode) pChild.jjtGetChild(0);
			int nNodeID;
			if (grand_child.id == ExprParserTreeConstants.JJTRETURNDECL) {
				nNodeID = grand_child.getKind();
			} else {
				grand_child = (SimpleNode) pChild.jjtGetChild(1);
				nNodeID = grand_child.getKind();
			}
			// The declared kind is copied onto the procedure node so that setTypeFromKind derives
			// the procedure's type from its return declaration.
			pChild.setKind(nNodeID);
			pChild.setTypeFromKind();
			nReturnType = pChild.getType();
 			
		} else {
			nReturnType = pChild.getType();	
		}
		// Integer results become non-integer when a division is involved
		if (ExprMetadata.isInteger(nReturnType) && m_bHasDivision) {
			// For example, if the top node's type passes isInteger and any ASTDivide was visited,
			// the stored type becomes 8 instead.
			nReturnType = 8;
		}
		pNode.setType(nReturnType);
		m_pExpr.setDataType(nReturnType);
	}

	/**
	 * ASTParentheses nodes are never given a type of their own, because their visit only descends.
	 * Type checks therefore unwrap them first: ((x)) yields the x node, and a node that is not a
	 * parenthesis comes back unchanged.
	 */
	private SimpleNode ignoreParens(SimpleNode pNode) {
		SimpleNode pChild = pNode;
		if (pChild.id == ExprParserTreeConstants.JJTPARENTHESES) {
			do	{
				pChild = (SimpleNode) pChild.jjtGetChild(0);
			} while (pChild.id == ExprParserTreeConstants.JJTPARENTHESES);
		}
		return pChild;
	}

	/**
	 * Compatibility is judged in one direction only, by asking the left node whether it accepts
	 * the right node's type. A NULL on either side is accepted outright. On a mismatch the message
	 * shows both tokens and both type names, left first.
	 */
	private boolean areTypesCompatible(SimpleNode pChild0, SimpleNode pChild1)	{
		int nlhs_type = pChild0.getType();
		int nrhs_type = pChild1.getType();

		// For example, if the left side is a column and the right side is a literal, only the
		// column's isTypeCompatible decides the result.
		if (pChild0.isTypeCompatible(nrhs_type))	{
			return true;
		} else if ((pChild0.isNull()) || (pChild1.isNull())) {
			// NULL keyword can be assigned to any rh/lh side, lengths will be ok
			return true;
		} else {
			Object[] argMsg = {pChild0.getToken(), 
					ExprMetadata.getDataTypeString(nlhs_type), 
					pChild1.getToken(),
					ExprMetadata.getDataTypeString(nrhs_type)}; 
			ExprMessage.storeMessage(
				omniMessages.invalidExpressionTypes(argMsg), 
						ExprMessage.ERROR_MSGLVL);
			return false;
		}
	}

	/**
	 * Boolean literals may appear on either side only of an = or <> comparison. For x < TRUE, the
	 * left side passes and the right side reports invalidRightBoolean. Parentheses around a
	 * literal do not hide it.
	 */
	private boolean areBooleanLiteralsOK(SimpleNode pNode, SimpleNode pChild_a, SimpleNode pChild_b)	{
		SimpleNode pChild0 = ignoreParens(pChild_a);
		SimpleNode pChild1 = ignoreParens(pChild_b);
		boolean bIgnore = false;

		if (pChild0.id == ExprParserTreeConstants.JJTLITERAL)	{
			ASTLiteral pLiteral = (ASTLiteral) pChild0;
			if (pLiteral.getKind() == ExprParserConstants.BOOLEAN_LITERAL)	{
				if ((pNode.id == ExprParserTreeConstants.JJTEQNODE) ||
					(pNode.id == ExprParserTreeConstants.JJTNENODE)) {
					bIgnore = true;
				}
				if (!bIgnore) {
					ExprMessage.storeMessage(
						omniMessages.invalidLeftBoolean(),
							ExprMessage.ERROR_MSGLVL);
					return false;
				}
			}
		}
		if (pChild1.id == ExprParserTreeConstants.JJTLITERAL)	{
			ASTLiteral pLiteral = (ASTLiteral) pChild1;
			if (pLiteral.getKind() == ExprParserConstants.BOOLEAN_LITERAL)	{
				if ((pNode.id == ExprParserTreeConstants.JJTEQNODE) ||
					(pNode.id == ExprParserTreeConstants.JJTNENODE)) {
					bIgnore = true;
				}
				if (!bIgnore) {
					ExprMessage.storeMessage(
						omniMessages.invalidRightBoolean(),
							ExprMessage.ERROR_MSGLVL);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Allows a NULL literal only as one side of = or <> whose other side is a column name. Such a
	 * comparison is marked as a null predicate, and processNullColumns later treats the column
	 * under it as non-risky. NULL is rejected in named procedures whatever the operator.
	 */
	private boolean areNullLiteralsOK(SimpleNode pNode, SimpleNode pChild_a, SimpleNode pChild_b)	{
		SimpleNode pChild0 = ignoreParens(pChild_a);
		SimpleNode pChild1 = ignoreParens(pChild_b);

		if (pChild0.id == ExprParserTreeConstants.JJTLITERAL)	{
			ASTLiteral pLiteral = (ASTLiteral) pChild0;
			if (pLiteral.getKind() == ExprParserConstants.NULL_LITERAL)	{
				// The named-procedure test runs before the operator test. So col = NULL inside a
				// named procedure reports notNullsInProcedure, not invalidLeftNull.
				if (m_pExpr.isNamedProc())	{
					Object[] argMsg = {pChild1.getToken()};
					ExprMessage.storeMessage(
							omniMessages.notNullsInProcedure(argMsg), 
							ExprMessage.ERROR_MSGLVL);
					return false;
				} else if ((pNode.id != ExprParserTreeConstants.JJTEQNODE) &&
					(pNode.id != ExprParserTreeConstants.JJTNENODE)) {
					ExprMessage.storeMessage(
						omniMessages.invalidLeftNull(), 
						ExprMessage.ERROR_MSGLVL);
					return false;
				} else if (pChild1.id != ExprParserTreeConstants.JJTNAME) {
					Object[] argMsg = {pChild1.getToken()};
					ExprMessage.storeMessage(
							omniMessages.invalidNullUse(argMsg), 
							ExprMessage.ERROR_MSGLVL);
					return false;
				} else {
					ASTName pVariable = (ASTName) pChild1;
					if (!pVariable.isColumn())	{
						Object[] argMsg = {pVariable.getToken()};
						ExprMessage.storeMessage(
							omniMessages.invalidNullUse(argMsg), 
								ExprMessage.ERROR_MSGLVL);
						return false;
					} else {
						// A flag is set on the comparison node, not on the column.
						// checkNullColumns reads it through the column's parent.
						pNode.setNullPredicate(true);
					}
				}
			}
		}
		if (pChild1.id == ExprParserTreeConstants.JJTLITERAL)	{
			ASTLiteral pLiteral = (ASTLiteral) pChild1;
			if (pLiteral.getKind() == ExprParserConstants.NULL_LITERAL)	{
				if (m_pExpr.isNamedProc())	{
					Object[] argMsg = {pChild0.getToken()};
					ExprMessage.storeMessage(
							omniMessages.notNullsInProcedure(argMsg), 
							ExprMessage.ERROR_MSGLVL);
					return false;
				} else if ((pNode.id != ExprParserTreeConstants.JJTEQNODE) &&
					(pNode.id != ExprParserTreeConstants.JJTNENODE)) {
					ExprMessage.storeMessage(
						omniMessages.invalidRightNull(), 
						ExprMessage.ERROR_MSGLVL);
					return false;
				} else if (pChild0.id != ExprParserTreeConstants.JJTNAME) {
					Object[] argMsg = {pChild0.getToken()};
					ExprMessage.storeMessage(
						omniMessages.invalidNullUse(argMsg),
							ExprMessage.ERROR_MSGLVL);
					return false;
				} else	{
					ASTName pVariable = (ASTName) pChild0;
					if (!pVariable.isColumn())	{
						Object[] argMsg = {pVariable.getToken()};
						ExprMessage.storeMessage(
							omniMessages.invalidNullUse(argMsg), 
								ExprMessage.ERROR_MSGLVL);
						return false;
					} else {
						pNode.setNullPredicate(true);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Catches character literals longer than the column they are compared with. It only applies
	 * when one side is a literal and the other a column name. Names that are not columns, pairs of
	 * two names and pairs of two literals are all skipped.
	 */
	private boolean areLengthsCompatible(SimpleNode pChild0, SimpleNode pChild1)	{

		// A missing operand is treated as compatible rather than as an error.
		if ((pChild0 == null) || (pChild1 == null)) {
			return true;
		}

		// No length checking on general date columns
		if (pChild0.id == ExprParserTreeConstants.JJTNAME) {
			ASTName pVariable = (ASTName) pChild0;
			if (pVariable.isColumn()) {
				UserTable pTable = pVariable.getDefaultTable();
				if (ExprMetadata.isGeneralDateType(pTable, pVariable.getName())) {
					return true;
				}
			}
		}
		if (pChild1.id == ExprParserTreeConstants.JJTNAME) {
			ASTName pVariable = (ASTName) pChild1;
			if (pVariable.isColumn()) {
				UserTable pTable = pVariable.getDefaultTable();
				if (ExprMetadata.isGeneralDateType(pTable, pVariable.getName())) {
					return true;
				}
			}
		}

		// For example, a literal of length 12 compared with a column of length 10 gives an error
		// with the arguments (12, literal token, 10, column token). A literal of length 10 or less
		// passes.
		if (pChild0.isCharacter() && pChild1.isCharacter()) {
			boolean bNoCheck = true;
			int nLitLen = 0;
			int nColLen = 0;
			String sCol = null;
			String sLit = null;
			if ((pChild0.id == ExprParserTreeConstants.JJTLITERAL) &&
				(pChild1.id == ExprParserTreeConstants.JJTNAME)) {
				
				sCol = pChild1.getToken();
				sLit = pChild0.getToken();
				nLitLen = ((ASTLiteral) pChild0).getLength();
				bNoCheck = false;

				// Only columns have a length to compare against
				ASTName pIdent = (ASTName) pChild1;
				if (!pIdent.isColumn()) {
					bNoCheck = true;
				}
			}
	
			if ((pChild1.id == ExprParserTreeConstants.JJTLITERAL) &&
				(pChild0.id == ExprParserTreeConstants.JJTNAME)) {
				
				sCol = pChild0.getToken();
				sLit = pChild1.getToken();
				nLitLen = ((ASTLiteral) pChild1).getLength();
				bNoCheck = false;

				ASTName pIdent = (ASTName) pChild0;
				if (!pIdent.isColumn()) {
					bNoCheck = true;
				}
			}
	
			if (bNoCheck) {
				return true;
			}
	
			// The length is looked up in the default table by the column's token text. It is not
			// looked up through the table stored on the name node.
			nColLen = ExprMetadata.getColumnLength(m_pDefaultTable, sCol);

			// A length of zero on either side skips the comparison.
			if ((nLitLen != 0) && (nColLen != 0)) {
				if (nLitLen > nColLen)	{
					Object[] argMsg = {nLitLen, sLit, nColLen, sCol};
					ExprMessage.storeMessage(
						omniMessages.invalidExpressionLengths(argMsg), 
								ExprMessage.ERROR_MSGLVL);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reports whether the token parses as a double equal to zero. For example, "0", "0.00" and
	 * "-0" give true, and so does "1e-400", because it underflows to 0.0. Any token that fails to
	 * parse gives false.
	 */
	private boolean isItZero(String sNumber) {
		boolean bIsZero;
		try {
			double nNumber = Double.parseDouble(sNumber);
			bIsZero = (nNumber == 0.0);
		} catch (NumberFormatException except) {
			bIsZero = false;
		}
		return bIsZero;
	}

	/**
	 * Converts the target column's JDBC type into the generic type code used by ExprMetadata, then
	 * asks the result node whether it accepts that type.
	 */
	private boolean isTargetCompatible(SimpleNode pChild, Column pTarget) {
		int nchild_type = pChild.getType();
		short ncol_type = pTarget.getJDBCType();

		int ntarget_type = ExprMetadata.getGenericDataType(pTarget, ncol_type);
		if (pChild.isTypeCompatible(ntarget_type)) {
			return true;
		} else	{
			Object[] argMsg = {
					ExprMetadata.getDataTypeString(nchild_type),
					ExprMetadata.getDataTypeString(ntarget_type)};
			ExprMessage.storeMessage(
				omniMessages.targetTypeIncompatible(argMsg), 
					ExprMessage.ERROR_MSGLVL);
			return false;
		}
	}

	/**
	 * Returns true only if the switch has a default label and every statement child ends in a
	 * return. Children may be blocks whose last statement always returns, bare returns, or if
	 * statements whose branches all return. Any other statement kind, such as a nested switch or
	 * an assignment, makes it false.
	 */
	private boolean checkReturnsInSwitchStmt(SimpleNode pNode) {
		boolean bAllReturn = true;
		boolean bDefault = false;
		SimpleNode pChild;
		int nkid;
		int num = pNode.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++) {
			pChild = (SimpleNode) pNode.jjtGetChild(ii);
			// The first child is the switch selector, so it is not a statement that needs
			// checking.
			if (ii == 0) { // Expression, just skip it
				continue;
			}
			nkid = pChild.id;
			if (nkid == ExprParserTreeConstants.JJTSWITCHLABEL) {
				ASTSwitchLabel pLabel = (ASTSwitchLabel) pChild;
				if (pLabel.isDefault()) {
					bDefault = true;
				}
				continue;
			}
			switch (nkid) {
				case ExprParserTreeConstants.JJTBLOCK:
					if (!checkReturnsInBlockStmts(pChild)) {
						bAllReturn = false;
					}
					break;
				case ExprParserTreeConstants.JJTRETURNSTMT :
					break;
				case ExprParserTreeConstants.JJTIFSTMT  :
					if (!checkReturnsInIfStmt(pChild)) {
						bAllReturn = false;
					}
					break;
				default :
					bAllReturn = false;
			}
		}
		// Without a default label some value can fall through every case, so the result is false
		// even when every case returns.
		if (!bDefault) {
			return false;
		}
		return bAllReturn;
	}

	/**
	 * An if statement always returns only when it has an else branch and both branches always
	 * return. For example, if (a) return 1; else if (b) return 2; else return 3; is true, but the
	 * same code without the final else is false.
	 */
	private boolean checkReturnsInIfStmt(SimpleNode pNode) {
		boolean bIf;
		boolean bElse;
		SimpleNode pIfStmt;
		SimpleNode pElseStmt;

		int num = pNode.jjtGetNumChildren();
		// The three children are condition, then-branch and else-branch. Any other count means the
		// else branch is missing.
		if (num != 3) { // No ELSE branch
			return false;
		}

		pIfStmt = (SimpleNode) pNode.jjtGetChild(1);
		pElseStmt = (SimpleNode) pNode.jjtGetChild(2);

		// IF(xxx) return; ELSE return; is ok
		if ((pIfStmt.id == ExprParserTreeConstants.JJTRETURNSTMT) &&
			(pElseStmt.id == ExprParserTreeConstants.JJTRETURNSTMT)) {
			return true;
		}

		if (pIfStmt.id == ExprParserTreeConstants.JJTBLOCK) {
			bIf = checkReturnsInBlockStmts(pIfStmt);
			if (!bIf) {
				return false;
			}
		} else if (pIfStmt.id == ExprParserTreeConstants.JJTIFSTMT) {
			bIf = checkReturnsInIfStmt(pIfStmt);
			if (!bIf) {
				return false;
			}
		} else if (pIfStmt.id != ExprParserTreeConstants.JJTRETURNSTMT) {
			// Not a return
			return false;
		}

		if (pElseStmt.id == ExprParserTreeConstants.JJTBLOCK) {
			bElse = checkReturnsInBlockStmts(pElseStmt);
			if (!bElse) {
				return false;
			}
		} else if (pElseStmt.id == ExprParserTreeConstants.JJTIFSTMT) {
			bElse = checkReturnsInIfStmt(pElseStmt);
			if (!bElse) {
				return false;
			}
		} else if (pElseStmt.id != ExprParserTreeConstants.JJTRETURNSTMT) {
			// Not a return
			return false;
		}
		return true;
	}

	/**
	 * Reports whether control can never continue past this statement. This holds for a return, a
	 * switch accepted by checkReturnsInSwitchStmt, and an if accepted by checkReturnsInIfStmt.
	 */
	private boolean isAllReturns(SimpleNode pNonReturn) {
		if (pNonReturn.id == ExprParserTreeConstants.JJTRETURNSTMT) {
			return true;
		} else if (pNonReturn.id == ExprParserTreeConstants.JJTSWITCHSTMT &&
					checkReturnsInSwitchStmt(pNonReturn)) {
			return true;
		} else if (pNonReturn.id == ExprParserTreeConstants.JJTIFSTMT && 
					checkReturnsInIfStmt(pNonReturn)) {
			return true;
		}
		return false;
	}

	/**
	 * A nullable column counts as safe when it is an argument of a method that is null-converting,
	 * reads the before value, or tests for a changed value. It also counts as safe when its direct
	 * parent was marked as a null predicate. Only the immediate parent is examined.
	 */
	private void checkNullColumns(SimpleNode pNode) {
		SimpleNode pParent = (SimpleNode) pNode.jjtGetParent();
		if (pParent.id == ExprParserTreeConstants.JJTMETHOD) {
			ASTMethod pMethod = (ASTMethod) pParent;
			DEMethod pDEMethod = DEMethod.getMethodInstance(pMethod);
			if (pDEMethod != null) {
				if (pDEMethod.isNullConvert()) {
					m_NonRiskyColumns.add(pNode);
					return;
				} else if (pDEMethod.isUpdateBeforeValue() || pDEMethod.isColumnValueChanged()) {
					m_NonRiskyColumns.add(pNode);
					return;
				}
			}
		}
		if (pParent.isNullPredicate()) {
			m_NonRiskyColumns.add(pNode);
			return;
		}
		m_RiskyColumns.add(pNode);
	}

	/**
	 * Runs once, after the whole tree is visited, so that every null predicate is already marked.
	 * Each recorded column is sorted into risky or non-risky, risky ones that also appear safely
	 * elsewhere are dropped, a warning is stored for each one left, and that set is handed to the
	 * Expression.
	 */
	private void processNullColumns() {
		SimpleNode pNode;
		for (ASTName nullColumn : m_arrAllNullColumns) {
			pNode = nullColumn;
			checkNullColumns(pNode);
		}
		// Must run before the warnings are stored, so that a column used safely anywhere does not
		// produce a warning.
		checkRiskyColumns();
		for (SimpleNode riskyColumn : m_RiskyColumns) {
			pNode = riskyColumn;
			ASTName pColumn = (ASTName) pNode;
			Object[] argMsg = {pColumn.getUnquotedToken()};
			ExprMessage.storeMessage(
				omniMessages.usingNullsAllowedColumn(argMsg),
					ExprMessage.WARNING_MSGLVL);
		}
		// The Expression keeps its own array of the remaining risky names, so the three lists can
		// be cleared here.
		m_pExpr.setNullColumns(m_RiskyColumns.toArray(new ASTName[0]));
		m_arrAllNullColumns.clear();
		m_RiskyColumns.clear();
		m_NonRiskyColumns.clear();
	}

	/**
	 * Removes each risky reference whose column name equals that of any non-risky reference. For
	 * example, with col = NULL OR col > 5, the reference in the second comparison is dropped
	 * because the first is protected.
	 */
	private void checkRiskyColumns() {

		for (int ii = 0; ii < m_RiskyColumns.size(); ii++) {
			ASTName pRisky = (ASTName) m_RiskyColumns.get(ii);
			for (SimpleNode nonRiskyColumn : m_NonRiskyColumns) {
				ASTName pNonRisky = (ASTName) nonRiskyColumn;
				if (pNonRisky.getColumn().getColumnName().equals(pRisky.getColumn().getColumnName())) {
					m_RiskyColumns.remove(ii);
					// Stay on this index, the next entry moved into it
					ii--;
					break;
				}
			}
		}
	}

	/**
	 * Only the block's last statement is examined. Statements that follow a return earlier in the
	 * block are reported as unreachable by visit(ASTBlock), not here.
	 */
	private boolean checkReturnsInBlockStmts(SimpleNode pNode) {
		ASTBlock pBlock = (ASTBlock) pNode;
		int num = pBlock.jjtGetNumChildren();
		SimpleNode pChild = (SimpleNode) pNode.jjtGetChild(num - 1);
		if (!isAllReturns(pChild)) {
			return false;
		}
		return true;
	}

	/**
	 * Entry point for a whole expression. It visits the tree, derives the result type, applies the
	 * checks for each expression kind, processes nullable columns, and registers a valid named
	 * procedure with DEMethod.
	 */
	@Override
	public Object visit(ASTStart node, Object data)	{
		int return_type;

		if (m_bDebugging){
			LOG.logDebug(omniMessages.exprValidationStart());
		}

		SimpleNode pChild = (SimpleNode) node.jjtGetChild(0);

		// The procedure flag is set before the visit descends, so the isProc tests in the boolean
		// and comparison visits already see it.
		if (pChild.id == ExprParserTreeConstants.JJTPROCEDURE)    {
			m_pExpr.setIfProc();
		}

		data = node.jjtGetChild(0).jjtAccept(this, data);
		// Parentheses are stripped only after the visit, so setReturnType and the later checks
		// read the typed inner node.
		pChild = ignoreParens(pChild);

		setReturnType(node, pChild);
		return_type = m_pExpr.getDataType();

		// A named procedure (one with a header) is legal only when the Expression's kind is the
		// procedure kind.
		if (m_pExpr.getExprType() != ProcedureExpression.EXPRESSION_TYPE)  {
			if (m_pExpr.isNamedProc())  {
				ExprMessage.storeMessage(
					omniMessages.illegalUseOfProcedure(),
						ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}

		if (m_pExpr.getExprType() == ConditionExpression.EXPRESSION_TYPE)  {
			if (!pChild.isBoolean()) {
				ExprMessage.storeMessage(
					omniMessages.expressionMustBeBoolean(),
						ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}

		// Result expressions are checked against their target column. A NULL result needs a column
		// that allows NULL. The start node's type, including any change made for division, must
		// also fit the column's JDBC type.
		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE)    {
			ResultExpression pResult = (ResultExpression) m_pExpr;
			Column pColumn = pResult.getTargetColumn();

			if (ExprMetadata.isColumnValid(pColumn))	{
				if ((pChild.isNull()) && (!pColumn.isNullAllowed()))	{
					Object[] argMsg = {pColumn.getColumnName()};
					ExprMessage.storeMessage(
						omniMessages.unsupportedNullResults(argMsg),
							ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
				}
				if (!isTargetCompatible(node, pColumn))	{
					m_bValid = false;
				}
			// Applies only when there is no valid target column whose nullability can be checked.
			} else if (pChild.isNull()) {
				ExprMessage.storeMessage(
					omniMessages.unsupportedNullResults(),
						ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		// Runs only when visit(ASTName) recorded at least one nullable column.
		if (!m_arrAllNullColumns.isEmpty()) {
			processNullColumns();
		}
		// Only a named procedure with no errors anywhere is recorded through
		// DEMethod.addMethodName.
		if (m_bValid && m_pExpr.isNamedProc()) {
			DEMethod.addMethodName(m_pExpr.getMethodName());
		}

		if (m_bDebugging) {
			Object[] argMsg = {
					ExprMetadata.getDataTypeString(return_type)};
			LOG.logDebug(omniMessages.exprValidationEnd(argMsg));
		}
		return data;
	}

	/**
	 * Fallback for node types that have no specific overload. The node is always reported as
	 * invalid, but its children are still visited so their own errors are also reported.
	 */
	@Override
	public Object visit(SimpleNode node, Object data)
	{
		Object[] argMsg = {node.toString()};
		ExprMessage.storeMessage(omniMessages.invalidValNode(argMsg), ExprMessage.ERROR_MSGLVL);

		data = node.childrenAccept(this, data);
		m_bValid = false;
		return data;
	}

	/**
	 * ++ and -- must apply to a name that is not a column. A non-name operand is reported and
	 * returned early without visiting it, so nothing inside it is checked.
	 */
	@Override
	public Object visit(ASTPostfix node, Object data)   {
		SimpleNode pChild;
		String op = (node.isIncrOp()) ? "++" : "--";

		pChild = (SimpleNode) node.jjtGetChild(0);

		if (pChild.id != ExprParserTreeConstants.JJTNAME)	{
			Object[] argMsg = {op};
			ExprMessage.storeMessage(
				omniMessages.postfixNotUsedWithName(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
			return data;
		}

		data = node.childrenAccept(this, data);
		ASTName pName = (ASTName) pChild;
		if (pName.isColumn())	{
			Object[] argMsg = {op, pName.getName()};
			ExprMessage.storeMessage(
				omniMessages.postfixColumnIllegal(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Accepts a unary form with one child as well as the binary form. Every operand that is not
	 * numeric adds its own invalidAddOperation message.
	 */
	@Override
	public Object visit(ASTAdd node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1 = null;
		int nNumChildren;

		nNumChildren = node.jjtGetNumChildren();

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		data = pChild0.jjtAccept(this, data);

		if (nNumChildren > 1) {
			pChild1 = (SimpleNode) node.jjtGetChild(1);
			data = pChild1.jjtAccept(this, data);
		}

		// The node's type comes from getArithmeticType and is set before the operand checks, so it
		// is stored even when an operand is rejected.
		node.setType(node.getArithmeticType());

		pChild0 = ignoreParens(pChild0);
		if (!pChild0.isNumeric()) {
			Object[] argMsg = {pChild0.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidAddOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		
		// In the unary case there is no second operand to check.
		if (nNumChildren < 2) {
			return data;
		}

		pChild1 = ignoreParens(pChild1);
		if (!pChild1.isNumeric()) {
			Object[] argMsg = {pChild1.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidAddOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Same structure as the addition check: unary or binary, with a separate message for each
	 * non-numeric operand.
	 */
	@Override
	public Object visit(ASTSubtract node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1 = null;
		int nNumChildren;

		nNumChildren = node.jjtGetNumChildren();

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		data = pChild0.jjtAccept(this, data);

		if (nNumChildren > 1) {
			pChild1 = (SimpleNode) node.jjtGetChild(1);
			data = pChild1.jjtAccept(this, data);
		}

		node.setType(node.getArithmeticType());

		pChild0 = ignoreParens(pChild0);
		if (!pChild0.isNumeric()) {
			Object[] argMsg = {pChild0.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidSubOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		if (nNumChildren < 2) {
			return data;
		}

		pChild1 = ignoreParens(pChild1);
		if (!pChild1.isNumeric()) {
			Object[] argMsg = {pChild1.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidSubOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Both operands are required. Each one is checked for a numeric type after its parentheses are
	 * stripped.
	 */
	@Override
	public Object visit(ASTMult node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		node.setType(node.getArithmeticType());

		if (!pChild0.isNumeric()) {
			Object[] argMsg = {pChild0.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidMulOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		if (!pChild1.isNumeric()) {
			Object[] argMsg = {pChild1.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidMulOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Besides the numeric checks, a divisor that is a zero literal is rejected. It also sets
	 * m_bHasDivision, which setReturnType later reads.
	 */
	@Override
	public Object visit(ASTDivide node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		node.setType(node.getArithmeticType());

		if (!pChild0.isNumeric()) {
			Object[] argMsg = {pChild0.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidDivOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		// Only literal divisors are tested, after parentheses are stripped. x / 0.0 and x / (0)
		// are both caught, but an expression that merely evaluates to zero is not.
		if ((pChild1.id == ExprParserTreeConstants.JJTLITERAL) &&
			(isItZero(pChild1.getToken()))) {
			ExprMessage.storeMessage(
				omniMessages.divideByZero(),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		if (!pChild1.isNumeric()) {
			Object[] argMsg = {pChild1.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidDivOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		// Set even when the division itself was reported as invalid.
		m_bHasDivision = true;
		return data;
	}

	/**
	 * The remainder is typed as integer whatever the operands are. Both operands must be integers,
	 * and a literal zero as the second operand is rejected.
	 */
	@Override
	public Object visit(ASTModOp node, Object data)   {
		SimpleNode pChild;

		node.setType(ExprMetadata.INTEGER_DATA_TYPE);
		pChild = (SimpleNode) node.jjtGetChild(0);
		data = pChild.jjtAccept(this, data);
		pChild = ignoreParens(pChild);
		if (!pChild.isInteger()) {
			Object[] argMsg = {pChild.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidModOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		// The zero check reads the second child as written, before it is visited and before its
		// parentheses are stripped.
		pChild = (SimpleNode) node.jjtGetChild(1);
		if ((pChild.id == ExprParserTreeConstants.JJTLITERAL) &&
			(isItZero(pChild.getToken()))) {
			ExprMessage.storeMessage(
				omniMessages.divideByZero(),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		data = pChild.jjtAccept(this, data);
		pChild = ignoreParens(pChild);
		if (!pChild.isInteger()) {
			Object[] argMsg = {pChild.getToken()};
			ExprMessage.storeMessage(
				omniMessages.invalidModOperation(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Resolves a name. It may be a method name, which is skipped, or a declared variable, which
	 * takes its type from the symbol table. Otherwise it must be a column of the default table,
	 * and a resolved column is fully configured on the node.
	 */
	@Override
	public Object visit(ASTName node, Object data)	{
		SimpleNode pSymbol;
		String column_name;
		String table_name;
		boolean bLocalDebug = false;
		UserTable userTable;
		userTable = m_pDefaultTable;

		// Method names aren't kept in the symbol table
		if (node.isMethod()) {
			return data;
		}

		// Only an unqualified token can match a declared variable. Symbols of any other kind, such
		// as earlier column names, fall through to the column lookup.
		if (!node.isQualified()) {
			pSymbol = ASTIdentifier.getSymbol(node.getToken());
			if ((pSymbol != null) &&
				(pSymbol.id == ExprParserTreeConstants.JJTVARIABLE)) {

				node.setType(pSymbol.getType());
				if (bLocalDebug) {
					LOG.logInfo(
						"ASTName(0): Variable ("+node.getToken()+") type = "+node.getType());
				}
				return data;
			}
		}

		// Without a valid default table a name cannot be resolved, so it is reported as undefined.
		if (!ExprMetadata.isTableValid(userTable)) {
			Object[] argMsg = {node.getToken()};
			ExprMessage.storeMessage(
				omniMessages.expressionIdentifierUndefined(argMsg),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
			return data;
		}
		column_name = node.getName();
		table_name = node.getQualifiers();

		if (bLocalDebug) {
			LOG.logInfo(
				"ASTName(1): default table("+m_pDefaultTable.getFullyQualifiedTablename()+
				") - processing column ("+column_name+") in table ("+table_name+")");
		}

		// One-element array that getColumn fills with the index of a join table. Any value other
		// than -1 afterwards marks the name as a join result column.
		int [] pnjoin_table_idx = new int[1];
		pnjoin_table_idx[0] = 0;

		Column pColumn = 
			userTable.getColumn(table_name, column_name, pnjoin_table_idx);
		if (pColumn == null) {
			if (bLocalDebug) {
				LOG.logInfo(
					"ASTName(2): join column ("+column_name+") could NOT be found in table ("+
					table_name+").");
			}
			Object[] argMsg = {node.getToken()};
			ExprMessage.storeMessage(
				omniMessages.expressionColumnNotFound(argMsg), 
					ExprMessage.ERROR_MSGLVL);
			// Condition expressions get an extra warning naming the table that was searched.
			if (m_pExpr.getExprType() == ConditionExpression.EXPRESSION_TYPE) {
				Object[] argMsg2 = {userTable.getFullyQualifiedTablename()};
				ExprMessage.storeMessage(
					omniMessages.invalidColumnReference(argMsg2),
						ExprMessage.WARNING_MSGLVL);
			}
			m_bValid = false;
			return data;
		}

		// Column not qualified.  Check for ambiguity
		if (!node.isQualified()) {
			if (ExprMetadata.isColumnAmbiguous(userTable, column_name)) {
				Object[] argMsg = {node.getToken()};
				ExprMessage.storeMessage(
					omniMessages.ambiguousColumn(argMsg), 
						ExprMessage.WARNING_MSGLVL);
			}
		}

		if (pnjoin_table_idx[0] != -1) {
			if (bLocalDebug) {
				LOG.logInfo(
				"ASTName(3): processing join column ("+column_name+") in table ("+table_name+").");
				LOG.logInfo("          join table index = "+pnjoin_table_idx[0]);
			}
			node.setIfJoinResultColumn();
			node.setJoinTableIdx(pnjoin_table_idx[0]);
		}

		int ncol_type = ExprMetadata.getColumnDataType(pColumn);
		int ncol_ordinal = pColumn.getColumnOrdinal();

		// Registering the column token in the symbol table means that a later declaration with the
		// same name is reported by visit(ASTVariable) as already defined.
		node.setIfColumn();
		node.setDefaultTable(userTable);
		ASTIdentifier.putSymbol(node.getToken(), node);
		node.setType(ncol_type);
		node.setIdx(ncol_ordinal);
		node.setColumn(pColumn);
		// Nullable columns are checked for null-safe use later
		if (pColumn.isNullAllowed()) {
			m_arrAllNullColumns.add(node);
		}

		if (bLocalDebug) {
			LOG.logInfo("ASTName(4): COLUMN ("+node.getToken()+") type = "+node.getType()+
				"("+ExprMetadata.getDataTypeString(node.getType())+")");
		}

		// An unsupported column type is reported only after the node is fully set up, so later
		// checks still see a column with its type.
		if (ExprMetadata.isNotSupported(ncol_type)) {
			Object[] argMsg = {
					node.getToken(), 
					ExprMetadata.getDataTypeString(node.getType())};
			ExprMessage.storeMessage(
				omniMessages.unsupportedDataType(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Identifiers carry nothing to validate here.
	 */
	@Override
	public Object visit(ASTIdentifier node, Object data)	{
		return data;
	}

	/**
	 * ASTReturnDecl and ASTVariable read an ASTDataType's kind directly instead of visiting it.
	 */
	@Override
	public Object visit(ASTDataType node, Object data)
	{
		return data;
	}

	/**
	 * Derives the literal's type from its token kind. Character literals are also checked for bad
	 * escapes, bad unicode backslash escapes and unicode literals, and each failed check reports
	 * separately.
	 */
	@Override
	public Object visit(ASTLiteral node, Object data)   {
		node.setTypeFromKind();
		if (node.isCharacter()) {
			// The buffers receive the offending text that the checker puts into the message. The
			// sizes passed are only initial capacities.
			StringBuffer buf = new StringBuffer(1);
			if (!node.checkEscapeChars(node.getCharToken(), buf)) {
				Object[] argMsg = {node.getToken(), buf};
				ExprMessage.storeMessage(
					omniMessages.invalidEscapeUse(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
			buf = new StringBuffer(4);
			if (!node.checkUnicodeEscapeChars(node.getCharToken(), buf)) {
				Object[] argMsg = {node.getToken(), buf};
				ExprMessage.storeMessage(
					omniMessages.unicodeBackslashInvalid(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
			if (!node.checkUnicodeLiteral(node.getCharToken())) {
				Object[] argMsg = {node.getToken()};
				ExprMessage.storeMessage(
					omniMessages.unicodeLiteralNotAllowed(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Both operands must be boolean after parentheses are stripped. In a result expression, OR is
	 * allowed only inside a procedure, and that flag was set in visit(ASTStart) before the
	 * descent.
	 */
	@Override
	public Object visit(ASTOrNode node, Object data)
	{
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		if (!pChild0.isBoolean()) {
			ExprMessage.storeMessage(
				omniMessages.invalidBooleanOrLeft(),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		pChild1 = ignoreParens(pChild1);
		if (!pChild1.isBoolean()) {
			ExprMessage.storeMessage(
				omniMessages.invalidBooleanOrRight(),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
					omniMessages.booleanNotAllowed(),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same rules as OR, with separate left and right messages for AND.
	 */
	@Override
	public Object visit(ASTAndNode node, Object data)
	{
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		if (!pChild0.isBoolean()) {
			ExprMessage.storeMessage(
				omniMessages.invalidBooleanAndLeft(),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		pChild1 = ignoreParens(pChild1);
		if (!pChild1.isBoolean()) {
			ExprMessage.storeMessage(
				omniMessages.invalidBooleanAndRight(),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
					omniMessages.booleanNotAllowed(),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * The operand is visited before its type is checked.
	 */
	@Override
	public Object visit(ASTNotNode node, Object data)   {
		SimpleNode pChild;

		pChild = (SimpleNode) node.jjtGetChild(0);
		data = pChild.jjtAccept(this, data);

		pChild = ignoreParens(pChild);
		if (!pChild.isBoolean())	{
			ExprMessage.storeMessage(
				omniMessages.invalidBooleanNot(),
					ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		// In a result expression outside a procedure, NOT is rejected just like the other
		// boolean-producing operators.
		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * The pattern's left side must be of character type and compatible with the right side. An
	 * optional third child, the escape, is visited after the checks and is not type-checked here.
	 */
	@Override
	public Object visit(ASTLikeNode node, Object data)   {
		SimpleNode pChildLHS;
		SimpleNode pChildRHS;
		int nNumChildren;

		nNumChildren = node.jjtGetNumChildren();

		pChildLHS = (SimpleNode) node.jjtGetChild(0);
		pChildRHS = (SimpleNode) node.jjtGetChild(1);

		data = pChildLHS.jjtAccept(this, data);
		data = pChildRHS.jjtAccept(this, data);

		pChildLHS = ignoreParens(pChildLHS);
		pChildRHS = ignoreParens(pChildRHS);

		if (!pChildLHS.isCharacter())   {
			Object[] argMsg = {
					pChildLHS.getToken(),
					ExprMetadata.getDataTypeString(pChildLHS.getType())};
			ExprMessage.storeMessage(
					omniMessages.invalidLikeDatatype(argMsg), 
							ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		if (!areTypesCompatible(pChildLHS, pChildRHS))   {
			m_bValid = false;
		}

		if (nNumChildren == 3)   {
			SimpleNode pChildESC;
			pChildESC = (SimpleNode) node.jjtGetChild(2);
			data = pChildESC.jjtAccept(this, data);
		}
		return data;
	}

	/**
	 * All list entries are visited before any is checked. Each entry is then compared against the
	 * left side on its own, so one IN list can add several messages.
	 */
	@Override
	public Object visit(ASTInNode node, Object data)   {
		SimpleNode pChildLHS;
		SimpleNode pChildRHS;

		int num;
		int ncompare;
		pChildLHS = (SimpleNode) node.jjtGetChild(0);
		data = pChildLHS.jjtAccept(this, data);

		num = node.jjtGetNumChildren();

		for (ncompare = 1; ncompare < num; ncompare++) {
			pChildRHS = (SimpleNode) node.jjtGetChild(ncompare);
			data = pChildRHS.jjtAccept(this, data);
		}

		pChildLHS = ignoreParens(pChildLHS);
		for (ncompare = 1; ncompare < num; ncompare++) {
			pChildRHS = (SimpleNode) node.jjtGetChild(ncompare);

			pChildRHS = ignoreParens(pChildRHS);
	
			if (!areTypesCompatible(pChildLHS, pChildRHS))   {
				m_bValid = false;
			}
			// IN (NULL) is not allowed
			if (pChildRHS.isNull()) {
				Object[] argMsg = {pChildLHS.getToken()};
				ExprMessage.storeMessage(
					omniMessages.nullNotAllowedInAList(argMsg), 
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Runs four independent checks: type compatibility, literal length, boolean literal use and
	 * NULL literal use. All four always run, so one comparison can produce several messages. Like
	 * the other comparisons, it is also rejected in a result expression outside a procedure.
	 */
	@Override
	public Object visit(ASTEQNode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same checks as =. Because <> is one of the two operators allowed with boolean and NULL
	 * literals, col <> NULL becomes a null predicate.
	 */
	@Override
	public Object visit(ASTNENode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same checks as =. Because < is neither = nor <>, any boolean or NULL literal on either side
	 * is reported as an error.
	 */
	@Override
	public Object visit(ASTLTNode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same checks as <, with the same rejection of boolean and NULL literals.
	 */
	@Override
	public Object visit(ASTGTNode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same checks as <. A character literal longer than its column is still caught by
	 * areLengthsCompatible.
	 */
	@Override
	public Object visit(ASTLENode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Same checks as <, with the same boolean and NULL literal rejections.
	 */
	@Override
	public Object visit(ASTGENode node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		pChild1 = (SimpleNode) node.jjtGetChild(1);

		data = pChild0.jjtAccept(this, data);
		data = pChild1.jjtAccept(this, data);

		pChild0 = ignoreParens(pChild0);
		pChild1 = ignoreParens(pChild1);

		if (!areTypesCompatible(pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areLengthsCompatible(pChild0, pChild1))    {
			m_bValid = false;
		}

		if (!areBooleanLiteralsOK(node, pChild0, pChild1))   {
			m_bValid = false;
		}

		if (!areNullLiteralsOK(node, pChild0, pChild1))    {
			m_bValid = false;
		}

		if (m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) {
			if (!m_pExpr.isProc()) {
				ExprMessage.storeMessage(
						omniMessages.booleanNotAllowed(),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Only descends into the child. The parentheses node gets no type, which is why type checks
	 * call ignoreParens.
	 */
	@Override
	public Object visit(ASTParentheses node, Object data) {
		data = node.jjtGetChild(0).jjtAccept(this, data);
		return data;
	}

	/**
	 * Checks a method call. The method must be known to DEMethod and allowed in this kind of
	 * expression, and integer-typed parameters must not receive double or decimal arguments. The
	 * node takes the method's return type, and DEMethodRules runs only if no error has been seen
	 * yet.
	 */
	@Override
	public Object visit(ASTMethod node, Object data)   {
		SimpleNode pChild;
		ASTName pName;
		DEMethod pMethod;
		boolean bRule = true;

		// Call accept of all children
		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			// The name child is marked as a method before it is visited, so visit(ASTName) returns
			// immediately instead of resolving it as a column.
			if (ii == 0)	{
				pName = (ASTName) pChild;
				pName.setIfMethod();
			}
			data = pChild.jjtAccept(this, data);
		}

		num = node.getNumParms();
		pMethod = DEMethod.getMethodInstance(node);
		// An unknown method produces two errors: one saying it was not found (external or system),
		// then a general invalid-method message with the parameter count.
		if (pMethod == null) {
			if (node.isExternal()) {
				Object[] argMsg0 = {
						node.getName(), 
						node.getParameterTypeStrings(), 
						node.getClassName()};
				ExprMessage.storeMessage(
					omniMessages.externalMethodNotFound(argMsg0),
							ExprMessage.ERROR_MSGLVL);
			} else {
				Object[] argMsg0 = {node.getName(), node.getParameterTypeStrings()};
				ExprMessage.storeMessage(
					omniMessages.systemMethodNotFound(argMsg0),
							ExprMessage.ERROR_MSGLVL);
			}
			Object[] argMsg = {node.getToken(), num};
			ExprMessage.storeMessage(
					omniMessages.invalidExpressionMethod(argMsg),
							ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
			return data;
		}

		// Copy/justify methods are legal only in result expressions.
		if ((pMethod.isCopyJustify()) && 
			(m_pExpr.getExprType() != ResultExpression.EXPRESSION_TYPE)) {
			Object[] argMsg1 = {node.getName()};
			ExprMessage.storeMessage(
				omniMessages.illegalCopyMethod(argMsg1),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		// Methods that read the changed-value state, transaction attributes or before values are
		// rejected in procedure expressions.
		if (m_pExpr.getExprType() == ProcedureExpression.EXPRESSION_TYPE) {
			if ((pMethod.isColumnValueChanged()) || 
				(pMethod.isTranAttribute()) ||
				(pMethod.isUpdateBeforeValue())) {
				Object[] argMsg1 = {node.getName()};
				ExprMessage.storeMessage(
					omniMessages.methodNotAllowedInProcedure(argMsg1),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		// Argument children start at index 1 because child 0 is the name. For a null-converting
		// method the first argument is skipped and never type-checked.
		int ncasevar = 1;
		SimpleNode pParamExpr;
		for (int ii = 0; ii < num; ii++)	{
			if (!((ncasevar == 1) && pMethod.isNullConvert())) {
				pParamExpr = (SimpleNode) node.jjtGetChild(ncasevar);
				pParamExpr = ignoreParens(pParamExpr);

				// For example, passing 2.5 to an integer parameter reports both invalidMethodParam
				// and parameterNotRightType, naming the argument's position.
				if ((ExprMetadata.isInteger(pMethod.getParmType(ii))) && (pParamExpr.isDouble() || pParamExpr.isDecimal())) {
					Object[] argMsg = {ncasevar,node.getToken()};
					ExprMessage.storeMessage(
						omniMessages.invalidMethodParam(argMsg),
								ExprMessage.ERROR_MSGLVL);
					Object[] argMsg2 = {
							ExprMetadata.getDataTypeString(
							pMethod.getParmType(ii)),
									ExprMetadata.getDataTypeString(
											pParamExpr.getType())};
							ExprMessage.storeMessage(
								omniMessages.parameterNotRightType(argMsg2),
										ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
				}
			}
			ncasevar++;
		}

		// The return type is set even when arguments were rejected, so enclosing nodes still see a
		// typed method call.
		node.setType(pMethod.getMethodReturnType());
		// m_bValid covers the whole visit so far, not just this call, so any earlier error
		// elsewhere also skips the rule check.
		if (m_bValid) {
			bRule = DEMethodRules.checkForRules(pMethod.getName(), node, m_pExpr);
			if (!bRule) {
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * The left side is visited first, so a declared variable gets its type from the symbol table
	 * before the right side's type is compared with it. The target must be a name that is neither
	 * a column nor an input argument.
	 */
	@Override
	public Object visit(ASTAssignment node, Object data)   {
		SimpleNode pChildLHS;
		SimpleNode pChildRHS;

		pChildLHS = (SimpleNode) node.jjtGetChild(0);
		pChildRHS = (SimpleNode) node.jjtGetChild(1);

		data = pChildLHS.jjtAccept(this, data);
		data = pChildRHS.jjtAccept(this, data);

		if (!pChildRHS.isTypeCompatible(pChildLHS.getType())) {
			Object[] argMsg = {
					ExprMetadata.getDataTypeString(pChildLHS.getType()), 
							pChildLHS.getToken()};
			ExprMessage.storeMessage(
				omniMessages.assignNotCompatible(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}

		if (pChildLHS.id != ExprParserTreeConstants.JJTNAME) {
			Object[] argMsg = {pChildLHS.getToken()};
			ExprMessage.storeMessage(
				omniMessages.assignMustBeVariable(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		} else {
			ASTName pVariable = (ASTName) pChildLHS;
			if (pVariable.isColumn()){
				Object[] argMsg = {pChildLHS.getToken()};
				ExprMessage.storeMessage(
					omniMessages.variableIsColumn(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
			// Input arguments can't be assigned
			if (pVariable.isInputArgument()) {
				Object[] argMsg = {pChildLHS.getToken()};
				ExprMessage.storeMessage(
					omniMessages.inputArgCanNotBeSet(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Every statement is visited. Once a statement that always returns has been seen, each
	 * statement after it is reported as unreachable. For example, in { return 1; x = 2; } the
	 * assignment is reported, while the return itself is not.
	 */
	@Override
	public Object visit(ASTBlock node, Object data)   {
		SimpleNode pChild;
		boolean bUnreachable = false;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = node.jjtGetChild(ii).jjtAccept(this, data);
			if (bUnreachable) {
				Object[] argMsg = {
						ExprParserTreeConstants.jjtNodeName[pChild.id]};
				ExprMessage.storeMessage(
					omniMessages.statementIsUnreachable(argMsg),
							ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
			if (isAllReturns(pChild)) {
				bUnreachable = true;
			}
		}
		return data;
	}

	/**
	 * Applies the same unreachable-statement rule as a block. It then requires that at least one
	 * return with a value was seen and that the last child always returns.
	 */
	@Override
	public Object visit(ASTProcedure node, Object data)	{
		SimpleNode pChild;
		boolean bUnreachable = false;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			if (bUnreachable) {
				Object[] argMsg = {
						ExprParserTreeConstants.jjtNodeName[pChild.id]};
				ExprMessage.storeMessage(
					omniMessages.statementIsUnreachable(argMsg),
							ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}
			if (isAllReturns(pChild)) {
				bUnreachable = true;
			}
		}

		if (!m_bReturnSpecified) {
			ExprMessage.storeMessage(
				omniMessages.missingReturnStatement(),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		// The last child is taken as num-1, so the procedure must have at least one child.
		pChild = (SimpleNode) node.jjtGetChild(num-1);
		if (!isAllReturns(pChild)) {
			ExprMessage.storeMessage(
				omniMessages.lastStatementNotAReturn(),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Child 0 is the procedure name and marks the expression as a named procedure. Each later
	 * child is a parameter, marked as input before it is visited, so that assignments to it are
	 * rejected and its symbol is registered.
	 */
	@Override
	public Object visit(ASTProcHeader node, Object data)   {
		int num = node.jjtGetNumChildren();
		m_pExpr.setNumParms(num);
		for (int ii = 0; ii < num; ii++)	{
			if (ii == 0) {
				m_pExpr.setIfNamedProc();
			} else {
				ASTVariable pVariable = (ASTVariable) node.jjtGetChild(ii);
				pVariable.setInput(true);
				data = pVariable.jjtAccept(this, data);
			}
		}
		return data;
	}

	/**
	 * Stores the declared return type on the Expression. ASTReturnStmt compares against this type,
	 * which is why the declaration must be visited before the procedure body.
	 */
	@Override
	public Object visit(ASTReturnDecl node, Object data)   {

		ASTDataType pDataType = (ASTDataType) node.jjtGetChild(0);
		node.setKind(pDataType.getKind());
		node.setTypeFromKind();
		int ntype = node.getType();
		m_pExpr.setDataType(ntype);

		// In a result expression, an unnamed procedure may not declare a boolean return.
		if ((m_pExpr.getExprType() == ResultExpression.EXPRESSION_TYPE) && 
			(!m_pExpr.isNamedProc())) {
			if (node.isBoolean()) {
				ExprMessage.storeMessage(
					omniMessages.noBooleanReturn(),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * The condition, child 0, must be boolean after its parentheses are stripped. The branches are
	 * visited but not checked here.
	 */
	@Override
	public Object visit(ASTIfStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			if (ii == 0) {
				pChild = ignoreParens(pChild);
				if (!pChild.isBoolean()) {
					Object[] argMsg = {
							ExprMetadata.getDataTypeString(pChild.getType())};
					ExprMessage.storeMessage(
						omniMessages.ifStatementMustBeBoolean(argMsg),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
				}
			}
		}
		return data;
	}

	/**
	 * A return needs a value and may not return an assignment. The value must also fit the
	 * declared type stored by ASTReturnDecl, under the stricter numeric rules checked below.
	 */
	@Override
	public Object visit(ASTReturnStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		if (num == 0) {
			ExprMessage.storeMessage(
				omniMessages.returnMustHaveValue(),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		} else {
			pChild = (SimpleNode) node.jjtGetChild(0);
			pChild = ignoreParens(pChild);
			if (pChild.id == ExprParserTreeConstants.JJTASSIGNMENT) {
				ExprMessage.storeMessage(
					omniMessages.assignmentNotAllowed(),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}

			data = pChild.jjtAccept(this, data);
			// A NULL return outside a named procedure counts as a return and skips every type
			// check.
			if (pChild.isNull() && !m_pExpr.isNamedProc()) {
				m_bReturnSpecified = true;
				return data;
			}
			int nexpr_type = m_pExpr.getDataType();
			int nreturn_type = pChild.getType();

			// Check whether the return expression is a column
			boolean bReturnCol = false;
			
			if (pChild.id == ExprParserTreeConstants.JJTNAME) {
				ASTName pName = (ASTName) pChild;
			    if (pName.isColumn()) {
					bReturnCol=true;
			    }
			}

			if (!pChild.isTypeCompatible(nexpr_type)) {
				String sEtype = ExprMetadata.getDataTypeString(nexpr_type);
				String sRtype = ExprMetadata.getDataTypeString(nreturn_type);
				Object[] argMsg = {sRtype, pChild.getToken(), sEtype};
				ExprMessage.storeMessage(
					omniMessages.returnStatementError(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
			// && binds tighter than ||, so each line group is a separate failure case. The cases
			// are: integer expected but non-integer returned; decimal expected but double
			// returned; double expected but a non-literal decimal returned; and decimal expected
			// but an integer returned from something that is neither a literal nor a column. For
			// example, returning x+1 where a decimal is expected fails, but returning 1 passes.
			if ((ExprMetadata.isInteger(nexpr_type)) && !(ExprMetadata.isInteger(nreturn_type)) ||
				(ExprMetadata.isDecimal(nexpr_type)) && (ExprMetadata.isDouble(nreturn_type)) ||
				(ExprMetadata.isDouble(nexpr_type)) && (ExprMetadata.isDecimal(nreturn_type)) && 
					pChild.id != ExprParserTreeConstants.JJTLITERAL ||
				(ExprMetadata.isDecimal(nexpr_type)) && (ExprMetadata.isInteger(nreturn_type)) && 
				(pChild.id != ExprParserTreeConstants.JJTLITERAL) &&
				(!bReturnCol)) {
						
				String sEtype = ExprMetadata.getDataTypeString(nexpr_type);
				String sRtype = ExprMetadata.getDataTypeString(nreturn_type);
				Object[] argMsg = {sRtype, pChild.getToken(), sEtype};
				ExprMessage.storeMessage(
					omniMessages.returnStatementError(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
			// Set even when the value was rejected, so missingReturnStatement is not reported as
			// well.
			m_bReturnSpecified = true;
			}
		return data;
	}

	/**
	 * The loop condition, child 0, must be boolean after its parentheses are stripped.
	 */
	@Override
	public Object visit(ASTWhileStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			if (ii == 0) {
				pChild = ignoreParens(pChild);
				if (!pChild.isBoolean()) {
					Object[] argMsg = {
							ExprMetadata.getDataTypeString(
								pChild.getType())};
					ExprMessage.storeMessage(
						omniMessages.whileMustBeBoolean(argMsg),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
				}
			}
		}
		return data;
	}

	/**
	 * The selector, child 0, must be an integer. Unlike the if and while checks, its parentheses
	 * are not stripped first.
	 */
	@Override
	public Object visit(ASTSwitchStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			if (ii == 0) { //Expression here
				if (!pChild.isInteger()) {
					Object[] argMsg = {
							pChild.getToken(), 
							ExprMetadata.getDataTypeString(pChild.getType())};
					ExprMessage.storeMessage(
						omniMessages.switchMustBeInt(argMsg),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
				}
			}
		}
		return data;
	}

	/**
	 * A default label has no children and needs no check. A case label's value must be an integer.
	 */
	@Override
	public Object visit(ASTSwitchLabel node, Object data)   {
		SimpleNode pChild;
		if (node.jjtGetNumChildren() == 0) { //Default edge case
			return data;
		}

		pChild = (SimpleNode) node.jjtGetChild(0);
		data = pChild.jjtAccept(this, data);
		if (!pChild.isInteger()) { 
			Object[] argMsg = {
					pChild.getToken(), 
					ExprMetadata.getDataTypeString(pChild.getType())};
			ExprMessage.storeMessage(
				omniMessages.caseMustBeInt(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * Break carries nothing to validate.
	 */
	@Override
	public Object visit(ASTBreakStmt node, Object data)   {
		return data;
	}

	/**
	 * Continue carries nothing to validate.
	 */
	@Override
	public Object visit(ASTContinueStmt node, Object data)   {
		return data;
	}

	/**
	 * For example, for(i=0; i<10; i++) body has the children ForInit, LT, ForUpdate and body. Only
	 * the LT child is checked for a boolean type.
	 */
	@Override
	public Object visit(ASTForStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			// The last child is the loop body; any condition before it must be Boolean
			if (ii == (num - 1))	{
				break;
			} else if ((pChild.id != ExprParserTreeConstants.JJTFORINIT) &&
					   (pChild.id != ExprParserTreeConstants.JJTFORUPDATE) &&
					   (!pChild.isBoolean())) {
				Object[] argMsg = {
						ExprMetadata.getDataTypeString(pChild.getType())};
				ExprMessage.storeMessage(
					omniMessages.forConditionMustBeBoolean(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * The initializer must be an assignment. The message shows the type of whatever node was found
	 * instead.
	 */
	@Override
	public Object visit(ASTForInit node, Object data)   {
		SimpleNode pChild;

		pChild = (SimpleNode) node.jjtGetChild(0);
		data = pChild.jjtAccept(this, data);
		if (pChild.id != ExprParserTreeConstants.JJTASSIGNMENT)
		{
			Object[] argMsg = {
					ExprMetadata.getDataTypeString(pChild.getType())};
			ExprMessage.storeMessage(
				omniMessages.forInitMustBeAssign(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * The update must be an assignment or a postfix ++/--.
	 */
	@Override
	public Object visit(ASTForUpdate node, Object data)   {
		SimpleNode pChild;

		pChild = (SimpleNode) node.jjtGetChild(0);
		data = pChild.jjtAccept(this, data);
		if ((pChild.id != ExprParserTreeConstants.JJTASSIGNMENT) &&
			(pChild.id != ExprParserTreeConstants.JJTPOSTFIX)) {
			Object[] argMsg = {
					ExprMetadata.getDataTypeString(pChild.getType())};
			ExprMessage.storeMessage(
				omniMessages.forUpdateMustBeAssign(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
		}
		return data;
	}

	/**
	 * The body is child 0 and the condition is child 1, which must be boolean. The condition's
	 * parentheses are not stripped first.
	 */
	@Override
	public Object visit(ASTDoStmt node, Object data)   {
		SimpleNode pChild;

		int num = node.jjtGetNumChildren();
		for (int ii = 0; ii < num; ii++)	{
			pChild = (SimpleNode) node.jjtGetChild(ii);
			data = pChild.jjtAccept(this, data);
			if ((ii == 1) && (!pChild.isBoolean()))   {
				Object[] argMsg = {
						ExprMetadata.getDataTypeString(pChild.getType())};
				ExprMessage.storeMessage(
					omniMessages.doWhileMustBeBoolean(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			}
		}
		return data;
	}

	/**
	 * Child 0 declares the variable and is visited first, so its type is set before an optional
	 * initializer in child 1 is checked against it.
	 */
	@Override
	public Object visit(ASTVariableDecl node, Object data)   {
		SimpleNode pChild0;
		SimpleNode pChild1;

		int num = node.jjtGetNumChildren();

		pChild0 = (SimpleNode) node.jjtGetChild(0);
		data = pChild0.jjtAccept(this, data);
		if (num > 1) {
			// Assume just one Assignment allowed for now
			pChild1 = (SimpleNode) node.jjtGetChild(1);
			data = pChild1.jjtAccept(this, data);

			int nvar_type = pChild0.getType();
			int nlit_type = pChild1.getType();

			// Types that are incompatible report an error. Types that are compatible can still
			// fail when an integer variable is initialized with a non-integer literal, and that
			// message uses kind names rather than type names.
			if (!pChild0.isTypeCompatible(nlit_type)) {
				Object[] argMsg = {
						ExprMetadata.getDataTypeString(nlit_type),
						ExprMetadata.getDataTypeString(nvar_type),
						pChild0.getToken()};
				ExprMessage.storeMessage(
					omniMessages.variableInitError(argMsg),
							ExprMessage.ERROR_MSGLVL);
				m_bValid = false;
			} else if ((pChild1.id == ExprParserTreeConstants.JJTLITERAL) && 
					   (pChild0.isInteger()) && 
					   (!pChild1.isInteger())){
					Object[] argMsg = {
							pChild1.getKindName(), 
							pChild0.getKindName(), 
							pChild0.getToken()};
					ExprMessage.storeMessage(
						omniMessages.variableInitError(argMsg),
								ExprMessage.ERROR_MSGLVL);
					m_bValid = false;
			}

		}
		return data;
	}

	/**
	 * Declares a variable or parameter. A token already present in the symbol table, whether from
	 * a variable or from a column resolved earlier, is reported and not redeclared. Otherwise the
	 * token is registered and typed from its ASTDataType child.
	 */
	@Override
	public Object visit(ASTVariable node, Object data)   {
		SimpleNode pSymbol;
		String sSymbol = node.getToken();

		pSymbol = ASTIdentifier.getSymbol(sSymbol);
		if (pSymbol != null) {
			Object[] argMsg = {sSymbol};
			ExprMessage.storeMessage(
				omniMessages.variableAlreadyDefined(argMsg),
						ExprMessage.ERROR_MSGLVL);
			m_bValid = false;
			return data;
		}
		ASTIdentifier.putSymbol(sSymbol, node);
		// 1st child should be a DataType, so go get the kind of data type here:
		ASTDataType pDataType = (ASTDataType) node.jjtGetChild(0);
		node.setKind(pDataType.getKind());
		node.setTypeFromKind();
		return data;
	}

}
