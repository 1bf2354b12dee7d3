/*
 * Carries a failed template expansion as three strings set by the package-private constructor: the
 * template name, the reason and the context. getMessage joins only the name and the reason, so the
 * context is available only through getContext.
 */
package norrabex.template;

/**
 * This class is used to handle exceptions in the TemplateExpander class.
 */
public class TemplateExpandException extends Exception
{
	private static final long serialVersionUID = 5865151908824190905L;
	String m_sTemplateName;
	String m_sReason;
	String m_sContext;

	TemplateExpandException (String sTemplateName, String sReason, String sContext)
	{
		m_sTemplateName = sTemplateName;
		m_sReason = sReason;
		m_sContext = sContext;
	}

	public String getTemplateName ()
	{
		return m_sTemplateName;
	}

	public String getReason ()
	{
		return m_sReason;
	}

	public String getContext ()
	{
		return m_sContext;
	}

	public String getMessage ()
	{
		StringBuffer sbMsg = new StringBuffer (256);

		sbMsg.append ("Error expanding the template " + m_sTemplateName);
		sbMsg.append (": " + m_sReason);
		return sbMsg.toString ();
	}
}
