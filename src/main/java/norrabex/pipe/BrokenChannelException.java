package norrabex.pipe;

/**
 * A Broken Channel Exception occurs when a resource fails within a datapipe.
 */

public class BrokenChannelException
	extends Exception
{
	static final long serialVersionUID = -7319014509298287850L;

	String m_sChannelID;


	/**
	 * Creates a new <code>BrokenChannelException</code> instance with the given channel ID.
	 */

    public BrokenChannelException(String sChannelID)
    {
        m_sChannelID = sChannelID;
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Throwable#getMessage()
	 */

    @Override
	public String getMessage()
    {
		// Returns a null message when no channel ID was given, instead of text containing "null".
		return m_sChannelID == null ? null : "The channel " + m_sChannelID + " is broken.";
    }

	/**
	 * Return the channel ID associated with this object. 
	 */

	public String getChannelID()
	{
		return m_sChannelID;
	}
}
