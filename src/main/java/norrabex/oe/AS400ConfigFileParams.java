/*
 * Holds the names that AS400ConfigFileUtils reads to build host commands and SQL statements: the
 * metabase library, the configuration file, and the journal with its library. The model name,
 * install library and cs name are carried along with them. It is a plain mutable holder with no
 * checks, and every field starts out null until its setter is called.
 */
package norrabex.oe;

import java.util.ArrayList;

public class AS400ConfigFileParams {

    private String modelName;

    private String installLibraryName;

    private String metabaseLibraryName;

    private String journalName;

    private String journalLibraryName;

    private String configFileName;

    private String csName;

    /**
     * Raw parameter lines, which AS400ConfigFileUtils.isNewOnlyParameter splits at the first
     * equals sign.
     */
    private ArrayList<String> parameters;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getInstallLibraryName() {
        return installLibraryName;
    }

    public void setInstallLibraryName(String installLibraryName) {
        this.installLibraryName = installLibraryName;
    }

    public String getMetabaseLibraryName() {
        return metabaseLibraryName;
    }

    public void setMetabaseLibraryName(String metabaseLibraryName) {
        this.metabaseLibraryName = metabaseLibraryName;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public String getJournalLibraryName() {
        return journalLibraryName;
    }

    public void setJournalLibraryName(String journalLibraryName) {
        this.journalLibraryName = journalLibraryName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by every other holder
     * of this object.
     */
    public ArrayList<String> getParameters() {
        return parameters;
    }

    /**
     * Keeps the given reference as is; a later change to that list shows through getParameters.
     */
    public void setParameters(ArrayList<String> parameters) {
        this.parameters = parameters;
    }
}
