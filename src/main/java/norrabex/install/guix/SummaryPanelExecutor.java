package norrabex.install.guix;

import java.util.Date;

import norrabex.install.kernel.InstallExecutorBuilder;

/**
 * <code>SummaryPanelExecutor</code> is responsible for executing the install
 * tasks. This executor coordinates with <code>InstallExecutorBuilder</code>
 * during its execution for installation tasks.
 */
public class SummaryPanelExecutor extends AbstractExecutor {

    /**
     * Creates an instance of <code>SummaryPanelExecutor</code>.
     * 
     * @param a_sTaskName
     *            String representing the name of the executor task.
     * @param a_eventProcessor
     *            <code>EventProcessor</code> reference for publishing events.
     */
    public SummaryPanelExecutor(String a_sTaskName, 
	    EventProcessor a_eventProcessor) {
	super(a_sTaskName, a_eventProcessor);
    }

    void executeTask() {

	// Stays empty only if install throws an Error rather than an Exception; finally still
	// publishes it.
	String sMessageText = "";

	try {

	    InstallExecutorBuilder.install();

	    LOG.info("Installation succeeded.");
	    sMessageText = "Installation succeeded.";

	}
	catch (Exception e) {
	    e.printStackTrace();
	    LOG.info(e.getMessage());
	    LOG
		    .info("Installation failed. Please check the log file for more information");
	    // A null exception message appears here as the text null.
	    sMessageText = "Installation failed. reason: " + e.getMessage();
	}
	finally {
	    // Published on every outcome, so SummaryPanel receives either the success text or the
	    // failure reason.
	    ExchangeObject.setObjectToExchange(sMessageText);
	    LOG.logInfo("Installation process stopped at: "
		    + (new Date(System.currentTimeMillis())).toString());
	    LOG.info("*********************************************************");
	}
    }

}
