/*
 * Runs a background polling loop for one request in one model. start sets the running flag and
 * launches a thread; run loops while the flag is set, sleeping for the configured wait period and
 * then logging and calling collectStatistics whenever the configuration is automatic. If the
 * configuration is not automatic, run calls stop and the loop ends at its next check; stop called
 * from another thread ends the loop after the current pass. FunctionalityException and
 * InterruptedException are caught and ignored, so neither ends the loop.
 */
package norrabex.client.moncon.ui;

import norrabex.client.moncon.config.OmniMonConStatisticsCfg;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.msg.OmniLogger;

public class MonConStatisticsReporting implements Runnable {

    public static OmniLogger LOG = OmniLogger
            .getOmniLogger(MonConStatisticsReporting.class);

    // PRIVATE DATAMEMBERS
    private boolean m_bStart;

    private final String m_strModel;

    private final String m_strRequest;

    private final OmniMonConStatisticsCfg m_mcStatCfg;

    public MonConStatisticsReporting(String strModel, String strRequest,
            OmniMonConStatisticsCfg mcStatCfg) {
        m_strModel = strModel;
        m_strRequest = strRequest;
        m_mcStatCfg = mcStatCfg;
    }

    public void start() {
        // The flag is set before the thread starts, so the first loop check in run sees true.
        m_bStart = true;
        Thread th = new Thread(this);
        th.start();
    }

    public void run() {
        while (m_bStart) {
            try {
                if (m_mcStatCfg.isAutomatic()) {
                    // The loop sleeps before querying, so the first collection happens one full
                    // wait period after start.
                    Thread.sleep(m_mcStatCfg.computeWaitPeriod());
                    LOG.logInfo("Automatically querying statistics for "
                            + m_strRequest + " in \"" + m_strModel + "\" after "
                            + m_mcStatCfg.getDurationValue() + " "
                            + m_mcStatCfg.getUnits());
                    try {
                        collectStatistics();

                    }
                    catch (FunctionalityException e) {
                    }
                }
                else {
                    // This only clears the flag; the loop exits when the while condition is
                    // checked again.
                    stop();
                }
            }
            catch (InterruptedException e) {
            }
        }
    }

    public synchronized void stop() {
        m_bStart = false;
    }

    public synchronized boolean isThreadRunning() {
        return m_bStart;
    }

    private void collectStatistics() throws FunctionalityException {
        throw new FunctionalityException(
                "collectStatistics is not yet implemented.");
    }
}
