/*
 * Checked exception holding a caller-supplied message, returned by getMessage and prefixed with
 * the class name by toString.
 */
package norrabex.oe.appproperties;

/**
 * 
 *
 * AppPropertiesException.java
 * Information about a specific exception occurred in properties
 * Extends java.lang.Exception
 * 
 * 
 */
public class AppPropertiesException extends Exception 
{
  private static final long serialVersionUID = 4953014786183996582L;

  /**
   * Kept here rather than passed to the superclass, which is why getMessage is overridden to
   * return it.
   */
  private final String m_sExceptionMessage;

  public AppPropertiesException(String a_sExceptionMessage) 
  {
    m_sExceptionMessage = a_sExceptionMessage;
  }

  public String getMessage() 
  {
    return m_sExceptionMessage;
  }

  public String toString() 
  {
    return "AppPropertiesException" + ": " + m_sExceptionMessage;
  }
}
