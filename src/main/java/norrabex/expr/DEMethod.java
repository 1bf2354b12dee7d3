package norrabex.expr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Maintains information about system and user-written external methods which can be called from expressions.
 * Every method which is compiled into an expression is loaded into <code>DEMethod</code>.
 * Both system and user-written methods use the same format in <code>DEMethod</code>.
 */

public final class DEMethod
{
    /** Message Catalog reference */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** The logger for this class */
    private static final OmniLogger   LOG          = OmniLogger.getOmniLogger(DEMethod.class);

    // methods map contains all of the loaded OmniMethods.  The key is the full signature name.
    private static       HashMap<String,      DEMethod>       m_mapMethodsMap       = null;

    // method names map contains all of the OmniMethod NICK names as keys to an arraylist containing
    // the full signature names.
    private static       HashMap<String, ArrayList<String>>   m_mapMethodNames      = new HashMap<String, ArrayList<String>>();

    // debug tracing switch
    private static       boolean                              m_debug               = false;

    // Map to store all procedure names
    private static       HashSet<String>                      m_mapProcedureNames   = new HashSet <String>(75);

    /**
     * Constructor.
     * @param sClass Name of class together with method
     * @param sName Name of method
     */

    public DEMethod(String sClass, String sName)
    {
        // The name is tested against five lists in turn, by exact case-sensitive match. The first
        // match sets its flag and returns, so at most one flag is ever set.
        m_sName      = sName;
        m_sClassName = sClass;

        int len      = SystemDEMethods.NULL_CONVERT_METHODS.length;
        for (int ii=0; ii<len; ii++)
        {
            if (sName.compareTo(SystemDEMethods.NULL_CONVERT_METHODS[ii]) == 0)
            {
                m_bNullConvert = true;
                return;
            }
        }
        len = SystemDEMethods.COPY_JUSTIFY_METHODS.length;
        for (int ii=0; ii<len; ii++)
        {
            if (sName.compareTo(SystemDEMethods.COPY_JUSTIFY_METHODS[ii]) == 0)
            {
                m_bCopyJustify = true;
                return;
            }
        }
        len = SystemDEMethods.TRAN_ATTRIBUTE_METHODS.length;
        for (int ii=0; ii<len; ii++)
        {
            if (sName.compareTo(SystemDEMethods.TRAN_ATTRIBUTE_METHODS[ii]) == 0)
            {
                m_bTranAttribute = true;
                return;
            }
        }
        len = SystemDEMethods.BEFORE_VALUE_METHODS.length;
        for (int ii=0; ii<len; ii++)
        {
            if (sName.compareTo(SystemDEMethods.BEFORE_VALUE_METHODS[ii]) == 0)
            {
                m_bBeforeValue = true;
                return;
            }
        }
        len = SystemDEMethods.VALUE_CHANGED_METHODS.length;
        for (int ii=0; ii<len; ii++)
        {
             if (sName.compareTo(SystemDEMethods.VALUE_CHANGED_METHODS[ii]) == 0)
             {
                m_bColumnValueChanged = true;
                return;
            }
        }
    }

    /**
     * Loads all system methods.
     * @throws ExprCodeGenException when system method is not found
     */

    public static void loadAllSystemMethods() throws ExprCodeGenException
    {
        String  className       = "norrabex.expr.SystemDEMethods";

        // Only the signature map is recreated here. The nick-name lists and procedure names keep
        // earlier entries. addMethod, getMethodInstance and deleteAllMethods need this map, so
        // this must run before any of them.
        m_mapMethodsMap         = new HashMap<String, DEMethod>();

        Class    <?> classObj   = loadClass(className);

        loadClassMethods(className, classObj);
    }

    /**
     * Loads methods of given class.
     * @param sDEclass Name of the class from which methods are to be loaded
     * @param methodClass <code>Class</code> object associated with the <code>className</code>
     * @throws ExprCodeGenException when the class object is null
     */

    public static void loadClassMethods(String sDEclass, Class <?> methodClass) throws ExprCodeGenException
    {
        if (methodClass == null)
        {
            String error = "Class object associated with "+sDEclass+" is null";
            LOG.logError(error);
            throw new ExprCodeGenException(error);
        }
        // getMethods also returns inherited public methods. The declaring-class test below keeps
        // only static methods declared in the named class itself.
        Method[] allMethods = methodClass.getMethods();

        Object[] argMsg = {sDEclass};
        LOG.logInfo(omniMessages.loadExpressionClass(argMsg));

        for (Method method : allMethods)
        {
            boolean bStatic = isStatic(method);
            String  sClass  = method.getDeclaringClass().getName();
            if (bStatic && sClass.compareTo(sDEclass) == 0)
            {
                String sName = method.getName();
                DEMethod omniMeth= new DEMethod(sClass, sName);
                omniMeth.setReturnType(method.getReturnType().getName());
                omniMeth.setParameters(method);
                // The key is built from the name, count and parameter types. A repeated key
                // overwrites the earlier entry but is still appended to the nick-name list.
                String sSigName  = omniMeth.getSignatureName();

                addMethod(sSigName, omniMeth);
            }
        }
    }

    /**
     * Checks if the <code>Element</code> is static.
     * @param method The <code>Element</code> to be tested
     * @return true if <code>element</code> is static method, false - otherwise
     */

    public static boolean isStatic(Method method)
    {
        int methodModifiers = method.getModifiers();
        // Tests the STATIC bit of the modifier mask, the same test as Modifier.isStatic.
        int result          = methodModifiers & java.lang.reflect.Modifier.STATIC;

        return result == java.lang.reflect.Modifier.STATIC;
    }

    /*
     * Adds name of the procedure to the hash map
     * @param methodName name of the method/procedure
     */

    static void addMethodName(String methodName)
    {
        // A null name is ignored rather than stored in the set.
        if (methodName == null)
        {
            return;
        }

        m_mapProcedureNames.add(methodName);
    }

    /*
     * Checks, if the method or procedure cannot be assigned the
     * defined name.
     * @param procName name of the procedure
     * @return true if already defined, else returns false.
     */

    public static boolean isNameAlreadyDefined(String procName)
    {
        return m_mapProcedureNames.contains(procName);
    }

    /*
     * This method deletes all the method definitions from the hash map
     */
    
    public static void deleteAllMethods()
    {
        Set<String>     methods    = m_mapMethodsMap.keySet();
        String[]        arrMethods = new String[m_mapMethodsMap.size()];

        arrMethods = methods.toArray(arrMethods);
        // Keys are sorted so the deletion log lists methods in a stable alphabetical order.
        java.util.Arrays.sort(arrMethods);

        LOG.logInfo(omniMessages.deleteDeMethods());
        
        for (String arrMethod : arrMethods)
        {
            DEMethod method   = m_mapMethodsMap.get(arrMethod);

            Object[] argMsg   = {method.getClassName(), method.getName(), (long) method.getNumParms(),
                                 method.getParmTypeStrings(), method.getMethodReturnTypeString()};
            LOG.logInfo(omniMessages.deletingMethod(argMsg));
        }

        // All three maps are cleared but not replaced, so the signature map stays usable for
        // addMethod afterwards.
        m_mapMethodNames.clear();
        m_mapMethodsMap.clear();
        m_mapProcedureNames.clear();
    }

    /**
     * Finds the DEMethod instance matching the node.
     * @param node The tree node to obtain the data from
     * @return The method instance
     */

    public static DEMethod getMethodInstance(ASTMethod node)
    {
        String signature = node.getSignature();
        // An exact signature match wins. Otherwise candidates are found by name and accepted when
        // their parameter types are compatible.
        DEMethod method = m_mapMethodsMap.get(signature);

        if (method != null)
        {
            if (m_debug)
            {
                LOG.logInfo("GOT method in DEMethod.getMethodInstance ("+signature+").");
            }

            return method;
        }
        else
        {
            String sNickName = node.getName();
            String sName     = node.getToken();
            if (m_debug)
            {
                LOG.logInfo("CALLING DEMethod.getMethodInstance for "+sNickName+"("+sName+").");
            }

            // The nick-name lists are keyed by the name given at add time. The node's token is
            // used here as that key.
            ArrayList <String> arrMethods = m_mapMethodNames.get(sName);

            if (arrMethods == null)
            {
                // With no candidates by name, only an external node can still resolve; anything
                // else is unresolved and returns null.
                if (node.isExternal())
                {
                    if (m_debug)
                    {
                        LOG.logInfo("CALLING ExternalMethod.getMethodInstance for "+sName+" ("+sNickName+")");
                    }

                    return ExternalMethod.getMethodInstance(node);
                }
                else
                {
                    return null;
                }
            }
            else
            {
                method = findMethod(node, arrMethods);
                return method;
            }
        }
    }

    public static void deleteMethod(ProcedureExpression expression)
    {
        String sName = expression.getSignatureName();
        LOG.logDebug("Deleting procedure ("+expression.getMethodName()+") key ("+sName+").");

        // Only the signature entry is dropped. The nick-name list and the procedure-name set keep
        // the name, so isNameAlreadyDefined still returns true for it.
        m_mapMethodsMap.remove(sName);
    }

    /**
     * Process the PROCEDURE names and put in the method map.
     * @param expression The expression to create the procedure name from
     * @param parseTree The tree node to obtain the data parameters from
     */

    public static void processProcedure(ProcedureExpression expression, SimpleNode parseTree)
    {
        int            ii       = 0;
        String         procName = expression.getMethodName();

        // Procedures are registered with the literal class name "<class>".
        DEMethod omniMeth= new DEMethod("<class>", procName);

        omniMeth.setReturnType(parseTree.getType());

        // The first child of the parse tree must be an ASTProcedure; any other node type throws
        // ClassCastException.
        SimpleNode  child    = (SimpleNode) parseTree.jjtGetChild(ii);
        ASTProcedure    proc     = (ASTProcedure) child;

        int[] parms = proc.getParameters();

        // The array is stored as given; later changes to it alter this method's signature data.
        omniMeth.setParameters(parms);

        String sName = omniMeth.getSignatureName();

        // The signature is kept on the expression so deleteMethod can later remove the same key.
        expression.setSignatureName(sName);

        addMethod(sName, omniMeth);
    }

     /**
     * Adds a method to the method map.
     * @param sName The method name
     * @param omniMeth The method instance
     */

    public static void addMethod(String sName, DEMethod omniMeth)
    {
        String sNickName = omniMeth.getName();

        if (m_debug)
        {
            LOG.logInfo("ADDING system method ("+sName+") = "+sNickName+" to list of built-in methods.");
        }

        ArrayList <String> arrNames;

        // The list is created the first time a nick name is seen; later overloads append to it.
        if (!m_mapMethodNames.containsKey(sNickName))
        {
            arrNames = new ArrayList<String>();
        }
        else
        {
            arrNames = m_mapMethodNames.get(sNickName);
        }

        arrNames.add(sName);
        m_mapMethodNames.put(sNickName, arrNames);
        m_mapMethodsMap.put(sName, omniMeth);

        // add the method name to the procedure name map
        addMethodName(sNickName);
    }

    /**
     * Loads a class denoted by <code>sClassName</code> argument.
     * @param sClassName Name of the class to be loaded
     * @return The loaded class
     * @throws ExprCodeGenException when the class is not found
     */

    public static Class <?> loadClass(String sClassName) throws ExprCodeGenException
    {
        try
        {
            // Class.forName uses this class's loader and initializes the loaded class.
            Class<?> refClass = Class.forName(sClassName);
            return refClass;
        }
        catch(ClassNotFoundException except)
        {
            Object[] args    = {sClassName};
            String   sError = omniMessages.exprReferencedClassNotFound(args);

            LOG.logError(sError);

            throw new ExprCodeGenException(sError);
        }
    }

    /**
     * Obtains a return type of a method.
     * @return <code>m_nReturnType</code> The return type of a method
     */

    public int getMethodReturnType()
    {
        return m_nReturnType;
    }

    /**
     * Obtains the name of a method.
     * @return <code>m_sName</code> The name of a method
     */

    public String getName()
    {
        return m_sName;
    }

    /**
     * Obtains name of the class from which a method is invoked.
     * @return <code>m_sClassName</code> Name of the class from which a method is invoked
     */

    public String getClassName()
    {
        return m_sClassName;
    }

    public String getRuntimeClassName()
    {
        // Copy justification, before value, column value changed and
        // transaction attribute methods are dispatched through
        // SystemRuntimeMethods instead of their own class.

        if (   m_bBeforeValue
            || m_bTranAttribute
            || m_bCopyJustify
            || m_bColumnValueChanged)
        {
            // These four kinds of method run from the runtime class, whatever class they were
            // loaded from.
            return "norrabex.expr.SystemRuntimeMethods";
        }
        else
        {
            return m_sClassName;
        }
    }

    /**
     * Obtains the type of a parameter.
     * @param tt Parameter ID
     * @return parameter type of this parameter
     */

    public int getParmType(int tt)
    {
        // tt must lie in 0 to the parameter count minus one, or ArrayIndexOutOfBoundsException is
        // thrown.
        return m_nParmTypes[tt];
    }

    /**
     * Sets a parameter for a method.
     * @param parms Array containing parameter values
     */

    public void setParameters(int[] parms)
    {
        m_nNumParms = parms.length;
        m_nParmTypes = parms;
    }

    /**
     * Sets the return type for a method.
     * @param type The type to be set
     */

    public void setReturnType(int type)
    {
        if (m_debug)
        {
            LOG.logInfo("Setting (2) method return type of ("+type+").");
        }

        m_nReturnType = type;
    }

    /**
     * Sets the return type of a method.
     * @param type The type to be set
     */

    public void setReturnType(String type)
    {
        if (m_debug)
        {
            LOG.logInfo("Setting (1) method return type of ("+type+").");
        }

        m_nReturnType = ExternalMethod.getType(type);
    }

    /**
     * Obtains the null convert status.
     * @return <code>true</code> if method is performing a null convert, <code>false</code> otherwise
     */

    public boolean isNullConvert()
    {
        return m_bNullConvert;
    }

    /**
     * Obtains the copy justify status.
     * @return <code>true</code> if method is performing a copyjustify, <code>false</code> otherwise
     */

    public boolean isCopyJustify()
    {
        return m_bCopyJustify;
    }

    /**
     * Obtains the transaction attribute status.
     * @return <code>true</code> if method is of the type of tran attribute, <code>false</code> otherwise
     */

    public boolean isTranAttribute()
    {
        return m_bTranAttribute;
    }

    /**
     * Obtains the update before value status.
     * @return <code>true</code> if method is updating before value, <code>false</code> otherwise
     */

    public boolean isUpdateBeforeValue()
    {
        return m_bBeforeValue;
    }

    /**
     * Returns the value whether a column value is updated.
     *
     * @return  <code>true</code> if a column value is updated,
     *          <code>false</code> otherwise.
     */
    public boolean isColumnValueChanged()
    {
        return m_bColumnValueChanged;
    }

    /**
     * Sets the parameters for a <code>method</code> instance.
     * @param method The method instance which needs to be set
     */

    public void setParameters(Method method)
    {
        Class <?>[] parms = method.getParameterTypes();

        m_nNumParms = parms.length;

        m_nParmTypes = new int[m_nNumParms];

        for (int ii=0; ii<m_nNumParms; ii++)
        {
            if (m_debug)
            {
                LOG.logInfo("Setting method parameter type of ("+parms[ii].getName()+").");
            }

            m_nParmTypes[ii] = ExternalMethod.getType(parms[ii].getName());
        }

        // Runs after the Java types are mapped and before the signature is built, so the
        // overridden first parameter type becomes part of the key. These methods need at least one
        // parameter.
        if (isNullConvert())
        {
            if (m_sName.equals("nulltointeger"))
            {
                m_nParmTypes[0] = 7;
            }
            if (m_sName.equals("nulltodouble"))
            {
                m_nParmTypes[0] = 8;
            }
            if (m_sName.equals("nulltodecimal"))
            {
                m_nParmTypes[0] = 6;
            }
        }
    }

    private static DEMethod findMethod(ASTMethod node, ArrayList <String> methods)
    {
        String signature = node.getSignature();

        for (String sName : methods)
        {
            if (m_debug)
            {
                LOG.logInfo("CALLING DEMethod.findMethod for ("+signature+") = "+sName+".");
            }

            // If the node's full signature is registered, that method is the one tested on every
            // pass. The list entry is looked up only when the signature is absent.
            DEMethod  method = m_mapMethodsMap.get(signature);

            if (method != null && signature.equals(sName))
            {
                return method;
            }
            else
            {
                if (method == null)
                {
                    method = m_mapMethodsMap.get(sName);
                }

                if (method == null)
                {
                    // A list entry with no registered method is skipped; later entries and the
                    // external lookup are still tried.
                    continue;
                }
                else
                {
                    // Counts must match exactly; there are no optional or variable parameters.
                    if (method.getNumParms() == node.getNumParms())
                    {
                        boolean bOK = true;

                        int[]   parms = node.getParameterTypes();

                        for (int jj=0; jj<parms.length; jj++)
                        {
                            if (m_debug)
                            {
                                LOG.logInfo("Checking parameter compatibility of "+parms[jj]+" versus "+method.getParmType(jj));
                            }

                            // One incompatible parameter rejects this candidate and moves on to
                            // the next list entry.
                            if (!areTypesCompatible(parms[jj], method.getParmType(jj)))
                            {
                                bOK = false;
                                break;
                            }
                        }
                        if (bOK)
                        {
                            return method;
                        }
                    }
                }
            }
        }

        // Reached only when no candidate in the list matched.
        if (node.isExternal())
        {
            if (m_debug)
            {
                LOG.logInfo("CALLING ExternalMethod.getMethodInstance for "+node.getName());
            }

            return ExternalMethod.getMethodInstance(node);
        }
        else
        {
            return null;
        }
    }

    /**
     * Types match only within one family: both character, both boolean or both numeric. The test
     * is symmetric.
     */
    private static boolean areTypesCompatible(int type1, int type2)
    {
        if (ExprMetadata.isCharacter(type1) && ExprMetadata.isCharacter(type2))
        {
            return true;
        }

        if (ExprMetadata.isBoolean(type1) && ExprMetadata.isBoolean(type2))
        {
            return true;
        }

        return ExprMetadata.isNumeric(type1) && ExprMetadata.isNumeric(type2);
    }

    private int getNumParms()
    {
        return m_nNumParms;
    }

    private String getSignatureName()
    {
        // No separator is used. For example, name "abs" with one parameter of type code 8 gives
        // "abs18".
        StringBuilder signature = new StringBuilder(m_sName);

        signature.append(m_nNumParms);

        for (int ii=0; ii<m_nNumParms; ii++)
        {
            signature.append(m_nParmTypes[ii]);
        }

        return signature.toString();
    }

    private String getParmTypeStrings()
    {
        // A method with no parameters prints "none" instead of an empty list.
        if (getNumParms() == 0)
        {
            return "none";
        }

        StringBuilder parmList = new StringBuilder();

        for (int ii = 0; ii < m_nParmTypes.length; ii++)
        {
            if (ii > 0)
            {
                parmList.append(",");
            }

            parmList.append(ExprMetadata.getDataTypeString(m_nParmTypes[ii]));
        }

        return parmList.toString();
    }

    private String getMethodReturnTypeString()
    {
        return ExprMetadata.getDataTypeString(m_nReturnType);
    }

    private String  m_sName;
    private int     m_nNumParms;
    private String  m_sClassName;
    private int     m_nReturnType      = 0;
    private int[]   m_nParmTypes       = null;
    private boolean m_bNullConvert     = false;
    private boolean m_bCopyJustify     = false;
    private boolean m_bTranAttribute   = false;
    private boolean m_bBeforeValue     = false;
    private boolean m_bColumnValueChanged = false;
}
