/*
 * Treats the name passed to getTemplateText as the template text itself, so no lookup happens and
 * there is no home directory.
 */
package norrabex.template;

/**
 * StringTemplateEnvironment creates templates from actual strings
 */
public class StringTemplateEnvironment implements TemplateEnvironmentIF {

  public StringTemplateEnvironment () {
  }
  
  @Override
  public String getTemplateText (String sTemplateText) 
  throws TemplateNotFoundException
  {
    // A null argument fails here with a NullPointerException.
    if (sTemplateText.length() == 0) {
      throw new TemplateNotFoundException(sTemplateText, "Template is empty.");
    }
    return sTemplateText;
  }
  
  public String getTemplateHome() {
    return "";
  }
}
