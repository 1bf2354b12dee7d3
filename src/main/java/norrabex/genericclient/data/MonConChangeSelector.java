/*
 * Status record for one change selector: a fixed name, plus a status and a description that stay
 * null until set; AS400Server overwrites both on each report.
 */
package norrabex.genericclient.data;

public class MonConChangeSelector
{
	private final String m_strCSName;
	/**
	 * Free text as reported, not checked against any set of values.
	 */
	private String m_strStatus;
	private String m_strDescription;

	public MonConChangeSelector(String strCSName)
	{
		this.m_strCSName = strCSName;
	}

	public String getName()
	{
		return this.m_strCSName;
	}

	public void setStatus(String strStatus)
	{
		this.m_strStatus = strStatus;
	}

	public String getStatus()
	{
		return m_strStatus;
	}

	public void setDescription(String strDescription)
	{
		this.m_strDescription = strDescription;
	}

	public String getDescription()
	{
		return this.m_strDescription;
	}
}
