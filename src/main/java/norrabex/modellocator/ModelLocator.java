package norrabex.modellocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Optional;
import java.util.Properties;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.util.FileLock;
import norrabex.util.WhoAmI;

/**
 * Interface to shared OmniReplicator directory (white pages).
 */
public class ModelLocator {

    private static final File DIRECTORY_FILE = new File("OmniReplicator.directory");
    private static final String LOCK_NAME = "modelDir";
    private static final long LOCK_ACQUIRE_MAXTIME = 40000; // 40s (in millisec)
    private static final String STR_NETWORK_EXTENSION = "-network";
    private static final String STR_DATAFLOW_EXTENSION = "-dataflow";
    private static final String STR_DELTA_EXTENSION = "-delta";

    /** A cache of retrieved ModelLocators, indexed by host name. */
    private static HashMap<String,ModelLocator> m_locators = new HashMap<String,ModelLocator>();
    
    /** The last ModelLocator returned by getInstance. */
    private static ModelLocator m_currentLocator;

    private final String m_sLocalHostName;
    private String m_sCurrentPath;
    private File m_modelDirFile;
    private final HashMap<String,ModelEntry> m_modelEntriesMap = new HashMap<String,ModelEntry>();
    private final HashMap<String,Object> m_modifiedKeys = new HashMap<String,Object>();
    private final HashMap<String,ModelEntry> m_savedModelStates = new HashMap<String,ModelEntry>();
    private boolean m_bAccessDirFile;

    /**
     * Get a ModelLocator.
     * @param sHostName name of the host associated with the ModelLocator.
     * If necessary, <tt>sHostName</tt> is converted to its canonical form:
     * the name up to the first '.', in lower-case.
     * @return the model locator for the specified host.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public static synchronized ModelLocator getInstance(String sHostName)
                         throws DirectoryException, InterruptedException {
        return (getInstance(sHostName, null));
    }
    
    /**
     * Gets an instance of modelLocator for a given folder.
     * 
     * @param sHostName
     *            hostname for which a modelLocator is needed
     * @param innerFolder
     *            folder containing the models
     * @return modelLocator instance
     * @throws DirectoryException
     * @throws InterruptedException
     */
    public static synchronized ModelLocator getInstance(String sHostName, File innerFolder)
            throws DirectoryException, InterruptedException {

             // Convert <host> to <hostname>
             int nDotLocation = sHostName.indexOf('.');
             // Example: "Alpha.Example.org" becomes "alpha".
             if (nDotLocation >= 0)
                 sHostName = sHostName.substring(0,nDotLocation); // <host>.<domain> => <host>.
             sHostName = sHostName.toLowerCase();
             // The inner folder is used only when the host's locator is first created. Later calls
             // for the same host get the cached locator, whatever folder they pass.
             ModelLocator locator = m_locators.get(sHostName);
             if (locator == null) {
                 locator = new ModelLocator(sHostName, innerFolder);
                 m_locators.put(sHostName, locator);
             }
             // Every call, cached or not, sets the locator that getInstance() returns.
             m_currentLocator = locator;
             return (locator);
         }
    /**
     * Get an already instantiated ModelLocator.
     * @return the ModelLocator last provided by getInstance.
     */
     public static synchronized ModelLocator getInstance() {
          // Null until the first getInstance(host) call.
          return (m_currentLocator);
         }

    /**
     * Discard an existing ModelLocator from the cache
     * @param sHostName name of the host associated with the ModelLocator.
     */
     public static synchronized void discardInstance(String sHostName) {

             // Convert <host> to <hostname>
             int nDotLocation = sHostName.indexOf('.');
             if (nDotLocation >= 0)
                 sHostName = sHostName.substring(0,nDotLocation); // <host>.<domain> => <host>.
             sHostName = sHostName.toLowerCase();

             // Removes only the cache entry. A later getInstance for this host builds a new
             // locator and reloads the file.
             m_locators.remove(sHostName);
         }

    
    /**
     * Loads this host's entries under the file lock. The lock is taken even in folder mode, where
     * the load yields nothing.
     */
    private ModelLocator(String sHostName, File innerFolder) throws DirectoryException, InterruptedException {

             m_sLocalHostName = sHostName;
             m_modelDirFile = DIRECTORY_FILE;
             m_sCurrentPath = "";
             
             m_bAccessDirFile = true;
             if(innerFolder!=null)
             {
                 // The folder's path is kept as given, so a relative folder stays relative to the
                 // working directory and an absolute one stays absolute.
                 m_sCurrentPath = innerFolder.getPath() + File.separator;
                 m_modelDirFile = new File(m_sCurrentPath + DIRECTORY_FILE.getName());
                 
                 // The check comes after the paths are set, so the exception names the directory
                 // file, not the folder.
                 if (!innerFolder.exists() || !innerFolder.isDirectory())
                     throw new DirectoryAccessException(m_modelDirFile.getName(),"");
                 // In folder mode the directory file is never loaded or saved, so the cache starts
                 // empty and changes are not stored.
                 m_bAccessDirFile = false;
             }
             else
             {
                 // Without an inner folder, the model path comes from the kernel MODEL setting.
                 SettingsEntry entry = SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);
                 
                 m_sCurrentPath = entry.getValue() + File.separator;
                 m_modelDirFile = new File(m_sCurrentPath+DIRECTORY_FILE.getName());                      
             }
             
             boolean bAcquired = acquireFileLock();
             if (!bAcquired)
                 throw new DirectoryLockException(m_modelDirFile.getName());
             try {
                 ModelEntry[] entriesArray = createLocalModelEntries(loadDirectory(), m_sLocalHostName);
                 mapModelEntries(entriesArray, m_modelEntriesMap);
             } finally {
                 releaseFileLock();
             }
         }

    /**
     * Get all the local model entries (models on this host).
     * @return list of local model entries.
     */
     public synchronized ModelEntry[] getAllLocalModelEntries() {
          // Returns a new array in the hash map's order.
          return (m_modelEntriesMap.values().toArray(new ModelEntry[0]));
         }

    /**
     * Get a local model entry (model for this host).
     * @param sModelName name of the model whose entry is requested.
     * @return model entry of the specified model, or null if not found.
     */
     public synchronized ModelEntry getModelEntry(String sModelName) {

             if (sModelName == null)
                 return (null);

             // The key lookup ignores the model's case, and the check below then rejects a stored
             // entry whose name differs only in case.
             String sKey = getModelEntryKey(sModelName,m_sLocalHostName);
             ModelEntry entry = m_modelEntriesMap.get(sKey);
             if (entry == null)
                 return (null);

             // Exact case required
             if (!sModelName.equals(entry.getModelName()))
                 return (null);

             return (entry);
         }

    /**
     * <p>
     * Intended <i>only</i> to be used for trace and error messages.
     * Do <i>not</i> use, if reliability / correctness of program execution is
     * crucial.
     * </p><p>
     * Get a local model entry (model for this host), without case sensitive match.
     * </p>
     * @param sModelName name of the model whose entry is requested.
     * @return model entry of the specified model, or null if not found.
     */
     public synchronized ModelEntry getModelEntryIgnoreCase(String sModelName) {

             if (sModelName == null)
                 return (null);

             String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
             // Because the key lower-cases the model name, this finds the stored entry even when
             // its case differs from the request.
             return(m_modelEntriesMap.get(sKey));
         }
         
    /**
     * Reloads model entry records from the directory file (updates cache).
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public synchronized void refresh() throws DirectoryException, InterruptedException {

             boolean bAcquired = acquireFileLock();
             if (!bAcquired)
                 throw new DirectoryLockException(m_modelDirFile.getName());
             try {
                 // In folder mode loadDirectory returns empty properties, so this empties the
                 // cache.
                 ModelEntry[] entriesArray = createLocalModelEntries(loadDirectory(), m_sLocalHostName);
                 mapModelEntries(entriesArray, m_modelEntriesMap);
                 // Unsaved changes in the cache are dropped here, since the cache was just
                 // replaced from the file. Call serialize first to keep them.
                 m_modifiedKeys.clear();
             } finally {
                 releaseFileLock();
             }
         }

    /**
     * Set new Version/Location for a model entry.
     * The Version/Location are <em>not</em> the <i>current</i> values,
     * but the new values.
     * @param sModelName model name.
     * @param sNewVersion version number of <i>new</i> model.
     * @param sNewLocation location of <i>new</i> model.
     * @param sProjectId project ID, if any.
     */
     public synchronized void setNewModel(String sModelName,
                                          String sNewVersion,
                                          String sNewLocation,
                                          Optional<String> sProjectId) {
    
             // Names containing a slash or backslash are taken as file paths and never enter the
             // directory. The other public lookups use the same early exit.
             if (existsPathInName(sModelName))
                 return; // Model directory not updated


             // If new location is null, replace with LOCAL
             if (sNewLocation == null)
                 sNewLocation = "LOCAL";


             // Get existing model entry
             String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
             // The key is marked before the lookup so serialize writes this entry back whichever
             // branch is taken below. The map is used as a set; its values are always null.
             m_modifiedKeys.put(sKey, null);
             ModelEntry modelEntry = m_modelEntriesMap.get(sKey);

             // Create a (new) model entry 
             if (modelEntry == null) {
                 modelEntry = new ModelEntry(m_sLocalHostName,
                                             sModelName,
                                             sNewVersion,
                                             sNewLocation,
                                             sProjectId);
                 m_modelEntriesMap.put(sKey, modelEntry);
                 return;
             }
             // Or update existing entry
             String sCurrentVersion = modelEntry.getVersion();
             String sCurrentLocation = modelEntry.getLocation();


             int nCurrentVersion = 0;
             int nNewVersion = 0;
             try {
                 nCurrentVersion = Integer.parseInt(sCurrentVersion);
                 nNewVersion = Integer.parseInt(sNewVersion);
             } catch (NumberFormatException ex) { }
             // A current version of "" or "0", or a numeric downgrade (new "3" over current "5"),
             // rebuilds the entry from the new values alone. Otherwise, as with new "7" over
             // current "5", the current version and location are kept beside the new ones. An
             // unparsable version on either side leaves nNewVersion at 0, so the downgrade test is
             // false.
             if (sCurrentVersion.equals("") || sCurrentVersion.equals("0")
                               || (nNewVersion > 0 && nNewVersion < nCurrentVersion)) {
                 // Set newVersion/newLocation only
                 modelEntry = new ModelEntry(m_sLocalHostName,
                                             sModelName,
                                             sNewVersion,
                                             sNewLocation,
                                             sProjectId);
             }
             else
                 // Set both current and new version/location
                 modelEntry = new ModelEntry(m_sLocalHostName,
                                             sModelName,
                                             sCurrentVersion,
                                             sNewVersion,
                                             sCurrentLocation,
                                             sNewLocation,
                                             sProjectId);
             m_modelEntriesMap.put(sKey, modelEntry);
         }
         
    /**
     * Delete model entries from the directory file
     * @param modelName model name.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public synchronized void deleteModel(String modelName)
                 throws InterruptedException, DirectoryException {

             // Update directory file, if model entries have been created/updated
             serialize();
             // Pending in-memory changes are written by serialize above, so the refresh below does
             // not drop them. In folder mode loading returns empty properties and saving does
             // nothing, so the file is left as it is.
             boolean bAcquired = acquireFileLock();
             if (!bAcquired)
                 throw new DirectoryLockException(m_modelDirFile.getName());
             try {
                 Properties currentEntries = loadDirectory();
                 for (Iterator<Object> iterator = currentEntries.keySet().iterator(); iterator.hasNext();) {
                     String key = (String)iterator.next();
                     // Every key of this model is removed, on whichever host.
                     if (modelName.equals(DirectoryKeys.extractModelFromKey(key)))
                         iterator.remove();
                 }
                 saveDirectory(currentEntries);
             } finally {
                 releaseFileLock();
             }
             // Reloading rebuilds the cache from the edited file and clears the set of modified
             // keys.
             refresh(); // reload directory file
         }

    /**
     * Commit to new model version.
     * When the new model version has been loaded and started, the
     * former version will no longer exist, so it cannot be re-started.
     * @param sModelName name of the model to be committed.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public synchronized void commitVersion(String sModelName)
                 throws DirectoryException, InterruptedException {

             // Once the saved state is dropped, a later rollback of this model has nothing to
             // restore.
             discardOldState(sModelName);
             serialize();
         }

    /**
     * Rollback to the former version of specified model.
     * When a new version of a model is loaded, or some processing unit needs
     * to be restarted for some other reason, the former version of this
     * model's network must be restored. Otherwise, different processing
     * sections of the network will be using different versions of the model.
     * @param sModelName name of the model to be restored.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public void rollbackVersion(String sModelName) throws DirectoryException, InterruptedException {

             if (existsPathInName(sModelName))
                 return; // model directory not updated
    
             // Does nothing when no state was saved for this name; serialize then writes only if
             // other changes are pending.
             restoreOldState(sModelName);
             serialize();
         }

    /**
     * Check version/newVersion of a model.
     * If the newVersion is non-null and newer than the current
     * version, then return 'true', else return 'false'.
     * @param sModelName name of the model to be checked.
     * @return 'true' if newVersion is newer than current version,
     *          otherwise 'false' (unknown model included).
     */
     public boolean existsNewerVersion(String sModelName) {
    
             if (existsPathInName(sModelName))
                 return (false); // model directory not updated
    
             ModelEntry entry;
             synchronized(this) {
                 String sKey = getModelEntryKey(sModelName,m_sLocalHostName);
                 entry = m_modelEntriesMap.get(sKey);
             }
             if (entry == null)
                 return (false);
    
             String sNewVersion = entry.getNewVersion();
             String sCurrentVersion = entry.getVersion();
             // Equal versions mean no pending update.
             if (sNewVersion == null || sNewVersion.equals(sCurrentVersion))
                 return(false); // No newer version
    
             // bNewer is set before the current version is parsed. So a numeric new version
             // against an empty or non-numeric current version counts as newer, and a non-numeric
             // new version never does. Examples: new "7" vs current "5" is newer, "0" vs "5" is
             // newer, "3" vs "5" is not.
             boolean bNewer = false;
             try {
                 int nNewerVersion = Integer.parseInt(sNewVersion);
                 bNewer = true;
                 int nCurrentVersion = Integer.parseInt(sCurrentVersion);
                 bNewer = (nNewerVersion > nCurrentVersion) || (nNewerVersion == 0);
             } catch (NumberFormatException ex) { }
             return(bNewer);
         }

    /**
     * Update Version to newVersion.
     * If there is no newVersion, then nothing happens.
     * @param sModelName name of the model to be updated.
     */
     public void updateVersionToNewer(String sModelName) {
    
             if (!existsNewerVersion(sModelName))
                 return;
    
             // The entry is fetched again under the monitor, since the check above does not hold
             // it.
             synchronized (this) {
                 String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
                 ModelEntry entry = m_modelEntriesMap.get(sKey);
                 if (entry == null)
                     return;
                 // The current model states will be restored if there is an error
                 saveCurrentState(entry);
                 // The entry is rebuilt with the new version and location as its only values.
                 ModelEntry newEntry = new ModelEntry(m_sLocalHostName,
                                                      sModelName,
                                                      entry.getNewVersion(),
                                                      entry.getNewLocation(),
                                                      entry.getProjectId());
                 m_modelEntriesMap.put(sKey, newEntry);
                 m_modifiedKeys.put(sKey, null);
             }
         }

    /**
     * Get current version of specified model.
     * @param sModelName name of the model to be checked.
     * @return current version number, empty if no current version,
     *                          or unknown model.
     */
     public String getVersion(String sModelName) {

             if (existsPathInName(sModelName))
                 return ("");
    
             synchronized (this) {
                 String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
                 ModelEntry entry = m_modelEntriesMap.get(sKey);
                 return(entry == null ? "" : entry.getVersion());
             }
         }

    /**
     * Get filename of current NETWORK model.
     * If there is a new version, then return the filename of
     * <b>current version</b> of NETWORK model, else return the filename of
     * current model.
     * @param sModelName name of the model to be checked.
     * @return the filename of current model.
     */
     public String getNetworkModel(String sModelName) {

             // With no newer version pending, the bare (newest) filename is the one in use. Only
             // while a newer version is pending does the file in use carry its version suffix.
             if (!existsNewerVersion(sModelName))
                 return(getModelFilename(sModelName, STR_NETWORK_EXTENSION, true));
             else
                 return(getModelFilename(sModelName, STR_NETWORK_EXTENSION, false));
         }

    /**
     * Get filename of current DATAFLOW model.
     * If there is a new version, then return the filename of
     * <b>current version</b> of DATAFLOW model, else return the filename of
     * current model.
     * @param sModelName name of the model to be checked.
     * @return the filename of current model.
     */
     public String getDataflowModel(String sModelName) {

             if (!existsNewerVersion(sModelName))
                 return(getModelFilename(sModelName, STR_DATAFLOW_EXTENSION, true));
             else
                 return(getModelFilename(sModelName, STR_DATAFLOW_EXTENSION, false));
         }

    /**
     * Get newer version of specified model.
     * @param sModelName name of the model to be checked.
     * @return newer version number, or empty if no newer version,
     *                          or unknown model.
     */
     public String getNewerVersion(String sModelName) {
    
             if (existsPathInName(sModelName))
                 return ("");
    
             synchronized (this) {
                 String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
                 ModelEntry entry = m_modelEntriesMap.get(sKey);
                 return (entry == null ? "" : entry.getNewVersion());
             }
         }

    /**
     * Get filename of <b>newest version</b> of NETWORK model,
     * for specified model name (with path if necessary).
     * @param sModelName name of the model to be checked.
     * @return the filename of newest version of model.
     */
     public String getNewerNetworkModel(String sModelName) {
             return(getModelFilename(sModelName, STR_NETWORK_EXTENSION, true));
         }

    /**
     * Get filename of <b>newest version</b> of DATAFLOW model,
     * for specified model name (with path if necessary).
     * @param sModelName name of the model to be checked.
     * @return the filename of newest version of model.
     */
     public String getNewerDataflowModel(String sModelName) {
             return(getModelFilename(sModelName, STR_DATAFLOW_EXTENSION, true));
         }

    /**
     * Get filename of <b>delta</b> model, for specified model name (with path if necessary).
     * @param sModelName name of the model to be checked.
     * @param nVersion version
     * @return the filename of delta version of the model.
     */
     public String getModelDelta(String sModelName, int nVersion) {
     	     // Delta filenames always carry the bracketed version: model "abc", version 4 gives
     	     // "abc-delta[4].xml". An unknown or LOCAL model gets no directory prefix here,
     	     // whereas getModelFilename uses the model path.
     	     String sFilename = sModelName + STR_DELTA_EXTENSION + "["+ nVersion + "].xml";
             if (existsPathInName(sModelName)) {
                 return sFilename;	
             }    
             

             String sFullPath;
             synchronized (this) {
                 String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
                 ModelEntry entry = m_modelEntriesMap.get(sKey);
                 if (entry == null || "LOCAL".equals(entry.getLocation()))
                     sFullPath = "";
                 else
                     sFullPath = getCompletePath(entry.getLocation());
             }
             return((sFullPath + sFilename));           	    	     
         }

    /**
     * Store model entry records in the directory file, from memory cache.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public synchronized void serialize() throws DirectoryException, InterruptedException {

             // If model entries were not created/updated, return immediately

             if (m_modifiedKeys.size() == 0)
                 return;
             // The lock spans read, merge and write. Only keys marked as modified are merged; all
             // other file contents, including other hosts' entries, are written back as read.
             boolean bAcquired = acquireFileLock();
             if (!bAcquired)
                 throw new DirectoryLockException(m_modelDirFile.getName());
             try {
                 // An absent file is created first; an existing file is left unchanged. In folder
                 // mode no file is created.
                 if (m_bAccessDirFile)
                     createNewFile(m_modelDirFile);
                 Properties currentEntries = loadDirectory();
                 mergeUpdates(m_modelEntriesMap, m_modifiedKeys, currentEntries);
                 saveDirectory(currentEntries);
                 m_modifiedKeys.clear();
             } finally {
                 releaseFileLock();
             }
         }

    /**
     * Delete unused previous version *network.xml, *dataflow.xml and *delta.xml files.
     * @param sModelName name of the model files to delete.
     * @exception DirectoryException if model directory could not be read.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     public synchronized void deleteUnusedVersions(String sModelName)
                              throws DirectoryException, InterruptedException {

             serialize(); // Update directory file, if model entries have been created/updated

             // All hosts' entries are read, so a version still recorded on any host keeps its
             // files.
             ModelEntry[] entries;
             boolean bAcquired = acquireFileLock();
             if (!bAcquired)
                 throw new DirectoryLockException(m_modelDirFile.getName());
             try {
                 entries = createAllModelEntries(loadDirectory());
             } finally {
                 releaseFileLock();
             }
             // The result is 0 when no entry of this model has a numeric version; every matching
             // file is then collected.
             int nLowestVersion = getLowestVersion(entries, sModelName);

             // Get all *network files associated with the model that have a version less than the lowest version.
             // Then repeat for *dataflow and *delta files. 
             File[] filesToDelete = getFilesToDelete(sModelName, nLowestVersion);        
             // Network and dataflow files are searched in the model path, delta files in the
             // working directory (as getModelDelta names them), and failed deletions are ignored.
             for(File file: filesToDelete){
                 file.delete();
             }
         }

    /**
     * Convert object to string.
     * @return string representation of object (one entry per line).
     */
     @Override
     public String toString() {
          StringBuilder buffer = new StringBuilder(2048);

          buffer.append("OmniReplicator Directory entries for host ")
          .append(m_sLocalHostName)
          .append(":");

          for (ModelEntry entry : m_modelEntriesMap.values()) {
              buffer.append("\n");
              buffer.append("[").append(entry.getModelName()).append("]\n");
              buffer.append("Version=").append(entry.getVersion()).append("\n");
              if(!entry.getVersion().equals(entry.getNewVersion()))
                  buffer.append("NewVersion=").append(entry.getNewVersion()).append("\n");
              buffer.append("Location=").append(entry.getLocation()).append("\n");
              if(!entry.getLocation().equals(entry.getNewLocation()))
                  buffer.append("NewLocation=").append(entry.getNewLocation()).append("\n");
              if (entry.getProjectId().isPresent())
                  buffer.append("ProjectId=").append(entry.getProjectId().get()).append("\n");
          }

          return (buffer.toString());
         }


    /**
     * Create directory file if it does not exist, else do nothing.
     * @param fileToCreate directory file to check/create.
     * @exception DirectoryException if directory file could not be created.
     */
     private static void createNewFile(File fileToCreate) throws DirectoryException {

             try {
                 // Returns false without error when the file already exists.
                 fileToCreate.createNewFile(); // atomic
             } catch (IOException ex) {
                 throw new DirectoryCreateException(fileToCreate.getName());
             }
         }

    /**
     * Load directory file properties.
     * Empty properties are returned when the directory file is not accessed.
     * @return properties of directory entries.
     * @exception DirectoryException if directory file could not be accessed.
     */
     private Properties loadDirectory() throws DirectoryException {

            Properties entries = new Properties();
             // In folder mode empty properties are returned, and the file is neither created nor
             // read.
             if (!m_bAccessDirFile) {
                 return (entries);
             }
             
             createNewFile(m_modelDirFile);

             try (FileInputStream in = new FileInputStream(m_modelDirFile)) {
                 entries.load(in);
             } catch (IOException ex) {
                 throw new DirectoryAccessException(m_modelDirFile.getName(),
                                                    ex.toString());
             }
             return (entries);
         }

    /**
     * Store model entries in the directory file
     * @param entries properties to save
     * @exception DirectoryException
     */
     private void saveDirectory(Properties entries) throws DirectoryException {
             if (!m_bAccessDirFile) {
                 return;
             }
             
             // The whole file is rewritten, and Properties.store does not keep the previous key
             // order or comments.
             try (FileOutputStream out = new FileOutputStream(m_modelDirFile)) {
                 entries.store(out, "Generated by "+WhoAmI.getId());
             } catch (IOException ex) {
                 throw new DirectoryAccessException(m_modelDirFile.getName(),
                       ex.toString());
             }
         }

    /**
     * Get current model filename, for specified model name (with path, if necessary).
     * @param sModelName name of the model to find.
     * @param sExtension filename extension of the model file.
     * @param bNewVersion if 'true' return the newVersion, else return the current version).
     * @return the current Filename of model (various extensions).
     */
     private String getModelFilename(String sModelName, String sExtension, boolean bNewVersion) {

             // A name with a path is used as the file path itself, with no version or directory
             // lookup.
             if (existsPathInName(sModelName))
                 return (sModelName + sExtension + ".xml");
    
             String sLocation = "";
             String sNewLocation = "";
             String sVersion = "";
             String sLocationToUse;
             synchronized(this) {
                 String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
                 ModelEntry entry = m_modelEntriesMap.get(sKey);
                 if (entry != null) {
                     sVersion = entry.getVersion();
                     sLocation = entry.getLocation();
                     sNewLocation = entry.getNewLocation();
                 }
                 sLocationToUse = (bNewVersion ? sNewLocation : sLocation);
             }
             // The identity test holds when the new location was chosen above. If that new
             // location is empty, the current location is used instead, so a model without a new
             // location still resolves to where its current files are.
             if (sLocationToUse == sNewLocation && "".equals(sNewLocation))
                 sLocationToUse = sLocation; // Use current location, if no new location
    
             String sFullPath;
             // An empty or LOCAL location resolves to the model directory set at construction.
             if ("".equals(sLocationToUse) || "LOCAL".equals(sLocationToUse))
                 sFullPath = m_sCurrentPath;
             else
                 sFullPath = getCompletePath(sLocationToUse);
             // Only the current version gets a bracketed suffix. The newest version always uses
             // the bare name, and version "0" counts as unversioned. Example: model "abc", version
             // "3", extension "-network" gives "abc-network[3].xml" for the current file and
             // "abc-network.xml" for the newest.
             sVersion = (bNewVersion ? "" : sVersion);
             sVersion = ("0".equals(sVersion) ? "" : sVersion);
             String sFilename;
             if ("".equals(sVersion))
                 sFilename = sFullPath + sModelName + sExtension + ".xml";
             else
                 sFilename = sFullPath + sModelName + sExtension + "[" + sVersion + "].xml";
             return(sFilename);
         }

    /**
     * Check whether a Unix or DOS path name is included in specified model name.
     * @param sModelName name of the model to check.
     * @return true if / or \ is found in model name, else false.
     */
     private static boolean existsPathInName(String sModelName) {

             // Check Unix
             int nForwardSlashIdx = sModelName.indexOf("/");
             if (nForwardSlashIdx >= 0)
                 return (true);
             // Check DOS
             int nBackwardSlashIdx = sModelName.indexOf("\\");
             if (nBackwardSlashIdx >= 0)
                 return (true);
             return(false);
         }

    /**
     * Append a separator to specified path, if not already ending with it.
     * If path starts with "http:" or "file:", then a '/' is used.
     * @param sLocation path to complete.
     * @return path with terminating separator.
     */
     private static String getCompletePath(String sLocation) {

             String sSeparator = File.separator;
             if (sLocation.startsWith("http:") || sLocation.startsWith("file:"))
                 sSeparator = "/";
             String sFullPath = sLocation;
             if (!sLocation.endsWith(sSeparator))
                 sFullPath = sLocation + sSeparator;
             return(sFullPath);
         }


    /**
     * Merge model entries in map with properties in target hashtable (Properties).
     * @param sourceEntries hashtable with updated Model Entries.
     * @param modifiedKeys keys of entries that have been modified.
     * @param target target hashtable where updates will be applied.
     * @return updated hashtable (file properties with modified entries).
     */
     private static Properties mergeUpdates(HashMap<String,ModelEntry> sourceEntries,
                                            HashMap<String,Object> modifiedKeys,
                                            Properties target) {

             for (Iterator<String> iter = modifiedKeys.keySet().iterator(); iter.hasNext();) {
                 String sKey = iter.next();
                 // Every modified key has an entry in the source map, because setNewModel,
                 // updateVersionToNewer and restoreOldState each put one when marking the key.
                 ModelEntry entry = sourceEntries.get(sKey);
                 String sModel = entry.getModelName();
                 String sHost = entry.getHostName();
                 String sVersionKey = DirectoryKeys.getVersionKey(sModel, sHost);
                 String sNewVersionKey = DirectoryKeys.getNewVersionKey(sModel, sHost);
                 String sLocationKey = DirectoryKeys.getLocationKey(sModel, sHost);
                 String sNewLocationKey = DirectoryKeys.getNewLocationKey(sModel, sHost);
                 target.setProperty(sVersionKey, entry.getVersion());
                 target.setProperty(sLocationKey, entry.getLocation());
                 // A project ID is only ever added or overwritten here, never removed.
                 if (entry.getProjectId().isPresent()) {
                     String sProjectIdKey = DirectoryKeys.getProjectIdKey(sModel, sHost);
                     target.setProperty(sProjectIdKey, entry.getProjectId().get());
                 }
                 // A new value equal to the current one is stored by omission, because
                 // createModelEntry defaults a missing new version to the version and a missing
                 // new location to the location.
                 if (entry.getVersion().equals(entry.getNewVersion()))
                     target.remove(sNewVersionKey); // save space in Directory file
                     // If newVersion not defined, it will be set to Version.
                 else
                     target.setProperty(sNewVersionKey, entry.getNewVersion());
                 if (entry.getLocation().equals(entry.getNewLocation()))
                     target.remove(sNewLocationKey); // save space in Directory file
                     // If newLocation not defined, it will be set to Location.
                 else
                     target.setProperty(sNewLocationKey, entry.getNewLocation());
             }
             return(target);
         }

    /**
     * Acquire file lock with timeout.
     * @return true if lock acquired, else false.
     * @exception InterruptedException if lock acquisition was interrupted.
     */
     private static boolean acquireFileLock() throws InterruptedException {
         
             // Polls every 400 ms for up to 40 s, about 100 attempts. At least one attempt is
             // always made, and the last sleep can overrun the deadline by one wait. The lock name
             // is static, so all locators contend on the same name.
             long lEndTime = System.currentTimeMillis()+LOCK_ACQUIRE_MAXTIME;
             final long lWaitTime = 400; // time to wait between lock attempts
             for (;;) {
                 boolean bAcquired = FileLock.acquireLock(LOCK_NAME);
                 if (bAcquired)
                     return (true);
                 if (System.currentTimeMillis() >= lEndTime)
                     return (false);
                 Thread.sleep(lWaitTime);
             }
         }

    /**
     * Release file lock.
     */
     private static void releaseFileLock() {
          FileLock.releaseLock(LOCK_NAME);
         }

    /**
     * Get lowest version from a list of model entries.
     * @param entries list of model entries to check.
     * @param sModelName model name to match.
     * @return lowest version number (of matched model).
     */
    private static int getLowestVersion(ModelEntry[] entries, String sModelName) {

         int nLowestVersion = 0;
         for (ModelEntry entry : entries) {
             if (entry.getModelName().equals(sModelName)) {
                 String sValue = entry.getVersion();
                 int nCurrentVersion;
                 try {
                     nCurrentVersion = Integer.parseInt(sValue);
                 } catch (NumberFormatException ex) {
                     continue;
                 }
                 // 0 marks "none yet", so a version 0 never sets a floor and is replaced by the
                 // next one. Example: versions "5", "x", "3" give 3, with "x" skipped.
                 if (nLowestVersion == 0) // first entry
                     nLowestVersion = nCurrentVersion;
                 else if (nCurrentVersion < nLowestVersion)
                     nLowestVersion = nCurrentVersion;
             }
         }
         return(nLowestVersion);
     }


    /**
     * Get all the files to delete for the specified model and from specified version
     *  
     * @param sModelName model name to match.
     * @param nLowestVersion lowest version number (of matched model).
     * @return files to delete for the specified model
     */
    private File[] getFilesToDelete(String sModelName, int nLowestVersion) {
        ArrayList<File> filesList = new ArrayList<File>();
        File currentDir = new File(".");
        File modelDir = new File(m_sCurrentPath);

        // Collect the *network.xml files
        VersionFilenameFilter filter = new VersionFilenameFilter(sModelName + STR_NETWORK_EXTENSION);
        File[] allFiles = modelDir.listFiles(filter); 
        filesList = collectFiles(allFiles, nLowestVersion, filesList);
        
        // Collect the *dataflow.xml files
        filter = new VersionFilenameFilter(sModelName + STR_DATAFLOW_EXTENSION);
        allFiles = modelDir.listFiles(filter); 
        filesList = collectFiles(allFiles, nLowestVersion, filesList); 
        
        // Collect the *delta.xml files
        filter = new VersionFilenameFilter(sModelName + STR_DELTA_EXTENSION);
        allFiles = currentDir.listFiles(filter); 
        filesList = collectFiles(allFiles, nLowestVersion, filesList); 

        return filesList.toArray(new File[0]);
      }

    private static ArrayList<File> collectFiles(File[] files, int nLowestVersion, ArrayList<File> filesList){
        // A lowest version of 0 means no recorded numeric version, so every matching file is
        // collected.
        boolean bCollectAll = nLowestVersion == 0;
        int nVersion;
        
        // Otherwise a file is collected when its bracketed version is below the lowest; names
        // without one count as version 0.
        for(File file: files)
            if(bCollectAll || (nVersion=getVersionFromFilename(file.getName())) < nLowestVersion)
               filesList.add(file);
            
        return filesList;
    }


    private static int getVersionFromFilename(String sFilename){
        int nVersion = 0;
        int nStart = sFilename.indexOf("[");
        int nEnd = sFilename.indexOf("]");
        
        // nStart > 0 requires a name before '['. Example: "abc-delta[12].xml" gives 12; a missing
        // or non-numeric bracket gives 0.
        if(nStart > 0 && nEnd > nStart){
            try{
                String sVersion = sFilename.substring(nStart + 1, nEnd);
                nVersion = Integer.parseInt(sVersion); 
            }catch(NumberFormatException ex){ } 
        }
        
        return nVersion;
    }

    /**
     * Save a model entry before updating to new version.
     */
     private void saveCurrentState(ModelEntry entry) {
          
          // Saved states are keyed by the exact model name, not the lower-cased map key. Only the
          // first saved state is kept, so a rollback after several updates returns to the state
          // before the first one.
          String sModelName = entry.getModelName();
          // If the model's state is already saved, don't overwrite
          ModelEntry oldState = m_savedModelStates.get(sModelName);
          if (oldState != null)
              return;
          m_savedModelStates.put(sModelName, entry);
     }

    /**
     * Restore a model entry to its old state, when new model version is not started.
     */
     private void restoreOldState(String sModelName) {
          
          // The saved state survives a rollback and is discarded only by commitVersion.
          ModelEntry oldState = m_savedModelStates.get(sModelName);
          if (oldState == null)
              return;
          String sKey = getModelEntryKey(sModelName, m_sLocalHostName);
          m_modelEntriesMap.put(sKey, oldState);
          m_modifiedKeys.put(sKey, null); // save changes to Directory file
     }

    /**
     * Model versions stabilized, so commit changes, and discard saved state.
     */
     private void discardOldState(String sModelName) {
          m_savedModelStates.remove(sModelName);
     }



    /**
     * Create all model entries for local host, from properties.
     * @param propertyEntries properties (from OmniReplicator Directory file).
     * @param sHostName name of the host for which model entries are needed.
     * @return list of local model entries.
     */
     private static ModelEntry[] createLocalModelEntries(Properties propertyEntries,
                                                         String sHostName) {

             LinkedList<ModelEntry> modelEntriesList = new LinkedList<ModelEntry>();
             LinkedList<String> alreadySeen = new LinkedList<String>();
             for (Object o : propertyEntries.keySet()) {
                 String sKey = (String)o;
                 // Keys of other hosts are skipped.
                 if (!sHostName.equals(DirectoryKeys.extractHostFromKey(sKey)))
                     continue;
                 String sModelName = DirectoryKeys.extractModelFromKey(sKey);
                 // Each model has several keys (version, location and their new values), so one
                 // entry is built per model name.
                 if (alreadySeen.contains(sModelName)) // created already
                     continue;
                 alreadySeen.add(sModelName);
                 ModelEntry newEntry = createModelEntry(sHostName, sModelName, propertyEntries);
                 if (newEntry != null)
                     modelEntriesList.add(newEntry);
                 }
             int nSize = modelEntriesList.size();
             return(modelEntriesList.toArray(new ModelEntry[nSize]));
         }

    /**
     * Create all model entries for all hosts, from properties.
     * @param propertyEntries properties (from OmniReplicator Directory file).
     * @return list of all model entries.
     */
     private static ModelEntry[] createAllModelEntries(Properties propertyEntries) {

             LinkedList<ModelEntry> modelEntriesList = new LinkedList<ModelEntry>();
             LinkedList<String> alreadySeen = new LinkedList<String>();
             for (Object o : propertyEntries.keySet()) {
                 String sKey = (String)o;
                 String sModelName = DirectoryKeys.extractModelFromKey(sKey);
                 String sHostName = DirectoryKeys.extractHostFromKey(sKey);
                 // Deduplication is by model and host, so a model present on several hosts gives
                 // one entry per host.
                 String sRecordKey = sModelName + "/" + sHostName;
                 if (alreadySeen.contains(sRecordKey)) // created already
                     continue;
                 alreadySeen.add(sRecordKey);
                 ModelEntry newEntry = createModelEntry(sHostName, sModelName, propertyEntries);
                 if (newEntry != null)
                     modelEntriesList.add(newEntry);
                 }
             int nSize = modelEntriesList.size();
             return(modelEntriesList.toArray(new ModelEntry[nSize]));
         }

    /**
     * Create model entry for specified model/host, from properties.
     * @param sModelName name of the model.
     * @param sHostName name of the host.
     * @param props properties (from OmniReplicator Directory file).
     * @return model entry for specified host/model, or null if it has no version.
     */
     private static ModelEntry createModelEntry(String sHostName,
                                                String sModelName,
                                                Properties props) {

             String sVersionKey = DirectoryKeys.getVersionKey(sModelName, sHostName);
             String sNewVersionKey = DirectoryKeys.getNewVersionKey(sModelName, sHostName);
             String sLocationKey = DirectoryKeys.getLocationKey(sModelName, sHostName);
             String sNewLocationKey = DirectoryKeys.getNewLocationKey(sModelName, sHostName);
             String sProjectIdKey = DirectoryKeys.getProjectIdKey(sModelName, sHostName);
             // Missing new values default to the current ones, and a missing location defaults to
             // LOCAL. Without a Version key the model is skipped, even if other keys exist.
             String sVersion = props.getProperty(sVersionKey, "");
             String sNewVersion = props.getProperty(sNewVersionKey, sVersion);
             String sLocation = props.getProperty(sLocationKey, "LOCAL");
             String sNewLocation = props.getProperty(sNewLocationKey, sLocation);
             String sProject = props.getProperty(sProjectIdKey, null);

             if ("".equals(sVersion))
                 return(null); // no version number yet

             return(new ModelEntry(sHostName, sModelName, sVersion, sNewVersion, sLocation, sNewLocation, Optional.ofNullable(sProject)));
         }

    /**
     * Fill a map of OmniReplicator Directory file entries from list.
     * The map key is built from model name and host name, and the value is the model entry.
     * @param entriesArray array of model entries.
     * @param map map where entries should be added.
     */
     private static void mapModelEntries(ModelEntry[] entriesArray, HashMap<String,ModelEntry> map) {

             String sKey;
             // The map is cleared first, so it always mirrors the given array.
             map.clear();
             for (ModelEntry modelEntry : entriesArray) {
                 sKey = getModelEntryKey(modelEntry.getModelName(), modelEntry.getHostName());
                 map.put(sKey, modelEntry);
             }
         }

    /**
     * Generate map key from model name and host name.
     * @param sModelName model name.
     * @param sHostName host name.
     * @return map key to access model entries.
     */
     private static String getModelEntryKey(String sModelName, String sHostName) {
          // Only the model name is lower-cased, so lookups ignore the model's case; host names
          // arrive already lower-cased from getInstance. Example: model "Abc" on host "alpha"
          // gives key "abc/alpha".
          return(sModelName.toLowerCase() + '/' + sHostName);
     }

}
