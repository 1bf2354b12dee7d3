package norrabex.client.moncon.config;

import java.util.StringTokenizer;

/**
 * Stored as "SHOW" or "HIDE", a tab, then "NEW" or "CACHED", e.g. "HIDE\tCACHED".
 */
public class OmniMonConStartupDlgOptions extends OmniMonConCfg
{
	public static int LOAD_NEW = 0;
	public static int LOAD_CACHED = 1;
	public static String STARTUPDLG_SHOW = "SHOW";
	public static String STARTUPDLG_HIDE = "HIDE";
	private static Object[][] REPORTING_TYPE =
		{ { "NEW", new Integer(LOAD_NEW)}, { "CACHED", new Integer(LOAD_CACHED)}};
	private int m_iLoadType;
	private boolean m_bShow;

	public OmniMonConStartupDlgOptions(String strConfig)
	{
		super(strConfig);
		setDefaults();
	}
	/**
	 * Method setDefaults.
	 * Sets the default values: show the startup dialog and load a new model
	 */
	@Override
	public void setDefaults()
	{
		m_iLoadType = LOAD_NEW;
		m_bShow = true;
	}

	/**
	 *
	 * strValue has the values for the Show/Hide option and the Load type
	 * The string is tokenized and assigned to the respective fields
	 */
	@Override
	public void parseandAssign(String strValue)
	{
		int iCount = 0;
		// Tokens are positional; missing trailing tokens keep their defaults and tokens after the
		// second are ignored.
		StringTokenizer strTokenizer = new StringTokenizer(strValue, "\t");
		while (strTokenizer.hasMoreTokens())
		{
			setValue(iCount++, strTokenizer.nextToken());
		}
	}

	private void setValue(int iParam, String strValue)
	{
		switch (iParam)
		{

		case 0 :
			// Case is ignored; any value other than SHOW hides the dialog.
			m_bShow = strValue.equalsIgnoreCase(STARTUPDLG_SHOW) ? true : false;
			break;
		case 1 :
			// Case is ignored; any value other than NEW selects cached loading.
			m_iLoadType = (strValue.equalsIgnoreCase("NEW")) ? LOAD_NEW : LOAD_CACHED;
			break;
		default :
	}
	}

	public String getShoworHide()
	{
		return m_bShow ? STARTUPDLG_SHOW : STARTUPDLG_HIDE;
	}

	public String getLoadType()
	{
		return m_iLoadType == LOAD_NEW ? "NEW" : "CACHED";
	}
	/**
	 * Method toString.
	 * 
	 * @return String
	 * 
	 * The format that is used for storing is
	 *
	 * @ Always Show/Hide Startup Dialog Box
	 * @ Load Model from server before showing
	 */
	@Override
	public String toString()
	{
		String strTab = "\t";
		return getShoworHide() + strTab + getLoadType();
	}

	public boolean showStartupDlg()
	{
		return m_bShow ? true : false;
	}
	public boolean selectNewModelLoad()
	{
		return m_iLoadType == LOAD_NEW ? true : false;
	}

	public void setShowOption(boolean bShow)
	{
		m_bShow = bShow;
	}

	public void setLoadOption(boolean bNew)
	{
		m_iLoadType = bNew ? LOAD_NEW : LOAD_CACHED;
	}
}
