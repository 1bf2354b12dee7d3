/*
 * Loads a properties file chosen by DBMS type from the classpath and answers datatype and version
 * questions from it. The constructor reads the file and, only if it was found, parses every key
 * starting with "DT_" into a DBMSDatatypeDetails stored under that full key. Lookups then prefix
 * "DT_" to the requested datatype; for type "db2400" the names VARG and TIMESTMP are first widened
 * to VARGRAPHIC and TIMESTAMP. isDBMSVersion compares the server's dotted version with the minimum
 * and unsupported versions taken from the same file.
 */
package norrabex.client.generic.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import norrabex.meta2.model.generated.Table;
import norrabex.meta2.network.generated.DbmsServer;

/**
 * Datatype and version rules loaded from a classpath file named after the type. For example, type
 * "mydb" reads /norrabex/client/generic/config/MYDBDetails.Properties. If the file is
 * missing, every lookup finds nothing.
 */
public class DBMSDetails
{
	private Properties prop;
	private String propertiesDBMSFileName = "";
	private String detailsType = "";
	/**
	 * Keyed by the whole property key including its prefix, e.g. "DT_VARCHAR"; stays empty when no
	 * file was loaded.
	 */
	Map<String, DBMSDatatypeDetails> mapDBMSDatatypeDetails ;

	public DBMSDetails(String type)
	{
		prop = new Properties ();
		mapDBMSDatatypeDetails = new HashMap<String, DBMSDatatypeDetails>();
		this.detailsType = type;
		// A null type throws here. detailsType keeps the caller's case, so later tests against
		// "db2400" are case-sensitive while the Kafka test ignores case.
		propertiesDBMSFileName = type.toUpperCase() + "Details.Properties";
		// Parsing runs only after a successful load; otherwise every DT_ lookup misses and returns
		// false or "".
		if (readPropertiesValue())
		{
			loadValuesinDatatypeDetails();
		}
	}

	private boolean readPropertiesValue()
	{
		boolean readProperties = false;
		try
		{
			Thread.currentThread().getContextClassLoader();
			// The prefix is added to the field itself, so this method works only when called once,
			// as the constructor does.
			propertiesDBMSFileName = "/norrabex/client/generic/config/" + propertiesDBMSFileName;
			InputStream in = DBMSDetails.class.getResourceAsStream(propertiesDBMSFileName);
			if(in!=null)
			{
				prop.load(in);
				in.close();
				readProperties = true;
			}

		} catch (IOException ex)
		{
		}
		// An IOException from load is caught and leaves this false, so the constructor skips
		// parsing.
		return readProperties;
	}

	public ArrayList<String> getAllDatatypes()
	{
		// Properties keys have no defined iteration order, so the returned list has none either;
		// keys from Properties.load are always Strings, which makes the casts hold.
		Set<Object> keys = prop.keySet();
		ArrayList<String> datatypeKeys = new ArrayList<String>();
		for (Object k : keys)
		{
			if (((String)k).startsWith("DT_"))
			{
				datatypeKeys.add((String)k);
			}
		}
		return datatypeKeys;
	}

	private void loadValuesinDatatypeDetails()
	{
		ArrayList<String> datatypeKeys = getAllDatatypes();
		for (String key : datatypeKeys)
		{
			mapDBMSDatatypeDetails.put(key, getValues(key));
		}

	}

	private DBMSDatatypeDetails getValues (String propKey)
	{
		int tokenCount = 0;
		String standardDatatype = "";
		String dbmsSpecificDatatype = "";
		String xmlDatatype4DBMSDatatype = "";
		String exprDatatype4DBMSDatatype = "";

		long size = 0l;
		boolean hasLength = false;
		boolean isDecimal = false;
		boolean datatypeAsReplicationSource = false;
		boolean datatypeAsReplicationTarget = false;
		boolean datatypeAsSynchronizationTarget = false;

		String values = prop.getProperty(propKey);
		// Returns null for an absent key; callers in this class pass only keys taken from prop, so
		// it does not happen there.
		if (values == null) return null;

		// Tokens are, in order: DBMS-specific type, standard type, XML type, expression type,
		// size, hasLength, decimal, replication source, replication target, synchronization
		// target. Missing trailing tokens keep the defaults above, and tokens after the tenth are
		// ignored.
		String[] tokens = values.split("\\t");
		for (String str : tokens)
		{
			str = str.trim();
			switch (tokenCount)
			{
				case 0:
					dbmsSpecificDatatype = str;
					break;
				case 1:
					standardDatatype = str;
					break;
				case 2:
					xmlDatatype4DBMSDatatype = str;
					break;
				case 3:
					exprDatatype4DBMSDatatype = str;
					break;
				case 4:
					// A non-numeric size throws NumberFormatException, which propagates out of the
					// constructor.
					size = Long.parseLong(str);
					break;
				case 5:
					// Boolean.parseBoolean yields true only for "true" in any case; any other text
					// gives false.
					hasLength = Boolean.parseBoolean(str);
					break;
				case 6:
					isDecimal = Boolean.parseBoolean(str);
					break;
				case 7:
					datatypeAsReplicationSource = Boolean.parseBoolean(str);
					break;
				case 8:
					datatypeAsReplicationTarget = Boolean.parseBoolean(str);
					break;
				case 9:
					datatypeAsSynchronizationTarget = Boolean.parseBoolean(str);
					break;
			}
			tokenCount++;
		}
		// The first two parsed values are passed in swapped order to match the constructor, which
		// takes the standard type first.
		DBMSDatatypeDetails dbmsDataypeDetails = new DBMSDatatypeDetails(standardDatatype,
				dbmsSpecificDatatype,
				xmlDatatype4DBMSDatatype,
				exprDatatype4DBMSDatatype,
				size,
				hasLength,
				isDecimal,
				datatypeAsReplicationSource,
				datatypeAsReplicationTarget, 
				datatypeAsSynchronizationTarget);
		return dbmsDataypeDetails;
	}

	public boolean isDBMSDatatypeSupported(String dbDatatype)
	{

		String dbtypeConverted = dbDatatype;
		if (detailsType.equals("db2400")) {
			dbtypeConverted = convertAS400DBMSDatatypeToDbDatatype(dbDatatype);
		}
		// Upper-cases the name before lookup, unlike the other getters. With type "db2400", "VARG"
		// becomes "VARGRAPHIC" and looks up "DT_VARGRAPHIC".
		return (mapDBMSDatatypeDetails.get("DT_"+dbtypeConverted.toUpperCase()) != null);
	}

	public String getDbDatatype(String dbDatatype)
	{

		String dbtypeConverted = dbDatatype;

		if (detailsType.equals("db2400")) {
			dbtypeConverted = convertAS400DBMSDatatypeToDbDatatype(dbDatatype);
		}

		// The name is not upper-cased, so it must match the file's key case exactly; a miss
		// returns "".
		DBMSDatatypeDetails dbmsDatatypeDetails = mapDBMSDatatypeDetails.get("DT_"+ 
				 dbtypeConverted);
		return dbmsDatatypeDetails == null?"":dbmsDatatypeDetails.getDbmsSpecificDatatype();
	}

	public String getJdbcDatatype(String dbDatatype)
	{

		String dbtypeConverted = dbDatatype;
		if (detailsType.equals("db2400")) 
		{
			dbtypeConverted = convertAS400DBMSDatatypeToDbDatatype(dbDatatype);
		}

		DBMSDatatypeDetails dbmsDatatypeDetails = mapDBMSDatatypeDetails.get("DT_" + dbtypeConverted);
		// Returns the XML datatype column as the JDBC type, or "" when the key is absent.
		return dbmsDatatypeDetails == null?"":dbmsDatatypeDetails.getXMLDatatype();
	}

	private String convertAS400DBMSDatatypeToDbDatatype(String dbmsDatatype)
	{
		String newDbmsDatatype;
		// Matches the exact upper-case spellings only, and a null argument throws
		// NullPointerException.
		switch (dbmsDatatype)
		{
		case "VARG":
			newDbmsDatatype = "VARGRAPHIC";
			break;
		case "TIMESTMP":
			newDbmsDatatype = "TIMESTAMP";
			break;
		default:
			newDbmsDatatype = dbmsDatatype;
			break;
		}

		return newDbmsDatatype;
	}
	
	
	public String getExprDatatype(String dbDatatype)
	{

		// Applies neither the db2400 mapping nor upper-casing, so "VARG" is looked up as
		// "DT_VARG".
		DBMSDatatypeDetails dbmsDatatypeDetails = mapDBMSDatatypeDetails.get( "DT_" + dbDatatype);
		return dbmsDatatypeDetails == null?"":dbmsDatatypeDetails.getExpreDatatype();
	}

	public String getpropertyValue(String strKey)
	{
		// Turns an absent key into "", so callers test isEmpty rather than null.
		return prop.getProperty(strKey) == null?"":prop.getProperty(strKey);
	}

	/*
	* Checks if the version of the dbms server is at least the minimum supported version
	* and below the unsupported version given in the properties.
	*/
	public boolean isDBMSVersion(DbmsServer dbmsServer)
	{
		int resultSupportedVersion = 0;
		int resultUnsupportedVersion = -1;
		// prop is never null after construction. It is empty when no file was found, and then the
		// expression is 0 >= 0 && -1 < 0, so the check passes.
		if(prop == null || prop.isEmpty()) return resultSupportedVersion >= 0 && resultUnsupportedVersion < 0; // do not check the version
		
		String expectedVersion = getpropertyValue("MINIMUM_DBMS_SUPPORTED_VERSION");
		String unsupportedVersion = getpropertyValue("UNSUPPORTED_DBMS_VERSION");

		if(expectedVersion.isEmpty() ) // if we do not have a minimum version, it means we do not need to check
			return true;
		String actualVersion = dbmsServer.getDbmsVersion();
		
		// AS400 version contain extra 0 characters which need to be removed
		if( dbmsServer.getDbmsType().equals("db2400"))
		{
			// For example "07.03.0000" becomes "7.3." and then "7.3". At least three characters
			// must remain after removing zeros, or substring throws
			// StringIndexOutOfBoundsException.
			actualVersion = actualVersion.replace("0", "");
			actualVersion = actualVersion.substring(0, 3);
			}

		// An empty actual version gives null, which skips both comparisons and keeps the passing
		// initial values.
		String[] components1 = actualVersion.isEmpty() ? null : actualVersion.split("\\.");
		String[] components2 = expectedVersion.split("\\.");

		// Comparison runs only when both limits and an actual version are present. With a minimum
		// but no unsupported version, the initial 0 and -1 make the method return true.
		if(!expectedVersion.isEmpty() && !unsupportedVersion.isEmpty() && components1 !=null)
		{
			// Both results start at -1, so the check fails when no component pair is compared.
			resultUnsupportedVersion = resultSupportedVersion = -1;
			// Only the shared leading components are compared, so actual 12 against minimum 12.5
			// gives 0 and passes. A non-numeric component throws NumberFormatException.
			int length = Math.min(components1.length, components2.length);

			// Components are compared in order until the first one that differs, so actual 12.1
			// against minimum 12.5 gives -1.
			for (int i = 0; i < length; i++) 
			{
				resultSupportedVersion = new Integer(components1[i]).compareTo(Integer.parseInt(components2[i]));
				if (resultSupportedVersion != 0) break;
			}
			
			components2 = unsupportedVersion.split("\\.");
			length = Math.min(components1.length, components2.length);
			// The first differing component decides, so 7.3 against 7.5 gives -1 and is allowed,
			// and 8.1 against 8 gives 0 and is rejected.
			for (int i = 0; i < length; i++) 
			{
				resultUnsupportedVersion = new Integer(components1[i]).compareTo(Integer.parseInt(components2[i]));
				if (resultUnsupportedVersion != 0) break;
			}
		}
		// Passes only when the actual version is at or above the minimum and strictly below the
		// unsupported version.
		return (resultSupportedVersion >= 0 && resultUnsupportedVersion < 0);
	}

	public String getMetabaseVersionNeeded()
	{
		// Returns "" when the file has no such key.
		return getpropertyValue("METABASE_VERSION");
	}

	public String getMetabaseSQL()
	{
		return getpropertyValue("METABASE_VERSION_SQL");
	}

	
	public boolean validateDatatypesfromDBMSType(Table table) {
		
		boolean validateDatatype = true;
		
		// The type is matched ignoring case here, unlike the "db2400" tests.
		if ( detailsType.compareToIgnoreCase("Kafka") == 0) {
			
			// Only a Kafka table with a non-empty topic gives false; every other type always gives
			// true.
			if (!table.getTopic().isEmpty()) validateDatatype = false;
		} 
		
				
		return validateDatatype;
	}

	
}
