/*
 * Implementations turn a template name into its full text, or throw TemplateNotFoundException.
 */
package norrabex.template;

public interface TemplateEnvironmentIF {
  public String getTemplateText (String sTemplateName)
    throws TemplateNotFoundException;
  public String getTemplateHome();
}
