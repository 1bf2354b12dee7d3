package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Holds a trigger name and its definition text. It supplies the user-written part either as given
 * or by parsing the text on demand.
 */
abstract class Trigger
{
	/**
	 * Reference to resource bundle to extract NLS messages.
	 */
    private static final OmniMessages  omniMessages = 
        MessageLoader.getInstance().getOmniMessages();
    
    /**
     * The qualified name (<owner_name>.<trigger_name>)
     * of this trigger.
     */
    final DbmsEntityName m_triggerName;

    /**
     * Cached trigger definition text.
     */
    String m_sTriggerText;
    
    /**
     * If <code>true</code>, indicates that the trigger text is
     * to be parsed to extract the embedded user-specified trigger text
     * on the next call to <code>getEmbeddedUserTriggerText</code>.
     */
    boolean m_bParseTrigger;
    
    /**
     * The user-specified trigger text (without the replication system-generated 
     * code).
     */
    String m_sEmbeddedUserTriggerText;
    
    /**
     * Starts with no text and parsing off, so getEmbeddedUserTriggerText returns null until
     * setRestoreByParsing is called.
     */
    Trigger(DbmsEntityName triggerName)
    {
    	m_triggerName = triggerName;
        m_sTriggerText = null;
        m_bParseTrigger = false;
        m_sEmbeddedUserTriggerText = null;
    }
    
    DbmsEntityName getTriggerEntityName()
    {
    	return m_triggerName;
    }

    String getTriggerName()
    {
    	return m_triggerName.getName();
    }

    String getTriggerOwner()
    {
    	return m_triggerName.getFullOwner();
    }

    String getTriggerText()
    {
    	return m_sTriggerText;
    }

    /**
     * Get the trigger text stored in
     * <code>m_sEmbeddedUserTriggerText</code>.  If
     * <code>m_bParseTrigger</code> is set to <code>true</code>,
     * the trigger is parsed first and the result is stored
     * and returned.
     */
    String getEmbeddedUserTriggerText() throws TriggerParseException
    {
    	// We need to parse this trigger
        if (m_bParseTrigger)
        {
        	// The flag is cleared only after a successful parse. A TriggerParseException leaves it
        	// set, and the next call parses again.
        	m_sEmbeddedUserTriggerText = extractEmbeddedUserTriggerText();
        	m_bParseTrigger = false; 
        }
        
        return m_sEmbeddedUserTriggerText;
    }
    
    /**
     * Set whether the embedded user trigger text is to be obtained by parsing
     * the trigger, and the embedded user trigger text to use otherwise.
     * 
     * @param bParse Whether the trigger should be parsed on the next call to
     * <code>getEmbeddedUserTriggerText</code>.
     * @param sEmbeddedUserTriggerText String containing the user trigger text,
     * or <code>null</code>.
     * @throws IllegalStateException if parsing is disabled for a replication trigger
     * without trigger text, or enabled for a user trigger.
     */
    void setRestoreByParsing(boolean bParse, String sEmbeddedUserTriggerText)
    {
    	// Allow parse to be set to false for a replication trigger
    	// only if the user trigger text is given.
    	if (isReplicationTrigger())
    	{
    		// A replication trigger needs either parsing or supplied user text; a user trigger may
    		// never be parsed.
    		if (!bParse && sEmbeddedUserTriggerText == null)
    		{
                Object[] arg = {getTriggerOwner() + "." + getTriggerName()};
    			throw new IllegalStateException(omniMessages.disableParseIllegal(arg));
    		}
    	}
    	else
    	{
    		// Disallow parse to be set to true for user triggers.
    		if (bParse)
    		{
                Object[] arg = {getTriggerOwner() + "." + getTriggerName()};
                throw new IllegalStateException(omniMessages.parseUserTrigger(arg));
    		}
    	}

    	// When parsing is on, the supplied text is kept only until the next
    	// getEmbeddedUserTriggerText replaces it.
    	m_bParseTrigger = bParse;
    	m_sEmbeddedUserTriggerText = sEmbeddedUserTriggerText;
    }
    
    /**
     * Determine whether this trigger was created by the 
     * replication system or not.
     * 
     * @return <code>true</code> if this is a replication trigger.
     */
    abstract boolean isReplicationTrigger() throws IllegalStateException;

    /**
     * Removes any replication 
     * system-generated code from the <code>CREATE TRIGGER</code> statement
     * and return a String containing the user-specified trigger.
     * <p>
     * The return value for this method is stored in the object variable
     * <code>m_sEmbeddedUserTriggerText</code> by <code>getEmbeddedUserTriggerText</code>.
     * 
     * @return The text of the user-specified part of the trigger.
     */
    abstract String extractEmbeddedUserTriggerText() 
    	throws IllegalStateException, TriggerParseException;
}
