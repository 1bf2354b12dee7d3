package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *  class InfRegistrationCatalog.
 *
 *  Class implements the Informix database support features needed to
 *  modify the standard Registration Catalog element table to support
 *  Informix specific aspects of transactional replication.
 *
 *  @see RegistrationCatalog
 *
 *  <!-- Package-private features -->
 *  @see RegistrationCatalogElement
 */

class InfRegistrationCatalog extends RegistrationCatalog
{
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();


    /**
     *  Default Constructor.
     *
     *  @param tableName    the name of the base table being registered
     *
     *  @param repDbName    the name of the transactional replication
     *                      database shell
     */

    public InfRegistrationCatalog(DbmsEntityName   tableName,
                                  DbmsEntityName   repDbName,
                                  TemplateSqlExecutor   tplExecutor,
                                  RegistrationCatalogTemplateSelector tplSelector)
    {
        super(tableName, repDbName, tplExecutor, tplSelector);
    }

    /**
     *  Method resolveCatalogEntries.
     *
     *  Method resolves catalog entries for pre-existing user triggers
     *  on the base table and pre-existing replication triggers on the
     *  base table.
     *
     *  Each of the collections of triggers on the base table will be compared
     *  with the catalog entries for the registration operation.  Catalog
     *  entries that are resolved or that do not match are marked invalid.
     *
     *  <p></p>
     *
     *  The steps of this logic phase are:
     *
     *   1. Process the list of user triggers (if any) on the base table.
     *      Compare all user triggers against the trigger catalog entries.
     *      Matching entries are marked invalid; if a matching entry is
     *      not owned by the user, a descriptive warning message is logged.
     *
     *   2. Process the list of replication triggers on the base table.
     *      Check all the replication trigger catalog entries.  If any
     *      of these entries cannot match against a physical replication
     *      trigger object, then mark the entry invalid and log a
     *      descriptive warning message.
     *
     *   3. Reset the parsing flag of replication triggers for which
     *      saved user trigger text exists.
     *
     *  @param arUserTriggers   an array of user trigger objects
     *                          found on the registered base table by
     *                          the InfRegistration operations
     *
     *  @param arReplTriggers   an array of replication trigger objects
     *                          found on the registered base table by
     *                          the InfRegistration operations
     */

    void resolveCatalogEntries(InfTrigger []  arUserTriggers,
                               InfTrigger []  arReplTriggers)
    {
        // The order of these calls matters. The user-trigger pass invalidates every valid object
        // type 2 entry that matches a user trigger. The missing-trigger pass then never reports
        // those entries, and resetRestoreByParseFlag only sees entries still valid after both
        // passes.
        eliminateUnexpectedUserTriggers(arUserTriggers);
        eliminateMissingReplicationTriggers(arReplTriggers);

        // Reset any flags which indicate that a repl trigger
        // included recovery logic steps.  Required for a previously-
        // registered table that still retains the replication triggers.

        resetRestoreByParseFlag(arReplTriggers);
    }


    /**
     *  Method eliminateMissingReplicationTriggers.
     */

    private void eliminateMissingReplicationTriggers(InfTrigger []  arReplTriggers)
    {
        // Invalidates each valid catalog entry of object type 2 and owner type 2 that has no
        // trigger with the same name and full owner in arReplTriggers. One warning lists all such
        // entries.
        StringBuffer sbMissingReplTriggers = new StringBuffer(128);
        int           nNumMissingTriggers = 0;

        RegistrationCatalogElement currCatalogElement = null;

        // Compare each of the catalog entries against the
        // list of replication trigger objects.  If any of
        // the entries is not found, then log a descriptive
        // warning message.

        for (int nCatalogIndex = 0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++)
        {
            currCatalogElement = m_listCatalogElements.get(nCatalogIndex);

            // Entries invalidated by the user-trigger pass are skipped, so they are never reported
            // as missing.
            if (!currCatalogElement.isValid())
                continue;

            // Only entries of object type 2 with owner type 2 are checked here; all other entries
            // are ignored.
            if (currCatalogElement.getObjectType() != 2
             || currCatalogElement.getObjectOwnerType() != 2)
                continue;

            String  sObjectOwner = currCatalogElement.getObjectOwner();
            String  sObjectName  = currCatalogElement.getObjectName();

            boolean bFound = false;

            // Search through each of the replication triggers
            // to see if we can find a match for this catalog entry.

            for (int nTriggerIndex = 0; nTriggerIndex < arReplTriggers.length; nTriggerIndex++)
            {
                InfTrigger currTrigger = arReplTriggers[nTriggerIndex];

                String  sTrigName = currTrigger.getTriggerName().getName();
                String  sFullOwner = currTrigger.getTriggerName().getFullOwner();

                // A match needs both the bare name and the full owner, compared with
                // case-sensitive String.equals. With an empty arReplTriggers, every candidate
                // entry is reported as missing.
                if (!(sObjectName.equals(sTrigName)))
                    continue;

                if (!(sObjectOwner.equals(sFullOwner)))
                    continue;

                // Found a match:  set a flag and break out of the loop.

                bFound = true;
                break;
            }

            // If we did not find a match for this catalog entry,
            // then add the trigger name to the variable comprised
            // of names of triggers missing their physical trigger
            // objects.

            if (!bFound)
            {
                // Keep track of the number of missing objects
                // for generating the warning message (see below).

                nNumMissingTriggers++;

                // The entry is invalidated so that resetRestoreByParseFlag, which only looks at
                // valid entries, will not pair a trigger with it.
                currCatalogElement.setValid(false);

                // add this trigger name to the variable containing
                // names of non-matching triggers.

                if (sbMissingReplTriggers.length() > 0)
                    sbMissingReplTriggers.append(", ");

                sbMissingReplTriggers.append("\"" + sObjectName + "\"");
            }
        }

        // A single warning covers all missing triggers. The entries are already invalid, and
        // processing continues.
        if (nNumMissingTriggers > 0)
        {
            // We found (at least) one replication catalog entry for
            // which no actual replication trigger exists.  Generate
            // a warning message but continue processing.

            Object []  msgArgs = new Object [] { sbMissingReplTriggers.toString() };

            LOG.logWarning(omniMessages.missingReplTriggersError(msgArgs));
        }
    }



    /**
     *  Method eliminateUnexpectedUserTriggers.
     *
     *  Method reviews all user triggers against catalog entries for
     *  triggers on the base table.
     */

    private void eliminateUnexpectedUserTriggers(InfTrigger []  arUserTriggers)
    {
        StringBuffer sbUnexpectedUserTriggers = new StringBuffer(128);

        int nNumCollisions = 0;

        // Each user trigger is compared with every catalog entry. One trigger can therefore
        // invalidate several entries, and its name can appear more than once in the warning. With
        // an empty array nothing is invalidated and nothing is logged.
        for (int nTriggerIndex = 0; nTriggerIndex < arUserTriggers.length; nTriggerIndex++)
        {
            InfTrigger currTrigger = arUserTriggers[nTriggerIndex];

            String sTriggerName = currTrigger.getTriggerName().getName();
            String sTriggerOwner = currTrigger.getTriggerName().getFullOwner();

            // For the current user trigger object, search
            // through all catalog entries to determine if
            // any entry addresses this trigger.  If we find
            // a catalog entry for the current trigger, and
            // that entry is not owned by the user, then
            // remember the trigger name for a warning message.

            for (int nCatalogIndex = 0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++)
            {
                RegistrationCatalogElement currCatalogElement = m_listCatalogElements.get(nCatalogIndex);

                if (!currCatalogElement.isValid())
                    continue;

                if (currCatalogElement.getObjectType() != 2)
                    continue;

                // If the current (valid) object is a trigger,
                // See whether the fully-qualified owner matches
                // the fully-qualified owner of the current trigger
                // object.

                if (!sTriggerOwner.equals(currCatalogElement.getObjectOwner()))
                    continue;

                // Found the current trigger object and a catalog
                // entry with matching fully-qualified owner.
                // Now see whether the name of the catalog entry's
                // object matches the name of the trigger object.

                if (!sTriggerName.equals(currCatalogElement.getObjectName()))
                    continue;

                // Don't complain if USER is the owner of the
                // current catalog entry - just inactivate that
                // catalog entry and go on to the next one (if any).

                if (currCatalogElement.getObjectOwnerType() == 1)
                {
                    // A matching owner type 1 entry is dropped without a warning. Because it is
                    // now invalid, resetRestoreByParseFlag cannot pair it with a replication
                    // trigger of the same name and owner.
                    currCatalogElement.setValid(false);

                    continue;
                }

                // Keep track of total number of catalog
                // entries that match the current user
                // trigger object.

                nNumCollisions++;

                // Any owner type other than 1 counts as a collision and is reported. This includes
                // owner type 2 entries, which eliminateMissingReplicationTriggers then skips
                // because they are already invalid.
                currCatalogElement.setValid(false);

                // add this trigger name to the variable containing
                // names of non-matching triggers.

                if (sbUnexpectedUserTriggers.length() > 0)
                    sbUnexpectedUserTriggers.append(", ");

                // The list is quoted and comma-separated, for example "t1", "t2", and is passed to
                // the message as one argument.
                sbUnexpectedUserTriggers.append("\"" + sTriggerName + "\"");
            }
        }

        if (nNumCollisions > 0)
        {
            // if we found at least one mismatched catalog entry,
            // then emit a descriptive warning message and keep
            // on going.

            Object []  msgArgs = new Object [] { sbUnexpectedUserTriggers.toString() };

            // A single warning covers all collisions, and registration continues.
            LOG.logWarning(omniMessages.unexpectedUserTriggersError(msgArgs));
        }
    }

    /**
     *  Method resetRestoreByParseFlag.
     */

    private void resetRestoreByParseFlag(InfTrigger []  arReplTriggers)
    {
        // Holds a list of all trigger names for which
        // we have no registration catalog entry.
        StringBuffer  sbMissingCatalogs = new StringBuffer(128);
        // Counts the reported triggers. It decides both whether a ", " separator is needed and
        // whether the warning is logged.
        int           nNumMissingCatalogs = 0;

        // We need a replication catalog entry
        // and a user catalog entry to verify
        // that this table has been registered.

        for (int nTriggerIndex = 0; nTriggerIndex < arReplTriggers.length; nTriggerIndex++)
        {
            InfTrigger currTrigger = arReplTriggers[nTriggerIndex];

            // First find the catalog entry for the base trigger

            RegistrationCatalogElement currCatalogElement = null;

            String sTriggerName = currTrigger.getTriggerName().getName();
            String sTriggerOwner = currTrigger.getTriggerName().getFullOwner();

            int nCatalogIndex = 0;
            boolean bFoundCatalog = false;

            for (nCatalogIndex = 0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++)
            {
                currCatalogElement = m_listCatalogElements.get(nCatalogIndex);

                if (!currCatalogElement.isValid())
                    continue;

                if (currCatalogElement.getObjectType() != 2)
                    continue;

                if (currCatalogElement.getObjectOwnerType() != 2)
                    continue;

                if (!sTriggerName.equals(currCatalogElement.getObjectName()))
                    continue;

                if (!sTriggerOwner.equals(currCatalogElement.getObjectOwner()))
                    continue;

                // We have a match:

                bFoundCatalog = true;
                break;
            }

            // There is no valid owner type 2 entry with the same name and full owner, so the
            // trigger is reported and its parsing flag is left untouched. Each replication trigger
            // is reported at most once, by whichever of the three branches applies.
            if (!bFoundCatalog)
            {
                // We failed to find a (valid) registration
                // catalog entry for this replication trigger
                // object, so this repl trigger isn't ready
                // to support table recovery.

                if (nNumMissingCatalogs > 0)
                    sbMissingCatalogs.append(", ");

                sbMissingCatalogs.append("\"" + sTriggerName + "\"");

                nNumMissingCatalogs++;

                // Go to the next replication trigger object.
                continue;
            }

            // We found the replication catalog entry.
            // Now we need to find the user trigger
            // catalog entry for this trigger.

            bFoundCatalog = false;

            // The second search needs an owner type 1 entry with exactly the same name and full
            // owner. An entry already invalidated by eliminateUnexpectedUserTriggers cannot match
            // here.
            for (nCatalogIndex = 0; nCatalogIndex < m_listCatalogElements.size(); nCatalogIndex++)
            {
                currCatalogElement = m_listCatalogElements.get(nCatalogIndex);

                if (!currCatalogElement.isValid())
                    continue;

                if (currCatalogElement.getObjectType() != 2)
                    continue;

                if (currCatalogElement.getObjectOwnerType() != 1)
                    continue;

                if (!sTriggerName.equals(currCatalogElement.getObjectName()))
                    continue;

                if (!sTriggerOwner.equals(currCatalogElement.getObjectOwner()))
                    continue;

                // We have a match:

                bFoundCatalog = true;
                break;
            }

            // After the break, currCatalogElement still holds the matched owner type 1 entry. Only
            // that entry is invalidated below; the owner type 2 entry found by the first search
            // stays valid.
            if (bFoundCatalog)
            {
                // We found the base table user trigger.
                // If saved user trigger text exists, then
                // disable parsing of the replication trigger.

                String sUserTriggerText = getSavedUserTriggerText(sTriggerName, sTriggerOwner);

                // Both catalog entries exist here. Without saved user trigger text, the trigger is
                // still reported as incomplete and its parsing flag is left as it was.
                if (sUserTriggerText != null)
                {
                    currTrigger.disableRepTriggerParsing();
                }
                else
                {
                    if (nNumMissingCatalogs > 0)
                        sbMissingCatalogs.append(", ");

                    sbMissingCatalogs.append("\"" + sTriggerName + "\"");

                    nNumMissingCatalogs++;
                }

                // The current catalog entry is marked invalid
                // to ensure that this method, if invoked again,
                // gets the correct size of the set of catalog entries.

                currCatalogElement.setValid(false);
            }
            else
            {
                if (nNumMissingCatalogs > 0)
                    sbMissingCatalogs.append(", ");

                sbMissingCatalogs.append("\"" + sTriggerName + "\"");

                nNumMissingCatalogs++;
            }
        }

        if (nNumMissingCatalogs > 0)
        {
            // We found at least one replication trigger for which
            // the registration catalog is incomplete.  Emit a
            // descriptive warning message.

            Object []  msgArgs = new Object []  { sbMissingCatalogs.toString() };

            LOG.logWarning(omniMessages.incompleteRegCatalogError(msgArgs));
        }
    }


}
