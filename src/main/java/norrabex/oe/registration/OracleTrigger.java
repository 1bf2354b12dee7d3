/*
 * Models an Oracle trigger for replication registration, holding its owner and name in the
 * superclass entity name plus the schema and name of the table it fires on and the replication
 * user name. A trigger counts as a replication trigger when its owner equals that user.
 * fetchTriggerText runs a template query and joins the TRIGGER_BODY values of every returned row
 * into the cached m_sTriggerText. The two create-line methods build the header of a row-level
 * trigger statement from the same stored names.
 */
package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

class OracleTrigger extends Trigger {
  private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();

  private static final String TEMPLATE_FETCH_TRIGGER_TEXT = "extrbod.cro";

  private String m_sTableSchema;
  private String m_sTableName;
  private String m_sRepUserName;

  /**
   * Builds the trigger's entity name from owner and name as an Oracle entity, passing null as the
   * fourth argument.
   */
  OracleTrigger(String sTriggerName, String sTriggerOwner, String sTableName,
      String sTableSchema, String sRepUserName) {
    super(new DbmsEntityName(sTriggerOwner, sTriggerName, DbmsType.DT_ORACLE, null));

    m_sTableSchema = sTableSchema;
    m_sTableName = sTableName;
    m_sRepUserName = sRepUserName;
  }

  OracleTrigger(DbmsEntityName triggerName, DbmsEntityName tableName, String sRepUserName) {
    super(triggerName);

    // Only the schema and name are kept from the table's entity name.
    m_sTableSchema = tableName.getSchema();
    m_sTableName = tableName.getName();
    m_sRepUserName = sRepUserName;
  }

  /**
   * The match ignores case, so owner "REPUSER" matches a replication user "repuser", and a null
   * replication user never matches.
   */
  @Override
  boolean isReplicationTrigger() {
    return getTriggerOwner().equalsIgnoreCase(m_sRepUserName);
  }

  /**
   * Refuses triggers not owned by the replication user; for replication triggers this
   * implementation returns null and extracts no text.
   */
  @Override
  String extractEmbeddedUserTriggerText() throws IllegalStateException {
    if (!isReplicationTrigger()) {
      String sError = omniMessages.extractErrorNonRepTrigger();
      throw new IllegalStateException(sError);
    }
    return null;
  }

  String fetchTriggerText(
      TemplateSqlExecutor tplExecutor)
      throws TemplateNotFoundException, TemplateExpandException, GdbcSqlException {
    // The trigger's name and owner are the only bindings given to the template.
    SingleValueMap svm = new SingleValueMap();
    svm.addValue("TriggerName", getTriggerName());
    svm.addValue("TriggerOwner", getTriggerOwner());

    MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
        TEMPLATE_FETCH_TRIGGER_TEXT,
        svm, null);

    MultiValueMapIterator iterMvmResult = mvmResult.iterator();
    StringBuffer sbTriggerText = new StringBuffer(1024);
    // Each result level is one row; bodies are appended in row order, so a body split over rows is
    // rebuilt whole, and no rows gives an empty string.
    while (iterMvmResult.hasNextLevel()) {
      iterMvmResult.nextLevel();
      sbTriggerText.append(iterMvmResult.getValue("TRIGGER_BODY"));
    }
    m_sTriggerText = sbTriggerText.toString();
    return m_sTriggerText;
  }

  /**
   * Example: owner REP, trigger T1, schema S, table ORDERS gives create trigger REP."T1" after
   * insert or delete or update on S."ORDERS" referencing new as NEW old as OLD for each row; only
   * trigger and table names are quoted, owner and schema are not.
   */
  String getTriggerCreateLine() {
    StringBuffer sbCreateLine = new StringBuffer(128);

    String sQualifiedTriggerName = getTriggerOwner() + ".\"" + getTriggerName() + "\"";
    String sQualifiedTableName = m_sTableSchema + ".\"" + m_sTableName + "\"";

    sbCreateLine.append("create trigger " + sQualifiedTriggerName);
    sbCreateLine.append(" after insert or delete or update on ");
    sbCreateLine.append(sQualifiedTableName);
    sbCreateLine.append(" referencing new as NEW old as OLD for each row");

    return sbCreateLine.toString();
  }

  /**
   * Same header as getTriggerCreateLine but fires on insert or update only, never on delete.
   */
  String getInsUpdTriggerCreateLine() {
    StringBuffer sbCreateLine = new StringBuffer(128);

    String sQualifiedTriggerName = getTriggerOwner() + ".\"" + getTriggerName() + "\"";
    String sQualifiedTableName = m_sTableSchema + ".\"" + m_sTableName + "\"";

    sbCreateLine.append("create trigger " + sQualifiedTriggerName);
    sbCreateLine.append(" after insert or update on ");
    sbCreateLine.append(sQualifiedTableName);
    sbCreateLine.append(" referencing new as NEW old as OLD for each row");

    return sbCreateLine.toString();
  }
}
