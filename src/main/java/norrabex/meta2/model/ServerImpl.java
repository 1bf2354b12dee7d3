package norrabex.meta2.model;

import norrabex.meta2.model.generated.impl.ServerImplBase;

/**
 * A server whose catalog and schema separators depend on its type string.
 */
public class ServerImpl extends ServerImplBase
{
	// === Attributes ======================================================
	
	/*
	 * indicates whether the separators have been set
	 */
	boolean bSepSetted = false;
	
	/**
	 * catalog separator; ':' for Informix, '.' otherwise
	 */
	protected char mCatalogSeparator = '.';

	/**
	 * schema separator; '/' for AS400, '.' otherwise
	 */
	protected char mSchemaSeparator = '.';

	/**
	 * Sets the separators according to the server type.
	 */
	public void initSeparators()
	{
		// The two checks are independent, and each changes only its own separator from the '.'
		// default.
		if (isInformix())
			this.mCatalogSeparator = ':';
		if (isAs400())
			this.mSchemaSeparator = '/';
		
	}
	
	
	/**
	 * Gets the catalog separator, setting the separators first if needed.
	 */
	public char getCatalogSep()
	{
		// The separators are computed once, on first read. A later change of the type is not
		// reflected.
		if (!bSepSetted)
		{
			initSeparators();
			bSepSetted = true;
		}
		
		return mCatalogSeparator;
	}
	
	/**
	 * Gets the schema separator, setting the separators first if needed.
	 */
	public char getSchemaSep()
	{
		if (!bSepSetted)
		{
			initSeparators();
			bSepSetted = true;
		}
		
		return mSchemaSeparator;
	}
	
	public boolean isLogBasedCapture()
	{
		return mLogCapture;
	}
	
	public boolean isInformix()
	{
		// The type is compared case-insensitively. A null type matches none of these checks, so
		// such a server keeps '.' for both separators.
		return "informix".equalsIgnoreCase(mType);
	}
	
	public boolean isAs400()
	{
		return "db2400".equalsIgnoreCase(mType);
	}
	
	public boolean isDMXCDCDB2Z()
	{
		return "db2zdmx".equalsIgnoreCase(mType);
	}
	public boolean isMSSQLServer()
	{
		return "msss".equalsIgnoreCase(mType);
	}
	
	public boolean isKafka()
	{
		return "kafka".equalsIgnoreCase(mType);
	}
	public boolean isOracle()
	{
		return "oracle".equalsIgnoreCase(mType);
	}
	public boolean isDB2UDB()
	{
		return "db2udb".equalsIgnoreCase(mType);
	}

	public boolean isSnowflake()
    {
        return "snowflake".equalsIgnoreCase(mType);
    }
}
