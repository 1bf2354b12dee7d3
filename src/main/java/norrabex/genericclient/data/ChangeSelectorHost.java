/*
 * Adds to a monitored host a login flag and a three-way verification result, which starts as
 * NO_RESPONSE and is read through the has*Response checks.
 */
package norrabex.genericclient.data;

public class ChangeSelectorHost extends MonConHost
{
	/**
	 * Meant to hold NO_RESPONSE (-1), ERR_RESPONSE (0) or PASS_RESPONSE (1); setVerified stores
	 * any int, and a value outside these three makes all three checks return false.
	 */
	private int m_iVerify;
	/**
	 * False until setLoginStatus is called.
	 */
	protected boolean m_bLoggedIn = false;
	public static int NO_RESPONSE = -1;
	public static int ERR_RESPONSE = 0;
	public static int PASS_RESPONSE = 1;

	public ChangeSelectorHost(String strHost, int iType)
	{
		super( strHost, iType );
		this.m_iVerify = NO_RESPONSE;
	}

	public void setLoginStatus(final boolean bLoggedIn)
	{
		this.m_bLoggedIn = bLoggedIn;
	}

	public boolean isHostLoggedin()
	{
		return this.m_bLoggedIn;
	}

	public void setVerified(final int iVerify)
	{
		this.m_iVerify = iVerify;
	}

	public void setNoResponse()
	{
		this.m_iVerify = NO_RESPONSE;
	}

	public boolean hasNoResponse()
	{
		return (this.m_iVerify == NO_RESPONSE);

	}

	public boolean hasErrResponse()
	{
		return (this.m_iVerify == ERR_RESPONSE);
	}

	public boolean hasPassResponse()
	{
		return (this.m_iVerify == PASS_RESPONSE);
	}
}
