/*
 * Adds no settings to ChangeSelectorParameters; the caller still passes in the DBMS type, which is
 * not fixed here.
 */
package norrabex.genericclient.data;

public class MVSChangeSelectorParameters extends ChangeSelectorParameters
{
	public MVSChangeSelectorParameters(
		final String strHost,
		final String strServer,
		final boolean bWarmStart,
		final int iDBMSType)
	{
		super( strHost, strServer, bWarmStart, iDBMSType );
	}
}
