/*
 * Extends the context-carrying exception with an integer value and extra text, which are set after
 * construction through setters and default to zero and an empty string.
 */
package norrabex.data;

/**
 * NorraBex exception carrying an additional integer value and text.
 * 
 */

public class OmniLoggedException extends OmniExceptions
{
	static final long	serialVersionUID	= 3164480107060808766L;
	int					m_nValue			= 0;
	/**
	 * Starts as an empty string, but setMoreText stores whatever it is given, including null.
	 */
	String				m_sMoreText			= ""; //$NON-NLS-1$

	public OmniLoggedException(String s)
	{
		super(s);
	}

	public OmniLoggedException(String sCreator, String s)
	{
		super(sCreator, s);
	}

	public void setValue(int n)
	{
		m_nValue = n;
	}

	public void setMoreText(String s)
	{
		m_sMoreText = s;
	}

	public int getValue()
	{
		return m_nValue;
	}

	public String getMoreText()
	{
		return m_sMoreText;
	}
}
