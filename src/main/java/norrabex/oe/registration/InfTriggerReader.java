package norrabex.oe.registration;

import java.util.ArrayList;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.StringUtil;

/**
 * This class retrieves the triggers from the DBMS table. It parses them
 * to identify whether they are user or replication triggers.
 */
class InfTriggerReader
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger
                                              (InfTriggerReader.class);

    // Select trigger template file name(s).
    private static final String TEMPLATE_FIND_TRIGGERS
        = "findtrig.cri";
    private static final String TEMPLATE_FIND_TRIG_HEADER
        = "extrhead.cri";
    private static final String TEMPLATE_FIND_TRIG_BODY
        = "extrbod.cri";

    /**
     * Trigger type codes for insert, update and delete. readTriggerList keeps a row only if its
     * type is found within this string.
     */
    private final String TRIGGER_TYPES = "IUD";
    /**
     * Selectors for getTriggerText. Any value other than HEADER fetches the body.
     */
    private final int    HEADER = 1;
    private final int    BODY = 2;

    private TemplateSqlExecutor m_tplExecutor;

    // Replication-generated trigger signatures.
    private static final String REPLICATION_TRIGGER_SIGNATURE
                                    = "--^RESTORELINE:";
    private static final String ONCE_BLOCK_SIGNATURE
                                    = "--^SQL:";
    


    InfTriggerReader(TemplateSqlExecutor tplExecutor)
    {
        m_tplExecutor = tplExecutor;
    }




    /**
     * Retrieve all triggers on the given table.
     *
     */
    InfTriggerList fetchDbmsTriggers(DbmsEntityName tableName)
        throws TemplateNotFoundException, TemplateExpandException,
               GdbcSqlException
    {
        // Build a trigger list to be returned to the caller.
        InfTriggerList triggerList = new InfTriggerList();

        // One query lists the triggers, then each kept trigger costs two more queries (header and
        // body), so n triggers take 1 + 2n queries.
        MultiValueMap mvmResult = getTriggerList(tableName);
        // For each trigger, we need to run another query to get its text.
        ArrayList<InfTrigger> arlAllTriggers = readTriggerList(tableName, mvmResult);
        int nNumDbmsTriggers = arlAllTriggers.size();

        // Now parse the trigger text for each trigger and determine whether
        // it's the user trigger or the internal replication trigger.
        for (int i = 0; i < nNumDbmsTriggers; i++)
        {
            InfTrigger infTrigger = arlAllTriggers.get(i);

            String sTriggerHeader = getTriggerText(tableName,
                                                   infTrigger.getTriggerName(),
                                                   HEADER);
            String sTriggerBody = getTriggerText(tableName,
                                                 infTrigger.getTriggerName(),
                                                 BODY);
            String sTriggerText = sTriggerHeader + '\n' + sTriggerBody + '\n';
            // Escaping runs after joining, so the separators added above also become a backslash
            // followed by n. The header stored next stays unescaped.
            sTriggerText = escapeSpecialChars(sTriggerText);
            infTrigger.setTriggerHeader(sTriggerHeader);
            // The replication signature holds no backslash or newline, so escaping does not change
            // whether the test below matches. Replication triggers are added to the list without
            // header or body parsing.
            infTrigger.setTriggerText(sTriggerText);

            // Now figure out whether this is the user trigger.
            // If so, parse its header and body.
            if (sTriggerText.contains(REPLICATION_TRIGGER_SIGNATURE))
            {
                // Replication trigger.
                infTrigger.markReplicationTrigger();
            }
            else
            {
                // User trigger.
                if (infTrigger.isUpdateTrigger())
                {
                    // The column list must be set before the body parser is built, because the
                    // parser is given isUpdateOnColumnsTrigger().
                    InfTriggerHeadParser infParser
                        = new InfTriggerHeadParser(sTriggerHeader);
                    String[] sUpdateCols = infParser.extractUpdateColumnList();
                    infTrigger.setUpdateOnColumnsTrigger(sUpdateCols);
                }
                // Parse the trigger body.
                InfTriggerBodyParser infParser
                    = new InfTriggerBodyParser(sTriggerBody,
                                               infTrigger.isUpdateOnColumnsTrigger());
                infTrigger.setTriggerBody(infParser.parseTriggerBody());
                // The restore line is taken from the raw, unescaped header.
                infTrigger.setTriggerRestoreLine(sTriggerHeader);
            }
            // Add this trigger to the list and proceed to the next one.
            triggerList.addTrigger(infTrigger);
        }
        return triggerList;
    } // fetchDbmsTriggers()




    /** 
     * Read the list of all triggers on the given table
     */
    private MultiValueMap getTriggerList(DbmsEntityName tableName)
        throws TemplateNotFoundException, TemplateExpandException,
               GdbcSqlException
    {
        // Run a locator template to obtain list of triggers on this table.
        tableName.getCatalog();
        String sTableSchema = tableName.getSchema();
        String sTableName = tableName.getName();

        SingleValueMap svm = new SingleValueMap();
        svm.addValue("USER_TABLE_FULLOWNER", tableName.getFullOwner());
        svm.addValue("USER_TABLE_SCHEMA", sTableSchema);
        svm.addValue("USER_TABLE_NAME", sTableName);
        // Each result level is one trigger row with its name, owner, type and old/new reference
        // names.
        MultiValueMap mvmResult = m_tplExecutor.executeTemplateQuery(
                                                  InfTriggerReader.TEMPLATE_FIND_TRIGGERS,
                                                  svm,
                                                  null);
        return mvmResult;
    }

    private ArrayList<InfTrigger> readTriggerList(DbmsEntityName tableName,
                                                  MultiValueMap mvmResult)
    {                                                              
        //List to store list of triggers
        ArrayList<InfTrigger> arlTriggers = new ArrayList<InfTrigger>(5);
        MultiValueMapIterator iterMvmResult = mvmResult.iterator();
        while (iterMvmResult.hasNextLevel())
        {
            iterMvmResult.nextLevel();
            String sTriggerName = iterMvmResult.getValue("TriggerName");
            // Owner trailing spaces are trimmed, the name is not. The trimmed owner becomes the
            // trigger's schema and is later passed to the fetch templates as TriggerOwnerForFetch.
            String sTriggerOwner = StringUtil.trimTrailingSpaces(
                                   iterMvmResult.getValue("TriggerOwner"));
            String sTriggerType = iterMvmResult.getValue("TriggerType");
            // Rows whose type is not found in TRIGGER_TYPES are skipped and never fetched or
            // returned.
            if (TRIGGER_TYPES.contains(sTriggerType) == false)
            {
                continue;
            }

            DbmsEntityName triggerName
                = new DbmsEntityName(tableName.getCatalog(),
                                     sTriggerOwner,
                                     sTriggerName,
                                     DbmsType.DT_INFORMIX,
                                     null);

            LOG.logSqlDebug("Found user trigger = " + sTriggerOwner + "."
                         + sTriggerName + " type = " + sTriggerType);

            InfTrigger infTrigger = new InfTrigger(triggerName, tableName);

            infTrigger.setOldValueRef(iterMvmResult.getValue("InsRefOld"));
            infTrigger.setNewValueRef(iterMvmResult.getValue("InsRefNew"));

            if (sTriggerType.equals("I"))
            {
                infTrigger.setInsertTrigger();
            }
            else if (sTriggerType.equals("U"))
            {
                infTrigger.setUpdateTrigger();
            }
            else
            {
                infTrigger.setDeleteTrigger();
            }
            // Add this trigger to our list.
            arlTriggers.add(infTrigger);
        }
        return arlTriggers;
    }

    /** 
     * Retrieve the header or body text of the given trigger.
     */
    private String getTriggerText(DbmsEntityName tableName,
                                  DbmsEntityName triggerName,
                                  int nTextType)
        throws TemplateNotFoundException, TemplateExpandException,
               GdbcSqlException
    {
        StringBuilder        sbHeader  = new StringBuilder(1024);

        tableName.getCatalog();
        tableName.getSchema();
        tableName.getName();

        SingleValueMap svm = new SingleValueMap();
        svm.addValue("USER_TABLE_FULLOWNER", tableName.getFullOwner());
        svm.addValue("TriggerOwnerForFetch", triggerName.getSchema());
        svm.addValue("TriggerNameForFetch", triggerName.getName());
        MultiValueMap mvmResult;
        // HEADER selects the header template; every other value selects the body template.
        if (nTextType == HEADER)
        {
            mvmResult = m_tplExecutor.executeTemplateQuery(
                            InfTriggerReader.TEMPLATE_FIND_TRIG_HEADER,
                            svm,
                            null);
        }
        else
        {
            mvmResult = m_tplExecutor.executeTemplateQuery(
                            InfTriggerReader.TEMPLATE_FIND_TRIG_BODY,
                            svm,
                            null);
        }
        // Concatenate the text pieces of all result levels.
        MultiValueMapIterator iterMvmResult = mvmResult.iterator();
        // The text comes back in pieces, one per result level, and is joined in result order with
        // no separator. Levels with null DATA are skipped, and no levels give an empty string.
        while (iterMvmResult.hasNextLevel())
        {
            iterMvmResult.nextLevel();
            String sData = iterMvmResult.getValue("DATA");
            if (sData == null)
            {
                continue;
            }
            sbHeader.append(sData);
        }
        LOG.logSqlDebug("DBG: trigger text: " + sbHeader.toString());
        return sbHeader.toString();
    } // getTriggerText




    /**
     * This method replaces all newline characters (ASCII 10) in the trigger
     * text with literal "\n". Every backslash is replaced with literal "\\".
     */
    private String escapeSpecialChars(String sTriggerText)
    {
        // Backslashes are doubled so that an original backslash followed by n stays
        // distinguishable from an escaped newline. Example: the characters a, backslash, newline
        // become a, backslash, backslash, backslash, n.
        StringBuilder sbConvertedText = new StringBuilder(1024);
        char curchar;

        int nTriggerLen = sTriggerText.length();

        for (int nCurIndex = 0; nCurIndex < nTriggerLen; nCurIndex++)
        {
            curchar = sTriggerText.charAt(nCurIndex);
            if (curchar == '\n')
            {
                sbConvertedText.append('\\');
                sbConvertedText.append('n');
            }
            else if (curchar == '\\')
            {
                sbConvertedText.append('\\');
                sbConvertedText.append('\\');
            }
            else
            {
                sbConvertedText.append(curchar);
            }
        }
        return sbConvertedText.toString();
    } // escapeSpecialChars
}
