package norrabex.install.control;

import java.util.ArrayList;

/**
 * This is a data structure class that records the display order of the main
 * wizard panels.  One aspect that was included in this was the ability to remove
 * elements of the list or any previous element.
 *
 */
class DisplaySequence
{
    private ArrayList<String> m_displaySequenceList = new ArrayList<>();

    /**
     * Default constructor creates an empty display sequence.
     */
    public DisplaySequence()
    {
    }

    /**
     * Adds a display to the sequence of previously displayed screens.
     *
     * @param a_sDisplay The display unique String identifier.
     */
    public void addDisplay(String a_sDisplay)
    {
        m_displaySequenceList.add(a_sDisplay);
        // Capacity is trimmed after every add, so each add may copy the whole list.
        m_displaySequenceList.trimToSize();
    }

    /**
     * This method returns the panel that precedes the last occurrence of the
     * given panel in the history.  Passing null returns null.  If the a_sState
     * is not found, or it is the first element, then null will be returned,
     * otherwise the previous element in the list will be returned.
     *
     * @param a_sState  The TravesalNodes identifier to look up in the display
     *                  sequence list.
     * @return String of the previous element or null if no previous exists.
     */
    public String removeDisplay(String a_sState)
    {
        if(a_sState  == null)
            return null;
        
        int nElementFoundAt = m_displaySequenceList.lastIndexOf(a_sState);
        // An index of 0 (first element) or -1 (not found) gives null.
        if(nElementFoundAt > 0)
        {
            // The list is not modified. For [A, B, C, B], removeDisplay("B") returns "C".
            return m_displaySequenceList.get((nElementFoundAt - 1));
        }
        else
        {
            return null;
        }
    }

    /**
     * This method removes every element after the last occurrence of a_sState,
     * if found, then removes the last element of the list and returns the new
     * last element.  Null is returned if no element remains.
     *
     * @param a_sState  The TravesalNodes identifier after which elements are
     *                  unlinked from the display sequence list.
     * @return String of the new last element or null if no previous exists.
     */
    public String removeDisplayUnlink(String a_sState)
    {
        //Ensure we unlink after the given state.
        unlinkAfter(a_sState);
          
        //Ensure there are list elements.
        int nListSize = m_displaySequenceList.size();
        // For example, [A, B, C, D] with "B" is cut to [A, B], then B is dropped and "A" is
        // returned. An unknown state skips the cut, so only the last element is removed.
        if(nListSize > 0)
        {
            //Remove the last element from the list.
            m_displaySequenceList.remove(nListSize-1);
            m_displaySequenceList.trimToSize();
            //Now retrieve the next last element in the list.
            nListSize = m_displaySequenceList.size();
            if(nListSize > 0)
                return m_displaySequenceList.get((nListSize-1));
        }
        return null;
    }

    /**
     * This method removes every element after the last occurrence of the given
     * state from the screen sequence.
     *
     * @param a_sState  The TravesalNodes identifier.
     */
    public void unlinkAfter(String a_sState)
    {
        int nElementAt = m_displaySequenceList.lastIndexOf(a_sState);
        // A state not in the list leaves the list untouched. The matched element itself is kept.
        if(nElementAt > -1)
        { 
            // Removing from the end keeps the indices still to be visited unchanged.
            for(int ni = (m_displaySequenceList.size()-1); ni > nElementAt; --ni)
                m_displaySequenceList.remove(ni);
            m_displaySequenceList.trimToSize();
        }     
    }

    /**
     * Converts the object to its readable format.  This will only print out what is
     * contained within the display sequence list.
     * @return String that represents a readable format of what type of elements
     *         have been added to the display sequence list.  If no elements are
     *         contained then an empty string is returned.
     */
    public String toString()
    {
        // An empty list gives "".
        StringBuffer result = new StringBuffer("");
        for(int ni=0; ni < m_displaySequenceList.size(); ++ni)
        {
            result.append("---->").append(m_displaySequenceList.get(ni));
        }
        return result.toString();
    }


    public static void main(String[] args)
    {
        DisplaySequence screenSequence1 = new DisplaySequence();

        TraversalNode node = null;
        StateCollection stateCollection = StateCollection.getInstance();
        WelcomeNode wel = (WelcomeNode)stateCollection.getWelcome();
        node = wel;
        // Only the welcome screen is recorded. The walk below adds nothing to the sequence.
        screenSequence1.addDisplay(wel.getName());

        int nCount=0;
        while(node != null)
        {
         // The loop link is followed only on the first visit. Later visits take the plain next
         // link, so the loop is taken at most once.
         if(node instanceof Oracle9iLogBasedScr1Node)
         {
            //Follow the loop link only the first time through.
            if(nCount == 0)
            {
             node = ((Oracle9iLogBasedScr1Node)node).getNextLoopNode();
             nCount = 1;
             continue;
            }
            node = node.getNextNode();
            continue;
         }
         node = node.getNextNode();
        }
    }
}
