package norrabex.genericclient.data;

/**
 * This class provides the parameters for the UDB Change Selector.
 */
public class UDBChangeSelectorParameters extends ChangeSelectorParameters
{  
  /**
   * Creates a new instance of UDBChangeSelectorParameters.
	 * @param strHost - Host name.
	 * @param strServer - Server name.
	 * @param bWarmStart - Status of the WarmStart.
	 * @param iDBMSType - DBMS Type.
   */
  public UDBChangeSelectorParameters(String strHost, String strServer, boolean bWarmStart, int iDBMSType)
  {
    // Adds nothing to the superclass; all four values are passed straight through.
    super(strHost, strServer, bWarmStart, iDBMSType);
  }
}
