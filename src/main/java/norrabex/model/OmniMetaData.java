package norrabex.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import norrabex.dataflow.DataFlowCollection;
import norrabex.dataflow.Path;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ExprCodeGenException;
import norrabex.expr.ExprCollection;
import norrabex.expr.NameGenerator;
import norrabex.metadata.Column;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.ModelUserRole;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
 * The meta-data model of a model: its data flow, meta-data and expression collections.
 */

public class OmniMetaData
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG =
		OmniLogger.getOmniLogger(OmniMetaData.class); // logger
	
	public static final int RD_LOCALFILE = 1;
	public static final int RD_XML = 2;
	
	public static final int WD_SINGLEHOST = 1;
	public static final int WD_ALLHOSTS = 2;
	public static final int WD_INTERMEDIATEHOST = 3;
	
	public static final int DP_NETWORK = 1;
	public static final int DP_TTM = 2;
	public static final int DP_REQUEST = 3;
	public static final int DP_COLUMNMAP = 4;
	public static final int DP_TABLE = 5;
	public static final int DP_TABLEDEF = 6; 
	public static final int DP_TABLEWOCOLMAP = 7;
	public static final int DP_CONVTAB = 8;
	public static final int DP_METHODDEF = 9;
	public static final int DP_MODELINFO = 10;
	public static final int DP_PATHGROUPS = 11;
	public static final int DP_ALL = 1000;

	/**
	 * These are indices into the array returned by isCaptureAllColumnsCondition, and
	 * NUMCAPTUREALLCONDITIONS is its length. A new index must stay below it, or the length must
	 * grow.
	 */
	public static final int FORGIVENESS = 0;
	public static final int PROTECTED = 1;
	public static final int JOURNAL = 2;
	public static final int GATECONDITION = 3;
	public static final int PREPARED = 4;
	public static final int FASTREPLICATION = 5;
	public static final int STREAMING = 6;
	public static final int NUMCAPTUREALLCONDITIONS = 7;
	/**
	 * This is compared with the resolve-update mode of replication and sync requests in
	 * captureAllColsForgivenessMode.
	 */
	public static final int CAPTURE_ALL_UPDATE = 1; 
	public static final int CAPTURE_ALL_DELETE = 2;

	static class MyObservable extends Observable
	{
		/**
		 * Redeclared so this class can call it. Observable.notifyObservers reaches no observer
		 * unless setChanged was called first.
		 */
		protected synchronized void setChanged()
		{
			super.setChanged();
		}
	}
	
	private static HashMap<String, OmniMetaData> m_mapInstances = new HashMap<String, OmniMetaData>(); // instances keyed by model name
	private static HashMap<String, MyObservable> m_mapObservables = new HashMap<String, MyObservable>(); // with the key as the model name
	/**
	 * This holds the most recently created instance. setCurrentInstance changes the current model
	 * in the collections without changing this.
	 */
	private static OmniMetaData m_singleInstance = null; // private for simple access for single modal systems at runtime
	/**
	 * The default makes createInstance(String) try the local object file first.
	 */
	private static boolean m_bCreateObjectFile = true;

	private DataFlowCollection m_dfCollection; // include ttm/tgttablemaps
	private MetaDataCollection m_mdCollection; // metadata model portion
	private ExprCollection m_expCollection; //expression model portion

	private String m_sModelName;
	private String m_sHostName;
	private boolean m_bReadLocalFile;

	/**
	 * A null host leaves m_sHostName null, although createInstance always passes an empty string
	 * instead. The collections start null and are filled through the package-level setters.
	 */
	private OmniMetaData(String sModelName, String sHostName)
		throws OmniModelParseException, IOException
	{
		m_sModelName = sModelName;

		//this is the current host where deploy on and OMNI is running

		if (sHostName != null)
		{
			m_sHostName = sHostName;
		}

		m_bReadLocalFile = false;
	}

	/**
	 * Constructs a new singleton instance of <b>OmniMetaData</b> if one doesn't
	 * already exist for the given model name. The most type is
	 * up to date.
	 * 
	 * <p><b>CAUTION:</b> This method can create client and/or server
	 * objects for each host in a model. The single-host methods should be used
	 * to create client and/or server objects for individual hosts instead.
	 *
	 * @param sModelName the name of the model used by the modelLocator
	 * @see ModelLocator
	 * @return the newly created instance for the given model name.
	 * @throws DupeInstanceException there already exists an instance for the
	 *                               given model name.
	 * @exception IOException if there is a problem reading the model
	 * @exception OmniModelParseException if there is a problem parsing the XML model
	 * @exception DirectoryException thrown if the model locator
	 *                               was unable to load from the client directory
	 * @exception InterruptedException thrown if the model version check was
	 *                                 interrupted by another thread
	 */
	public static synchronized OmniMetaData createInstance(String sModelName)
		throws
			OmniModelParseException,
			IOException,
			DupeInstanceException,
			DirectoryException,
			InterruptedException
	{
		// The one-argument form always loads full depth for the local host in single-host width.
		// The flag only decides whether the local object file is tried first.
		if (m_bCreateObjectFile)
		{
			return OmniMetaData.createInstance(
				sModelName,
				RD_LOCALFILE,
				WD_SINGLEHOST,
				DP_ALL,
				getLocalHostName());
		}
		else
		{
			return OmniMetaData.createInstance(
				sModelName,
				RD_XML,
				WD_SINGLEHOST,
				DP_ALL,
				getLocalHostName());
		}
	}
	
	
	/**
	 * Constructs a new singleton instance of <b>OmniMetaData</b> if one doesn't
	 * already exist for the given model name and width. The most type is
	 * up to date.
	 *              
	 * @param sModelName the name of the model used by the modelLocator
	 * @param nReaderType  RD_LOCALFILE or RD_XML
	 * @param nWidth       WD_SINGLEHOST, WD_INTERMEDIATEHOST or WD_ALLHOSTS
	 * @param nDepth       DP_COLUMNMAP, etc
	 * 
	 * @see ModelLocator
	 * @return the newly created instance for the given model name.
	 * @throws DupeInstanceException there already exists an instance for the
	 *                               given model name.
	 * @exception IOException if there is a problem reading the model
	 * @exception OmniModelParseException if there is a problem parsing the XML model
	 * @exception DirectoryException thrown if the model locator
	 *                               was unable to load from the client directory
	 * @exception InterruptedException thrown if the model version check was
	 *                                 interrupted by another thread
	 */
	public static synchronized OmniMetaData createInstance(
		String sModelName,
		int nReaderType,
		int nWidth,
		int nDepth,
		String sHostToProcess)
		throws
			OmniModelParseException,
			IOException,
			DupeInstanceException,
			DirectoryException,
			InterruptedException
	{
		// Duplicate names are rejected before the locator is set up or anything is read.
		if (m_mapInstances.containsKey(sModelName))
		{
			throw new DupeInstanceException("OmniMetaData", sModelName);
		}

		// Ensure correct model is loaded before reading the model.
		// ModelLocator determines which directory the model
		// will be read from based on the local host name. If
		// the host name changes then the model location
		// directory also changes. Also, the model version needs
		// to be checked if the model is being loaded locally.
		if (sHostToProcess == null)
		{
			sHostToProcess = "";
		}
		// Only a single-host load with a non-empty host locates the model under that host. Every
		// other case uses the host.name property, which may be empty, so a WD_ALLHOSTS load with a
		// host given still locates under host.name.
		String sLocalHost = null;
		if ((nWidth == WD_SINGLEHOST) && (sHostToProcess.length() > 0))
		{
			sLocalHost = sHostToProcess;
		}
		if (sLocalHost == null)
		{
			sLocalHost = getLocalHostName();
		}

		// This must come before doCreateInstance, which takes the locator without naming a host.
		ModelLocator.getInstance(sLocalHost);

		OmniMetaData metadata = null;
		try
		{
			metadata = OmniMetaData.doCreateInstance(sModelName, nReaderType, nWidth, nDepth, sHostToProcess);
		}
		catch (IOException e)
		{
			throw OmniMetaData.reclassifyIOException(e);
		}
		return metadata;
	}

	/**
	 * This works like the five-argument form, except that a non-null alternateFolder is passed to
	 * the locator. A null folder behaves exactly like that form.
	 */
	public static synchronized OmniMetaData createInstance(
		String sModelName,
		int nReaderType,
		int nWidth,
		int nDepth,
		String sHostToProcess,
        File alternateFolder)
		throws
			OmniModelParseException,
			IOException,
			DupeInstanceException,
			DirectoryException,
			InterruptedException
	{
		if (m_mapInstances.containsKey(sModelName))
		{
			throw new DupeInstanceException("OmniMetaData", sModelName);
		}

		// Ensure correct model is loaded before reading the model.
		// ModelLocator determines which directory the model
		// will be read from based on the local host name. If
		// the host name changes then the model location
		// directory also changes. Also, the model version needs
		// to be checked if the model is being loaded locally.
		if (sHostToProcess == null)
		{
			sHostToProcess = "";
		}
		String sLocalHost = null;
		if ((nWidth == WD_SINGLEHOST) && (sHostToProcess.length() > 0))
		{
			sLocalHost = sHostToProcess;
		}
		if (sLocalHost == null)
		{
			sLocalHost = getLocalHostName();
		}

        if (alternateFolder == null)
        {
            ModelLocator.getInstance(sLocalHost);
        }
        else
        {
            ModelLocator.getInstance(sLocalHost, alternateFolder);
        }

		OmniMetaData metadata = null;
		try
		{
			metadata = OmniMetaData.doCreateInstance(sModelName, nReaderType, nWidth, nDepth, sHostToProcess);
		}
		catch (IOException e)
		{
			throw OmniMetaData.reclassifyIOException(e);
		}
		return metadata;
	}

	/**
	 * Returns a singleton instance of <b>OmniMetaData</b> for the given model.
	 * There just has to be an instance with that name according to a key
	 * @param sModelName the name of the model to search for.
	 * @return the object instance that was registered with the given model name.
	 *         If not found, then return null.
	 */
	public static synchronized OmniMetaData getInstance(String sModelName)
	{
		return m_mapInstances.get(sModelName);
	}
	
	
	/**
	 * Returns the most recently created instance of <b>OmniMetaData</b>.
	 * @return the last created instance, or null if there is none.
	 */
	public static synchronized OmniMetaData getInstance()
	{
		return m_singleInstance;
	}
	

	/**
	 * Removes the correct singleton instance of <b>OmniMetaData</b> for a
	 * given model.
	 * 
	 * @param sModelName the name of the model to search for.
	 */
	public static synchronized void removeInstance(String sModelName)
	{
		// All three collections are dropped as well, even when no instance was registered under
		// this name.
		m_mapInstances.remove(sModelName);
		DataFlowCollection.removeInstance(sModelName);
		MetaDataCollection.removeInstance(sModelName);
		ExprCollection.removeInstance(sModelName);
		// first remove the model then notify observers, since the observer may
		// check the model
		notifyObservers(sModelName, "OmniMetaData.removeInstance");

		// m_singleInstance is cleared only when its model name matches. A null name leaves it in
		// place.
		if (m_singleInstance == null)
		{
			return;
		}

		if (m_singleInstance != null)
		{
			if (sModelName != null)
			{
				if ((sModelName.equals(m_singleInstance.m_sModelName)))
					//the single model scenario stays viable if the calling code does not
					//maintain its own model reference. Therefore this class must maintain its own reference.
				{
					m_singleInstance = null;
				}
			}
		}
	}

	/**
	 * Makes the given model the current one in the data flow, meta-data
	 * and expression collections.
	 * @param sModelName the name of the model to select.
	 */
	public static synchronized void setCurrentInstance(String sModelName)
	{
		DataFlowCollection.setCurrentInstance(sModelName);
		MetaDataCollection.setCurrentInstance(sModelName);
		ExprCollection.setCurrentInstance(sModelName);
	}

	/**
	* This static method gets the observer object and it assosiates it to the
	* observable based upon the hashmap using the model name as the key. If the
	* model name does not exist, then it will add one.
	*/

	public static synchronized void addObserver(Observer a_observer,
												String a_modelName)
	{
		// A model's observable is created along with its first observer.
		MyObservable o =m_mapObservables.get(a_modelName);

		if (o ==null)
		{
			o = new MyObservable();
		}

		o.addObserver(a_observer);
		m_mapObservables.put(a_modelName, o);
	}

	/**
	* This method removes the observer from the observable objects associated to the model
	*/
	public static synchronized void removeObserver(Observer a_observer, String a_modelName)
	{
		MyObservable o =m_mapObservables.get(a_modelName);

		if (o ==null)
		{
			return;
		}

		o.deleteObserver(a_observer);

		if (o.countObservers() == 0)
		{
			// if there are no observers remove it all together
			m_mapObservables.remove(a_modelName);
		}
	}

	/**
	* This method is called from the OmniMetaData when a model is created or deleted
	* and when called it notifies any observers that the model has changed
	* @param a_param this is just a string that is going to say what happened
	*/
	public static synchronized void notifyObservers(String a_modelName, Object a_param)
	{
		MyObservable o = m_mapObservables.get(a_modelName);

		// A model that never had observers, or lost its last one, has no entry, so notifying it
		// does nothing.
		if (o ==null)
		{
			return;
		}
		
		// Without this call the notification below would reach nobody.
		o.setChanged();
		o.notifyObservers(a_param);
	}

	/**
	 * This method is used to identify if one wants to create an object
	 * oriented file representation of the md model that is created to speed
	 * up performance.
	 * @param bCreateObjectFile
	 */
	public static synchronized void setCreateObjectFile(
		boolean bCreateObjectFile)
	{
		m_bCreateObjectFile = bCreateObjectFile;
	}

	/**
	 * Create an meta data instance. If unable to load version from local file 
	 * then retrieve model from client and create a version on the local host.
	 */
	private static OmniMetaData doCreateInstance(
		String sModelName,
		int nReaderType,
		int nWidth,
		int nDepth,
		String sHostToProcess)
		throws
			OmniModelParseException,
			IOException,
			DirectoryException,
			InterruptedException
	{
		// This is the locator that createInstance obtained for the chosen host, so it must run
		// after that call.
		ModelLocator locator = ModelLocator.getInstance();
		locator.refresh();
		// A version of "0" for an explicitly named single host is reported as that host not being
		// found, before anything is read.
		if ((nWidth == WD_SINGLEHOST) && (sHostToProcess.length() > 0)
		    && ("0".equals(locator.getVersion(sModelName))))
		{
		    // pick up model with OMNIMODEL version of zero
	        throw new HostNotFoundException("host.name", sHostToProcess);
		}

		OmniMetaData metadata =
			new OmniMetaData(sModelName, sHostToProcess);


		MetaDataReader metaDataReader = metadata.createReader(nReaderType, nWidth, nDepth, sHostToProcess);
		try
		{
			metadata.readMetaData(metaDataReader);
		}
		catch (InvalidClassException except)
		{
    		Object [] args = {except.getMessage()} ;
    		LOG.logWarning(omniMessages.ioReadError(args));

			//Try the XML file
			metaDataReader = metadata.createReader(RD_XML, nWidth, nDepth, sHostToProcess);
			metadata.readMetaData(metaDataReader);
		}

		// if doing single host then
		// if host label found, update label and if not then fail
		if (nWidth == WD_SINGLEHOST)
		{
			OmniHost localHost = LocalHostLocator.findLocalHost(metadata);
			if (localHost == null)
			{
			    String sLabel = System.getProperty("host.label", "");
			    throw new HostNotFoundException("host.label", sLabel);
			}
	 
			LocalHostLocator.updateLocalHostLabel(localHost);
		}

		// The object file is rewritten only when a local file was asked for but the XML reader was
		// used. That happens when the local file was unreadable, held a different ModelInfo, or
		// hit a class mismatch.
		if ((nReaderType == RD_LOCALFILE) && (metaDataReader instanceof XMLMetaDataReader))
		{
    		LOG.logInfo(omniMessages.begunMDOWrite());


			MetaDataWriter metaDataWriter = metadata.createWriter();
			metadata.writeMetaData(metaDataWriter);
			metadata.setLocalFileWritten(true);

    		LOG.logInfo(omniMessages.doneMDOWrite());
		}

		// The instance is registered before observers are notified, so they can fetch it by name.
		// m_singleInstance is set only afterwards, so getInstance() without a name still returns
		// the previous instance during notification. Nothing is registered if any earlier step
		// throws.
		m_mapInstances.put(sModelName, metadata);
		// it is important that the first relevant info is set and then call this
		// so that the model listener that wants to use this can do so
		notifyObservers(sModelName, "OmniMetaData.createInstance");
		m_singleInstance = metadata; 

		// by default set the current selected model to be the one that is just created

		OmniMetaData.setCurrentInstance(sModelName);
		return metadata;
	}	// doCreateInstance(String, int, int, int, String)

	private static String getLocalHostName()
	{
	    // An unset host.name property gives an empty string, not null.
	    return System.getProperty("host.name", "");
	}
	
	/**
	 * FileNotFoundException and UnknownHostException become plain IOExceptions whose localized
	 * message includes the original message. The original is not attached as a cause, and other
	 * IOExceptions are returned unchanged.
	 */
	private static IOException reclassifyIOException(IOException ioe)
	{
            // reclassify exception
		if (ioe instanceof FileNotFoundException)
		{
    		Object [] args = {ioe.getMessage()} ;
           String sError =  omniMessages.modelFileNotFound(args);
        
			ioe = new IOException(sError);
		}
		else if (ioe instanceof UnknownHostException)
		{
    		Object [] args = {ioe.getMessage()} ;
				String sError =  omniMessages.modelUnknownHostExc(args);

			ioe = new IOException(sError);
		}
		return ioe;
	}

	/**
	* This method deletes the .mdo file that has been created
	*/
	public synchronized void  deleteObjectFile()
	{
		// The file name is built from the model and host names plus ".mdo". A failed delete,
		// including a missing file, is logged and not thrown.
		String sExternalFile = Globals.constructFileNameFromModel(getModelName(),
																  getHostName(),
																  "");
		sExternalFile += ".mdo";
	
		File deleteFile = new File(sExternalFile);
		
		boolean bDeleted = deleteFile.delete();
		Object[] parms = {sExternalFile};
		
		if (bDeleted)
		{
			LOG.logInfo(omniMessages.fileDeleted(parms));

		}
		else
		{
			LOG.logInfo(omniMessages.fileNotDeleted(parms));
		}
	}

	/**
	 * The XML reader is always built, even for RD_LOCALFILE, because its ModelInfo is compared
	 * with the local file's. Any reader type other than RD_LOCALFILE or RD_XML returns null.
	 */
	private MetaDataReader createReader(
		int nReaderType,
		int nWidth,
		int nDepth,
		String sHost)
		throws OmniModelParseException, IOException
	{
		MetaDataReader metaDataReader = null;

		try
		{
			XMLMetaDataReader xmlReader =
				new XMLMetaDataReader(this, nWidth, nDepth, sHost);
			if (nReaderType == RD_LOCALFILE)
			{
				try
				{
		    		LOG.logInfo(omniMessages.loadLocal());
					metaDataReader = new ObjectMetaDataReader(this);

					ModelInfo localModelInfo = metaDataReader.readModelInfo();
					ModelInfo xmlModelInfo = xmlReader.readModelInfo();

					// A local file whose ModelInfo differs from the XML model's is not used, and
					// the XML reader replaces it.
					if (!localModelInfo.equals(xmlModelInfo))
					{
            Object [] args = new String[1] ;
		        LOG.logInfo(omniMessages.modelInfoMismatch());

						args[0] = localModelInfo.getSummaryString();
		        LOG.logInfo(omniMessages.modelInfoInLocal(args));

						args[0] = xmlModelInfo.getSummaryString();
		        LOG.logInfo(omniMessages.modelInfoInXML(args));

		        LOG.logInfo(omniMessages.loadXML());
						metaDataReader = xmlReader;
					}
				}
				catch (MetaDataIOException except)
				{
	    			Object [] args = {except.getMessage()} ;
	    			LOG.logWarning(omniMessages.ioReadError(args));

	        		LOG.logInfo(omniMessages.loadXML());
					metaDataReader = xmlReader;
				}
			}
			else if (nReaderType == RD_XML)
			{
	    		LOG.logInfo(omniMessages.loadXML());
	        
				metaDataReader = xmlReader;
			}
		}
		catch (MetaDataIOException except)
		{
			Exception eExcept = except.getException();
			if (eExcept instanceof OmniModelParseException)
			{
				throw (OmniModelParseException) eExcept;
			}
			else if (eExcept instanceof IOException)
			{
				throw (IOException) eExcept;
			}
		}
		return metaDataReader;
	}

	private void readMetaData(MetaDataReader metaDataReader)
		throws OmniModelParseException, IOException
	{
		try
		{
			metaDataReader.readMetaData();
		}
		catch (MetaDataIOException except)
		{
			Exception eExcept = except.getException();
			if (eExcept instanceof OmniModelParseException)
			{
				throw (OmniModelParseException) eExcept;
			}
			else if (eExcept instanceof IOException)
			{
				throw (IOException) eExcept;
			}
			else
			{
				throw new IOException(except.getMessage(), except);
			}
		}
	}

	private MetaDataWriter createWriter()
	{
		return new ObjectMetaDataWriter( this);
	}

	private void writeMetaData(MetaDataWriter metaDataWriter)
		throws IOException
	{
		try
		{
			metaDataWriter.writeMetaData();
		}
		catch (MetaDataIOException except)
		{
			Exception eExcept = except.getException();
			if (eExcept instanceof IOException)
			{
				throw (IOException) eExcept;
			}
		}
	}

	/**
	 * This is set true only after doCreateInstance has written the object file. generateExpression
	 * passes the flag to NameGenerator.
	 */
	public void setLocalFileWritten(boolean bReadLocalFile)
	{
		m_bReadLocalFile = bReadLocalFile;
	}

	public boolean isLocalFileWritten()
	{
		return m_bReadLocalFile;
	}

	public String getHostName()
	{
		return m_sHostName;
	}

	/*
	 * The following methods delegate directly to the
	 * MetaDataCollection or DataFlowCollection
	 */

	DataFlowCollection getDFCollection()
	{
		return m_dfCollection;
	}

	MetaDataCollection getMDCollection()
	{
		return m_mdCollection;
	}

	ExprCollection getEXPCollection()
	{
		return m_expCollection;
	}


	void setDFCollection(DataFlowCollection dfCollection)
	{
		m_dfCollection = dfCollection;
	}

	void setMDCollection(MetaDataCollection mdCollection)
	{
		m_mdCollection = mdCollection;
	}

	void setEXPCollection(ExprCollection expCollection)
	{
		m_expCollection = expCollection;
	}

	/**
	 * Validate login Id and password in the model.
	 *
	 * @param sLoginID The login ID of the user
	 * @param sPassword The password for the login ID of the user
	 * @return true if login ID and password found in user, false otherwise
	 */
	public boolean validateUser(
		String sLoginID ,
		String sPassword)
	{
		return m_mdCollection.validateUser(sLoginID , sPassword) ;
	}	// validateUser(String , String)
	
	
	/**
	 * Return the role of a user based on login Id and password in the model.
	 *
	 * @param sLoginID The login ID of the user
	 * @param sPassword The password for the login ID of the user
	 * @return The user's role
	 */
	public ModelUserRole getUserRole(
		String sLoginID ,
		String sPassword)
	{
		return m_mdCollection.getUserRole(sLoginID , sPassword) ;
	}	// getUserRole(String , String) 
	
	
	/**
	 * Return the role of a user based on login Id and password in the model.
	 *
	 * @param sLoginID The login ID of the user
	 * @param sPassword The password for the login ID of the user
	 * @return The user's role
	 */
	public String getUserRoleString(
		String sLoginID ,
		String sPassword)
	{
		return m_mdCollection.getUserRoleString(sLoginID , sPassword) ;
	}	// getUserRoleString(String , String)
	

	public String getModelName()
	{
		return m_sModelName;

	}
	
	public ModelInfo getModelInfo()
	{
		return m_mdCollection.getModelInfo();
	}


	public String getHostLabelFromName(String sHostName)
	{
		return m_mdCollection.getHostLabelFromName(sHostName);
	}

	public OmniHost getHost(String sHostLabelName)
	{
		return m_mdCollection.getHost(sHostLabelName);
	}

	public OmniHost getHostFromId(String sHostId)
	{
		return m_mdCollection.getHostFromId(sHostId);
	}

    public String[] getOS390HostLabels()
	{
		return m_mdCollection.getOS390HostLabels();
	}

	public String[] getOS390SourceHostLabels()
	{
		return m_mdCollection.getOS390SourceHostLabels();
	}

	public String[] getAS400HostLabels()
	{
		return m_mdCollection.getAS400HostLabels();
	}

	public String[] getUDBSourceHostLabels()
	{
		return m_mdCollection.getUDBSourceHostLabels();
	}

	public String[] getAS400SourceHostLabels()
	{
		return m_mdCollection.getAS400SourceHostLabels();
	}

	public List<OmniHost> getHostList()
	{
		return m_mdCollection.getHostList();
	}

	public OmniHost getHostFromServerID(int nServerID)
	{
		return m_mdCollection.getHostFromServerID(nServerID);
	}

	public OmniHost getHostFromServerLabel(String sServerLabel)
	{
		return m_mdCollection.getHostFromServerLabel(sServerLabel);
	}

	public OmniServer getServer(int nServerID)
	{
		return m_mdCollection.getServer(nServerID);
	}

	public JoinedTable[] getJoinedTables(
		String sKey,
		String sServerId)
	{
		return m_mdCollection.getJoinedTables(sKey,
											 sServerId);
	}

	public String getAlias(
		String sKey,
		JoinedTable joinTable)
	{
		return m_mdCollection.getAlias(sKey,
									  joinTable);
	}

	public JoinedTable[] getJoinedTables(
		String sHostLabel,
		String sServerLabel,
		String sTableName)
	{
		return m_mdCollection.getJoinedTables(sHostLabel,
											 sServerLabel,
											 sTableName);
	}

	/**
	 * The local host must be in the model; otherwise the error is logged and thrown before
	 * anything is generated.
	 */
	public void generateExpression() throws ExprGenerateException
	{
		OmniHost host = LocalHostLocator.findLocalHost(this);
		if (host == null)
		{
     		Object [] args = {System.getProperty("host.label", "")} ;
       	String sError = omniMessages.hostLabelNotFound(args);
		    LOG.logError(sError);
			throw new ExprGenerateException(sError);
		}
		
		ModelInfo modelInfo = m_mdCollection.getModelInfo();
		NameGenerator helper = new NameGenerator(host, modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp(), this.isLocalFileWritten());
		
		try
		{
			m_expCollection.generateExpression(helper);	
		}
		catch(ExprCodeGenException e)
		{
			// Only the message of the code generation failure is kept.
			throw new ExprGenerateException(e.getMessage());
		}
		
	}

	public List<TgtTableMap> getTgtTableMap(
		String sHost,
		String sServer)
	{
		return m_dfCollection.getTgtTableMap(sHost,
											 sServer);
	}

	public List<TgtTableMap> getTgtTableMapForTarget(
		String sHost,
		String sServer)
	{
		return m_dfCollection.getTgtTableMapForTarget(sHost,
											 sServer);
	}

	// Get the CS number using the replication request
	public int getCsNumberForTable(OmniServer srcServer, UserTable srcTable)
	{
		// This returns 0 for a non-AS400 server and when no request maps the table. Otherwise it
		// takes the CS number from the first non-copy request with a mapping whose source table id
		// and server id both match.
		if(!srcServer.isAS400())
			return 0;

		Request[] requests = getRequests();
		// Go through the requests
		for(Request request : requests)
		{
			TgtTableMap[] mappings;
			
			if(request.isCopyRequest())
				continue;
			// Look at TTMs of the request
			mappings = request.getTargetTableMapping();
			
			// Look through the mappings
			for(TgtTableMap mapping : mappings)
			{
				if(mapping.getSourceTable().getTableId() == srcTable.getTableId() &&
				   mapping.getSrcServerID() == srcTable.getServerID())
				{
					return request.getCsProcess(srcServer).getCsNumber();
				}
			}
		}
		
		return 0;
	}
	
	// To check the reason for copying all columns to result table
	public boolean[] isCaptureAllColumnsCondition(Request request, 
												  OmniServer server, 
												  UserTable table)
	{
		String sTableName = table.getFullyQualifiedTablename();
		String sServerLabel = server.getLabel();
		// All entries start false, and only the conditions found below set them.
		boolean[] barrCaptureAllColumns = new boolean[NUMCAPTUREALLCONDITIONS];
		// Shadow tables, special DB2 replication conditions, Sync 
		// requests with resulting Target tables
		if (table.hasShadow())
			barrCaptureAllColumns[PROTECTED] = true;
		else 
		if (captureAllColsForgivenessMode(request,sServerLabel, sTableName))
			barrCaptureAllColumns[FORGIVENESS] = true;				
			// The else above covers only the forgiveness check, so PROTECTED and FORGIVENESS are
			// never both set. This check and the ones after it run whether or not the table has a
			// shadow.
			if (request.isSourceTableJournalled(sServerLabel, sTableName))
				barrCaptureAllColumns[JOURNAL] = true;
			if (request.isPreparedOnAnyTarget(sServerLabel, sTableName))
				barrCaptureAllColumns[PREPARED] = true;
			if (request.doesTableHaveGateCondition(sServerLabel, sTableName))
				barrCaptureAllColumns[GATECONDITION] = true;
			if (request.isRepRequest() && 
				((RepRequest)request).isFastRepAndTdTarget(sServerLabel,sTableName))
				barrCaptureAllColumns[FASTREPLICATION] = true;
			if ((request.isRepRequest() || request.isSyncRequest())&&
				(request.hasStreamingTarget()))
				barrCaptureAllColumns[STREAMING] = true;	
		
		return barrCaptureAllColumns;
	}
	
	// Conditions for copying all columns to result table in forgiveness mode
	public boolean captureAllColsForgivenessMode(Request request, 
												  String sServerLabel, 
												  String sTableName)
	{		
		// RepRequest: Resolve Update mode equals CAPTURE_ALL_UPDATE
		if (request instanceof RepRequest)
		{   
			return (((RepRequest)request).getResolveUpdate() == CAPTURE_ALL_UPDATE);
		}		
		else
		// SyncRequest: Resolve Update mode equals CAPTURE_ALL_UPDATE
		if (request instanceof SyncRequest)
			return (((SyncRequest)request).getResolveUpdate() == CAPTURE_ALL_UPDATE);		
		// Any request type other than RepRequest or SyncRequest is never in forgiveness mode.
		return false;
	}
	
	// Capture mode of each source column (0, 1 or 3)
	public int[] getAlwaysCaptureColumns(Request request,
										OmniServer sourceServer, 		
										UserTable sourceTable, 
										Column[] sourceColumns)						
	{
		int nNumCols = sourceColumns.length;
		boolean[] bCaptureAllCols = isCaptureAllColumnsCondition(request, sourceServer, sourceTable);
		boolean bLongColumnMapped =  request.isLongColumnMapped(sourceTable);
		
		//check for extended Lobs write-through
		boolean isWriteLobBeforeValueOnAnyTarget =  request.isWriteLobBeforeValueOnAnyTarget(sourceServer.getServerLabel(),
				sourceTable.getFullyQualifiedTablename());
		
		
		// PREPARED is cleared here, before the loop, so it applies to every column. With a long
		// column mapped or the prepared statement size exceeded, PREPARED alone no longer raises
		// any column to 1.
		if (bCaptureAllCols[PREPARED])
		{
		 	// if long column on target, really need to capture
			if (bLongColumnMapped)		
				bCaptureAllCols[PREPARED] = false;
			// if Prepared Statement set size is exceeded
			else 
		    if (sourceTable.isPrepstmtSizeExceeded())
		    		bCaptureAllCols[PREPARED] = false;
		}
		
		// Each entry ends as 0, 1 or 3, and no later step lowers an earlier value. For example, a
		// LOB column written through with only PROTECTED set gives 1. The same column with JOURNAL
		// set gives 3. A column mapped to a distribution key gives 3 whatever the flags are.
		int[] narrAlwaysCaptureColumns = new int[nNumCols];		
		
		for (int i = 0; i < nNumCols; i++)
		{		
			Column sourceColumn = sourceColumns[i];
				
			// LOB columns whose before value is written on some target
			if (sourceColumn.isLobColumn() && isWriteLobBeforeValueOnAnyTarget)
			{
				// This may still be raised to 3 below. It is never lowered to 0.
				narrAlwaysCaptureColumns[i] = 1;
			}
			
			// if worrying about journal, gates, fast replication, streaming,
			// then prepared, shadowed, forgiveness
			if (bCaptureAllCols[JOURNAL]||
			    bCaptureAllCols[GATECONDITION] ||
				bCaptureAllCols[FASTREPLICATION] ||
				bCaptureAllCols[STREAMING] )
					narrAlwaysCaptureColumns[i] = 3;								
			else
			if (bCaptureAllCols[PREPARED]||
				bCaptureAllCols[PROTECTED] ||
				bCaptureAllCols[FORGIVENESS])
					narrAlwaysCaptureColumns[i] = 1;
	
	   		// This check comes last so it can raise a column already set to 0 or 1 up to 3.
	   		if (request.isColumnMappedToDistributionKey(sourceTable, sourceColumn)||
				request.isColumnInExpression(sourceTable, sourceColumn) ||
						 // if long column on target, and source column is PK, always capture
						 ((bLongColumnMapped && sourceTable.isPrimaryKey(sourceColumn))) ||
						 sourceTable.isJoinSrcColumn(sourceColumn.getColumnName()))
	    	narrAlwaysCaptureColumns[i] = 3;
	    }

		return narrAlwaysCaptureColumns;
	}
	
	public TgtTableMap getTgtTableMap(String sTTMID)
	{
		return m_dfCollection.getTgtTableMap(sTTMID);
	}

	public UserTable getTable(
		String sHost,
		String sServer,
		String sReference)
	{
		return m_mdCollection.getTable(sHost,
									  sServer,
									  sReference); 
	}

	public UserTable getTable(
		int nServerId,
		int nTableId)
	{
		return m_mdCollection.getTable(nServerId,
									  nTableId);
	}

	public ShadowTable getShadowTable(
		String sHost,
		String sServer,
		String sTable)
	{
		return m_mdCollection.getShadowTable(sHost,
											sServer,
											sTable);
	}
	public List<Table> getTables(
		String sHost,
		String sServer)
	{
		return m_mdCollection.getTables(sHost,
									   sServer);
	}

	public OmniServer getServerFromLabel(
		String sServer)
	{
		return m_mdCollection.getServerFromLabel(sServer);
	}

	public Request[] getReplRequestsForSourceServer(
		int nSrcServerID)
	{
		return m_dfCollection.getReplRequestsForSourceServer(nSrcServerID);
	}

	public Request[] getReplRequestsForSourceServerAndTable(
		String sServerLabel,
		String sTableName)
	{
		return m_dfCollection.getReplRequestsForSourceServerAndTable(sServerLabel, sTableName);
	}

	public Request[] getRequestsForSourceServer(
		int nSrcServerID)
	{
		return m_dfCollection.getRequestsForSourceServer(nSrcServerID);
	}

	public Request[] getRequestWhereHostIsSource(
		String sSrcHostLabel)
	{
		return m_dfCollection.getRequestWhereHostIsSource(sSrcHostLabel);
	}

	public Request[] getRequestWhereHostIsTarget(
		String sTgtHostLabel)
	{
		return m_dfCollection.getRequestWhereHostIsTarget(sTgtHostLabel);
	}

	public Request[] getRequestsForHost(
		String sHostLabel)
	{
		return m_dfCollection.getRequestsForHost(sHostLabel);
	}

	public Request[] getRequests()
	{
		return m_dfCollection.getRequests();
	}

	public Request getRequest(String sRequestLabel)
	{
		return m_dfCollection.getRequest(sRequestLabel);
	}

	public Request getRequest(int nRequestID)
	{
		return m_dfCollection.getRequest(nRequestID);
	}

	public Path getPath(String sPathID)
	{
		return m_dfCollection.getPath(sPathID);
	}

	public Path getPathForClient(OmniHost srcHost, OmniHost tgtHost)
	{
		return m_dfCollection.getPathForClient(srcHost,tgtHost);
	}

	@Override
	public String toString()
	{
		// A collection that has not been set yet is skipped.
		StringBuilder tempBuffer = new StringBuilder(512);
		tempBuffer.append("OmniMetaData");
		if (m_mdCollection != null)
			tempBuffer.append(m_mdCollection.toString());
		if (m_dfCollection != null)
			tempBuffer.append(m_dfCollection.toString());
		if (m_expCollection != null) 
			tempBuffer.append(m_expCollection.toString());			
		return tempBuffer.toString();
	}
}
