/*
 * Resolves a method call node from an expression to a public static method of an external Java
 * class via reflection, and registers a descriptor for it. getMethodInstance loads the class
 * through DEMethod.loadClass and passes it to loadMethod. loadMethod asks getMethodObject for a
 * static overload whose name, arity and parameter types fit the node's argument type codes, then
 * records the new DEMethod under the node's signature. getType maps a Java type name to the type
 * code used in that comparison. A class that fails to load, an ExprCodeGenException or a missing
 * overload all end in null rather than an exception.
 */
package norrabex.expr;

import java.lang.reflect.Method;
import java.util.ArrayList;

import norrabex.msg.OmniLogger;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class ExternalMethod {

	private final static OmniLogger LOG = OmniLogger.getOmniLogger(ExternalMethod.class);
	/**
	 * Gates the info-level tracing below; being a non-final static initialised to false, those
	 * messages appear only when it is switched on.
	 */
	private static boolean m_debug = false;
	private ExternalMethod() {
	}

	/**
	 * Returns null when loadClass gives no class or an ExprCodeGenException is raised, and
	 * otherwise whatever loadMethod returns, which is also null when no overload fits. A non-null
	 * result has already been registered with DEMethod.addMethod as a side effect.
	 */
	public static DEMethod getMethodInstance(ASTMethod methodNode) { 
		DEMethod dEMethod = null;
		String className = methodNode.getClassName();
		if (m_debug) {
			LOG.logInfo("Attempting to load external method " + className);
		}
		try {
			Class<?> refClass = DEMethod.loadClass(className);
			if (refClass == null) {
				return null;  
			}  
			dEMethod = loadMethod(methodNode, refClass);
		} catch (ExprCodeGenException ecge) {
			return null;  
		}
		
		return dEMethod;
	}

	/**
	 * Names are compared exactly, so several Java types collapse onto one code: int and long both
	 * give 7, double and float both give 8, and java.lang.String, char and norrabex.data.DataRow
	 * all give 2. getMethodObject therefore cannot tell apart overloads that differ only within
	 * such a group, and a boxed name such as java.lang.Integer reaches the exception.
	 */
	public static int getType(String ptype) {
		int type = 0;
		if (m_debug) {
			LOG.logInfo("Processing external method type of " + ptype);
		}
		if (ptype.compareTo("java.lang.String") == 0) {
			type = 2;  
		} else if (ptype.compareTo("int") == 0) {
			type = 7;  
		} else if (ptype.compareTo("long") == 0) {
			type = 7;  
		} else if (ptype.compareTo("double") == 0) {
			type = 8;  
		} else if (ptype.compareTo("float") == 0) {
			type = 8;  
		} else if (ptype.compareTo("norrabex.data.DataRow") == 0) {
			type = 2;  
		} else if (ptype.compareTo("char") == 0) {
			type = 2;  
		} else if (ptype.compareTo("boolean") == 0) {
			type = 4;  
		} else if (ptype.compareTo("java.math.BigDecimal") == 0) {
			type = 6;  
		} else {
			// getMethodObject catches this to reject a single candidate overload instead of
			// failing the whole lookup.
			throw new RuntimeException("Method  has an " + "unrecognized or unsupported Java data type (" + ptype
					+ ").");
		}

		return type;
	}

	private static DEMethod loadMethod(ASTMethod ast, Class<?> refClass) {

		Method refMethod = null;
		DEMethod dEntity;

		String sMethodName = ast.getName();
		String className = refClass.getName();

		// The method is always looked up by its name and parameter list.
		//
		if (m_debug) {
			LOG.logInfo("CALLING getMethod for " + sMethodName);
		}

		// A null here means no static overload with this name and arity accepted the argument
		// types, so nothing is registered.
		refMethod = getMethodObject(ast, refClass);
		if (refMethod == null) {
			return null;  
		}

		Class<?> returnType = refMethod.getReturnType();
		LOG.logDebug("Return type is (" + returnType.getName() + ").");

		// Construct the method descriptor object..
		dEntity = new DEMethod(className, sMethodName);
		// Only the return type's name is stored; setParameters takes the parameter list directly
		// from the reflected Method that matched.
		dEntity.setReturnType(refMethod.getReturnType().getName());
		dEntity.setParameters(refMethod);

		// Register the method under its signature.
		String sName = ast.getSignature(); // This is the reference in Expressions
		// The key is the node's signature rather than the bare method name, so overloads called
		// from expressions with different argument types get separate entries.
		DEMethod.addMethod(sName, dEntity);

		return dEntity;
	}

	/**
	 * Works in two passes: the first collects public methods with the wanted name, static modifier
	 * and exact parameter count, and the second returns the first of those whose parameter types
	 * all accept the node's argument codes. Java does not specify the order of getMethods(), so
	 * when two overloads both fit, which one wins is not fixed.
	 */
	private static Method getMethodObject(ASTMethod ast, Class<?> refClass) {
		ArrayList<Method> list = new ArrayList<Method>();
		String sMethodName = ast.getName();
		boolean bOK = false;
		Class<?>[] parms;
		String className = refClass.getName();
		int numParms = ast.getNumParms();
		if (m_debug) {
			LOG.logInfo("Searching through all the methods in the class " + className);
		}
		for (Method method : refClass.getMethods()) {
			parms = method.getParameterTypes();
			if (sMethodName.equals(method.getName()) && DEMethod.isStatic(method) && (numParms == parms.length)) {
				if (m_debug) {
					LOG.logInfo("Found a candidate method with " + numParms + " input parameters");
				}
				list.add(method);
				bOK = true;
			}
		}
		// At this point bOK only records that at least one candidate was collected.
		if (!bOK) {
			return null;  
		}

		// Now find a method that matches this parm list.
		// Char array and Object parameters are not supported.
		// Numeric parameters may convert between integer, double and decimal types.
		int[] parmsx = ast.getParameterTypes();
		int type;
		int typex;
		for (Method method : list) {
			parms = method.getParameterTypes();
			bOK = true;
			int num = parms.length;
			for (int pp = 0; pp < num; pp++) {
				String parmType = parms[pp].getName();
				// A char array or Object parameter rejects the candidate outright, before getType
				// is asked.
				if (parmType.equals("[C") || parmType.equals("java.lang.Object")) {
					bOK = false;
					break;
				}
				// Any other unsupported parameter type makes getType throw, and that candidate is
				// rejected so another overload can still match.
				try {
					type = getType(parmType);
				} catch (RuntimeException re) {
					bOK = false;
					break;
				}
				typex = parmsx[pp];
				if (m_debug) {
					LOG.logInfo("parameter type (" + pp + ") = " + parmType + "("
							+ ExprMetadata.getDataTypeString(type) + ") ASTMethod parm="
							+ ExprMetadata.getDataTypeString(typex) + ".");
				}
				// Differing codes pass only when both are numeric and the pair is one of the four
				// listed, judged from the method side: a double parameter takes an integer or
				// decimal argument, and a decimal parameter takes an integer or double one. An
				// integer parameter never accepts a double or decimal argument, so a call with a
				// double argument cannot bind to an int overload.
				if (type != typex) {
					if (!ExprMetadata.isNumeric(type) || !ExprMetadata.isNumeric(typex)) {
						bOK = false;
						break;
					}
					if ((ExprMetadata.isDouble(type) && ExprMetadata.isInteger(typex))
							|| (ExprMetadata.isDecimal(type) && ExprMetadata.isInteger(typex))
							|| (ExprMetadata.isDouble(type) && ExprMetadata.isDecimal(typex))
							|| (ExprMetadata.isDecimal(type) && ExprMetadata.isDouble(typex))) {
						;
					} else {
						bOK = false;
						break;
					}

				}
			}
			if (bOK) {
				LOG.logDebug("Method (" + sMethodName + ") successfully located in class (" + className + ")!");
				return method;
			}
		}
		return null;  
	}
}
