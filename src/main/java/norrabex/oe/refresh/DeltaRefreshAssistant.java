package norrabex.oe.refresh;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.parser.OmniModelParseException;

/**
 * This class is a wrapper for norrabex.oe.refresh.DeltaParser, allowing to reuse
 * instances of DeltaParser.
 * <p>
 * This class contains the logic of determining whether a particular Position Restart refresh
 * can be performed. The determination of servers affected by the change comes from
 * norrabex.oe.refresh.DeltaParser instances. 
 */
public class DeltaRefreshAssistant 
{
	// ===============================================================================================
	// STATIC MEMBERS
	// ===============================================================================================
	
	/** Logger */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( DeltaRefreshAssistant.class );

	/** DeltaRefreshAssistant is a singleton */
	private static DeltaRefreshAssistant m_instance;
	
	/** ID of the singleton instance */
	private static String m_sInstanceId;
	
	/** Delta chain is intact */
	private static final String DELTA_CHAIN_OK = "ok";

	/** Delta chain is broken */
	private static final String DELTA_CHAIN_BROKEN = "broken";
	
	// ===============================================================================================
	// NON-STATIC MEMBERS
	// ===============================================================================================

	/** Parent host */
	private final OmniHost m_host;
	
	/** Model Name (= Model File Basename) */
	private final String m_sModelName;
	
	/** For getting the file locations of the delta files */
	private final ModelLocator m_locator;
	
	/** Current model version */
	private int m_nCurrentVersion;
	
	/** Most recent model version */
	private int m_nLatestVersion;
	
	/** Maps a source server id to the state of the delta chain for this server */
	private HashMap<String, String> m_deltaRefreshState;
	
	/** Maps a source server id to the array of tables changed in the Delta on that server */
	private HashMap<String, ArrayList<DbmsEntityName>> m_serverToTableMap;

	/** Cache of DeltaParser instances */
	private HashMap<String, DeltaParser> m_deltaParserMap;
	
	
	// ===============================================================================================
	// CONSTRUCTION
	// ===============================================================================================

	/**
	 * Returns the singleton instance of DeltaRefreshAssistant. The parameters 
	 * serve as a "cache key" for this singleton. If any of the parameters change
	 * (e.g. the model had been reloaded), a new instance is created and returned.
	 * @param host the host to check for delta refresh
	 * @param sModelName the model name
	 * @param locator model locator instance
	 * @return the DeltaRefreshAssistant instance for the given parameters
	 */
	public static synchronized DeltaRefreshAssistant getInstance( OmniHost host, String sModelName, ModelLocator locator )
	{
		// The cache key joins the host label, model name, current version and newer version. For
		// example, "H1", "m", "3", "5" gives "H1.m.3.5". A matching key returns the existing
		// instance without reading the delta files again.
		String sCurrentVersion = locator.getVersion( sModelName );
		String sLatestVersion = locator.getNewerVersion( sModelName );
		
		String sId = host.getLabel() + "." + sModelName + "." + sCurrentVersion + "." + sLatestVersion;
		
		if( sId.equals( m_sInstanceId ) )
			return m_instance;

		m_instance = new DeltaRefreshAssistant( host, sModelName, locator );
		m_sInstanceId = sId;
		
		// Delta files are read only here, when a new instance is created.
		m_instance.loadDeltaInformation();
		return m_instance;
	}
	
	public static synchronized void discardInstance()
	{
		// Forces the next getInstance call to build and load a new instance.
		m_sInstanceId = null;
		m_instance = null;
	}
	
	/**
	 * Constructor
	 * @param host the host to check for delta refresh
	 * @param sModelName the model name
	 * @param locator model locator instance
	 */
	private DeltaRefreshAssistant( OmniHost host, String sModelName, ModelLocator locator )
	{
		m_deltaRefreshState = new HashMap<String, String>();
		m_serverToTableMap = new HashMap<String, ArrayList<DbmsEntityName>>();
		m_deltaParserMap = new HashMap<String, DeltaParser>();

		// Initialize members
		
		m_host = host;
		m_sModelName = sModelName;
		m_locator = locator;
		
		try {
			// If either version is not numeric, both become 0. initialize() then stops loading, so
			// no server gets a state and every server counts as not refreshable.
			m_nCurrentVersion = Integer.parseInt( locator.getVersion( sModelName) );
			m_nLatestVersion = Integer.parseInt( locator.getNewerVersion( sModelName) );
		}
		catch( NumberFormatException e)
		{
			m_nLatestVersion = 0;
			m_nCurrentVersion = 0;
		}
	}
	
	
	// ================================================================================================
	// PUBLIC API METHODS
	// ================================================================================================

	/**
	 * Checks if a delta refresh can be done for a particular source server to
	 * update the mirror tables.
	 * 
	 * This operation is only possible if:
	 * <p><ul>
	 * <li>All DCM delta files exist; AND 
	 * <li>In all of the DCM delta files, this server has an entry and the delta
	 * could be parsed for it.
	 * </ul></p>  
	 *  
	 * @param server The source server for which we want to check whether a delta
	 * 								refresh is possible
	 * @return true if we can do a delta refresh, false otherwise
	 */
	public boolean isDeltaRefreshPossible( OmniServer server )
	{
		// A server with no recorded state counts as broken. This covers servers added after
		// loading, or a load that stopped early.
		if( server == null )
			return false;
		// If the delta refresh chain is broken, it cannot be used as the set of
		// changed tables could be incorrect.

		return isDeltaChainIntact( String.valueOf(server.getServerId()) );
	}
	
	/**
	 * Retrieves the set of tables on a particular server that have been changed
	 * by the delta.
	 * 
	 * @param server the source server whose entities to return
	 * 
	 * @return array of DBMS entity names whose mirror tables must be replicated.
	 *         Never null.
	 */
	public DbmsEntityName[] getAffectedTables( OmniServer server )
	{
		if( server == null )
			return new DbmsEntityName[0];

		String sServerId = String.valueOf( server.getServerId() );
		if( ! isDeltaChainIntact( sServerId ) )
			return new DbmsEntityName[0]; 

		ArrayList<DbmsEntityName> tableList = m_serverToTableMap.get( sServerId );
		if( tableList == null )
			return new DbmsEntityName[0];

		return tableList.toArray( new DbmsEntityName[0] );
	}

	/**
	 * Returns the set of replication requests of the server that use any of
	 * the affected tables. It is up to the caller to determine for each request
	 * whether a Position Restart is safe or not at the moment.
	 * 
	 * @param server the server for which to return the refresh requests
	 * @param metadata the metadata instance whose requests to return
	 * @return array of Requests. Never null.
	 */
	public Request[] getAffectedRequests( OmniServer server, OmniMetaData metadata )
	{
		HashMap<String, Request> affectedRequestsMap = new HashMap<String, Request>();
		
		// The server must not be null here, because its label is read before any check.
		String sServerLabel = server.getLabel();

		// Get all affected tables
		DbmsEntityName[] affectedTables = getAffectedTables( server );

		// Retrieve the subset of replication requests from the metadata object
		// that affected some of the tables
		for( DbmsEntityName affectedTable : affectedTables )
		{
			Request[] replRequests = metadata.
							getReplRequestsForSourceServerAndTable( sServerLabel, 
																													affectedTable.getFullName() );
			for( Request replRequest : replRequests )
			{
				// Keyed by request id, so a request that uses several affected tables appears only
				// once.
				affectedRequestsMap.put( replRequest.getRequestID(), replRequest );
			}
		}

		// The array order follows HashMap iteration and is unspecified.
		Request[] affectedRequests = new Request[affectedRequestsMap.values().size()];
		int i = 0;
		for( Request request : affectedRequestsMap.values() )
			affectedRequests[i++] = request;

		return affectedRequests;
	}
	
	// ================================================================================================
	// Local methods
	// ================================================================================================
	
	/**
	 * Loads delta information from the delta.xml files
	 */
	private void loadDeltaInformation()
	{
		// Each step runs only if the previous one succeeded. A missing delta file stops loading
		// before any file is parsed.
		boolean bContinue = initialize();

		if( bContinue )
			bContinue = verifyIntactDeltaChain();

		if( bContinue )
			loadAffectedTables();
	}
	
	/**
	 * Initialization, e.g. allocate space for the delta chain table
	 * @return true if no errors were found, otherwise false
	 */
	private boolean initialize()
	{
		// Initialize the state of the delta chain for each server to OK.
		// We shall break it if there is a problem for this server.
		// We also register the server in the table map.

		if( m_nCurrentVersion == 0 || m_nLatestVersion == 0)
			return false;
		
		// If the host has no server list, no state is recorded at all, which leaves every server
		// counted as broken. The null table entries are placeholders that loadAffectedTables
		// replaces.
		List<OmniServer> serverList = m_host.getServers();
		if( serverList == null )
			return false;
		
		for( OmniServer server : serverList )
		{
			String sServerId = String.valueOf( server.getServerId() );
			m_deltaRefreshState.put( sServerId, DELTA_CHAIN_OK );
			m_serverToTableMap.put( sServerId, null );
		}
		
		return true;
	}
	
	/**
	 * Verifies the "Intact chain" criteria listed in isDeltaRefreshPossible
	 * @return false if a delta file is missing, otherwise true
	 */
	private boolean verifyIntactDeltaChain()
	{
		// If the Delta files do not all exist, the chain is broken for all servers.
		boolean bFileChainExists = true;
		
		// Deltas are read from the current version up to one below the latest. For example,
		// current 3 and latest 5 read deltas 3 and 4. If current is not below latest, nothing is
		// read, every server stays intact, and no tables are affected.
		for( int i=m_nCurrentVersion; i < m_nLatestVersion; i++)
		{
			String sDeltaFilename = m_locator.getModelDelta( m_sModelName, i );
			if( ! existsFile( sDeltaFilename ) )
			{
				bFileChainExists =  false;
				break;
			}
		}
		if( ! bFileChainExists)
		{
			setDeltaChainState( DELTA_CHAIN_BROKEN );
			return false;
		}

		// Each delta in the chain doesn't have to change a particular table, but it
		// must at least list the server.
		for( OmniServer server : m_host.getServers() )
			verifyIntactDeltaChain( server );		
		
		return true;
	}
	
	/**
	 * A server stays intact only if every delta in the range lists it. The first delta that misses
	 * it breaks the chain for that server alone.
	 */
	private void verifyIntactDeltaChain( OmniServer server )
	{
		boolean bChainIntact = true;
		for( int nVersion = m_nCurrentVersion; nVersion < m_nLatestVersion; nVersion++ )
		{
			// Parsers are cached, so each delta file is parsed once and reused by
			// loadAffectedTables.
			DeltaParser parser = getParser( nVersion );
			OmniServer[] listedServers = parser.getListedServers();
			
			int i=0;
			for( ; i < listedServers.length; i++)
			{
				// Compared by identity, so the listed server must be the same instance that
				// m_host.getServers() returns.
				if( listedServers[i] == server )
					break;
			}
			if( i == listedServers.length )
			{
				// if the server is not found in the list, the delta chain
				// is broken for that server
				bChainIntact = false;
				break;
			}
		}
		if( ! bChainIntact)
		{
			String sServerId = String.valueOf( server.getServerId() );
			setDeltaChainState( sServerId, DELTA_CHAIN_BROKEN );
		}
	}
	
	/**
	 * http: and file: names are checked by opening the URL, which means a network read for http.
	 * Any other name, including other URL schemes, is treated as a local path.
	 */
	private static boolean existsFile( String sFilename )
	{
		boolean bExists = false;

		try
		{
			// See if the file name starts with a supported URL protocol
			String sLowercaseFile = sFilename.toLowerCase();
			if( sLowercaseFile.startsWith( "http:" ) ||
					sLowercaseFile.startsWith( "file:" ) )
			{
				// Use URL to open the file. This can throw IOException
				URL url = new URL( sFilename );
				// Opening and closing the stream is the existence test. Any IOException means the
				// file is treated as missing.
				InputStream is = url.openStream();
				is.close();
				bExists = true;
			}
			else
			{
				// Assume it's a local file
				File testFile = new File( sFilename );
				bExists = testFile.exists();
			}
		}
		catch( IOException e)
		{ /* bExists stays false */ }
		
		return bExists;
	}
	
	/**
	 * Loads the list of tables that need to be replicated on Position Restart.
	 */
	private void loadAffectedTables()
	{
		for( OmniServer server : m_host.getServers() )
			loadAffectedTables( server );
	}
	
	/**
	 * Loads the list of tables that need to be replicated on Position Restart for a particular
	 * source server.
	 * <p>
	 * This is the union of all tables that have been changed for the server in any of the
	 * delta versions.
	 * @param server the source server for which to load the list of tables
	 */
	private void loadAffectedTables( OmniServer server )
	{
		String sServerId = String.valueOf( server.getServerId() );
		
		//If the chain was broken for this server, stop parsing. We can't use a broken delta chain.
		if( ! isDeltaChainIntact( sServerId ) )
			return;

		try 
		{
			// This is the union of all changed tables over the deltas. Duplicates are dropped by
			// equals, and first-seen order is kept.
			ArrayList<DbmsEntityName> tableList = new ArrayList<DbmsEntityName>();
			for( int nVersion=m_nCurrentVersion; nVersion < m_nLatestVersion; nVersion++ )
			{
				DeltaParser parser = getParser( nVersion );
				DbmsEntityName[] listedTables = parser.getAffectedTables( server );
				for( DbmsEntityName listedTable : listedTables )
				{
					if( ! tableList.contains( listedTable ) )
						tableList.add( listedTable );
				}
			}

			m_serverToTableMap.put(sServerId, tableList);
		}
		
		catch( OmniModelParseException e ) 
		{
			LOG.logWarning(e.getMessage());
			// A parse error in any delta breaks the chain for this server only. Its table entry is
			// left as it was.
			setDeltaChainState( sServerId, DELTA_CHAIN_BROKEN );
		}
	}
	
	/**
	 * Sets the state for all servers in the host.
	 * 
	 * This is a convenience method to be used when it has been determined for all servers
	 * that due to some reason, the server is not suitable for this delta refresh.
	 *  
	 * @param sState the state to be assigned to the servers.
	 */
	private void setDeltaChainState( String sState )
	{
		List<OmniServer> serverList = m_host.getServers();
		if( serverList == null )
			return;
		
		// Set the state for all servers in this host 
		for( OmniServer server : serverList )
		{
			String sServerId = String.valueOf( server.getServerId() );
			m_deltaRefreshState.put( sServerId, sState );
		}
	}
	
	/**
	 * Sets a specified state to specified server.
	 * 
	 * This is a convenience method to be used when it has been determined for certain
	 * servers that due to some reason, the server is not suitable for this delta refresh.
	 *  
	 * @param sServerId the server's id
	 * @param sState the state of the delta chain for the server; either DELTA_CHAIN_OK or DELTA_CHAIN_BROKEN
	 */
	private void setDeltaChainState( String sServerId, String sState )
	{
		m_deltaRefreshState.put( sServerId, sState );
	}
	
	/**
	 * Returns true if the delta chain is intact for the source server.
	 * <p> 
	 * This is true only if all of the delta files between the current and latest 
	 * model version exist and have proper content for this server.
	 * 
	 * @param sServerId Source server's ID
	 * @return true if the delta chain is intact
	 */
	private boolean isDeltaChainIntact( String sServerId )
	{
		// A missing state returns false, so unknown servers count as broken.
		return DELTA_CHAIN_OK.equals( m_deltaRefreshState.get( sServerId ) );
	}
	
	/**
	 * Returns a cached delta parser
	 * 
	 * @param nDeltaVersion the delta version number
	 * @return the DeltaParser instance for this model and the specified 
	 * 						delta version number
	 */
	private DeltaParser getParser( int nDeltaVersion )
	{
		// There is one parser per model and delta version.
		String sKey = m_sModelName + "." + nDeltaVersion;
		DeltaParser parser = m_deltaParserMap.get( sKey );
		if( parser == null )
		{
			parser = new DeltaParser( m_host, m_sModelName, nDeltaVersion );
			m_deltaParserMap.put( sKey, parser );
		}
		
		return parser;
	}
	
	// ================================================================================================
	// Debugging
	// ================================================================================================
	
	@SuppressWarnings("unused")
	private static void debug( String s )
	{
		LOG.logInfo( "[DeltaRefreshAssistant] " + s );
	}
}
