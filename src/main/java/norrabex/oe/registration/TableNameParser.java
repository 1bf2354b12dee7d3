package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.StringTokenizer;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Rudimentary Parser that parses a DBMS object name of the form
 * [catalog_name<catSep>][schema_name.]table_name and returns
 * catalog name, schema name and table name (or null for any parts not specified).
 * Parts may be quoted with '"', and '\' escapes the following delimiter.
 */


public class TableNameParser 
{
	/**
	 * Reference to resource bundle to extract NLS messages.
	 */
    private static final OmniMessages  omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final int INDEX_CATALOG = 0;
    public static final int INDEX_SCHEMA  = 1;
    public static final int INDEX_TABLE   = 2;
    
    // The fully_qualified table name to be parsed
    String m_sFullyQualifiedName;

    // Does this database support a catalog portion in the name
    boolean m_bUsesCatalog;
    
    // The Catalog separator string
    String m_sCatalogSeparator;
    
    /**
     * Rejects a null name with "null" as the message argument, so parse never sees a null. The
     * separator is trimmed. With catalog support, a null or blank separator is an error. Without
     * it, the separator is stored but parse never consults it.
     */
    public TableNameParser(String sFullyQualifiedTableName, boolean bUsesCatalog, String sCatSep) 
    {
    	if (sFullyQualifiedTableName == null) 
    	{
            Object[] arg = { "null" };
            String sError = omniMessages.invalidTableName(arg);

    		throw new IllegalArgumentException(sError);
    	}

    	m_sFullyQualifiedName = sFullyQualifiedTableName;    
    	m_bUsesCatalog = bUsesCatalog;
    	m_sCatalogSeparator = null;

    	if (sCatSep != null)
    	{
        	m_sCatalogSeparator = sCatSep.trim();
    	}

    	// A separator of only spaces has been trimmed to empty by this point, so it counts as
    	// blank here.
    	if (bUsesCatalog && (m_sCatalogSeparator == null || m_sCatalogSeparator.length() == 0))
    	{
    		throw new IllegalArgumentException(omniMessages.noCatSep());
    	}
    }


    /**
     * Splits the name into at least three slots, indexed by INDEX_CATALOG, INDEX_SCHEMA and
     * INDEX_TABLE. Unspecified parts are null. Quoted text and backslash-escaped delimiters stay
     * inside a part, and the quote characters themselves are dropped. For example,
     * "qatest:qadba.claims90" with ":" gives qatest, qadba and claims90.
     */
    public String[] parse() 
    {
        // Always have separator "."; add catalog separator to delim if catalog separator is different 
        // from "."
        String sDelims = ".\\\"";
        
        // Cannot have any catalog component unless this data system supports catalogs.
    	int nNumPartsPossible = 2;

    	if (m_bUsesCatalog)
        {
    		nNumPartsPossible = 3;
    		
    		// A separator that is already a built-in delimiter, such as ".", is cleared on the
    		// field for good. Dots alone then split the name into up to three parts, and later
    		// calls also see it cleared.
    		if (m_sCatalogSeparator != null && sDelims.indexOf(m_sCatalogSeparator) == -1) 
    		{
    			sDelims += m_sCatalogSeparator;
    		}
    		else
    		{
    			m_sCatalogSeparator = null;
    		}
        }
        
        // Delimiters come back as tokens of their own so the loop can tell separators, quotes and
        // escapes apart from name text.
        StringTokenizer stTokens =  
                    new StringTokenizer(m_sFullyQualifiedName, sDelims, true);

        ArrayList<String> arComponents = new ArrayList<String>(8);

        StringBuffer sbBuffer = new StringBuffer(32);

        boolean bInEscapeMode = false;
        boolean bOpenQuote = false;
        boolean bFoundCatalog = false;
        
        // On entry to the while loop we are ready to process the first of
        // what might be no more than nNumPartsPossible components of a table name.
        int nCurrentPart = 1;
        
        String sToken;

        while (stTokens.hasMoreTokens()) 
        { 
            sToken = stTokens.nextToken();

            // Only a single delimiter character gets special handling; every other token is name
            // text.
            if (sToken.length() == 1 && sDelims.indexOf(sToken) >= 0)
            {
            	if (sToken.equals("\\")) 
            	{
            		// Two backslashes in a row give one literal backslash.
            		if (bInEscapeMode)
            		{
            			sbBuffer.append("\\");
            			bInEscapeMode = false;
            		}
            		else
            		{
            			bInEscapeMode = true;
            		}
            		
                	continue;
            	}

            	if (sToken.equals("\"")) 
            	{
            		if (bInEscapeMode)
            		{
            			sbBuffer.append("\"");
            			bInEscapeMode = false;
            		}
            		else
            		{
            			// A quote only toggles quoting and is never copied into the part.
            			bOpenQuote = !bOpenQuote;
            		}
            		
                	continue;
            	}
            	
            	if (m_bUsesCatalog && m_sCatalogSeparator != null && sToken.indexOf(m_sCatalogSeparator) == 0)
            	{
            		// Once the catalog has been split off, further catalog separators are ordinary
            		// characters.
            		if (bFoundCatalog)
            		{
                        // catalog name portion already found so we must be in the schema 
                        // or table name portion.
                        sbBuffer.append(sToken);
            			continue;
            		}

            		// We just found the catalog name. 
            		if (bOpenQuote) 
                    {
                        // Still working on the previous token.  Name contains explicit catalog separator.
                        sbBuffer.append(sToken);
                        continue;
                    }

            		arComponents.add(sbBuffer.toString());
            		bFoundCatalog = true;
            		
                    nCurrentPart += 1;
                    sbBuffer = new StringBuffer(32);
            		continue;
            	}
    
                if (sToken.equals(".")) 
                {
                    if (bInEscapeMode) 
                    {
                        // Escaped delimiter
                        sbBuffer.append(".");
                        bInEscapeMode = false;
                        continue;
                    }
                    
                    if (bOpenQuote) 
                    {
                        // Still working on the previous token.  Name contains separator.
                        sbBuffer.append(".");
                        continue;
                    }
                    // Past the last allowed part, dots belong to the table name. For example,
                    // "DBUSER.with.dot" without catalogs gives schema DBUSER and table "with.dot".
                    if (nCurrentPart >= nNumPartsPossible)
                    {
                        // We must have run out of room already.  This one must be appended like other chars.
                        sbBuffer.append(".");
                        continue;
                    }
                    
                    // Add the previous component to the list of valid components
                    // and start a new one.
                    arComponents.add(sbBuffer.toString());

                    nCurrentPart += 1;
                    sbBuffer = new StringBuffer(32);
                    continue;
                }

                // Any other delimiter character is dropped.
                continue;
            }
            else if (bInEscapeMode) 
            {
                sbBuffer.append("\\");
                bInEscapeMode = false;
            }
            
            sbBuffer.append(sToken);
        }
        
        // An empty trailing part is not added, so "a." yields table "a" with no schema. A leading
        // "." does add an empty schema string.
        if (sbBuffer.length() > 0)
        {
            arComponents.add(sbBuffer.toString());
        }
        
        sbBuffer = null;

        int nNumTokens = arComponents.size();
        
        int nNumParts = nNumTokens;
        
        // If necessary, initialize the array to 3 elements so that the
        // return value always has catalog, schema and table slots.
        if (nNumParts < 3) nNumParts = 3;
        
        String[] arTableNameParts = new String[nNumParts];
        
    	// Parts are removed from the front in the order catalog, schema, table. Each count test
    	// uses the size before any removal. With only two parts, the catalog stays null even when
    	// catalogs are used.
    	if (m_bUsesCatalog && nNumTokens >= 3)
    	{
    		// Assume that the portion of the name before the 
    		// first delimiter is the catalog name, and remove it.
                arTableNameParts[INDEX_CATALOG] = arComponents.remove(0);
    	}

        // Assume that the portion of the name before the 
        // first delimiter is the schema name, and remove it.
        if (nNumTokens >= 2)
        {
                arTableNameParts[INDEX_SCHEMA] = arComponents.remove(0);
        }

        // The next component must be the table name. 
        if (nNumTokens >= 1)
        {
                arTableNameParts[INDEX_TABLE] = arComponents.remove(0);
        }

        return arTableNameParts;
    }
    
    /**
    * For testing Parser
    *
    * @param arArgs
    */
	public static void main(String[] arArgs) 
	{
		final String[] arTableNames = { 
				"omnirep.dbo.rp_rel", ".",
				"\"dbname.with.dot\".dbo.table name", ".",
				"qatest:qadba.claims90", ":", 
				"\"dbname with : colon\":owner.table:with:colon", ":",
				"rpuser.rp_rel", ".", 
				"dbuser.\"with.dot\"", "", 
				"\"user.with.dot\".\"table.with.dot\"", "", 
				"DBUSER.with.dot", "", 
				"DBUSER.with space", "",
				"workdb.dbo.with.dot", ".",
				"workdb:dbo.with.dot", ":" };
		
		TableNameParser newParser = null;
		
		String [] arTableNameParts = null;
		
		String sFullyQualifiedTableName;
		String sCatSep;
		boolean bUsesCatalogs;
		
		for (int i = 0; i < arTableNames.length; i += 2)
		{
			sFullyQualifiedTableName = arTableNames[i];
			
			// An empty separator in the test table means the case runs without catalog support.
			sCatSep = arTableNames[i + 1];
			bUsesCatalogs = true;
			
			if (sCatSep.equals(""))
			{
				sCatSep = null;
				bUsesCatalogs = false;
			}
			
			newParser = new TableNameParser(sFullyQualifiedTableName, bUsesCatalogs, sCatSep);

			arTableNameParts = newParser.parse();

			System.out.println
			(
				"Number of components in table name " + arTableNames[i] +
				" and catalog separator " + sCatSep +
				" is " + arTableNameParts.length
			);
			
			if (newParser.m_bUsesCatalog)
			{
				if (arTableNameParts[INDEX_CATALOG] != null)
				{
					System.out.println ("CATALOG: " + arTableNameParts[INDEX_CATALOG]);
				}
				else
				{
					System.out.println ("No CATALOG specified");
				}
			}

			if (arTableNameParts[INDEX_SCHEMA] != null)
			{
				System.out.println ("SCHEMA: " + arTableNameParts[INDEX_SCHEMA]);
			}
			else
			{
				System.out.println ("No SCHEMA specified");
			}
			
			if (arTableNameParts[INDEX_TABLE] != null)
			{
				System.out.println ("TABLE: " + arTableNameParts[INDEX_TABLE]);
			}
			else
			{
				System.out.println ("No TABLE specified");
			}
			
			for (int j = 3; j < arTableNameParts.length; j++)
			{
				System.out.println ("Extra token " + (j + 1) + ": " + arTableNameParts[j]);
			}
			
			System.out.println ("");
		}
	}    
}
