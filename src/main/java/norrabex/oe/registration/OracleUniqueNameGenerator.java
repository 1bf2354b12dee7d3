/*
 * Produces a unique name by running a template query for an RP_UNIQUE_ID value and appending the
 * current time in milliseconds.
 */
package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

class OracleUniqueNameGenerator extends AbstractUniqueNameGenerator {  
  private static final String TEMPLATE_GEN_UNIQUE_ID = "genuid.cro";

  @Override
  String getUniqueNameFromDatabase(TemplateSqlExecutor tplExecutor,
      SingleValueMap svm, MultiValueMap mvm) throws TemplateNotFoundException,
      TemplateExpandException, GdbcSqlException {
    
    MultiValueMap mapResult =
      tplExecutor.executeTemplateQuery(TEMPLATE_GEN_UNIQUE_ID,
          svm, mvm);
    
    MultiValueMapIterator iterMapResult = mapResult.iterator();
    // Moves to the first result row; only that row's value is used.
    iterMapResult.nextLevel();
    String sUniqueId = iterMapResult.getValue("RP_UNIQUE_ID");
    // A null id leaves just the timestamp; with id "X" and time 12345 the result is "X12345".
    if (sUniqueId == null) {
      sUniqueId = "";
    }
    return sUniqueId + System.currentTimeMillis();
  }
}
