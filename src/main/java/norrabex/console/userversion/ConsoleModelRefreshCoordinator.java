/*
 * Tracks one model refresh at a time and sends its progress messages either into the mediator's
 * command queue or straight to the console. The first progress call sets m_bModelRefresh and emits
 * a one-time in-progress title; each call then passes its message to addDetails. When the refresh
 * model reports completion, addDetails may trigger a client refresh and a MODELVERSION run. It
 * then clears the refresh model and resets the flag, so the next refresh gets a new title.
 */
package norrabex.console.userversion;

import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConRefreshModel;

public class ConsoleModelRefreshCoordinator
{
    /**
     * Set by the first progress call of a refresh and reset only in addDetails once the refresh
     * completes; while it is false, addTitle and addDetails drop their items.
     */
    private boolean m_bModelRefresh = false;
    private final ConsoleMediator m_csleMediator;
    
    public ConsoleModelRefreshCoordinator(ConsoleMediator csleMediator)
    {
        m_csleMediator = csleMediator;
    }
    
    /**
     * Same steps as notifyRefreshModelProgress, but the caller passes the refresh model in instead
     * of it being read from mcModel.
     */
    public void updateDisplay(MonConModel mcModel, final MonConRefreshModel mcrModel, 
        String strMessage, final int iHosts, boolean bProcess)
    {
        if (!m_bModelRefresh)
        {
            m_bModelRefresh = true;
            UnprocessedItems unprocessedTitleItems = new UnprocessedItems("The model refresh process is in progress...", UnprocessedItems.TYPE_INFO);
            addTitle(mcrModel, mcModel.getModelName(), bProcess, unprocessedTitleItems);
        }

        // add the message to the display queue.
        // inform the new update to user.
        UnprocessedItems unprocessedItems = new UnprocessedItems(strMessage, UnprocessedItems.TYPE_INFO);
        addDetails(mcrModel, mcModel.getModelName(), bProcess, unprocessedItems);
    }    

    public void notifyRefreshModelProgress(MonConModel mcModel, String strMessage, boolean bProcess)
    {
        MonConRefreshModel mcrModel = mcModel.getRefreshModel();
        
        if (!m_bModelRefresh)
        {
            m_bModelRefresh = true;
            UnprocessedItems unprocessedTitleItems = new UnprocessedItems("The model refresh process is in progress...", UnprocessedItems.TYPE_INFO);
            addTitle(mcrModel, mcModel.getModelName(), bProcess, unprocessedTitleItems);
        }

        // add the message to the display queue.
        // inform the new update to user.
        UnprocessedItems unprocessedItems = new UnprocessedItems(strMessage, UnprocessedItems.TYPE_INFO);
        addDetails(mcrModel, mcModel.getModelName(), bProcess, unprocessedItems);
    }
    
    public void addTitle(MonConRefreshModel mcrModel, String strModel, boolean bProcessed, UnprocessedItems unprocessedItems)
    {
        if (!m_bModelRefresh)
        {
            return;
        }
        
        // With bProcessed false the item is queued with the mediator; with true it is printed at
        // once.
        if (!bProcessed)
            m_csleMediator.addCommand(unprocessedItems);
        else
            m_csleMediator.printResponse(unprocessedItems.getItem());
    }

    /**
     * Wraps a plain message as an info item and delegates to the overload below.
     */
    public void addDetails(MonConRefreshModel mcrModel, String strModel, String strMessage, boolean bProcessed)
    {  
        UnprocessedItems unprocessedItems = new UnprocessedItems(strMessage, UnprocessedItems.TYPE_INFO);
        addDetails(mcrModel,strModel, bProcessed, unprocessedItems);
    }

    public void addDetails(MonConRefreshModel mcrModel, String strModel, boolean bProcessed, UnprocessedItems unprocessedItems)
    {
        // Items are dropped when no refresh is in progress or when the refresh model expects zero
        // hosts; in the zero-host case the completion step below is skipped as well.
        if ((!m_bModelRefresh) || (mcrModel.getExpHostCount() == 0))
            return;

            
            if (!bProcessed)
                m_csleMediator.addCommand(unprocessedItems);
            else
                m_csleMediator.printResponse(unprocessedItems.getItem());
    
            // Completion is checked after the message is sent, so the final progress message is
            // shown or queued before the follow-up steps.
            if (mcrModel.isRefreshCompleted())
            {
                if (mcrModel.isMetadataToBeUpdate())
                { 
                    // In the printed path the client refresh, version report and prompt run now;
                    // in the queued path MODELVERSION is queued before REFRESHCLIENT, the reverse
                    // of the printed path's order.
                    if (bProcessed)
                    {
                        m_csleMediator.refreshClient(strModel); 
                        m_csleMediator.executeModelVersion();
                        m_csleMediator.printResponse("press <ENTER> to continue...");
                    }
                    else
                    {               
                    UnprocessedItems unprocessedMVCommand = new UnprocessedItems("MODELVERSION", UnprocessedItems.TYPE_COMMAND);
                    m_csleMediator.addCommand(unprocessedMVCommand);

                    UnprocessedItems unprocessedCommand = new UnprocessedItems("REFRESHCLIENT", UnprocessedItems.TYPE_COMMAND);
                    m_csleMediator.addCommand(unprocessedCommand);

                    }       
                } 
                   // Runs whether or not metadata needed updating; clearing the model and
                   // resetting the flag end this refresh, so a later progress call adds a fresh
                   // title.
                   mcrModel.clear();
                m_bModelRefresh = false;
            }
            
    }
}
