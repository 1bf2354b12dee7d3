/*
 * Collects database driver paths, driver directories, versions and a listener port for an
 * installer, and saves them as key=value lines under a [Verified] header in verifier.ini, inside a
 * directory the user picks. getDirectory must run first. It sets the target directory and, when
 * verifier.ini already exists there, reloads the saved values through IniProperties and marks the
 * install as not fresh. Setters then fill in or override fields, and createAndWriteToFile moves
 * any existing file to verifier.bak and writes a new one built by getIniString. Null fields are
 * left out of the file, and reset clears the collected values but keeps the chosen directory, the
 * fresh-install flag and both versions.
 */
package norrabex.install.gui.windows;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import norrabex.install.TeradataServer;
import norrabex.install.UDBServer;

public class IniFileCreator
{
		
	/**
	 * Key names for entries in the [Verified] section; IniProperties looks entries up by these
	 * same constants, so renaming one changes both the written and the read key.
	 */
	public static final String TERADATA12 = "Teradata12";
	public static final String TERADATA13 = "Teradata13";
	public static final String TERADATA14 = "Teradata14";
	public static final String TERADATA15 = "Teradata15";
	public static final String TERADATA16 = "Teradata16";
	public static final String TERADATA17 = "Teradata17";

	public static final String ORACLE10G = "Oracle10g";

	public static final String ORACLE11G = "Oracle11g";

	public static final String MSSSTYPE4 = "MSSSType4";
	public static final String MSSS2005 = "MSSS2005";
	public static final String MSSS2008 = "MSSS2008";

	public static final String LISTENERPORT = "Listener_port";

	/**
	 * Directory keys come in pairs (xxxDir and xxxDirIns), and getIniString writes the same value
	 * under both.
	 */
	public static final String TERADATA12DIR = "Teradata12Dir";
	public static final String TERADATA13DIR = "Teradata13Dir";


	public static final String ORACLE10GDIR = "Oracle10gDir";
	public static final String ORACLE11GDIR = "Oracle11gDir";	

	public static final String MSSSTYPE4DIR = "MSSSType4Dir";
	public static final  String MSSS2005DIR = "MSSS2005Dir";
	public static final  String MSSS2008DIR = "MSSS2008Dir";

	public static final  String ORACLE10GDIRINS = "Oracle10gDirIns";

	public static final  String ORACLE11GDIRINS = "Oracle11gDirIns";

	public static final  String TERADATA12DIRINS = "Teradata12DirIns";
	public static final  String TERADATA13DIRINS = "Teradata13DirIns";


	public static final  String MSSSTYPE4DIRINS = "MSSSType4DirIns";
	public static final  String MSSS2005DIRINS = "MSSS2005DirIns";
	public static final  String MSSS2008DIRINS = "MSSS2008DirIns";

	public static final  String UDBTYPE4 = "UDBType4";
	public static final  String UDB = "UDB";
	public static final  String UDB_VERSION = "UDB_VERSION";
	public static final  String TERADATA_VERSION = "TERADATA_VERSION";

	public static final  String UDBDIR = "UDBDir";
	public static final  String UDBDIRINS = "UDBDirIns";

	public static final  String SYSDIR = "SysDir";

	/**
	 * Header written as the first line of the file; java.util.Properties reads it back as a key
	 * with an empty value, which no lookup here uses.
	 */
	public static final  String SECTION = "[Verified]";

	/**
	 * Platform values read once at class load; the file's line endings follow the machine running
	 * the installer.
	 */
	public static final  String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final  String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final  String PATH_SEPARATOR = System.getProperty("path.separator");
	public static final  String FILE_NAME = "verifier.ini";
	public static final  String BAK_FILE_NAME = "verifier.bak";
	public static final  String UDBBINDIR = "UDBBinDir";
	public static final  String UDBBINDIRINS = "UDBBinDirIns";

	public static final  String DSCLIENTDIR = "DsClientPath";
	public static final  String DSSERVERDIR = "DsServerPath";

	
	/**
	 * Directory holding verifier.ini and verifier.bak; empty until getDirectory stores the user's
	 * choice.
	 */
	private String	m_sFileLocation		= "";

	/**
	 * Each field stays null until set or reloaded, and a null field produces no line in the
	 * written file.
	 */
	private String		m_sOracle10gDriverPath			= null;
	private String		m_sOracle11gDriverPath			= null;
	private String		m_sMsss2008DriverPath			= null;
	private String		m_sMsss2008DriverDir			= null;
	private String		m_sMsssDriverPath				= null;
	private String		m_sMsss2005DriverPath			= null;
	private String		m_sOracle10gDriverDir			= null;
	private String		m_sOracle11gDriverDir			= null;	
	private String		m_sMsssDriverDir				= null;
	private String		m_sMsss2005DriverDir			= null;
	private String		m_sUDBDriverDir					= null;
	private String		m_sTeradataDriverDir			= null;
	private String		m_sUDBDriverPath				= null;
	private String		m_sTeradataDriverPath			= null;
	private String		m_sSysDir						= null;
	private String		m_sUDBBinDir					= null;
	/**
	 * Starts as an empty string rather than null, so the Listener_port line is written even when
	 * no port was given.
	 */
	private String		m_sListenerPort					= "";
	/**
	 * Cleared by getDirectory when a verifier.ini already exists in the chosen directory.
	 */
	private boolean		m_bFreshInstall					= true;
	private String		m_sDsServerDir					= null;
	private String		m_sDsClientDir					= null;
	private String		m_sOra10gJDBC					= null;
	private String		m_sOra11gJDBC					= null;
	private String		m_sUDBVersion					= null;
	private String		m_sTeradataVersion				= null;

	String getDsServerDir(){
		return m_sDsServerDir;
	}

	String getDsClientDir(){
		return m_sDsClientDir;
	}

	String getOracle10gDriverDir( )
		{ return m_sOracle10gDriverDir; }

	String getOracle11gDriverDir( )
		{ return m_sOracle11gDriverDir; }

	String getUDBBinDir( )
		{ return m_sUDBBinDir; }

	String getMsssDriverDir( )
		{ return m_sMsssDriverDir; }

	String getTeradataDriverDir( )
		{ return m_sTeradataDriverDir; }
	
	/**
	 * Picks the driver directory by the running JVM: a java.version starting with "1.5" gives the
	 * 2005 directory, anything else, such as "1.8.0_292" or "17.0.2", gives the 2008 directory.
	 */
	String getAppropriateMsssDriverDir( )
	{ 
		String strJDBCVersion = null;
		String strVersion = System.getProperty( "java.version" );

		if( strVersion.startsWith( "1.5" ) )
			strJDBCVersion =  getMsss2005DriverDir( );
		else
			strJDBCVersion =  getMsss2008DriverDir( );

		return strJDBCVersion;
	}

	String getMsss2005DriverDir( )
		{ return m_sMsss2005DriverDir; }

	String getMsss2008DriverDir( )
		{ return m_sMsss2008DriverDir; }

	String getUDBDriverDir( )
		{ return m_sUDBDriverDir; }

	/**
	 * On the first call with no version set or reloaded, takes UDBServer's default and stores it,
	 * so later calls return the same value.
	 */
	String getUDBVersion( ) {
		if(m_sUDBVersion == null) 
			m_sUDBVersion =  UDBServer.getDefaultVersionSupported();
		return m_sUDBVersion;
	}
	
	String getTeradataVersion( ) {
		if(m_sTeradataVersion == null) 
			m_sTeradataVersion =  TeradataServer.getDefaultVersionSupported();
		return m_sTeradataVersion;
	}
		
	String getSystemDir( )
		{ return m_sSysDir; }

	String getListenerPort( )
		{ return m_sListenerPort; }

	/**
	 * Before getDirectory runs the location is empty, so on Unix this yields "/verifier.ini".
	 */
	String getVerificationFileName( )
		{ return m_sFileLocation + FILE_SEPARATOR + FILE_NAME; }

	String getPreSetupDirectory( )
		{ return m_sFileLocation; }
	
	String getOracle10gJDBCDriver( ){
		return m_sOra10gJDBC;
	}

	void setOracle10gJDBCDriver( String jdbcOra ){
		m_sOra10gJDBC = jdbcOra;
	}

	String getOracle11gJDBCDriver( ){
		return m_sOra11gJDBC;
	}

	void setOracle11gJDBCDriver( String jdbcOra ){
		m_sOra11gJDBC = jdbcOra;
	}
	
	boolean isFreshInstall( )
		{ return m_bFreshInstall; }
	
	void setDsServerDir( String sDsServerDir ){
		m_sDsServerDir = sDsServerDir;
	}

	void setDsClientDir( String sDsClientDir ){
		m_sDsClientDir = sDsClientDir;
	}
	
	void setOracle10gDriverPath( String sOracleDriverPath )
		{ m_sOracle10gDriverPath = sOracleDriverPath; }

	void setOracle11gDriverPath( String sOracleDriverPath )
		{ m_sOracle11gDriverPath = sOracleDriverPath; }

	void setTeradataDriverPath( String sTeradataDriverPath )
		{ m_sTeradataDriverPath = sTeradataDriverPath; }

	void setMsssDriverPath( String sMsssDriverPath )
		{ m_sMsssDriverPath = sMsssDriverPath; }

	void setMsss2008DriverPath( String sMsss2008DriverPath )
		{ m_sMsss2008DriverPath = sMsss2008DriverPath; }

	void setMsss2005DriverPath( String sMsss2005DriverPath )
		{ m_sMsss2005DriverPath = sMsss2005DriverPath; }

	void setUDBDriverPath( String sUDBDriverPath )
		{ m_sUDBDriverPath = sUDBDriverPath; }

	void setUDBBinDir( String sUDBBinDir )
		{ m_sUDBBinDir = sUDBBinDir; }

	void setOracle10gDriverDir( String sOracleDriverDir )
		{ m_sOracle10gDriverDir = sOracleDriverDir; }

	void setOracle11gDriverDir( String sOracleDriverDir )
		{ m_sOracle11gDriverDir = sOracleDriverDir; }
	
	/**
	 * Sets the single Teradata directory; whether it is written under the 12 or 13 keys is decided
	 * by the Teradata version at write time.
	 */
	void setTeradata12DriverDir( String sTeradataDriverDir )
		{ m_sTeradataDriverDir = sTeradataDriverDir; }

	void setMsssDriverDir( String sMsssDriverDir )
		{ m_sMsssDriverDir = sMsssDriverDir; }

	void setMsss2008DriverDir( String sMsss2008DriverDir )
		{ m_sMsss2008DriverDir = sMsss2008DriverDir; }

	void setMsss2005DriverDir( String sMsss2005DriverDir )
		{ m_sMsss2005DriverDir = sMsss2005DriverDir; }

	void setUDBDriverDir( String sUDBDriverDir )
		{ m_sUDBDriverDir = sUDBDriverDir; }

	void setUDBVersion ( String sUDBVersion )
	{ m_sUDBVersion = sUDBVersion; }
	
	void setTeradataVersion ( String sTeradataVersion )
	{ m_sTeradataVersion = sTeradataVersion; }
	
	void setSysDir( String sSysDir )
		{ m_sSysDir = sSysDir; }

	void setListenerPort( String sListenerPort )
		{ m_sListenerPort = sListenerPort; }

	/**
	 * Builds the whole file text: header, listener port, then driver paths, versions and
	 * directories, each as key=value followed by the platform line separator, with backslashes
	 * doubled by replaceEscapeSlash.
	 */
	private String getIniString( ) throws IllegalArgumentException
	{
		StringBuffer		sBuff = new StringBuffer( );

		sBuff.append( SECTION + LINE_SEPARATOR );

		sBuff.append( LISTENERPORT + "=" + m_sListenerPort + LINE_SEPARATOR );

		if( m_sOracle10gDriverPath != null )
			sBuff.append( ORACLE10G + "=" + replaceEscapeSlash(m_sOracle10gDriverPath.trim( )) + LINE_SEPARATOR );

		if( m_sOracle11gDriverPath != null )
			sBuff.append( ORACLE11G + "=" + replaceEscapeSlash(m_sOracle11gDriverPath.trim( )) + LINE_SEPARATOR );

		if( m_sMsssDriverPath != null )
			sBuff.append( MSSSTYPE4 + "=" + replaceEscapeSlash(m_sMsssDriverPath.trim( )) + LINE_SEPARATOR );

		if( m_sMsss2005DriverPath != null )
			sBuff.append( MSSS2005 + "=" + replaceEscapeSlash(m_sMsss2005DriverPath.trim( )) + LINE_SEPARATOR );

		if( m_sMsss2008DriverPath != null )
			sBuff.append( MSSS2008 + "=" + replaceEscapeSlash(m_sMsss2008DriverPath.trim( )) + LINE_SEPARATOR );
		if( m_sUDBDriverPath != null )
		{
			// Reads the version field directly rather than through getUDBVersion, so the
			// UDB_VERSION line comes straight from what was set or reloaded, placed just before
			// the UDB driver line.
			sBuff.append( UDB_VERSION + "=" + replaceEscapeSlash(m_sUDBVersion.trim( )) + LINE_SEPARATOR );
			sBuff.append( UDB + "=" + replaceEscapeSlash(m_sUDBDriverPath.trim( )) + LINE_SEPARATOR );
		}

		if( m_sTeradataDriverPath != null ){
			sBuff.append( TERADATA_VERSION + "=" + replaceEscapeSlash(m_sTeradataVersion.trim( )) + LINE_SEPARATOR );
			// Only the exact version "13" selects the Teradata13 key; any other value, for example
			// "14", is written under Teradata12.
			if(m_sTeradataVersion.compareTo("13") == 0){
				sBuff.append( TERADATA13 + "=" + replaceEscapeSlash(m_sTeradataDriverPath.trim( )) + LINE_SEPARATOR );
			}else{
				sBuff.append( TERADATA12 + "=" + replaceEscapeSlash(m_sTeradataDriverPath.trim( )) + LINE_SEPARATOR );
			}
		}

		
		// The key choice uses the same "13" test as the driver path, so a reloaded directory lands
		// under the key IniProperties.getTeradataDirValue reads.
		if( m_sTeradataDriverDir != null ){
			if(m_sTeradataVersion.compareTo("13") == 0){
				sBuff.append( TERADATA13DIR + "=" + replaceEscapeSlash(m_sTeradataDriverDir).trim( ) + LINE_SEPARATOR );
				sBuff.append( TERADATA13DIRINS + "=" + replaceEscapeSlash(m_sTeradataDriverDir).trim( ) + LINE_SEPARATOR );
			}else{
				sBuff.append( TERADATA12DIR + "=" + replaceEscapeSlash(m_sTeradataDriverDir).trim( ) + LINE_SEPARATOR );
				sBuff.append( TERADATA12DIRINS + "=" + replaceEscapeSlash(m_sTeradataDriverDir).trim( ) + LINE_SEPARATOR );
			}
		}
			
		if( m_sOracle10gDriverDir != null )
		{
			sBuff.append( ORACLE10GDIR + "=" + replaceEscapeSlash(m_sOracle10gDriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( ORACLE10GDIRINS + "=" + replaceEscapeSlash(m_sOracle10gDriverDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sOracle11gDriverDir != null )
		{
			sBuff.append( ORACLE11GDIR + "=" + replaceEscapeSlash(m_sOracle11gDriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( ORACLE11GDIRINS + "=" + replaceEscapeSlash(m_sOracle11gDriverDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sMsssDriverDir != null )
		{
			sBuff.append( MSSSTYPE4DIR + "=" + replaceEscapeSlash(m_sMsssDriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( MSSSTYPE4DIRINS + "=" + replaceEscapeSlash(m_sMsssDriverDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sMsss2005DriverDir != null )
		{
			sBuff.append( MSSS2005DIR + "=" + replaceEscapeSlash(m_sMsss2005DriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( MSSS2005DIRINS + "=" + replaceEscapeSlash(m_sMsss2005DriverDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sMsss2008DriverDir != null )
		{
			sBuff.append( MSSS2008DIR + "=" + replaceEscapeSlash(m_sMsss2008DriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( MSSS2008DIRINS + "=" + replaceEscapeSlash(m_sMsss2008DriverDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sUDBDriverDir != null )
		{
			sBuff.append( UDBDIR + "=" + replaceEscapeSlash(m_sUDBDriverDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( UDBDIRINS + "=" + replaceEscapeSlash(m_sUDBDriverDir).trim( ) + LINE_SEPARATOR );

			// The UDB bin directory is written only together with the UDB driver directory, and
			// both of its keys carry the same value.
			sBuff.append( UDBBINDIR + "=" + replaceEscapeSlash(m_sUDBBinDir).trim( ) + LINE_SEPARATOR );
			sBuff.append( UDBBINDIRINS + "=" + replaceEscapeSlash(m_sUDBBinDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sSysDir != null )
		{
			sBuff.append( SYSDIR + "=" + replaceEscapeSlash(m_sSysDir).trim( ) + LINE_SEPARATOR );
		}

		if( m_sDsClientDir != null )
			sBuff.append( DSCLIENTDIR + "=" + replaceEscapeSlash(m_sDsClientDir).trim( ) + LINE_SEPARATOR );

		if( m_sDsServerDir != null )
			sBuff.append( DSSERVERDIR + "=" + replaceEscapeSlash(m_sDsServerDir).trim( ) + LINE_SEPARATOR );
		
		return sBuff.toString( );
	}

	// Doubles every backslash so the path survives loading through java.util.Properties.
	private String replaceEscapeSlash( String sPath )
	{
		
		// Input must not be null, since length() is called on it; for example C:\drv becomes
		// C:\\drv, which Properties reads back as C:\drv.
		int nLength = sPath.length( );
		
		String sNaPath = "";
		char strChar = 0;
		for( int ni = 0; ni < nLength; ni++ )
		{
			strChar = sPath.charAt( ni );
			
			if( strChar == '\\' )
				sNaPath += ( "\\" + "\\" );
			else
				sNaPath += ( sPath.charAt( ni ) );
		}

		return sNaPath;
	}

	/**
	 * Returns false only when the chosen directory does not exist. Cancelling ends the JVM, and
	 * any other chooser result (ERROR_OPTION) returns true with the location unchanged.
	 */
	public boolean getDirectory( )
	{
		boolean bReturn = true;

		JFileChooser chooser = new JFileChooser( );
        try
        {
        	// DIRECTORIES_ONLY makes getSelectedFile return the chosen folder itself.
        	chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        }
        catch( IllegalArgumentException iae ) {}
        
		chooser.setDialogTitle( "Select directory where the verified file will be written or already exists" );
        int returnVal = chooser.showOpenDialog( null );
			
        if( returnVal == JFileChooser.APPROVE_OPTION )
        {
        	m_sFileLocation = chooser.getSelectedFile( ).getAbsolutePath( );

        	File directory = new File( m_sFileLocation );

            if( directory.exists( ) == false )
            {
            	JOptionPane.showMessageDialog( chooser, "Directory does not exist." + m_sFileLocation );
            	bReturn = false;
            }
            else
            {
            	try
            	{
            		File	verifiedFile = null;
            		// An existing file means an earlier run wrote values; loading them pre-fills
            		// the fields so createAndWriteToFile keeps them unless they are overridden.
            		verifiedFile = new File( getVerificationFileName( ) );
            		if( verifiedFile.exists( ) == true )
            		{
            			m_bFreshInstall = false;
            			IniProperties	properties = new IniProperties( getVerificationFileName( ) );
            			readProperties( properties );
            		}
            	}
            	catch( IOException except )
            	{
            		// An unreadable existing file ends the installer here instead of continuing
            		// with partially loaded values.
            		JOptionPane.showMessageDialog( null, "The file (verifier.ini) is corrupt. Delete it and try again for clean install" );
            		System.exit( 0 );
            	}
            }
        }
        else if( returnVal == JFileChooser.CANCEL_OPTION )
        {
        	System.exit( 0 );
        }
        
        return bReturn;
	}

	/**
	 * Keeps a single backup: an older verifier.bak is deleted, then the current verifier.ini is
	 * renamed to verifier.bak; it does nothing when no verifier.ini exists.
	 */
	private void clean( )
	{
		File verifiedFile = new File( getVerificationFileName( ) );
		if( verifiedFile.exists( ) == true )
		{
			File bakVerifiedFile = new File( m_sFileLocation + FILE_SEPARATOR +  BAK_FILE_NAME );
			if( bakVerifiedFile.exists( ) == true )
				bakVerifiedFile.delete( );
			verifiedFile.renameTo( bakVerifiedFile );
		}
	}
	
	/**
	 * Reloads directories, versions, port and the Ds paths, but not the driver path fields, so the
	 * driver path lines are written again only if set in this run. Missing keys become null, and
	 * the listener port then replaces its empty default with null.
	 */
	private void readProperties( IniProperties	properties )
	{
		m_sOracle10gDriverDir = properties.getOracle10gDirValue( );
		m_sOracle11gDriverDir = properties.getOracle11gDirValue( );
		m_sMsssDriverDir = properties.getMsssDirValue( );
		m_sMsss2005DriverDir = properties.getMsss2005DirValue( );
		m_sMsss2008DriverDir = properties.getMsss2008DirValue( );
		m_sUDBVersion = properties.getUDBVersionValue();
		m_sUDBDriverDir = properties.getUDBDirValue( );
		// Bin directory is read from the UDBBinDirIns key, while the other directories come from
		// their plain Dir keys.
		m_sUDBBinDir = properties.getUDBBinDirValue( );
		m_sSysDir = properties.getSystemDirValue( );
		m_sListenerPort = properties.getListenerPortValue( );
		m_sDsClientDir = properties.getDsClientDirValue();
		m_sDsServerDir = properties.getDsServerDirValue();
		m_sTeradataVersion  = properties.getTeradataVersionValue(); 
		// The Teradata directory key depends on the version, so without a saved version no
		// directory is loaded.
		if(m_sTeradataVersion != null) 
			m_sTeradataDriverDir = properties.getTeradataDirValue(m_sTeradataVersion);
		
	}

	/**
	 * Must follow getDirectory so the file name has a directory; clean runs first so the previous
	 * file survives as verifier.bak before being overwritten.
	 */
	void createAndWriteToFile( )
	{
		clean( );
		try
		{
			// false opens the file in overwrite mode, replacing any content.
			FileWriter fileWriter = new FileWriter( getVerificationFileName( ), false );
			fileWriter.write( getIniString( ) );
			fileWriter.flush( );
			fileWriter.close( );
		}
		catch( IOException e )
		{
			JOptionPane.showMessageDialog( null, "Unable to create or write to the verification file" );
		}
	}
	
	/**
	 * Does not touch the file location, the fresh-install flag or the UDB and Teradata versions;
	 * the listener port returns to an empty string so its line is still written.
	 */
	void reset( )
	{
		m_sOracle10gDriverPath			= null;
		m_sOracle11gDriverPath			= null;
		m_sMsssDriverPath				= null;
		m_sMsss2008DriverPath			= null;
		m_sMsss2008DriverDir			= null;
		m_sMsss2005DriverPath			= null;
		m_sOracle10gDriverDir			= null;
		m_sOracle11gDriverDir			= null;
		m_sMsssDriverDir				= null;
		m_sMsss2005DriverDir			= null;
		m_sUDBDriverDir					= null;
		m_sTeradataDriverDir			= null;
		m_sUDBDriverPath				= null;
		m_sTeradataDriverPath			= null;
		m_sSysDir						= null;
		m_sUDBBinDir					= null;
		m_sListenerPort					= "";
		m_sDsServerDir					= null;
		m_sDsClientDir					= null;
		m_sOra10gJDBC					= null;
		m_sOra11gJDBC					= null;	
	}
}
