package norrabex.install.guix;

/**
 * Contains methods to be called from the Panel to the InstallFrame when event is generated
 * by the Panel
 */
public interface EventProcessor {

	/**
	 * Processes "Back" button event
	 */
    void processBackButtonEvent();

    /**
     * Processes "Next" button event
     */
    void processNextButtonEvent();

    /**
     * Processes loop button event
     */
    void processLoopButtonEvent();

    /**
     * Processes "Cancel" button event
     */
    void processCancelButtonEvent();

    /**
     * Processes Successful switch to the Next panel
     */
    void processSwitchToNextPanelSuccess();

    /**
     * Processes failed attempt to switch to the next panel
     */
    void processSwitchToNextPanelFailure( String a_sTitle );

    /**
     * Processes help message
     * @param a_sMessage - Message to pass
     */
    void processHelpMessage( String a_sMessage );

    /**
     * Processes data change in the panel
     */
    void processPanelDataChange();
}
