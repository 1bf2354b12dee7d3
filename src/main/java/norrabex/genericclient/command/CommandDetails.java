package norrabex.genericclient.command;

/**
 * This class stores command details for execution
 */
public class CommandDetails
{
	private final String m_strModel;
	private final String[] m_strHost;
	private final String m_strCommand;
	private final String[] m_strArgs;
	private final String[] m_strPathHost;
	
	
	/**
	 * This is the constructor
	 * @param a_strModel
	 * @param a_strHost
	 * @param a_strPathHost
	 * @param a_strCommand
	 * @param args
	 */
	public CommandDetails( String a_strModel, String a_strHost, String a_strPathHost, String a_strCommand, String[] args )
	{
		// A null path host stays null instead of becoming a one-element array, so getPathHostArray
		// reports none. A null host is still wrapped, so getHost returns null rather than
		// throwing.
		this( a_strModel, new String[] {a_strHost}, (a_strPathHost == null)?(null):(new String[] {a_strPathHost}), a_strCommand, args );
	}

	/**
	 * This is the constructor
	 * @param a_strModel
	 * @param a_strHost
	 * @param a_strCommand
	 * @param args
	 */
	public CommandDetails( String a_strModel, String a_strHost, String a_strCommand, String[] args )
	{
		this( a_strModel, new String[] {a_strHost}, null, a_strCommand, args );
	}
	
	/**
	 * this is the constructor
	 * @param a_strModel
	 * @param a_strHost
	 * @param a_strPathHost
	 * @param a_strCommand
	 * @param a_strArgs
	 */
	public CommandDetails( String a_strModel, String[] a_strHost, String[] a_strPathHost, String a_strCommand, String[] a_strArgs )
	{
		m_strModel = a_strModel;
		// Arrays are stored as given, so later changes by the caller are seen here.
		m_strHost = a_strHost;
		m_strPathHost = a_strPathHost;
		m_strCommand = a_strCommand;
		m_strArgs = a_strArgs;
	}
	
	/**
	 * Method for getting Model Name
	 * @return model name
	 */
	public String getModel()
	{
		return m_strModel;
	}
	
	/**
	 * Method for getting host from the host array
	 * @return host name
	 */
	public String getHost()
	{
		// Only single-host details are allowed here; multi-host callers must use getHostArray.
		if ( m_strHost == null || m_strHost.length != 1 )
		{
			throw new IllegalStateException();
		}
		return m_strHost[0];
	}
	
	/**
	 * Method for getting arrays of host name from the host array
	 * @return host name array
	 */
	public String[] getHostArray()
	{
		if ( m_strHost == null )
		{
			throw new IllegalStateException();
		}
		
		return m_strHost;
	}
	
	/**
	 * Method for getting command name
	 * @return command name
	 */
	public String getCommand()
	{
		return m_strCommand;
	}

	/**  
	 * Method for getting arguments for the corresponding command
	 * @return Arguments of that command
	 */
	public String[] getArguments()
	{
		return m_strArgs;
	}
	
	/** 
	 * Pathname of the host
	 * @return pathname
	 */
	public String getPathHost()
	{
		// No path host is a normal case and gives null; an array of any length other than one
		// throws.
		if ( m_strPathHost == null )
		{
			return null;
		}
		if ( m_strPathHost.length != 1 )
		{
			throw new IllegalStateException();
		}
		return m_strPathHost[0];
	}
	
	/**
	 * array which containing path of various host.
	 * @return the path host array, or null if none was given
	 */
	public String[] getPathHostArray()
	{
		return m_strPathHost;
	}
}
