package norrabex.oe.applier.load;

import java.util.Iterator;
import java.util.List;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Takes care of trigger related activities before and after the
 * bulk loader is run for this particular table.
 * Stop all triggers before calling the loader.
 * The process is as follows:
 * - For the table:
 *   - Find all the enabled triggers defined.
 *   - Alter the trigger to make it DISABLE
 * ...execute the loader...
 *   - And now, re-enable all the triggers (ALTER to make them ENABLE again).
 *
 */
public class TeradataTriggerProcessor
{
    /** The texts in omnimessages_??_??.properties */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Used to report validation problems */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataIndexDDL.class);

 // Used to insert log message text parameters
    private Object[] m_msgArgs = new Object[5];

    private UserTable           m_refTable;
    DbmsEntityName              m_refEntityName;
    private TeradataDbProcessor m_refDbProcessor;

    private boolean m_bTriggers = false;    //true if there is some active trigger for this table
    private List<String> m_listTriggers = null;

    /**
     * Constructor.
     * @param dbProcessor active connection to the DBMS
     */
    TeradataTriggerProcessor(TeradataDbProcessor dbProcessor, UserTable table)
    {
        m_refDbProcessor    = dbProcessor;
        m_refTable          = table;
        m_refEntityName     = table.getDbmsEntityName();
    }

    /**
     * Disable all triggers on the current table.
     *
     * Get and store a list of the triggers on the
     * current table to enable them when the load is complete.
     */
    void disableAllTriggers()
    {
        // Stores the list so enableAllTriggers re-enables exactly these triggers. The query
        // selects only enabled triggers, so any already disabled stay disabled after the load.
        retrieveAllTriggers();

        if (!m_bTriggers)
            return; //nothing to do here

        LOG.logInfo("--> Disable any active triggers.");
        String triggerName;
        for (Iterator<String> iter = m_listTriggers.iterator(); iter.hasNext();)
        {
            triggerName = iter.next();
            // The first failed ALTER stops the load with a RuntimeException. Triggers disabled
            // earlier in this loop are not re-enabled here.
            if (!processDisableTrigger(triggerName))
            {
                LOG.logError("ALTER disable failed - load cannot continue.");
                throw new RuntimeException("ALTER disable failed - load cannot continue.");
            }
        }
    }

    /**
     * enable all triggers on the current table
     *
     * enabled in reverse order from the way they were
     * disabled so that the order is preserved.
     */
    void enableAllTriggers()
    {
        // Relies on disableAllTriggers having run first. Until then m_bTriggers is false and
        // nothing is enabled.
        if (!m_bTriggers)
        {
            LOG.logInfo("No triggers to process for table "
            + m_refTable.getFullyQualifiedTablename());
            return;
        }

        // Go backwards through the list for enableing.

        m_msgArgs [0] = m_refTable.getFullyQualifiedTablename();
        LOG.logInfo("Enable triggers for table " + m_msgArgs[0]);

        int num = m_listTriggers.size();
        m_msgArgs [0] = new Integer(num);
        LOG.logInfo("The number of triggers to process is " + m_msgArgs[0]);

        for (int jj = num - 1; jj >= 0; jj--)
        {
            String triggerName = m_listTriggers.get(jj);
            // A failed enable only logs a warning, so the remaining triggers are still processed.
            if (!processEnableTrigger(triggerName))
            {
                LOG.logWarning(omniMessages.msldLoadContinuing2());
            }
        }

        // m_bTriggers stays true after this, so a second call finds an empty list and enables
        // nothing.
        m_listTriggers.clear();
    }

// BEGIN PRIVATE STUFF

    /**
     * Fill m_listTriggers with the enabled triggers of this table.
     * If no triggers found, set m_bTriggers to false.
     */
    private void retrieveAllTriggers()
    {
        List<String> listReturn;

        listReturn = m_refDbProcessor.getSelectResults(constructTriggerSelect());

        m_listTriggers = listReturn;

        m_bTriggers = m_listTriggers.size() > 0;

    }

    private boolean processDisableTrigger(String triggerName)
    {
        String sqlStmt = constructAlterDisable(triggerName);
        return m_refDbProcessor.executeDDL(sqlStmt);
    }

    private boolean processEnableTrigger(String triggerName)
    {
        String sqlStmt = constructAlterEnable(triggerName);
        return m_refDbProcessor.executeDDL(sqlStmt);
    }

    private String constructAlterDisable(String triggerName)
    {
        String sqlStmt  = "ALTER TRIGGER " + triggerName + " DISABLED";
        return sqlStmt;
    }

    private String constructAlterEnable(String triggerName)
    {
        String sqlStmt  = "ALTER TRIGGER " + triggerName + " ENABLED";
        return sqlStmt;
    }

// The query only pulls the triggers that are enabled.
    private String constructTriggerSelect()
    {
        StringBuilder sqlStmt = new StringBuilder("SELECT DatabaseName, TriggerName from DBC.Triggers ");
        // Schema and table name go into string literals, with single quotes doubled by
        // escapeLiteral.
        String whereClause = " WHERE SubjectTableDataBasename = '"
            + escapeLiteral(m_refEntityName.getSchema()) + "' and TableName = '"
            + escapeLiteral(m_refEntityName.getName()) + "' AND EnabledFlag = 'Y'";

        sqlStmt.append(whereClause);
        return sqlStmt.toString();
    }

    /** Doubles single quotes so the value can be placed inside an SQL string literal. */
    private static String escapeLiteral(String value)
    {
        // String.valueOf turns null into the text "null" instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }
}
