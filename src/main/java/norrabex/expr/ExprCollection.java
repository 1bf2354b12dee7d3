package norrabex.expr;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * An ExprCollection object contains all of the expressions required to
 * perform the column transformations and execute user defined procedures
 * for a particular Omnireplicate Enterprise model.
 * <p>
 * Use the 'createInstance' method to create a new ExprCollection object.
 */

public class ExprCollection
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprCollection.class);

  private String m_sModelName;
  private HashMap<String, Expression> m_expressionMap;
  /**
   * Registry of collections keyed by model name; m_singleInstance is whichever entry was last
   * created, fetched through createInstance or selected through setCurrentInstance.
   */
  private static HashMap<String, ExprCollection> m_mapInstances = new HashMap<String, ExprCollection>();
  private static ExprCollection m_singleInstance;

  private ExprCollection(String sModelName)
  {
    m_sModelName = sModelName;
  }

  /**
   * Use this to create or obtain the current instance of this class.
   * @param sModelName the model's name
   * @return reference to the ExprCollection instance
   */
  public static synchronized ExprCollection createInstance(String sModelName)
  {
    // An existing entry is returned unchanged, so repeated calls for one model never replace its
    // expression map. Either way the result becomes the current instance returned by
    // getInstance().
    ExprCollection collection = null;
    if (!m_mapInstances.containsKey(sModelName))
    {
      collection = new ExprCollection(sModelName);
      m_mapInstances.put(sModelName, collection);
    }
    else
    {collection = m_mapInstances.get(sModelName);}
    m_singleInstance = collection;
    return collection;
  }

  /**
   * Use this to obtain the instance for a specified model name.
   * @return reference to the ExprCollection instance
   */
  public static synchronized ExprCollection getInstance(String sModelName)
  {
    return m_mapInstances.get(sModelName);
  }
  public static synchronized ExprCollection getInstance()
  {
    return m_singleInstance;
  }
  public static synchronized void setCurrentInstance(String sModelName)
  {
    m_singleInstance = m_mapInstances.get(sModelName);
  }

  /**
   * The current instance is left as it is, so getInstance() keeps returning a removed collection
   * until createInstance or setCurrentInstance changes it.
   */
  public static synchronized void removeInstance(String sModelName)
  {
    m_mapInstances.remove(sModelName);
  }

  public void setModelName(String sModelName)
  {
    m_sModelName = sModelName;
  }

  /**
   * A map of all the expressions need for this model.
   * @param expressionMap mapping where the key is the java compatible
   * expression name and the value is the instance of the expression.
   */
  public void setExpressionMap(HashMap<String, Expression> expressionMap)
  {
    m_expressionMap = expressionMap;
  }

  /**
   * Find the expression with the specified name in the collection.
   * @param sExpKey expression java compatible name
   * @return reference to the expression with the specified name.
   */
  public Expression getExpression(String sExpKey)
  {
    // m_expressionMap is null until setExpressionMap or readExternal runs; calling this earlier
    // throws NullPointerException.
    return m_expressionMap.get(sExpKey);
  }

  /**
   * Add an expression to the collection.  Addition of an null expression
   * will create an entry in the expression map for displaying the
   * untransformed values.
   * @param sKey java compatible name
   * @param expression Expression object or null value
   */
  public void addExpression(String sKey, Expression expression)
  {
    if (expression == null)
    {
      m_expressionMap.put(sKey, null);
    }
    else
    {m_expressionMap.put(sKey, expression);}
  }

  /**
   * Generate all of the expressions in the collection.
   * @param exprHelper the NameGenerator to use when generating the
   * expressions
   */
  public void generateExpression(NameGenerator exprHelper) throws ExprCodeGenException
  {
    // Snapshot in HashMap iteration order, so the generation order is not the insertion order.
    Expression[] expArray = m_expressionMap.values().toArray(new Expression[0]);

    // Determine how many expressions there are
    int numExprs = expArray.length;
    String[] procStrings = ProcedureExpression.getProcedureStrings();
    int numProcs = procStrings.length;
    // When there are no expressions and no procedures, nothing is generated and the model name is
    // never checked. An empty model name would make charAt(0) throw
    // StringIndexOutOfBoundsException.
    if (numExprs > 0 || numProcs > 0)
    {
      // The generated class names start with the model name without its path.
      char firstChar = Globals.getModelFileNameFromURL(m_sModelName).charAt(0);

      if (!Character.isJavaIdentifierStart(firstChar))
      {
        // The first character of model name must be a Java identifier start character.
        Object[] argMsg =
        {
          m_sModelName
        };
        String sError = omniMessages.incompatibleModelName(argMsg);
        LOG.logError(sError);
        throw new ExprCodeGenException(sError);
      }

      // Generate the expressions
      // and do not forget to initialize conversion table
      ConversionTableMap.removeAllDatabaseTables(); // in order to keep fresh copy of conversions
      // Initialize and terminate are paired; the finally block below runs terminate even when code
      // generation throws.
      ExprHandler.initializeExprHandler();
      ExprCodeGen expr = new ExprCodeGen(exprHelper, false);
      try
      {
        // Procedures are generated before expressions.
        if (numProcs > 0)
        {
          expr.generateProcs(procStrings);
        }
        if (numExprs > 0)
        {
          // Only expressions that are a source on the generator's host are passed on.
          expr.generateExprs(trimSourceExpressions(expArray, exprHelper.getHost()));
        }
      }
      finally
      {
        ExprHandler.terminateExprHandler();
      }
    }
  }

  /**
   * Keeps the input order; the result may be empty.
   */
  private Expression[] trimSourceExpressions(Expression[] expArray, OmniHost host)
  {
    ArrayList<Expression> arrList = new ArrayList<Expression>();
    for (Expression expression : expArray)
    {
      if (expression != null && expression.isSource(host))
      {
        arrList.add(expression);
      }
    }
    return arrList.toArray(new Expression[0]);
  }

  /**
   * Use to write this ExprCollection in to a binary data stream.
   * @param writeOut object to write this object into
   */
  public void writeExternal(ObjectOutput writeOut) throws IOException
  {
    // Method names are assigned just before writing, so they follow the current map order. For
    // example, three expressions get Method0, Method1 and Method2.
    this.assignMethodNames();
    // readExternal reads these four objects in this exact order; change both methods together.
    writeOut.writeObject(m_sModelName);
    writeOut.writeObject(m_expressionMap);
    writeOut.writeObject(ConversionTableMap.getConversionMap());
    writeOut.writeObject(ProcedureExpression.getProcedures());
  }

  /**
   * Use to rebuild the ExprCollection from a binary data stream.
   * @param readIn object stream containing the object to read
   */
  public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
  {
    m_sModelName = (String) readIn.readObject();
    HashMap<String, Expression> expressions = (HashMap<String, Expression>) readIn.readObject();
    m_expressionMap = expressions;
    HashMap<String, ConversionTable> conversionMap = (HashMap<String, ConversionTable>) readIn.readObject();
    // A null map is replaced with an empty one so ConversionTableMap always receives a map.
    if (conversionMap == null)
    {
      conversionMap = new HashMap<String, ConversionTable>();
    }
    ConversionTableMap.setConversionMap(conversionMap);
    ProcedureExpression[] procExp = (ProcedureExpression[]) readIn.readObject();
    // Procedures are added to the shared procedure registry, which is not cleared first.
    for (ProcedureExpression procedureExpression : procExp)
    {
      ProcedureExpression.addProcedure(procedureExpression);
    }
  }

  private void assignMethodNames()
  {
    Iterator<Expression> exprIter = m_expressionMap.values().iterator();
    int ni = 0;
    while (exprIter.hasNext())
    {
      Expression expr = exprIter.next();
      if (expr != null)
      {
        expr.setMethodName("Method" + ni);
        ++ni;
      }
    }
  }
}
