package norrabex.install.control;

import norrabex.install.guix.EventProcessor;
import norrabex.install.guix.VerificationException;
import norrabex.install.guix.WizardFrame;
import norrabex.install.guix.WizardPanel;

/**
 * Controller class is the middle man and provides the control of the installation
 * wizard.  This class delegates the panels action via EventProcessor interface.
 *
 */
public final class Controller implements EventProcessor
{
    private final WizardFrame m_mainFrame; 
    /**
     * This tracks which wizard panel is current. Every button handler asks it for the panels to
     * switch between.
     */
    private final PanelStateManager m_stateManager = new PanelStateManager();
    
    /**
     * Basic constructor of the class. Note: frame is used instead of panel to
     * treat the real work as one unit and split the display into panels
     * separately.
     *
     * @param a_mainFrame The main frame of the wizard.  This is necessary for us
     *                    to request changes to the main frame.
     */
    public Controller(WizardFrame a_mainFrame)
    {
        m_mainFrame = a_mainFrame;
    }

    /**
     * Prepares the first panel in the series for display.
     * You should only call this method for the first panel in the series.
     */
    public void displayFirstPanel()
    {
        // The first panel is only prepared and added to the frame here. showPanel is not called,
        // so focus is not set.
        WizardPanel panel = m_stateManager.getFirstPanel();

        prepareToDisplay(panel);
    }

    /**
     * This method is called to process when user has clicked on the back
     * button. 
     */
    public void processBackButtonEvent()
    {
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        WizardPanel previousPanel = m_stateManager.getPreviousPanel();

        // Back skips verification and wait mode. The previous panel is prepared and shown
        // directly.
        switchPanels(currentPanel,previousPanel);
    }

    /**
     * This method will be called when the user has selected the next button.
     * It will retrieve the current panel and process the panel data to ensure all the 
     * data was correct.  It will also disable the back and next buttons so the 
     * user won't try to go back or forward while this is working.
     */
    public void processNextButtonEvent()
    {
        // On the last panel, Next ends the process with status 0 without calling proceedToNext, so
        // that panel is never verified.
        if(m_stateManager.isLastPanel())
            System.exit(0);
        
        // Back and Next stay disabled until exitWaitMode runs from processSwitchToNextPanelSuccess
        // or processSwitchToNextPanelFailure. A panel that calls neither leaves both disabled.
        enterWaitMode();
        
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        try
        {
            currentPanel.proceedToNext(this);
        }
        catch(VerificationException exception)
        {
            // A verification failure keeps the current panel in place and shows the exception
            // message as a warning.
            processSwitchToNextPanelFailure(exception.getMessage());
        }
    }

    /**
     * This method is called when the user clicks on the loop button.  We determine
     * where are we currently at in our loop and switch to the next panel in line.
     */
    public void processLoopButtonEvent()
    {
        // Looping neither enters wait mode nor verifies the current panel.
        processSwitchToNextLoopPanelSuccess();
    }

    /**
     * This is used to bail out of the installation.
     */
    public void processCancelButtonEvent()
    {
        System.exit(0);
    }

    /**
     * All IU panels must tell this object whenever they are ready to 
     * proceed to the next screen.  It sole purpose is to provide an 
     * isolation layer between the current panel and the next.
     */
    public void processSwitchToNextPanelSuccess()
    {
        //Reset back/next to be as set by panel
        exitWaitMode();
        // Buttons are first restored from the old panel's flags, then switchPanels sets them again
        // from the new panel.
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        WizardPanel nextPanel = m_stateManager.getNextPanel();
        switchPanels(currentPanel,nextPanel);
    }

    /**
     * This is called whenever a certain operation we expected to work failed.
     * This provides a way for us to process the exception and know what action
     * to take immediately.
     *
     * @param a_sError     Contains the error to display.
     */
    public void processSwitchToNextPanelFailure(String a_sError)
    {
        //Reset back/next to be as set by panel
        exitWaitMode();

        m_mainFrame.showWarningStatus(a_sError);
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        // Showing the current panel again lets it take focus, or gives focus to the frame's
        // default.
        displayPanel(currentPanel);
    }

    /**
     * This method is used to switch to the next panel in the loop.
     */
    public void processSwitchToNextLoopPanelSuccess()
    {
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        WizardPanel nextPanel = m_stateManager.getLoopNextPanel();
        switchPanels(currentPanel,nextPanel);
    }

    /**
     * All IU panels must go through to give help information to their
     * corresponding help section.
     *
     * @param a_sText Contains the text of the help message to display.
     */
    public void processHelpMessage(String a_sText)
    {
        m_mainFrame.setHelpText(a_sText);
    } 

    /**
     * All IU panels must tell the controller whenever they have made changes to the
     * data of the panel so that the screen can be reset and clean.
     */
    public void processPanelDataChange()
    {
        m_mainFrame.resetStatusBar();
    }
        
    /**
     * The order is: prepare and add the new panel, hide the old one, then show the new one and
     * clear the status bar.
     */
    private void switchPanels(WizardPanel a_currentPanel, WizardPanel a_newPanel)
    {
        //Prepare the panel to be displayed
        prepareToDisplay(a_newPanel);
        
        //Hide the old panel
        a_currentPanel.hidePanel();

        displayPanel(a_newPanel);
        m_mainFrame.resetStatusBar();
    }
        
    private void prepareToDisplay(WizardPanel a_panel)
    {
        // The panel's own preparation runs first, so the button texts and enabled flags read below
        // reflect it.
        a_panel.prepareToDisplay(this);
        m_mainFrame.setBackButtonText(a_panel.getBackButtonText(),a_panel.getBackButtonMnemonic()); 
        m_mainFrame.setNextButtonText(a_panel.getNextButtonText(),a_panel.getNextButtonMnemonic()); 
        m_mainFrame.enableBackButton(a_panel.isBackButtonEnabled());
        m_mainFrame.enableNextButton(a_panel.isNextButtonEnabled());
        m_mainFrame.enableCancelButton(a_panel.isCancelButtonEnabled());
        m_mainFrame.resetStatusBar();
        m_mainFrame.addPanel(a_panel);
    }
    
    private void displayPanel(WizardPanel a_panel)
    {
        // showPanel returns true when the panel has placed focus itself.
        boolean bPanelHashFocus = a_panel.showPanel();
        if(!bPanelHashFocus)
        { 
            //The wizard frame will take default focus unless panel has preference of which item to focus on.
            m_mainFrame.setDefaultFocus();
        }
    }
    
    private void enterWaitMode()
    {
        m_mainFrame.enableBackButton(false);
        m_mainFrame.enableNextButton(false);
    }
    
    private void exitWaitMode()
    {
        // Enabled state comes from whichever panel is current at the time. This must run before
        // the state manager moves to another panel.
        WizardPanel currentPanel = m_stateManager.getCurrentPanel();
        m_mainFrame.enableBackButton(currentPanel.isBackButtonEnabled());
        m_mainFrame.enableNextButton(currentPanel.isNextButtonEnabled());
    }
}
