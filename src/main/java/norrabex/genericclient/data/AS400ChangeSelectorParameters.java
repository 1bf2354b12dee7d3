/*
 * Holds the change selector start settings for the AS/400 case: a process name, a receiver and a
 * starting sequence value. Each setter turns one of its two known display labels into the matching
 * starred value and keeps any other text as given, so a getter returns either a starred value or
 * the caller's own text. The static checks recognise a predefined value in either form.
 */
package norrabex.genericclient.data;

public class AS400ChangeSelectorParameters extends ChangeSelectorParameters
{
	public final static String CURRENTLY_ATTACHED = "Currently attached";
	public final static String CURRENT_CHAIN = "Current chain";
	public final static String CURRENTLY_ATTACHED_VAL = "*CURRENT";
	public final static String CURRENT_CHAIN_VAL = "*CURCHAIN";
	/**
	 * The two receiver labels, attached first; their starred counterparts are
	 * CURRENTLY_ATTACHED_VAL and CURRENT_CHAIN_VAL.
	 */
	public final static String RECEIVER_DEF_VALUES[] =
			{ CURRENTLY_ATTACHED, CURRENT_CHAIN };

	public final static String FIRST_IN_RECEIVER = "First in receiver";
	public final static String LAST_IN_RECEIVER = "Last in receiver";
	public final static String FIRST_IN_RECEIVER_VAL = "*FIRST";
	public final static String LAST_IN_RECEIVER_VAL = "*LAST";
	public final static String SEQUENCE_DEF_VALUES[] =
			{ FIRST_IN_RECEIVER, LAST_IN_RECEIVER };

	private String m_strReceiverValue;
	private String m_strSequenceNo;
	private final String m_strProcess;

	public AS400ChangeSelectorParameters(
		final String strHost,
		final String strServer,
		final String strProcess,
		final boolean bWarmStart,
		final int iDBMSType)
	{
		super( strHost, strServer, bWarmStart, iDBMSType );
		m_strProcess = strProcess;
		// Defaults that hold until a setter is called: receiver *CURRENT and sequence *LAST.
		m_strReceiverValue = CURRENTLY_ATTACHED_VAL;
		m_strSequenceNo = LAST_IN_RECEIVER_VAL;
	}

	public String getProcess()
	{
		return m_strProcess;
	}

	public void setReceiverValue(final String strReceiverValue)
	{
		// Example: "Current chain" is stored as *CURCHAIN, while "*CURCHAIN" or any other text,
		// such as a named receiver, is stored unchanged. A null argument throws
		// NullPointerException from equals.
		if (strReceiverValue.equals( CURRENTLY_ATTACHED ))
		{
			m_strReceiverValue = CURRENTLY_ATTACHED_VAL;
		}
		else if (strReceiverValue.equals( CURRENT_CHAIN ))
		{
			m_strReceiverValue = CURRENT_CHAIN_VAL;
		}
		else
		{
			m_strReceiverValue = strReceiverValue;
		}
	}

	public String getReceiverValue()
	{
		return m_strReceiverValue;
	}

	public void setSequenceno(final String strSequenceNo)
	{
		// Same translation as the receiver setter: "First in receiver" becomes *FIRST, and any
		// other text, a number included, is kept as given.
		if (strSequenceNo.equals( FIRST_IN_RECEIVER ))
		{
			m_strSequenceNo = FIRST_IN_RECEIVER_VAL;
		}
		else if (strSequenceNo.equals( LAST_IN_RECEIVER ))
		{
			m_strSequenceNo = LAST_IN_RECEIVER_VAL;
		}
		else
		{
			m_strSequenceNo = strSequenceNo;
		}
	}

	public String getSequenceno()
	{
		return m_strSequenceNo;
	}

	public static boolean ispredefinedReceiverValue(final String strReceiverValue)
	{
		// True for either form, label or starred, so a value the setter has already translated
		// still counts as predefined; a null argument throws.
		if (strReceiverValue.equals( CURRENTLY_ATTACHED ) || strReceiverValue.equals( CURRENT_CHAIN ) || strReceiverValue
			.equals( CURRENTLY_ATTACHED_VAL ) || strReceiverValue.equals( CURRENT_CHAIN_VAL ))
		{
			return true;
		}
		return false;
	}

	public static boolean ispredefinedSequenceNo(final String strSequenceNo)
	{
		// Accepts the two sequence labels and their starred values alike.
		if (strSequenceNo.equals( FIRST_IN_RECEIVER ) || strSequenceNo.equals( LAST_IN_RECEIVER ) || strSequenceNo
			.equals( FIRST_IN_RECEIVER_VAL ) || strSequenceNo.equals( LAST_IN_RECEIVER_VAL ))
		{
			return true;
		}
		return false;
	}
}
