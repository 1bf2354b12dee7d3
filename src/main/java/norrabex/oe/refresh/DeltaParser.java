package norrabex.oe.refresh;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

/**
 * Provides access to information about one DCM Model Delta.
 * <p>
 * This class provides only the information about one Delta, which is the change between two versions of a DCM model.
 * This class does not provide information about what Delta changes may be applicable to any specific server, i.e. what
 * tables may have changed. The {@link DeltaRefreshAssistant} can use this class to handle that.
 */
public final class DeltaParser 
{
	// ===============================================================================================
	// STATIC MEMBERS
	// ===============================================================================================
	
	/** I18n messages */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	/** Logger */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( DeltaParser.class );
	

	/** Supported XML version for parsing the delta.xml file */
	private static final int SUPPORTED_XML_VERSION = 1;
	
	/** Status string to record parse error */
	private static final String PARSE_ERROR = "error";
	/** Status string to record parse success */
	private static final String PARSE_OK = "ok";
	
	
	// ===============================================================================================
	// NON-STATIC MEMBERS
	// ===============================================================================================
	
	/** Host whose servers to filter for */
	private final OmniHost m_host; 
	
	/** Model Name (= Model File Basename) */
	private final String m_sModelName;
	
	/** Model Version of the Delta */
	private final int m_nDeltaVersion;
	
	/** The ModelParser instance */
	private final ModelParserBase m_modelParser;

	/** Maps a source server id to the array of tables changed in the Delta on that server */
	private HashMap<String, ArrayList<DbmsEntityName>> m_serverIdToTableMap;
	
	/** Records whether parsing of the delta was successful or not */
	private HashMap<String, String> m_parseStateMap;
	
	/** Becomes true after the first parse() execution */
	private boolean m_bParsed;
	
	
	/**
	 * Kept separate from parse errors so parse() logs its message as is, instead of wrapping it in
	 * the delta parse-error text.
	 */
	private static class XmlVersionException extends Exception 
	{
		static final long serialVersionUID = 1305333295347127539L;
		
		XmlVersionException( String sError )
		{
			super(sError);
		}
	}
	
	
	// ===============================================================================================
	// CONSTRUCTION
	// ===============================================================================================
	
	/**
	 * Constructor
	 * 
	 * @param host The host whose servers to filter for
	 * @param sModelName The Model Name (= DCM file name)
	 * @param nVersion The version of the Model's delta file
	 */
	public DeltaParser( OmniHost host, String sModelName, int nVersion ) 
	{
		m_host = host;
		m_sModelName = sModelName;
		m_nDeltaVersion = nVersion;
		
		// Initialization
		m_modelParser = new ModelParserBase( true );
		m_serverIdToTableMap = new HashMap<String, ArrayList<DbmsEntityName>>();
		m_parseStateMap = new HashMap<String, String>();
		m_bParsed = false;	
	}
	
	
	// ================================================================================================
	// PUBLIC API
	// ================================================================================================

	/**
	 * Returns all servers that are listed in the delta file for the given host.
	 * If there is no entry in the delta file for a given host, no servers are returned.  
	 * 
	 * @return the list of servers belonging to the configured host for which the delta file
	 * 					was listing information
	 */
	public synchronized OmniServer[] getListedServers()
	{
		// Lists only servers that exist on the host and appear in the delta. A listed server with
		// no changed tables still counts.
		parseOnce();
		
		// Now see which servers are in the table map list and return those only
		ArrayList<OmniServer> serverList = new ArrayList<OmniServer>();
		for( String s : m_serverIdToTableMap.keySet() )
		{
			try
			{
				OmniServer server = m_host.getServer( Integer.parseInt(s) );
				if( server != null )
					serverList.add( server );
			}
			catch( NumberFormatException e )
			{ /* ignore server if id is not valid */ }
		}
		
		return serverList.toArray( new OmniServer[0] );
	}
	
	/**
	 * Returns all entities (tables or files) that are affected in the server.
	 * The server is identified by the host that is configured for the parser and
	 * the source server ID. 
	 * 
	 * @param server the source server whose entities to return
	 * @return array of DBMS entity names that are entities in the server
	 * 					and that are affected by the delta
	 * @throws OmniModelParseException if the delta could not be parsed for the server
	 */
	public synchronized DbmsEntityName[] getAffectedTables( OmniServer server ) 
		throws OmniModelParseException
	{
		parseOnce();

		// Check if there was a parsing error. If so, the requested server is not
		// usable for the delta refresh.
		String sServerIdStr = Integer.toString( server.getServerId() );
		// A server the delta never mentions has no state, so it is not an error; it gets an empty
		// array below.
		if( hasParseError( sServerIdStr ) )
		{
			Object[] args = {m_nDeltaVersion, server.getLabel()};
			String sError = omniMessages.mrUnusableDeltaXML(args);
			throw new OmniModelParseException( sError );
		}
			
		ArrayList<DbmsEntityName> list = m_serverIdToTableMap.get( sServerIdStr );
		if( list == null )
			return new DbmsEntityName[0];

		return list.toArray( new DbmsEntityName[0] );
	}
	

	// ================================================================================================
	// Local methods
	// ================================================================================================
	
	/**
	 * If the parse() method was not yet executed, executes it.
	 */
	private void parseOnce() 
	{
		// The outcome is cached even when parsing failed, so a bad file is never read again. The
		// public callers are synchronized.
		if( m_bParsed )
			return;
		
		parse();
		m_bParsed = true;
	}
	
	private void registerElements() 
	{
		// Clears earlier registrations so the parser starts from exactly these three element
		// names.
		m_modelParser.deregisterAllElements();

		m_modelParser.registerElement( "delta" );
		m_modelParser.registerElement( "dbmsServer" );
		m_modelParser.registerElement( "changedTable" );
	}
	
	private void parse() 
	{
		ModelLocator modelLocator = ModelLocator.getInstance();
		String sFilename = modelLocator.getModelDelta( m_sModelName, m_nDeltaVersion );

		try {
			registerElements();
			ParseElement root = m_modelParser.parse( sFilename );
			// The first child of the root is taken as the <delta> element.
			ParseElement deltaElement = (ParseElement)root.firstChild();
			processDeltaElement( deltaElement );
		} 
		catch( XmlVersionException e ) 
		{
			// A file-level failure marks every server of the host as failed, so getAffectedTables
			// throws for each of them.
			setParseState( PARSE_ERROR );
			LOG.logWarning(e.getMessage());

		} 
		catch( IOException | OmniModelParseException e) 
		{
			setParseState( PARSE_ERROR );
			Object[] args = {m_nDeltaVersion, e.getMessage()};
			String sMsg = omniMessages.mrDeltaXMLParseError(args);
			LOG.logWarning(sMsg);
		}
		
		// Runs after both a successful parse and a caught failure.
		m_modelParser.reset();
	}

	private void processDeltaElement( ParseElement deltaElement ) throws XmlVersionException 
	{
		// A missing or non-numeric xmlVersion falls back to 9999. That is above the supported
		// version, so such files are rejected. Versions at or below 1 are accepted.
		int nXmlVersion = 9999;
		try {
			String sXmlVersion = deltaElement.getAttrValue( "xmlVersion", "9999" );
			nXmlVersion = Integer.parseInt( sXmlVersion );
		}
		catch( NumberFormatException e)
		{ /* Use default value as determined above */ }
		
		if( nXmlVersion > SUPPORTED_XML_VERSION)
		{
			// The delta file is in a version we cannot use. We can therefore not determine
			// which tables have changed in any of the servers.
			Object[] args = {nXmlVersion, SUPPORTED_XML_VERSION};
			String sError = omniMessages.mrIncorrectXMLVersion(args);
			throw new XmlVersionException( sError );
		}
		
		// Iterate on all <dbmsServer> elements and process the ones that match the
		// id of the host configured for this parser. 
		
		List<ParseElement> serverElementList = deltaElement.children();
		if( serverElementList == null )
			return;

		for( ParseElement serverElement : serverElementList ) 
		{
			if( serverElement == null )
				continue;
			
			// A missing hostID reads as "", so the element is skipped unless the host id is also
			// "".
			String sHostId = serverElement.getAttrValue( "hostID", "" );
			if( ! sHostId.equals( m_host.getId() ) )
				continue;
			
			processServerElement( serverElement );
		}
	}

	private void processServerElement( ParseElement serverElement ) 
	{
		String sServerId = serverElement.getAttrValue( "serverID", "" );
		String sServerLabel = serverElement.getAttrValue( "serverLabel", "" );
		
		// Set the delta status for the server to error before parsing any 
		// tables for this server. If all goes well, set it to valid at the end.
		setParseState(sServerId, PARSE_ERROR);
		

		// If we don't know this server id in the host, we log a message and skip it;
		// it is never inserted into the table map.
		OmniServer server = null;
		try { 
			int nServerId = Integer.parseInt( sServerId );
			server = m_host.getServer( nServerId );
		} 
		catch(NumberFormatException e) 
		{ /* server not found */ }
		
		if(server == null) 
		{
			Object[] args = {sServerLabel, m_host.getLabel(), m_nDeltaVersion};
			String sMsg = omniMessages.mrNewServer(args);
			LOG.logInfo(sMsg);
			return;
		}
		else 
		{
			ArrayList<DbmsEntityName> tableList = new ArrayList<DbmsEntityName>();
			// The entry is created before any tables are read, so a listed server with no tables
			// maps to an empty list.
			m_serverIdToTableMap.put( sServerId, tableList );
			
			// Now process the <changedTable> XML elements
		
			List<ParseElement> tableElementList = serverElement.children();
			if( tableElementList != null )
			{
				for( ParseElement tableElement : tableElementList ) 
				{
					if( tableElement == null )
						continue;
					
					// Children are not checked by name; every non-null child is read as a changed
					// table.
					tableList.add( processTableElement( tableElement, server ) );
				}
			}
		}

		// If we got so far, this server was parsed successfully.
		setParseState(sServerId, PARSE_OK);
	}

	private static DbmsEntityName processTableElement( ParseElement tableElement, OmniServer server ) 
	{
		String sCatalog = tableElement.getAttrValue( "catalog" );
		String sSchema= tableElement.getAttrValue( "schema" );
		String sName = tableElement.getAttrValue( "name" );

		// The DBMS type and version come from the host's server, not from the delta file.
		return new DbmsEntityName(sCatalog, sSchema, sName, server.getDbmsType(), server.getDbmsVersion());
	}
	
	private void setParseState(String sStatus) 
	{
		// Sets the state of every server on the host, whether or not the delta lists it.
		List<OmniServer> servers = m_host.getServers();
		if( servers == null )
			return;
		
		for( OmniServer currentServer : servers )
		{
			if( currentServer == null )
				continue;
			
			String sServerId = Integer.toString( currentServer.getServerId() );
			m_parseStateMap.put( sServerId, sStatus );
		}
	}
	
	private void setParseState(String sServerId, String sStatus) 
	{
		m_parseStateMap.put( sServerId, sStatus );
	}
	
	private boolean hasParseError( String sServerId ) 
	{
		String sParseState = m_parseStateMap.get( sServerId );
		// Only an explicit error state counts. A server with no recorded state passes.
		return PARSE_ERROR.equals( sParseState );
	}
	
}
