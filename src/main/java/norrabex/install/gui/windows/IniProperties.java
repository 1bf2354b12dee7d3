/*
 * Loads a verifier.ini written by IniFileCreator as a java.util.Properties file and returns single
 * entries by IniFileCreator's key constants. Each getter returns null when its key is absent.
 * getTeradataDirValue applies the same "13" versus anything-else choice the writer uses, and
 * toString joins several driver values for display.
 */
package norrabex.install.gui.windows;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class IniProperties
{
	private String m_sPropertiesFileName;
	private Properties	m_iniProperties;

	/**
	 * Reads the file once at construction, so later changes on disk are not seen; an IOException
	 * here is what IniFileCreator.getDirectory reports as a corrupt file.
	 */
	IniProperties( String sFileName ) throws IOException
	{
		m_sPropertiesFileName = sFileName;
		m_iniProperties = new Properties( );
		m_iniProperties.load( new FileInputStream( sFileName ) );
	}

	String getOracle10gDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.ORACLE10GDIR ); }

	String getOracle11gDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.ORACLE11GDIR ); }

	/**
	 * Reads the Ins variant of the bin directory key, unlike the other directory getters.
	 */
	String getUDBBinDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.UDBBINDIRINS ); }

	String getMsssDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSSTYPE4DIR ); }

	/**
	 * "13" returns the Teradata13Dir entry; any other version, such as "12" or "14", returns
	 * Teradata12Dir. strVersion must not be null.
	 */
	String getTeradataDirValue( String strVersion )
	{ 
		if(strVersion.compareTo("13") == 0)
			return m_iniProperties.getProperty( IniFileCreator.TERADATA13DIR );
		else 
			return m_iniProperties.getProperty( IniFileCreator.TERADATA12DIR );
	}

	String getTeradataValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.TERADATA12 ); }
	
	String getMsss2008DirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSS2008DIR ); }

	String getMsss2005DirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSS2005DIR ); }

	String getUDBDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.UDBDIR ); }

	String getSystemDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.SYSDIR ); }

	String getOracle10gValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.ORACLE10G ); }

	String getOracle11gValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.ORACLE11G ); }

	String getDsClientDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.DSCLIENTDIR ); }

	String getDsServerDirValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.DSSERVERDIR ); }

	String getMsssValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSSTYPE4 ); }

	String getMsss2008Value( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSS2008 ); }

	String getMsss2005Value( )
		{ return m_iniProperties.getProperty( IniFileCreator.MSSS2005 ); }

	String getUDBValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.UDB ); }

	String getUDBVersionValue( )
	{ return m_iniProperties.getProperty( IniFileCreator.UDB_VERSION ); }
	
	String getTeradataVersionValue( ) 
	{ return m_iniProperties.getProperty( IniFileCreator.TERADATA_VERSION ); }

	String getListenerPortValue( )
		{ return m_iniProperties.getProperty( IniFileCreator.LISTENERPORT ); }

	/**
	 * Joins the port and driver path values with no separators and skips absent ones, so port 5000
	 * plus Oracle path C:\o gives "5000C:\o".
	 */
	public String toString( )
	{
		StringBuffer	sBuff = new StringBuffer( 256 );

		String sListenerPort = getListenerPortValue( );
		String sOracle = getOracle10gValue( );
		String sOracle11g = getOracle11gValue( );
		String sMSSS = getMsssValue( );
		String sUDB = getUDBValue( );
		String sMSSS2005 = getMsss2005Value( );
		String sMSSS2008 = getMsss2008Value( );

		if( sListenerPort != null )
			sBuff.append( sListenerPort );
		if( sOracle != null )
			sBuff.append( sOracle );
		if( sOracle11g != null )
			sBuff.append( sOracle11g );
		if( sMSSS != null )
			sBuff.append( sMSSS );
		if( sMSSS2005 != null )
			sBuff.append( sMSSS2005 );
		if( sMSSS2008 != null )
			sBuff.append( sMSSS2008 );
		if( sUDB != null )
			sBuff.append( sUDB );

		return sBuff.toString( );
	}
}
