package norrabex.gdbc.sqlexec;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

/**
 *
 * <p>Title: DbmsParameters</p>
 * <p>Description: Use the network XML file to identify how to connect to a variety of databases for
 * building JDBC connectivities.
 * </p>
 *
 */
public class DbmsParameters {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DbmsParameters.class);
	// DATA

	static class DbmsIdentity {
		String     m_username;
		String     m_password;
		String     m_database;
	}

	/**
	 * One entry per server child of the sids element, keyed by its label attribute. A field stays
	 * null when its element or attribute is absent from the file.
	 */
	static class DbmsParameter {
		String                     m_hostName;
		String                     m_dbmsSid;
		String                     m_dbmsType;
		String                     m_dbmsVersion;
		String                     m_dbmsPort;
		ArrayList<DbmsIdentity>    m_osIdentities;
		ArrayList<DbmsIdentity>    m_dbmsIdentities;
	}

	/**
	 * Filled on the first getDbmsParameter call and reused after that, so the file is read at most
	 * once unless acquireSidParameters is called again.
	 */
	HashMap<String, DbmsParameter>    m_dbmsParamters;
	private ModelParserBase           m_parser;
	private String                    m_sFilenameURL;
	OmniMetaData                      m_testMetaData;
	// true when the model metadata is used; false falls back to the network XML file
	boolean                           m_bXMLType = true;
	
	// CONSTRUCTOR

    /**
     * Constructor for Dbms Parameters builder.  This class reads the Dbms Network XML file.
     * @param sModelName The name of the model/network XML file.  Do not include the "-network"
     * or ".xml" portions of the name.  Will be added as "modelName-network.xml".
     */
	public DbmsParameters(String sModelName) {
        m_parser = new ModelParserBase(false);
        // For example, model "sales" reads "sales-network.xml".
        m_sFilenameURL   = sModelName + "-network.xml";
        try{
            try{
                // An instance that already exists for this model raises DupeInstanceException, and
                // the existing instance is fetched instead of a new one.
                m_testMetaData  = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
            }catch(DupeInstanceException dupe){
                m_testMetaData  = norrabex.model.OmniMetaData.getInstance(sModelName);
            }
        }catch(Exception e){
                // Any other failure switches every accessor to the network XML file for the life
                // of this object.
                LOG.error("Error parsing model "+sModelName+".  Treating like a SqlExec XML file.  Reason: "+e.toString());
                m_bXMLType = false;
        }
	}

	// PUBLIC ACCESSOR METHODS

    /**
     * Parse the network XML file for the DBMS elements based on the named OS server
     */
    private DbmsParameter getDbmsParameter(String label) throws DbmsParametersException {
		// A null label is rejected before the file is read.
		if ( label == null )
			throw new DbmsParametersException("DbmsParameters.getEntryNumber(String)",
				"Null connection label provided");
		try {
			// The first lookup reads the whole file. Parse and I/O failures are rethrown with the
			// stack trace text as the message, and the original exception is not chained.
			if ( m_dbmsParamters == null )
				acquireSidParameters();
		} catch ( OmniModelParseException | IOException e ) {
            StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			throw new DbmsParametersException("DbmsParameters.getEntryNumber(String)",
				sw.toString());
		}
		// An unknown label throws rather than returning null, so callers never get null from this
		// method.
		DbmsParameter result = m_dbmsParamters.get(label);
		if ( result == null )
			throw new DbmsParametersException("DbmsParameters.getEntryNumber(String)",
				"No such connection label name '" + label + "' exists in '"
				+ m_sFilenameURL + "'");
		return result;
	}

    /**
     * Get the OS hostname of the server.
     */
    public String  getHost     (String sLabel) throws DbmsParametersException	{
        // m_bXMLType true reads the model metadata; false reads the parsed network file.
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		return  dbmsParameter.m_hostName;
        } else {
            return m_testMetaData.getHostFromServerLabel(sLabel).getHostName();
        }
    }
    
	/**
	 * Return the first OS userid parameter with respect to a server label.
	 *
     * @return userid
     */
	public String  getUserid      (String sLabel)   throws DbmsParametersException {
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		// The first identity in document order of the user elements under host.
		DbmsIdentity identity = dbmsParameter.m_osIdentities.get(0);
		if ( identity != null )
			return identity.m_username;
		return null;
        } else {
            // The first user id the model server lists.
            return getServer(sLabel).getUserIds()[0];
        }
    }
    
    /**
     * The purpose of this method is to abstract the getServerFromLabel() retrieval into a single place. 
     * @param sLabel The server label to retrieve.
     * @return OmniServer
     */
    private OmniServer getServer(String sLabel) throws DbmsParametersException{
        // Lookup exceptions are logged and swallowed here. Both a failure and a missing server end
        // in a DbmsParametersException with no cause attached.
        OmniServer tempServer = null;
        try {
               tempServer = m_testMetaData.getServerFromLabel(sLabel);
        }catch(Exception e){ LOG.error("Error getting information for server: "+ sLabel, e); }
        
        if(tempServer == null){
            LOG.error("Server with label " + sLabel + " could NOT be located in the model.");
            throw new DbmsParametersException("Server label not found");
        }
        return tempServer;
    }

    /**
     * Retrieve an OS userid for a given label and id.
     */
    public String  getUserid      (String sLabel, String sUserid) throws DbmsParametersException {
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		// A null sUserid returns the first identity; otherwise the first exact user name match. No
		// match falls through to the throw below.
		for ( DbmsIdentity identity : dbmsParameter.m_osIdentities ) {
			if ( sUserid == null )
				return identity.m_username;
			if ( identity.m_username.equals(sUserid) )
				return identity.m_username;
		}
        } else {
                //get list of user IDs for the give server
                String [] sOSUserids = getServer(sLabel).getUserIds();
                for(String sOSUserid : sOSUserids){    
                    if(sUserid == null){ 
                        return sOSUserid; 
                    } else if(sOSUserid.compareTo(sUserid) == 0){ 
                        return sOSUserid; 
                    }
                }
        }
	// Reached when nothing matches, including when the identity list is empty.
	throw new DbmsParametersException("getUserid(String,String)",
			"No OS userid '" + sUserid + "' found for label '" + sLabel + "'");
    }
    
     /**
	 * Return the first OS password parameter with respect to a server label.
     */
	public String  getPassword      (String sLabel)   throws DbmsParametersException {
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		DbmsIdentity identity = dbmsParameter.m_osIdentities.get(0);
		if ( identity != null )
			return identity.m_password;
		return null;
        } else {
            // The password of the first listed user id, the same user getUserid(String) returns.
            return getServer(sLabel).getUser(getServer(sLabel).getUserIds()[0]).getPassword();
        }
    }

    /**
     * Retrieve an OS password for a given label and id.
     */
    public String  getPassword      (String sLabel, String sUserid) throws DbmsParametersException{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		for ( DbmsIdentity identity : dbmsParameter.m_osIdentities ) {
			if ( sUserid == null )
				return identity.m_password;
			if ( identity.m_username.equals(sUserid) )
				return identity.m_password;
		}
        } else {
                OmniServer server = getServer(sLabel);
                //get list of user IDs for the give server
                String [] sOSUserids = server.getUserIds();
                for(String sOSUserid : sOSUserids){    
                    if(sUserid == null){ 
                        return server.getUser(sOSUserid).getPassword(); 
                    } else if(sOSUserid.compareTo(sUserid) == 0){ 
                        return server.getUser(sOSUserid).getPassword(); 
                    }
                }
        }
	throw new DbmsParametersException("getPassword(String,String)",
			"No OS userid '" + sUserid + "' found for label '" + sLabel + "'");
    }

    /**
     * Get the SID attribute of the server as defined in the DBMS network file.
     */
    public String  getDbmsSid     (String sLabel)   throws DbmsParametersException	{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		return  dbmsParameter.m_dbmsSid;
        } else {
            // In the model, the SID is the server name.
            return getServer(sLabel).getServerName();
        }
    }

    /**
     * Get the DBMS Type attribute of the server.  This is the server's driver when the model
     * metadata is used, otherwise the dbmsType element of the network XML file.
     */
    public String  getDbmsType    (String sLabel)   throws DbmsParametersException {
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		return  dbmsParameter.m_dbmsType;
        } else {
            // In the model, the type is the server's driver.
            return getServer(sLabel).getDriver();
        }
    }
    /**
     * Always reads the network XML file, whatever m_bXMLType is.
     */
    public String  getDbmsVersion (String sLabel)   throws DbmsParametersException	{
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		return  dbmsParameter.m_dbmsVersion;
	}

    public String  getDbmsPort    (String sLabel)   throws DbmsParametersException {
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		return  dbmsParameter.m_dbmsPort;
        } else {
            // In the model, the port comes from the server URL.
            return getServer(sLabel).getServerURL().getPort();
        }
    }

	/* Use simplified version of getDbmsUserid by returning the same userid as in the
	 * OS area since that should be correct. */
    public String  getDbmsUserid  (String sLabel)   throws DbmsParametersException{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		DbmsIdentity identity = dbmsParameter.m_osIdentities.get(0);
		if ( identity != null )
			return identity.m_username;
		return null;
        } else {
            // The DBMS user id is the same value as the OS user id.
            return getUserid(sLabel);
        }
    }

    public String  getDbmsUserid  (String sLabel, String sUserid) throws DbmsParametersException	{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		for ( DbmsIdentity identity : dbmsParameter.m_osIdentities ) {
			if ( sUserid == null )
				return identity.m_username;
			// compareTo returning 0 matches the same strings as equals.
			if ( identity.m_username.compareTo(sUserid) == 0 )
				return identity.m_username;
		}
		throw new DbmsParametersException("getDbmsUserid(String,String)",
			"No userid '" + sUserid + "' found for server label '" + sLabel + "'");
        } else {
            return getUserid(sLabel,sUserid);
        }
    }

	/* Use simplified version of getDbmsPassword by returning the same password as in the
	 * OS area since that should be correct. */
    public String  getDbmsPassword(String sLabel)   throws DbmsParametersException	{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		DbmsIdentity identity = dbmsParameter.m_osIdentities.get(0);
		if ( identity != null )
			return identity.m_password;
		return null;
        } else {
            return getPassword(sLabel);
        }
    }

    public String  getDbmsPassword(String sLabel, String sUserid) throws DbmsParametersException{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		for ( DbmsIdentity identity : dbmsParameter.m_osIdentities ) {
			if ( sUserid == null )
				return identity.m_password;
			if ( identity.m_username.compareTo(sUserid) == 0 )
				return identity.m_password;
		}
		throw new DbmsParametersException("getDbmsPassword(String,String)",
			"No userid '" + sUserid + "' found for server label '" + sLabel + "'");
        } else {
            return getPassword(sLabel,sUserid);
        }
    }
    /**
     * Select the database name associated with a named OS server.  Without model metadata the
     * first OS identity of the server is used; otherwise the AS400 database name or the
     * metabase catalog is provided.
     *
     * @param sLabel  The name of the OS server in the Dbms Network XML file.
     * @return  The database name specified by the server.
     */
	public String getDbmsDatabaseName(String sLabel)   throws DbmsParametersException{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		DbmsIdentity identity = dbmsParameter.m_osIdentities.get(0);
		if ( identity != null )
			return identity.m_database;
		return null;
        } else {
            // AS400 servers carry their own database name; other servers use the metabase catalog.
            if(getServer(sLabel).isAS400()){
                return getServer(sLabel).getDatabaseName();
            }else{
                return getServer(sLabel).getMetabaseInfo().getCatalog();
            }
        }
    }
    public String getDbmsDatabaseName(String sLabel, String sUserid) throws DbmsParametersException{
        if ( !m_bXMLType ) {
		DbmsParameter dbmsParameter = getDbmsParameter(sLabel);
		for ( DbmsIdentity identity : dbmsParameter.m_osIdentities ) {
			if ( sUserid == null )
				return identity.m_database;
			if ( identity.m_username.compareTo(sUserid) == 0 )
				return identity.m_database;
		}
		throw new DbmsParametersException("getDbmsDatabaseName(String,String)",
			"No userid '" + sUserid + "' found for server label '" + sLabel + "'");
        } else {
            if(getServer(sLabel).isAS400()){
                return getServer(sLabel).getDatabaseName();
            }else{
                return getServer(sLabel).getMetabaseInfo().getCatalog();
            }
        }        
    }
    // PRIVATE ACCESSOR METHODS

    /**
     * Read the network XML file into memory.
     * @throws norrabex.parser.OmniModelParseException
     * @throws java.io.IOException
     */
    void acquireSidParameters() throws OmniModelParseException, IOException {
		// A new map is created before parsing, so a repeated call starts empty instead of merging.
		m_dbmsParamters = new HashMap<>();
		// Clears registrations left on the parser by any earlier use.
		m_parser.deregisterAllElements();
		m_parser.registerElement(DPConstants.DP_ELEM_SIDS      );
		m_parser.registerElement(DPConstants.DP_ELEM_SERVER    );
		m_parser.registerElement(DPConstants.DP_ELEM_HOST      );
		m_parser.registerElement(DPConstants.DP_ELEM_USER      );
		m_parser.registerElement(DPConstants.DP_ELEM_DBMS_SERVER       );
		m_parser.registerElement(DPConstants.DP_ELEM_DBMS_TYPE         );
		m_parser.registerElement(DPConstants.DP_ELEM_DBMS_VERSION      );
		m_parser.registerElement(DPConstants.DP_ELEM_DBMS_URL          );
		m_parser.registerElement(DPConstants.DP_ELEM_DBMS_USER         );
		// The document root is expected to wrap the sids element, whose children are the servers.
		// A missing root, sids element or child list returns with the map empty, so every label
		// then fails as unknown.
		ParseElement root = m_parser.parse(m_sFilenameURL);
		if ( root == null ) return;
		root = (ParseElement) root.firstChild();
		if ( root == null ) return;
		List<ParseElement> listElementHosts = root.children();
		if ( listElementHosts == null ) return;
		for (ParseElement element : listElementHosts) {
			saveSidParameters ( element );
		}
		// Runs only after a full load; the early returns above skip it.
		m_parser.resetState();
		root.resetTree();
	}

    /**
     * Load one of the SIDS elements - for a particular server.
     */
    void saveSidParameters(ParseElement elementServer) throws OmniModelParseException {
			if ( elementServer == null )
				return;
			// This label is the map key. A later server with the same label replaces the earlier
			// one.
			String sServerLabel = elementServer.getAttrValue(DPConstants.DP_ATTR_LABEL);
			DbmsParameter dbmsParameter = new DbmsParameter();
            // Added to the map before its fields are filled. The map holds this same object, so
            // the assignments below are seen through it.
            m_dbmsParamters.put ( sServerLabel, dbmsParameter );

			ParseElement elementHost = elementServer.getChildElement(DPConstants.DP_ELEM_HOST);
			if ( elementHost != null ) {
				dbmsParameter.m_hostName = elementHost.getAttrValue(DPConstants.DP_ATTR_HOST_NAME);
				List<ParseElement> children = elementHost.children();
				if ( children != null ) {
					// Only user children of host become OS identities; other child elements are
					// skipped. The list stays null when host is absent or has no children.
					dbmsParameter.m_osIdentities = new ArrayList<>(children.size());
					for (ParseElement element : children) {
						if ( !element.getName().equals(DPConstants.DP_ELEM_USER) )
							continue;
						DbmsIdentity identity = new DbmsIdentity();
						identity.m_username =
							element.getAttrValue(DPConstants.DP_ATTR_LOGIN);
						identity.m_password =
							element.getAttrValue(DPConstants.DP_ATTR_PASSWORD);
						identity.m_database =
							element.getAttrValue(DPConstants.DP_ATTR_DATABASE);
						dbmsParameter.m_osIdentities.add(identity);
					}
				}
			}

			ParseElement elementDbmsServer =
				elementServer.getChildElement(DPConstants.DP_ELEM_DBMS_SERVER);
			if ( elementDbmsServer != null ) {
				ParseElement element =
					elementDbmsServer.getChildElement(DPConstants.DP_ELEM_DBMS_TYPE);
				if ( element != null )
					dbmsParameter.m_dbmsType = element.getValue();
				element = elementDbmsServer.getChildElement(DPConstants.DP_ELEM_DBMS_VERSION);
				if ( element != null )
					dbmsParameter.m_dbmsVersion = element.getValue();
				element = elementDbmsServer.getChildElement(DPConstants.DP_ELEM_DBMS_URL);
				if ( element != null ) {
					// SID and port are attributes of dbmsURL, while type and version are element
					// text.
					dbmsParameter.m_dbmsSid  = element.getAttrValue(DPConstants.DP_ATTR_DBMS_SID );
					dbmsParameter.m_dbmsPort = element.getAttrValue(DPConstants.DP_ATTR_DBMS_PORT);
				}

				/* Collect the dbmsUser identities of the DBMS server. */
				List<ParseElement> children = elementDbmsServer.children();
				// dbmsUser children, including their database attribute, go to m_dbmsIdentities,
				// kept apart from the OS identities.
				dbmsParameter.m_dbmsIdentities = new ArrayList<>(children.size());
				for (ParseElement e : children) {
					if ( !e.getName().equals(DPConstants.DP_ELEM_DBMS_USER) )
						continue;
					DbmsIdentity identity = new DbmsIdentity();
					identity.m_username =
						e.getAttrValue(DPConstants.DP_ATTR_LOGIN);
					identity.m_database =
						e.getAttrValue(DPConstants.DP_ATTR_DATABASE);
					identity.m_password =
						e.getAttrValue(DPConstants.DP_ATTR_PASSWORD);
					dbmsParameter.m_dbmsIdentities.add(identity);
				}
			}
    }

}
