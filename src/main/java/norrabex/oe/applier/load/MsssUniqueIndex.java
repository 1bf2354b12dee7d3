package norrabex.oe.applier.load;

import java.util.ArrayList;

import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MsssUniqueIndex extends MsssIndexDDL
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssUniqueIndex.class);

    private Object [] m_msgArgs = new Object [5];  // Variable args for messages.

    // Collection of unique indexes that have to be dropped and re-created.
    private ArrayList<MsssLoadIndex> m_listUniqueIndexes = new ArrayList<MsssLoadIndex>();

    // This collection of indexes holds a copy of the unique indexes that were dropped,
    // re-created WITH IGNORE_DUP_KEY.
    private ArrayList<MsssLoadIndex> m_listIndexesWithIgnoreDupes = new ArrayList<MsssLoadIndex>();


    MsssUniqueIndex(UserTable table) 
    {
        super(table);
    }

    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.MsssIndexDDL#dropAllIndexes()
     */
    @Override
    void dropAllIndexes()
    {
        // Lists all indexes and picks those that are unique without IGNORE_DUP_KEY.
        // Each of them is dropped and re-created WITH IGNORE_DUP_KEY.
        m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo( omniMessages.msldProcessingIndexes(m_msgArgs) );
            
        // The index DDL below runs without a database qualifier, so the session must first switch
        // to the table's database.
        String useStmt = "use " + getDbName();
 
        // Execute the USE statement. 
        m_refDbProcessor.executeDDL(useStmt); 
 
        // When the index list cannot be parsed, nothing is dropped and nothing is recorded for
        // createAllIndexes().
        if (!parseIndexList())
        {
            return;
        }
            
		m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo( omniMessages.msldUniqueIndexes(m_msgArgs) );

        for (MsssLoadIndex loadIndex : m_listIndexes)
        {
            if (loadIndex.isUniqueWithNoIgnore())
            {                
				m_msgArgs[0] = loadIndex.getName();
				LOG.logInfo( omniMessages.msldAddingIndex(m_msgArgs) );
                
                m_listUniqueIndexes.add(loadIndex);
            
                // Drop the index.
                if (!processDropIndex(loadIndex) )
                {
					LOG.logWarning( omniMessages.msldLoadContinuing() ); 
    				// The drop status decides later whether createAllIndexes() re-creates the
    				// original index.
    				loadIndex.setDropped(false);
                }
                else
                {
                    loadIndex.setDropped(true);
                } 
				
				m_msgArgs[0] = loadIndex.getName();
				LOG.logInfo( omniMessages.msldUpdatingIndexList(m_msgArgs) );
                
                // The clone is recorded only after its create succeeds, so createAllIndexes()
                // drops only clones that were actually created.
                MsssLoadIndex clonedIndex = new MsssLoadIndex(loadIndex.getIndex(), true);
                
                // Re-create the index WITH the IGNORE_DUP_KEY option.
                if (!processCreateIndex(clonedIndex) )
                {
    				LOG.logWarning( omniMessages.msldLoadContinuing2() );
                }
                else
                {
                    m_listIndexesWithIgnoreDupes.add(clonedIndex);
                }
            }
		} 
    }
    
 
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.MsssIndexDDL#createAllIndexes()
     */
    @Override
    void createAllIndexes()
    {
		m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo( omniMessages.msldProcessingIndexes(m_msgArgs) );
        
		m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
		LOG.logInfo( omniMessages.msldIgnDupIndexes(m_msgArgs) );

		// Drops and creates below depend on this database switch, as in dropAllIndexes().
		String useStmt = "use " + getDbName();
 
        // Execute the USE statement. 
		m_refDbProcessor.executeDDL(useStmt); 

		// Drop indexes that were re-created with the WITH IGNORE_DUP_KEY clause.
        for (MsssLoadIndex loadIndex : m_listIndexesWithIgnoreDupes)
		{
			// Drop the index.
			if (!processDropIndex(loadIndex) )
			{
				LOG.logWarning( omniMessages.msldLoadContinuing() );
				loadIndex.setDropped(false);
			}
			else
			{
			    loadIndex.setDropped(true);
			}
		}

		// Cleared so a second call does not drop the same clones again.
		m_listIndexesWithIgnoreDupes.clear();

		int num = m_listIndexes.size();
		m_msgArgs[0] = num;
		LOG.logInfo( omniMessages.msldReCreateIndexes(m_msgArgs) );
		
		// Walk the recorded indexes in reverse order and re-create the dropped ones without the IGNORE_DUP_KEY clause.
		for (int jj = num - 1; jj >= 0; jj--) 
		{
			// Every parsed index is visited, including those never picked for dropping. Those fall
			// to the not-dropped warning below.
			MsssLoadIndex loadIndex = m_listIndexes.get(jj);
			
			// Check if this index was dropped; if yes, then re-create it.
			if (loadIndex.wasDropped())
			{
				if (!processCreateIndex(loadIndex) )
				{
					LOG.logWarning( omniMessages.msldLoadContinuing2() );
				}
			}
			else
			{
				m_msgArgs[0] = loadIndex.getIndex().getName();
				LOG.logWarning( omniMessages.msldIndexNotDropped2(m_msgArgs) );
			}
		}

		m_listUniqueIndexes.clear();
		// Both lists are emptied, so the object holds no indexes until dropAllIndexes() parses
		// them again.
		m_listIndexes.clear();
    }	
}
