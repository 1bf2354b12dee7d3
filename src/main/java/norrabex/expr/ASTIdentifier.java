/*
 * Syntax-tree node for an identifier, plus a static symbol table that maps key strings to tree
 * nodes. The table is shared by every instance and every caller in the JVM. It is created lazily
 * by the first putSymbol, read through getSymbol and getReferencedColumns, and discarded by
 * deleteSymbolTable, which can first log its sorted contents. A caller therefore has to delete the
 * table between expressions, or symbols from one expression stay visible to the next.
 */
package norrabex.expr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/*******************************************************************************
 * CLASS:  ASTIdentifier
 *
 *******************************************************************************/
public class ASTIdentifier extends SimpleNode {

    //-------------------------------------------------------------------------
    //                          CLASS VARIABLES
    //-------------------------------------------------------------------------
    private static final OmniMessages omniMessages = 
                         MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = 
                                    OmniLogger.getOmniLogger(ASTIdentifier.class);

    /**
     * Null means no symbol has been stored since start-up or since the last deleteSymbolTable;
     * every reader checks for null first.
     */
    private static HashMap<String, SimpleNode> m_pSymbolTable = null;


    //-------------------------------------------------------------------------
    //                          CONSTRUCTORS
    //-------------------------------------------------------------------------
    public ASTIdentifier(int id) {
        super(id);
    }

    public ASTIdentifier(ExprParser p, int id) {
        super(p, id);
    }

    //-------------------------------------------------------------------------
    //                          CLASS METHODS
    //-------------------------------------------------------------------------
    public static SimpleNode getSymbol(String key)
    {
	// Returns null both when the table does not exist and when the key is absent, so callers
	// cannot tell these cases apart.
	if ( m_pSymbolTable == null )
	    return( null );

	return( m_pSymbolTable.get(key) );
    }


    public static void putSymbol(String key, SimpleNode node)
    {
	if ( m_pSymbolTable == null )
	    m_pSymbolTable = new HashMap<String, SimpleNode>();

	// A duplicate key replaces the earlier node, so only the last node stored under a name is
	// kept.
	m_pSymbolTable.put(key, node);
    }

    //-------------------------------------------------------------------------
    //   ASTIdentifier.getReferencedColumns()
    //-------------------------------------------------------------------------
    public static String[] getReferencedColumns()
    {
	// Returns null, not an empty array, when there is no table.
	if ( m_pSymbolTable == null )
	    return( null );

	String[] arrSymbols = null;
	ArrayList<String> list = new ArrayList<String>();
	Collection<SimpleNode> nc = m_pSymbolTable.values();
	// Walks the values, not the keys, so the returned strings are the unquoted tokens of the nodes
	// and may differ from the keys they were stored under; order follows HashMap iteration and is
	// unspecified.
	for (SimpleNode symbol : nc) {
                
	    // only name nodes (id 41) are collected
	    if ( symbol.id == ExprParserTreeConstants.JJTNAME )
	    {
		ASTName name = (ASTName)symbol;
		String token = name.getUnquotedToken();
		list.add(token);
	    }
	}

	int num = list.size();
	// An empty result is also reported as null, so callers need only a null check.
	if ( num == 0 )
	    return( null );

	arrSymbols = new String[num];
	arrSymbols = list.toArray(arrSymbols);
	return( arrSymbols );
    }



    /**
     * Safe to call repeatedly; after the first call the table is null and later calls return at
     * once.
     */
    public static void deleteSymbolTable(boolean bPrintContents) {
        if (m_pSymbolTable == null)
            return;

        if (bPrintContents == true)
            printSymbolTable();

        m_pSymbolTable.clear();
        // Setting the field to null makes the next putSymbol build a fresh table.
        m_pSymbolTable = null;
    }

    /**
     * Only reached from deleteSymbolTable after its null check, so the table exists here.
     */
    private static void printSymbolTable() 
    {
	
	String []  arrSymbols = null;

	Set<String> symbols = m_pSymbolTable.keySet();

	arrSymbols = new String[m_pSymbolTable.size()];
	arrSymbols = symbols.toArray(arrSymbols);
	// Keys are sorted so the debug log lists symbols in a stable alphabetical order rather than
	// hash order.
	Arrays.sort(arrSymbols);

        LOG.logDebug(omniMessages.deletingEXPRSymbols());

	for (String symbol : arrSymbols) {
                
            Object [] argMsg = new Object[] {symbol, 
                                             m_pSymbolTable.get(symbol).toString()};
            LOG.logDebug(omniMessages.exprSymbol(argMsg));
	}

    }

    //-------------------------------------------------------------------------
    //                            PUBLIC METHODS
    //-------------------------------------------------------------------------
    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }


    /**
     * Debug form: the prefix, the node's default string, then the raw token after an equals sign.
     */
    public String toString(String prefix) {
        return prefix + toString() + " = " + getToken();
    }

}
