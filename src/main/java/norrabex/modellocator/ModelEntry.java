package norrabex.modellocator;

import java.util.Optional;

/**
 * This class keeps track of entries in the various indices of models that
 * are loaded.
 */
public final class ModelEntry
{
    /** Host name */
    private final String m_sHostName;
    /** Model name */
    private final String m_sModelName;
    /** Optional project id */
    private final Optional<String> m_sProjectId;
    /** Version of model loaded in server */
    private final String m_sVersion;
    /** Version of model file on disk (after update) */
    private final String m_sNewVersion;
    /** File system location model is loaded from */
    private final String m_sLocation;
    /** File system location of updated model file (after update) */
    private final String m_sNewLocation;

    /**
     * Main constructor that makes a model entry based on all necessary
     * arguments.
     * @param sHostName host name
     * @param sModelName name of the model
     * @param sVersion version loaded in the server
     * @param sNewVersion version stored in the model directory
     * @param sLocation directory model was located
     * @param sNewLocation new directory from which model loaded
     * @param sProjectId optional project id
     */
    ModelEntry(final String sHostName,
               final String sModelName,
               final String sVersion,
               final String sNewVersion,
               final String sLocation,
               final String sNewLocation,
               final Optional<String> sProjectId)
    {
        // Values are stored as given without checks. sProjectId must be an Optional, not null,
        // because toString calls isPresent on it.
        m_sHostName = sHostName;
        m_sModelName = sModelName;
        m_sVersion = sVersion;
        m_sNewVersion = sNewVersion;
        m_sLocation = sLocation;
        m_sNewLocation = sNewLocation;
        m_sProjectId = sProjectId;
    }

    /**
     * Convenience constructor that uses the loaded version and location
     * to populate the new version and location.
     * @param sHostName host name
     * @param sModelName name of the model
     * @param sVersion version loaded in the server
     * @param sLocation directory model was located
     * @param sProjectId optional project id
     */
    ModelEntry(final String sHostName,
               final String sModelName,
               final String sVersion,
               final String sLocation,
               final Optional<String> sProjectId)
    {
        // With no update pending, the new version and location are the loaded ones.
        m_sHostName = sHostName;
        m_sModelName = sModelName;
        m_sNewVersion = sVersion;
        m_sVersion = sVersion;
        m_sNewLocation = sLocation;
        m_sLocation = sLocation;
        m_sProjectId = sProjectId;
    }

    /**
     * Accesor for the host name
     * @return String host name
     */
    public String getHostName()
    {
        return m_sHostName;
    }

    /**
     * Accesor for the model name
     * @return String model name
     */
    public String getModelName()
    {
        return m_sModelName;
    }

    /**
     * Accessor for the model version
     * @return String model version
     */
    public String getVersion()
    {
        return m_sVersion;
    }

    /**
     * Accessor for the model location (system directory from which model was loaded)
     * @return String model directory
     */
    public String getLocation()
    {
        return m_sLocation;
    }

    /**
     * Accessor for the new model version (model file version after update)
     * @return String new model version
     */
    public String getNewVersion()
    {
        return m_sNewVersion;
    }

    /**
     * Accessor for the new model location
     * @return String new model directory
     */
    public String getNewLocation()
    {
        return m_sNewLocation;
    }

    /**
    * @return optional project id
    */
    public Optional<String> getProjectId()
    {
        return m_sProjectId;
    }

    @Override
    public String toString()
    {
        // Example: host "h1", model "m1", version "2" at "/a", no update, project "p" gives
        // "h1/m1/2@/a/2@/a@p"; without a project the last "@p" is left off.
        return m_sHostName + "/" + m_sModelName
               + "/" + m_sVersion + "@" + m_sLocation
               + "/" + m_sNewVersion + "@" + m_sNewLocation
               + (m_sProjectId.isPresent() ? "@" + m_sProjectId.get() : "");
    }
}
