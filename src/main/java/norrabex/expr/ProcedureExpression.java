package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/** 
 * ProcedureExpression is used to process procedures in a model.
 */
public class ProcedureExpression extends Expression implements Externalizable
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ProcedureExpression.class);

    static public final int EXPRESSION_TYPE = 3;

    private String m_sMethodSignatureName = null;
	
    // Static collection of PROCEDUREs. These are defined by the model.
    static private HashMap<String,ProcedureExpression> m_mapProcedures = new HashMap<String,ProcedureExpression>();

    /**
     * Keep this fixed; changing it makes earlier serialized streams fail to deserialize.
     */
    static final long serialVersionUID = 5010468282712426280L;

	/**
     * Construct a ProcedureExpression object.
     *
     * This is called by Serialization.
     */
    public ProcedureExpression()
	{
	}

	/**
	 * Create an ProcedureExpression object to represent the method and signature name.
	 *
	 * @param sName Procedure name
	 * @param sExprString Procedure expression string.
	 */
	public ProcedureExpression(String sName, String sExprString)
	{
		super(sExprString);
		setMethodName(sName);
	}

	/**
	 * Override the expression type method.
	 *
	 * @return expression type.
	 */
    @Override
    public int getExprType() { return EXPRESSION_TYPE; }

    @Override
    public String getExprTypeString() { return omniMessages.procedureExpression(); }
    
    /**
     * The static procedure map is keyed by this same method name.
     */
    @Override
    public String getExprId() { return getMethodName(); }

    @Override
    public String getExpressionComment()
	{
		return "PROCEDURE";
    }
	
	/**
	 * Get signature name.
	 *
	 * @return signature name.
	 */
	public String getSignatureName()
	{
		return m_sMethodSignatureName;
	}

	public void setSignatureName(String name)
	{
		m_sMethodSignatureName = name;
	}

	/**
	 * Add a procedure to the static list of known Procedure names.
	 *
	 * @param pProc Procedure expression.
	 */
	public static void addProcedure(ProcedureExpression pProc)
	{
		// Keyed by method name, so a later procedure with the same name replaces the earlier one.
		// The map is static, shared by all models, and unsynchronized.
		m_mapProcedures.put(pProc.getMethodName(), pProc);
	}
	
	/**
	 * Delete a procedure from the static list of known procedure names.
	 *
	 * @param sProcName procedure name.
	 */
	public static void deleteProcedure(String sProcName)
	{
		// Delete the method of the procedure if it exists.
		ProcedureExpression expression = m_mapProcedures.get(sProcName);
		// DEMethod's entry is removed while the expression is still in the map. An unknown name
		// changes nothing.
		if (expression != null)
			DEMethod.deleteMethod(expression);
		
		// Delete the procedure.
		m_mapProcedures.remove(sProcName);
	}

	/**
	 * Process a PROCEDURE statement in the model.
	 *
	 * @param sModelName - model name for procedure.
	 * @param pProc - procedure expression.
	 * @param parseTree - parse tree for procedure expression.
	 */
    public static boolean processProcedure(String sModelName, ProcedureExpression pProc, SimpleNode parseTree)
	{				
		// Add this procedure to the list of all Procedures.
		addProcedure(pProc);
		
		// The procedure is already in the static map when DEMethod processes it. sModelName is not
		// used, and the result is always true.
		DEMethod.processProcedure(pProc, parseTree);

		return(true);
	}

	/**
	 * Get an array of the Procedures.
	 * 
	 * @return Procedures.
	 */
	public static ProcedureExpression [] getProcedures()
	{
		// Order follows the HashMap and is not sorted; getProcedureStrings keeps this same order.
		ProcedureExpression [] procedures = new ProcedureExpression[m_mapProcedures.size()];
		
		Collection<ProcedureExpression> collection = m_mapProcedures.values();
		
		procedures = collection.toArray(procedures);
		
		return procedures;
	}
	
	/**
	 * Get an array of the Procedure Strings.
	 * 
	 * @return Procedure strings.
	 */
	public static String [] getProcedureStrings()
	{
		ProcedureExpression [] procedures = getProcedures();

		String [] procStrings = new String[procedures.length];
		
		for (int ii = 0; ii < procStrings.length; ii++)
			procStrings[ii] = procedures[ii].getExprString();
		
		return procStrings;
	}
	
	/**
	 * Lists all known procedures, then deletes them.
	 */
	public static void deleteAllProcedures()
	{
		listAllProcedures();
		String [] arrNames = m_mapProcedures.keySet().toArray(new String[0]);
		for (String sName : arrNames)
			deleteProcedure(sName);
	}
	
	/**
	 * Simple parser to get the procedure name, while ignoring arguments and whitespace characters.
	 * 
	 * @param expression the entire procedure expression string
	 * @return procedure name.
	 */
	public static String parseProcName(String expression)
	{
		String proc_token = null;  // procedure name
		
		// Split at space delimiter; ignore opening parenthesis.
		StringTokenizer parse = new StringTokenizer(expression, " (");
		
		// end loop on second token, which is procedure name
		int ii = 0;
		
		// "PROCEDURE calc(a, b)" gives tokens "PROCEDURE" and "calc", so "calc" is returned. Only
		// space and '(' separate tokens, not tabs. A single token is returned as is, and a string
		// of only delimiters gives null.
		while (parse.hasMoreTokens())
		{
			proc_token = parse.nextToken();
			if (ii >= 1)
				break;
			ii++;
		}
		
		return(proc_token);
	}

    /** 
     * Serialize the object to a stream.
     *
     * @param writeOut output stream for object.
     */
    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
		// readExternal must read in this exact order: superclass state first, then the signature
		// name.
		super.writeExternal(writeOut);

		// Serialize the fields.
		writeOut.writeObject(m_sMethodSignatureName);
    }
    
    /** 
     * Read the serialized object from a stream and construct an object.
     *
     * @param readIn input stream to read from.
     * 
     * @exception java.io.IOException
     * @exception java.lang.ClassNotFoundException
     */
    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
		// Mirrors writeExternal; a null signature name round-trips as null.
		super.readExternal(readIn);

		// Restore the fields.
		m_sMethodSignatureName = (String)readIn.readObject();
    }

	/**
	 * List all procedures.
	 */	
	private static void listAllProcedures()
	{
		// An empty map logs nothing, not even the header line.
		if (m_mapProcedures.size() == 0) {
			return;
		}
		
		Set<String> list = m_mapProcedures.keySet();
		
		String [] arrProcs = new String[m_mapProcedures.size()];
		arrProcs = list.toArray(arrProcs);
		
		// Sort the procedures in name order.
		Arrays.sort(arrProcs);
		
		// Names are sorted by key, so procedures are logged in alphabetical order.
		LOG.logInfo(omniMessages.availableProcedures());
		
		for (int ii = 0; ii < arrProcs.length; ii++)
		{
			ProcedureExpression proc = m_mapProcedures.get(arrProcs[ii]);
			Object[] argMsg = {proc.getMethodName()};
			LOG.logInfo(omniMessages.listProcedureExpressions(argMsg));
		}
	}
}
