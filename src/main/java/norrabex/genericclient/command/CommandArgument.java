package norrabex.genericclient.command;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Command Arguments
 */
public class CommandArgument 
{
	/**
	 * Positions in the argument list. ModelVersionCommand puts the model at 0 and the host at 1,
	 * matching MODEL and HOST.
	 */
	public static final int MODEL = 0;
	public static final int HOST = 1;
	public static final int SOCKET = 2;
	public static final int BUFREADER = 3;
	public static final int BUFWRITER = 4;
	public static final int ALERTNOTIFY = 5;
	public static final int SERVER = 6;
	public static final int TABLES = 7;

	protected ArrayList<Object> 	m_arlList;
	protected ReadAlertNotifications 	m_threadAlert;
	protected Socket 			m_socListener;
	/**
	 * Reader and writer stay null until setReader and setWriter are called.
	 */
	protected BufferedReader 	m_strListenerIn = null;
	protected BufferedWriter 	m_strListenerOut = null;
	protected String 		    m_strModel;
	protected String 		    m_strHost;

	/**
	 * This is default constructor, which allocates the memory for ArrayList.
	 */
	public CommandArgument( )
	{
		// Starts empty. ModelVersionCommand treats an empty list as the sign that model and host
		// still need adding.
		m_arlList = new ArrayList<Object>( );
	}

	/**
	 * This methods return the Arguments 
	 */
	public ArrayList<Object> getArguments( )
	{
		// Returns the live list, so changes made by the caller show up in this argument.
		return( m_arlList );
	}

	/**
	 * This method sets the arguments into ArrayList.
	 */
	public void setArguments( ArrayList<Object> arlArgs )
	{
		// Keeps the caller's list itself, not a copy. Passing null makes later addArgument calls
		// throw NullPointerException.
		m_arlList = arlArgs;
	}

	/** 
	 * This method appends the Object to the ArrayList. 
	 */
	public void addArgument( Object objValue )
	{
		m_arlList.add( objValue );
	}

	/** 
	 * Inserts the Object at specified position into ArrayList. 
	 */
	public void addArgument( Object objValue, int iIndex )
	{
		// Throws IndexOutOfBoundsException when iIndex is negative or greater than the current
		// size.
		m_arlList.add( iIndex, objValue );
	}

	/**
	 * This method sets the String in field m_strModel.
	 * @param strModel
	 */
	public void setModel( String strModel )
	{
		m_strModel = strModel;
	}

	/**
	 * This method returns the value of the String field m_strModel.
	 * @return The value of the String field m_strModel.
	 */
	public String getModel( )
	{
		return( m_strModel );
	}

	/**
	 * Sets the String in m_strHost.
	 * @param strHost
	 */
	public void setHost( String strHost )
	{
		m_strHost = strHost;
	}

	/**
	 * Gets the value of the String field m_strHost.
	 * @return The sting value of the  m_strHost.
	 */
	public String getHost( )
	{
		return( m_strHost );
	}
	
	/**
	 * This method returns the value of the BufferedReader field m_strListenerIn.
	 * @return The value of the BufferedReader field m_strListenerIn.
	 */
	public BufferedReader getReader( )
	{
		return( m_strListenerIn );
	}

	/**
	 * Returns the value of the BufferedWriter field m_strListenerOut.
	 * @return The value of the BufferedWriter field m_strListenerOut.
	 */
	public BufferedWriter getWriter( )
	{
		return( m_strListenerOut );
	}

	/**
	 * This method returns the value of ReadAlertNotifications object. 
	 * @return The value of ReadAlertNotifications object. 
	 */
	public ReadAlertNotifications getAlertThread( )
	{
		return( m_threadAlert );
	}
	

	/**
	 * Returns Client socket.
	 * @return The value of Client socket.
	 */
	public Socket getSocket( )
	{
		return( m_socListener );
	}

	/**
	 * Stores the input BufferedReader.
	 * @param strIn value of strListenerIn.
	 */
	 public void setReader( BufferedReader strIn )
	{
		m_strListenerIn = strIn;
	}

	/**
	 * Stores BufferedWriter stream on output.
	 * @param strOut	value of strListenerOut.
	 */
	public void setWriter( BufferedWriter strOut )
	{
		m_strListenerOut = strOut;
	}
	
	/**
	 * Sets thread ReadAlertNotifications
	 * @param threadAlert value of threadAlert.
	 */
	public void setAlertThread( ReadAlertNotifications threadAlert )
	{
		m_threadAlert = threadAlert;
	}
	
	/**
	 * Sets the client socket.
	 * @param socListener value of socListener.
	 */
	public void setSocket( Socket socListener )
	{
		m_socListener = socListener;
	}
}
