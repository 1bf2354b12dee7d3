package norrabex.template;

/**
 * This exception is thrown when a template is tried to be read and not found.
 */
public class TemplateNotFoundException extends Exception
{
	private static final long serialVersionUID = 4724752590481135706L;
	String m_sTemplate;
	String m_sError;

	public TemplateNotFoundException (String sTemplate, String sError)
	{
		// getError returns sError without this prefix, so wrapping callers can chain it without
		// repeating the prefix.
		super ("Cannot read the template " + sTemplate + ": " + sError);
		m_sTemplate = sTemplate;
		m_sError = sError;
	}

	public String getTemplateName()
	{
		return m_sTemplate;
	}

	public String getError()
	{
		return m_sError;
	}
}
