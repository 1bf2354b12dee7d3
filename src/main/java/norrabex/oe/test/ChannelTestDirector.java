/*
 * Holds one lazily created director that queues command sets by thread name, counts rows per
 * calling thread, and sends a set's commands to a registered component with a matching name once
 * that thread's count reaches the set's row count. updateRowCount bumps the count under the count
 * map's lock. executeNextCommandSet then takes the head set under the command map's lock, and
 * processCommandSet looks up the target under the component list's lock. Each collection has its
 * own monitor, and none is held while commands are sent. After a set fires the thread's count goes
 * back to zero, so each set's row count is measured from the previous firing.
 */
package norrabex.oe.test;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.msg.OmniLogger;

/**
 * Coordinates channel enable/disable tests. Registered source and sink
 * components report each row they read or write through updateRowCount().
 * Row counts are kept per updating thread, and once the row count of the next
 * command set queued for that thread is reached, the command set's commands
 * are sent to its target component.
 */

class ChannelTestDirector {
    // references
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( ChannelTestDirector.class );
    
    // statics
    static ChannelTestDirector      m_theInstance  = null;

    // attributes
    HashMap<String, ArrayList<SourceSinkCommandSet>>    m_mapCmdSetLists            = new HashMap <String, ArrayList<SourceSinkCommandSet>>(10);
    /**
     * Thread name to rows counted since the start or since the last command set fired for that
     * thread; read and written only under its own monitor.
     */
    HashMap<String, Integer>                            m_mapCurrentRowCount        = new HashMap<String, Integer>( 10 );
    /**
     * Kept in registration order; a name lookup takes the first component whose name matches.
     */
    ArrayList<ChannelSavvySourceSink>                   m_arSourceSinkComponents    = new ArrayList<ChannelSavvySourceSink>( 10 );
    
    private ChannelTestDirector() {} // singleton

    // It's a singleton
    static synchronized ChannelTestDirector getInstance()
    {
        // The method is static synchronized, so concurrent first calls still create only one
        // instance.
        if (m_theInstance == null)
        {
            m_theInstance = new ChannelTestDirector();
        }
        
        return m_theInstance;
    }
    
    void registerComponent( ChannelSavvySourceSink component )
    {
        synchronized (m_arSourceSinkComponents)
        {
            // Duplicates are detected with equals, so registering twice leaves one entry and a
            // single deregister removes it.
            if (m_arSourceSinkComponents.contains( component ))
            {
                return;
            }
            
            m_arSourceSinkComponents.add( component );
            LOG.logInfo( "[ChannelTestDirector] Registered component " + component.getName() );
        }
    }
    
    void deregisterComponent( ChannelSavvySourceSink component )
    {
        synchronized (m_arSourceSinkComponents)
        {
            // Deregistering a component that was never registered does nothing.
            int nIndex = m_arSourceSinkComponents.indexOf( component );
            if (nIndex >= 0)
            {
                m_arSourceSinkComponents.remove( nIndex );
                LOG.logInfo( "[ChannelTestDirector] Deregistered component " + component.getName() );
            }
        }
    }
        
    void addCommandSet(String sUpdatingComponent, SourceSinkCommandSet cmdSet)
    {
        synchronized (m_mapCmdSetLists)
        {
            // The key is the name of the thread that will call updateRowCount, not the target
            // component; sets are appended, so they fire in the order they were added.
            ArrayList<SourceSinkCommandSet>     arCmdSets = m_mapCmdSetLists.computeIfAbsent( sUpdatingComponent, k -> new ArrayList<SourceSinkCommandSet>( 10 ) );
            
            arCmdSets.add( cmdSet );
            LOG.logInfo( "[ChannelTestDirector] Added command set " + cmdSet + " for updating component " + sUpdatingComponent );
        }
    }

    // Row counts are kept per calling thread name
    void updateRowCount()
    {
        int     nNewRowCount = 0;
        // Two threads with the same name share one count and one queue.
        String  sUpdatingComponent = Thread.currentThread().getName();
        
        synchronized (m_mapCurrentRowCount)
        {
            Integer nCurrentCount = m_mapCurrentRowCount.get( sUpdatingComponent );
            if (nCurrentCount == null)
            {
                nCurrentCount = 0;
            }
            
            // For example, a stored count of 4 becomes 5 and 5 is compared against the head set.
            nNewRowCount = nCurrentCount.intValue() + 1;
            m_mapCurrentRowCount.put(sUpdatingComponent, nNewRowCount);
        }
        
        // Example: for thread "T" with queued sets of row counts 3 then 2, rows 1 and 2 fire
        // nothing, row 3 fires the first set and resets the count to 0, and the second set fires
        // on the 2nd row after that.
        if (executeNextCommandSet( sUpdatingComponent, nNewRowCount ))
        {
            synchronized (m_mapCurrentRowCount)
            {
                m_mapCurrentRowCount.put( sUpdatingComponent, 0 );
            }
        }
    }
        
    private boolean executeNextCommandSet( String sUpdatingComponent, int nRowCount )
    {
        SourceSinkCommandSet        nextCmdSet = null;
        
        synchronized (m_mapCmdSetLists)
        {
            ArrayList<SourceSinkCommandSet>     arCmdSets = m_mapCmdSetLists.get( sUpdatingComponent );

            if (arCmdSets != null)
            {
                if (arCmdSets.size() == 0)
                {
                    m_mapCmdSetLists.remove( sUpdatingComponent );
                }
                else
                {
                    nextCmdSet = arCmdSets.get(0);
                    // Uses <=, so a set with row count 0 or less fires on the next row; only the
                    // head is checked, so at most one set fires per row.
                    if (nextCmdSet.getRowCount() <= nRowCount)
                    {
                        arCmdSets.remove(0);
                        if (arCmdSets.size() == 0)
                        {
                            // Dropping the key once its list is drained keeps the map to threads
                            // that still have pending sets.
                            m_mapCmdSetLists.remove( sUpdatingComponent );
                        }
                    }
                    else
                    {
                        // The head set isn't due yet, so it stays queued and nothing is processed.
                        nextCmdSet = null;
                    }
                }
            }
        }
        
        // Processing happens after the command map's lock is released, so sending commands does
        // not block addCommandSet.
        if (nextCmdSet != null)
        {
            LOG.logInfo( "[ChannelTestDirector] Processing command set " + nextCmdSet );
            processCommandSet(nextCmdSet);
            // Returns true even when no target is found, because the set was already removed; the
            // caller still resets the count.
            return true;
        }
        
        return false;
    }
    
    private void processCommandSet( SourceSinkCommandSet cmdSet )
    {
        ChannelSavvySourceSink      targetComponent = null;
        boolean                     bFound = false;
        String                      sTgtComponentName = cmdSet.getTargetComponentName();

        synchronized (m_arSourceSinkComponents)
        {
            for (int nIndex = 0, nNumComponents = m_arSourceSinkComponents.size(); nIndex < nNumComponents; ++nIndex)
            {
                targetComponent = m_arSourceSinkComponents.get(nIndex);
                if (sTgtComponentName.equals( targetComponent.getName() ))
                {
                    bFound = true;
                    break;
                }
            }
        }
        
        // bFound is needed because targetComponent still holds the last element examined when the
        // loop ends without a match.
        if (bFound)
        {
            SourceSinkCommand[]       arCmds = cmdSet.getCommands();
            // Commands go out in array order, outside the component list's lock.
            for (SourceSinkCommand arCmd : arCmds)
            {
                targetComponent.sendSourceSinkCommand(arCmd);
            }
        }
        else
        {
            LOG.logWarning( "[ChannelTestDirector] Unable to find the target component " + sTgtComponentName );
        }
    }
}
