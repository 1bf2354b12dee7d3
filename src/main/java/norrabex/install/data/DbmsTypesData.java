/*
 * Keeps the DbmsData entries chosen for an install and a list of verified classpaths. It writes,
 * reads and summarizes the entries as numbered drivers. writeProperties stores NUM_DRIVERS and has
 * each entry write itself with prefixes 1 to n; readProperties reverses this by creating that many
 * entries. A flag, set from the type of the entry added last, decides whether the list is exposed
 * at all, so writing and summarizing both depend on it.
 */
package norrabex.install.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class DbmsTypesData implements
InstallPropertiesExternalizableIF
{


	private final static OmniMessages omniMessages = MessageLoader
	.getInstance().getOmniMessages();
	private static final String NUM_DRIVERS = "NUM_DRIVERS";

	private boolean m_bUsesDatabase;
	
	/**
	 * Insertion order fixes the driver numbers used when writing; the list can hold a NONE entry
	 * next to real ones.
	 */
	private LinkedList<DbmsData> m_dbmsTypeList = new LinkedList<DbmsData>();
	/**
	 * Only grows; clearDbmses empties the DBMS list but leaves these classpaths.
	 */
	private ArrayList<String> m_verifiedClassPathList = new ArrayList<String>();
	
	public void clearDbmses()
	{
		m_dbmsTypeList.clear();
		m_bUsesDatabase = false;
	}
	
	public void addClassPath(String[] a_sClassPaths)
	{
		for ( int ni = 0; ni < a_sClassPaths.length; ni++ )
		{
			m_verifiedClassPathList.add(a_sClassPaths[ni]);
		}
	}
	
	public String[] getVerifiedClassPaths()
	{
		return m_verifiedClassPathList.toArray(new String[0]);
	}
	
	public boolean isAnyDbmsTypeUsed()
	{
		return m_bUsesDatabase;
	}
	
	/**
	 * Duplicates are caught with contains, which uses the entry's equals. The flag follows the
	 * last entry passed in, so adding a NONE entry after an Oracle one hides the whole list.
	 */
	public void useDatabaseType(DbmsData a_dbmsType)
	{
		if (!m_dbmsTypeList.contains(a_dbmsType))
		{
			m_dbmsTypeList.add(a_dbmsType);
		}
		if (a_dbmsType.getType() == DbmsConstants.DBMS_TYPE_NONE)
		{
			m_bUsesDatabase = false;
			return;
		}

		m_bUsesDatabase = true;
	}
	
	/**
	 * Returns null rather than an empty list while the flag is false; otherwise a read-only view
	 * of the live list.
	 */
	public List<DbmsData> getUsedDatabaseTypeList()
	{
		if (!m_bUsesDatabase)
		{
			return null;
		}
		return Collections.unmodifiableList(m_dbmsTypeList);
	}
	
	/**
	 * Returns the first entry whose type matches, or null when none does.
	 */
	public DbmsData getDbmsData(int a_nDbmsType)
	{
		DbmsData dbmsTypeData = null;
		for (DbmsData dbmsData : m_dbmsTypeList)
		{
			dbmsTypeData = dbmsData;
			if (a_nDbmsType == dbmsTypeData.getType())
			{
				return dbmsTypeData;
			}
		}
		return null;
	}
	
	@Override
	public void writeProperties(Properties a_outProperties,
			String a_sPropertiesPrefix)
	{
		List<DbmsData> dbmsList = getUsedDatabaseTypeList();
		if (dbmsList == null)
		{
			return;
		}
		int nLength = dbmsList.size();
		InstallPropertiesExternalizableIF dbmsData = null;

		if (nLength == 0)
		{
			return;
		}

		a_outProperties.setProperty(NUM_DRIVERS, nLength + "");
		
		// drivers are numbered from 1
		for (int ni = 0; ni < nLength; ni++)
		{
			dbmsData = dbmsList.get(ni);
			// ni+1 is added as integers before the string concatenation, so three entries get
			// prefixes "1", "2", "3" under NUM_DRIVERS=3.
			dbmsData.writeProperties(a_outProperties, ni+1 + "");
		}
	}
	
	@Override
	public void readProperties(Properties a_inProperties, String a_sPrefix)
	{
		String sNumDrivers = a_inProperties.getProperty(NUM_DRIVERS);
		if (sNumDrivers != null && sNumDrivers.length() > 0)
		{
			// A non-numeric count makes Integer.parseInt throw NumberFormatException; each new
			// entry is registered before it reads its own prefixed keys.
			int nLength = Integer.parseInt(sNumDrivers);
			for (int ni = 0; ni < nLength; ni++)
			{
				DbmsData dbmsData = new DbmsData();
				this.useDatabaseType(dbmsData);
				dbmsData.readProperties(a_inProperties, ni+1 + "");
			}
		}
		else
		{
			// A missing or empty count records a single NONE entry and leaves the flag false.
			m_bUsesDatabase = false;
			DbmsData dbmsData = new DbmsData(DbmsConstants.DBMS_TYPE_NONE);
			this.useDatabaseType(dbmsData);
		}
	}
	
	@Override
	public String getSummary()
	{
		StringBuffer strBuff = new StringBuffer();
		// The output is a heading, then either the "none" line or a separator followed by each
		// entry's own summary, and closes with a double separator.
		strBuff.append(SummaryStringFormatter
				.addLineSeperator(omniMessages.misDataBaseOptions()));
		List<DbmsData> dbmsList = getUsedDatabaseTypeList();
		if ((dbmsList == null) || (dbmsList.size() == 0))
		{
			strBuff.append(SummaryStringFormatter
					.addLineSeperator(omniMessages.dbmsNone()));
		}
		else
		{
			strBuff
			.append(SummaryStringFormatter
					.addLineSeperator(omniMessages
							.misDecoratedSingleLineSeparator()));
			InstallPropertiesExternalizableIF dbmsData = null;
			int nLength = dbmsList.size();
			for (int ni = 0; ni < nLength; ni++)
			{
				dbmsData = dbmsList.get(ni);
				strBuff.append(dbmsData.getSummary());
			}
		}
		strBuff
		.append(SummaryStringFormatter
				.addLineSeperator(omniMessages
						.misDecoratedDoubleLineSeparator()));
		return strBuff.toString();
	}
}
