/*
 * Keeps the monitored models by name, together with a broker directory and a most-recently-used
 * list that maps models to brokers. addModel creates a model or updates its version, and stop
 * shuts all models down together. Directory operations delegate to the broker directory;
 * add2Directory first drops any broker already registered for the same host and port. Most methods
 * lock on this instance, but the directory response accessors do not.
 */
package norrabex.genericclient.data;

import java.util.HashMap;
import java.util.List;

import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.config.BrokerDirectory;
import norrabex.genericclient.config.MRUModels;
import norrabex.msg.OmniLogger;

public class MonConMonitoringInformation {

    public static OmniLogger LOG = OmniLogger.getOmniLogger(MonConMonitoringInformation.class);
    private final HashMap<String, MonConModel> m_hmMonConModel;
    private final BrokerDirectory m_brkDirectory;
    private MRUModels m_mruModels;

    /***
     * Holds the models, the broker directory and the most recently used
     * models of the monitoring console, loading the directory and the MRU
     * models on creation.
     */
    public MonConMonitoringInformation() {
        m_hmMonConModel = new HashMap<String, MonConModel>();
        m_brkDirectory = new BrokerDirectory();
        m_brkDirectory.load();
        m_mruModels = new MRUModels();
        m_mruModels.initMRUModel();

    }

    /**
     * Stops every model, which stops its processes, requests and hosts, and then forgets the
     * models; a later addModel starts from a fresh model.
     */
    public synchronized void stop() {
        if (m_hmMonConModel != null) {
            for (MonConModel mcModel : m_hmMonConModel.values()) {
                mcModel.stop();
            }

            m_hmMonConModel.clear();
        }
    }

    /**
     * Adding a name that already exists keeps the model with its hosts and requests; only the
     * version is replaced, and only when it differs.
     */
    public synchronized void addModel(String strModel, String strModelVersion) {
        if (m_hmMonConModel.get(strModel) == null) {
            m_hmMonConModel.put(strModel, new MonConModel(strModel, strModelVersion));
        } else {
            MonConModel mcModel = getModel(strModel);
            if (!mcModel.getModelVersion().equals(strModelVersion)) {
                mcModel.setModelVersion(strModelVersion);
            }
        }
    }

    public MonConModel getModel(String strModel) {
        synchronized (this) {
            return m_hmMonConModel.get(strModel);
        }
    }

    public synchronized String[] getModels() {
        return m_hmMonConModel.keySet().toArray(new String[0]);
    }

    /**
     * A broker already registered at this host and port, under any name, is removed before the new
     * entry is added.
     */
    public synchronized void add2Directory(String strBroker, String strHost, int iPort, boolean bSSLA, boolean bSSLE) {
        String strDirBroker = m_brkDirectory.getBroker(strHost, iPort);
        if (strDirBroker != null) {
            LOG.logInfo("Remove the existing broker entry for broker:" + strDirBroker);
            m_brkDirectory.remove(strDirBroker);
        }
        LOG.logInfo("Add broker " + strBroker + " Host:" + strHost + " iPort:" + iPort + " SSLA:" + bSSLA + " SSLE:"
                + bSSLE);
        m_brkDirectory.add(strBroker, strHost, iPort, bSSLA, bSSLE);
    }

    public synchronized BrokerDetails getBrokerDetails(String strBroker) {
        return m_brkDirectory.get(strBroker);
    }

    /**
     * Two-step lookup: host and port give the broker name, then the name gives its details.
     */
    public synchronized BrokerDetails getBroker(String strHost, int iPort) {
        String strBroker = m_brkDirectory.getBroker(strHost, iPort);
        return m_brkDirectory.get(strBroker);
    }

    public synchronized List<String> getHosts() {
        return m_brkDirectory.getHosts();
    }

    public synchronized List<String> getPorts() {
        return m_brkDirectory.getPorts();
    }

    public synchronized void removeFromDirectory(String strHost, int iPort) {
        m_brkDirectory.remove(strHost, iPort);
    }

    public void setDirResponse(String strResponse) {
        m_brkDirectory.setResponse(strResponse);
    }

    public String getDirResponse() {
        return m_brkDirectory.getResponse();
    }

    public synchronized String getModelBroker(String strModel) {
        return m_mruModels.getBroker(strModel);
    }

    /**
     * The MRU list is saved right away on every change.
     */
    public synchronized void setModelBroker(String strModel, String strBroker) {
        m_mruModels.insertPathname(strModel, strBroker);
        m_mruModels.saveMRUModels();
    }

    public synchronized List<String> getModelBrokers() {
        return m_mruModels.getBrokers();
    }

    /**
     * Reloads the directory and the MRU models before reading, so the list reflects what is
     * currently stored rather than what was loaded at construction.
     */
    public synchronized List<String> getModelsFromDirectory() {
        initializeLoad();
        return m_mruModels.getMRUModels();
    }

    private void initializeLoad() {
        m_brkDirectory.load();
        m_mruModels.initMRUModel();
    }

    public synchronized String[] getAllBrokers() {
        return m_brkDirectory.getBrokers();
    }
}
