/*
 * Reads the model's dataflow file and registers one procedure per method definition found in it.
 * registerElements limits the shared model parser to the dataflow, methodDef and body element
 * names. parse then takes the first element under the parsed root and treats each of its children
 * as a method. Each method's funcname attribute and body text become a ProcedureExpression, which
 * is added through the static ProcedureExpression.addProcedure registry.
 */
package norrabex.model;

import java.io.IOException;
import java.util.List;

import norrabex.expr.ProcedureExpression;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

class MethodDefElementParser extends ElementParser
{

  static final String ELEM_DF_METHODDEF = "methodDef";
  static final String ELEM_DF_METHODBODY = "body";
  static final String ATTR_DF_FUNCNAME = "funcname";

  MethodDefElementParser(ElementParser prevElementParser, String sModelName)
  {
    super(prevElementParser, sModelName);
  }

  MethodDefElementParser(String sModelName)
  {
    super(sModelName);
  }

  /**
   * Clears earlier registrations first, so only these three element names stay registered after
   * this call.
   */
  void registerElements()
  {
    m_modelParser.deregisterAllElements();
    // Monitor also some parent elements so that we can navigate to these elements.
    m_modelParser.registerElement("dataflow");
    m_modelParser.registerElement(ELEM_DF_METHODDEF);
    m_modelParser.registerElement(ELEM_DF_METHODBODY);
  }

  void parse()
      throws OmniModelParseException, IOException
  {
    ModelLocator modelLocator = ModelLocator.getInstance();
    ParseElement root = m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));
    root = (ParseElement) root.firstChild();
    List<ParseElement> listMethods = root.children();
    // A dataflow element with no methods gives a null list; the parser is reset and no procedure
    // is added.
    if (listMethods == null)
    {
      m_modelParser.reset();
      return;
    }
    for (ParseElement elMethod : listMethods)
    {
      String sMethodName = elMethod.getAttrValue(ATTR_DF_FUNCNAME);
      ParseElement elMethodBody = elMethod.getChildElement(ELEM_DF_METHODBODY);
      // Each methodDef needs a body child, but the assert checks this only when assertions are
      // enabled.
      assert elMethodBody != null;
      String sMethodSource = elMethodBody.getValue();
      ProcedureExpression procedure = new ProcedureExpression(sMethodName, sMethodSource);
      ProcedureExpression.addProcedure(procedure);
    }
  }

}
