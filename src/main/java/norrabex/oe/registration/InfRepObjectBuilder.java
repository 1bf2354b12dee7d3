package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.Collections;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsProperties;
import norrabex.metadata.DbmsType;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;

/**
 *  Class InfRepObjectBuilder
 *
 *  Builds the replication trigger objects for an Informix base table.
 */

class InfRepObjectBuilder
{
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance() .getOmniMessages();

    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(InfRepObjectBuilder.class);




    private InfTrigger []  m_userTriggers = null;

    // Flags recording which kinds of user triggers
    // (insert, update, delete) exist on the base table.

    private boolean m_bFoundUpdate = false;
    /**
     * These flags are set only by convertUserTriggers and read by getMissingRepTriggers, so the
     * conversion must run first. Nothing resets them.
     */
    private boolean m_bFoundInsert = false;
    private boolean m_bFoundDelete = false;

    // During the conversion of the user triggers,
    // we will fill this array list with the names
    // of all columns in the update column lists of
    // the user update triggers.  The resulting array list
    // contents will be used to generate the
    // missing column update trigger (if necessary).

    private ArrayList<String> m_arlAllUpdateCols = new ArrayList<>(50);

    // Information about the target base table
    // of this registration operation

    private final UserTable m_userTable;

    private final DbmsEntityName  m_tableName;
    private final DbmsEntityName  m_repDbName;

    // Ensures unique object names
    // for replication objects.

    private final InfUniqueNameGenerator m_nameGenerator;



    /**
     *  Default Constructor.
     *
     *  @param infTriggers  list of user triggers on a base table
     *
     *  @param userTable    table on which user triggers may or may not
     *                      exist
     *
     *  @param tableName    name of the base table being registered
     *                      for transactional replication support
     *
     *  @param repDbName    name of the transactional replication
     *                      database shell for this base table
     */

    InfRepObjectBuilder(InfTrigger []  infTriggers,
                        final UserTable    userTable,
                        final DbmsEntityName   tableName,
                        final DbmsEntityName   repDbName)
    {
        m_userTable = userTable;

        m_userTriggers = infTriggers;

        m_tableName = tableName;
        m_repDbName = repDbName;

        m_nameGenerator = InfUniqueNameGenerator.getInstance();
    }


    /**
     *   Method getRepTriggerObjects.
     *
     *  @param  colInfoMap      tree of column information for column-ordered
     *                          access over all columns of the base table.
     *
     *  @return                 the replication trigger objects
     */

    public InfTrigger []  getRepTriggerObjects(MultiValueMap colInfoMap)
    {
        // Generate a list of InfTriggers from the table's
        // current user trigger collection.  The following
        // steps are executed as the list of user triggers
        // is being generated:

        // 1. mark each user trigger as a replication trigger
        //    and embed its text as user trigger text.

        // 2. find out which operations the user trigger reacts to,
        //    i.e. insert, update, and delete support.

        // 3. If the user trigger reacts to column updates,
        //    add each column found in its update column list.

        ArrayList<InfTrigger> arlRepTriggers = convertUserTriggers();

        // Now make the "missing trigger" objects, if any,
        // and add them at the END of the collection of replication
        // trigger members.

        arlRepTriggers.addAll(getMissingRepTriggers());

        // If any update columns were collected from the user
        // triggers, then the "other" columns may need another
        // replication trigger to catch the changes on them.

        if (m_arlAllUpdateCols.size() > 0)
        {
            // Only user update triggers that name columns lead here. Example: with mapped columns
            // a, b and c and a user update trigger on a, one more trigger is added on b and c. If
            // all three columns are named, null comes back and nothing is added.
            InfTrigger updTrigger = createMissingUpdateColTrigger(colInfoMap);

            if (updTrigger != null)
                arlRepTriggers.add(updTrigger);
        }

        // Convert the ArrayList into an array of InfTrigger objects.

        return arlRepTriggers.toArray(new InfTrigger [0]);
    }


    /**
     *   convertUserTriggers.
     */

    private ArrayList<InfTrigger> convertUserTriggers()
    {
        // For each user trigger on the base table,
        // modify that trigger object to serve as
        // a replication trigger.

        int nNumUserTriggers = m_userTriggers.length;

        ArrayList<InfTrigger> arlRepTriggers = new ArrayList<>(5);

        StringBuilder sbTrigNames = new StringBuilder(256);

        for (int i = 0; i < nNumUserTriggers; i++)
        {
            // The caller's trigger objects are modified in place and returned as replication
            // triggers. m_userTriggers holds the same objects.
            InfTrigger userTrigger = m_userTriggers[i];

            // Disable replication trigger parsing.

            userTrigger.disableRepTriggerParsing();

            // Embed the user trigger's text into
            // the replication trigger.

            userTrigger.markReplicationTrigger();
            userTrigger.setEmbeddedUserTriggerText(userTrigger.getTriggerText());

            // These checks form one chain, so a trigger is counted only under the first kind it
            // reports, tested in the order insert, update, delete.
            if (userTrigger.isInsertTrigger())
                m_bFoundInsert = true;
            else if (userTrigger.isUpdateTrigger())
            {
                // An update trigger with an empty column list still sets this flag but adds no
                // columns. In that case neither a plain update trigger nor a column update trigger
                // is generated.
                m_bFoundUpdate = true;

                // Remember the set list of columns
                // for later processing.

                String []  arUpdCols = userTrigger.getUpdateColumnList();

                // Columns from all user update triggers are pooled here, duplicates included.
                Collections.addAll(m_arlAllUpdateCols, arUpdCols);
            }
            else if (userTrigger.isDeleteTrigger())
                m_bFoundDelete = true;

            arlRepTriggers.add(userTrigger);

            // Add the trigger name to our variable
            // containing the list of all triggers
            // for the log message.

            if (i > 0)
                sbTrigNames.append(", ");

            // The ", " separator can key on the loop index because every trigger is appended, for
            // example "t1, t2".
            sbTrigNames.append(userTrigger.getTriggerName().getName());
        }

        // If at least one trigger found on the base table,
        // then emit a message in the log file that points
        // out this circumstance.

        if (nNumUserTriggers > 0)
        {
            Object []  msgArgs = new Object [] {
                m_tableName.getFullName(), sbTrigNames.toString() };

            // One info message lists all user triggers on the table, logged only when there is at
            // least one.
            LOG.logInfo(omniMessages.triggersOnBaseTable(msgArgs));
        }

        return arlRepTriggers;
    }

    /**
     *  getMissingRepTriggers.
     *
     *  For each of the missing physical operations, an entry
     *  will be added for an empty, missing replication trigger
     *  of that type.  Missing insert, update, and delete triggers
     *  are created here.
     *
     *  @return     the newly created replication triggers
     */

    private ArrayList<InfTrigger> getMissingRepTriggers()
    {
        // An array to hold the new triggers created here.
        // If we process all of the possible missing replication
        // triggers, then this array will contain up to three
        // new triggers.

        ArrayList<InfTrigger>  arlRepTriggers = new ArrayList<>(3);

        InfTrigger repTrigger = null;

        // New triggers must be created in our replication
        // schema.  We need the fully-qualified owner name
        // for the name of the missing triggers.

        String sFullOwner = m_tableName.getCatalog() +
            DbmsProperties.getCatalogSeparator(DbmsType.DT_INFORMIX) + 
            m_repDbName.getSchema();

        // Each operation kind with no user trigger gets a new trigger. Its owner is sFullOwner:
        // the base table's catalog joined to the replication database's schema with the Informix
        // catalog separator.
        if (!m_bFoundInsert)
        {
            // Create a "fake" insert trigger
     
            String sTrigName = "btt";
     
            // The name is "btt" plus a suffix from the name generator, fetched separately for each
            // new trigger.
            sTrigName += m_nameGenerator.getUniqueNameFromDatabase(null, null, null);
     
            LOG.logSqlDebug("Adding new insert replication trigger = " + sTrigName);
     
            DbmsEntityName  triggerName  = new DbmsEntityName(sFullOwner, sTrigName);
     
            repTrigger = new InfTrigger(triggerName, m_tableName);
     
            // add the properties we want for this trigger.
            repTrigger.disableRepTriggerParsing();
     
            repTrigger.markReplicationTrigger();
            repTrigger.setInsertTrigger();
            // An insert trigger gets only a new-row reference and a delete trigger only an old-row
            // reference, because SQL has no old row on insert and no new row on delete. Update
            // triggers get both.
            repTrigger.setNewValueRef("new");
            // The new trigger is built with an empty body.
            repTrigger.setTriggerBody(new InfTriggerBody(null));
     
            arlRepTriggers.add(repTrigger);
        }

        if (!m_bFoundUpdate)
        {
            // Create a "fake" update trigger

            String sTrigName = "btt";
     
            sTrigName += m_nameGenerator.getUniqueNameFromDatabase(null, null, null);
     
            LOG.logSqlDebug("Adding new update replication trigger = " + sTrigName);
     
            DbmsEntityName  triggerName  = new DbmsEntityName(sFullOwner, sTrigName);
     
            repTrigger = new InfTrigger(triggerName, m_tableName);
     
            // add the properties we want for this trigger.
            repTrigger.disableRepTriggerParsing();
     
            repTrigger.markReplicationTrigger();
            repTrigger.setUpdateTrigger();
            repTrigger.setOldValueRef("old");
            repTrigger.setNewValueRef("new");
            repTrigger.setTriggerBody(new InfTriggerBody(null));
     
            arlRepTriggers.add(repTrigger);
        }

        if (!m_bFoundDelete)
        {
            // Create a "fake" delete trigger

            String sTrigName = "btt";
     
            sTrigName += m_nameGenerator.getUniqueNameFromDatabase(null, null, null);
     
            LOG.logSqlDebug("Adding new delete replication trigger = " + sTrigName);
     
            DbmsEntityName  triggerName  = new DbmsEntityName(sFullOwner, sTrigName);
     
            repTrigger = new InfTrigger(triggerName, m_tableName);
     
            // add the properties we want for this trigger.
            repTrigger.disableRepTriggerParsing();
     
            repTrigger.markReplicationTrigger();
            repTrigger.setDeleteTrigger();
            repTrigger.setOldValueRef("old");
            repTrigger.setTriggerBody(new InfTriggerBody(null));
     
            arlRepTriggers.add(repTrigger);
        }

        // New triggers come back in insert, update, delete order and are appended after the
        // converted user triggers.
        return arlRepTriggers;
    }

    /**
     *  Method createMissingUpdateColTrigger.
     *
     *  @return     the new update-of-columns trigger, or null if
     *              all mapped columns are already covered
     */

    private InfTrigger createMissingUpdateColTrigger(MultiValueMap colInfoMap)
    {
        InfTrigger  updTrigger = null;

        // Create a "update of column" trigger object
        // to catch updates on all other columns in
        // the base table.

        // Prepare a list of all mapped column names in the base table.
        // We will copy all names not found in the user trigger
        // list of updated columns.  If that list is not empty,
        // an update trigger is created for the columns not
        // affected by the user's update trigger.

        // Here we will hold the new update columns (if any)

        ArrayList<String>  newUpdCols = new ArrayList<>(25);

        String [] mappedSrcCols = getMappedSrcCols(colInfoMap);

        for (String sSrcColName : mappedSrcCols)
        {
            // The search below is of order n^2, but we are
            // probably doing this for only a few columns.

            boolean bFoundCol = false;

            for (String sUserColName : m_arlAllUpdateCols)
            {
                // The comparison is exact and case-sensitive, so duplicates in m_arlAllUpdateCols
                // do no harm. The cost is mapped columns times collected update columns.
                if (sUserColName.equals(sSrcColName))
                {
                    // Found a match: get out early.

                    bFoundCol = true;
                    break;
                }
            }

            // If we did not find a column match in the
            // array of updated columns, then add the column
            // to the growing list of all columns not mentioned
            // in the user trigger list of updated columns.

            if (!bFoundCol)
            {
                LOG.logSqlDebug("Adding new update of column = " + sSrcColName);
                newUpdCols.add(sSrcColName);
            }
        }

        // This list is empty when every mapped column already appears in some user update trigger.
        // Then null is returned and getRepTriggerObjects adds nothing.
        if (!newUpdCols.isEmpty())
        {
            // Create a new update trigger that catches all
            // of the above columns.

            String sFullOwner = m_tableName.getCatalog() +
                    DbmsProperties.getCatalogSeparator(DbmsType.DT_INFORMIX) + 
                    m_repDbName.getSchema();

            String sTrigName = "btt";

            sTrigName += m_nameGenerator.getUniqueNameFromDatabase(null, null, null);

            LOG.logSqlDebug("Adding new column update replication trigger = " + sTrigName);

            // Create the new trigger object.

            DbmsEntityName  triggerName  = new DbmsEntityName(sFullOwner, sTrigName);

            updTrigger = new InfTrigger(triggerName, m_tableName);

            // add the properties we want for this trigger.
            updTrigger.disableRepTriggerParsing();

            updTrigger.markReplicationTrigger();
            updTrigger.setUpdateTrigger();
            updTrigger.setOldValueRef("old");
            updTrigger.setNewValueRef("new");

            // Set the list of columns this trigger reacts to.

            updTrigger.setUpdateOnColumnsTrigger(
                    newUpdCols.toArray(new String [0]));

            updTrigger.setTriggerBody(new InfTriggerBody(null));
        }

        return updTrigger;
    }

    /**
     *  private method getMappedSrcCols.
     *
     *  @return             array of all columns mapped to a source
     *                      column
     */

    private String []   getMappedSrcCols(MultiValueMap colInfoMap)
    {
        // The array gets one slot per level the iterator visits, sized from getDepth(). This
        // relies on the two counts agreeing.
        int nNumSrcCols = colInfoMap.getDepth();

        String []  srcCols = new String [nNumSrcCols];

        int nIdx = 0;

        MultiValueMapIterator iterMvmResult = colInfoMap.iterator();
        while (iterMvmResult.hasNextLevel())
        {
            iterMvmResult.nextLevel();

            // Each level's "rp_att_name" value is the column name compared against the user
            // triggers' update columns.
            srcCols[nIdx] = iterMvmResult.getValue("rp_att_name");

            nIdx++;
        }

        return srcCols;
    }

}
