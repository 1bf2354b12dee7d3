package norrabex.client.generic;

import java.util.ResourceBundle;

/**
 * A value class that exposes the current source versioning and application
 * version context.<p>
 */
public class Version {
  /** Cached <code>ResourceBundle</code> instance */
  private static final  ResourceBundle CVS_STRINGS =
    ResourceBundle.getBundle( "norrabex.client.generic.VersionInfo" );
  
  /** Text label for CVS property name */
  public static final  String  CVS_NAME      =  stripTag("cvs.name");
  
  /** Text label for CVS property revision (e.g., "1.2") */
  public static final  String  CVS_REVISION  =  stripTag("cvs.revision");
  
  /** Text label for application version */
  public static final  String  VERSION		   =	CVS_STRINGS.getString( "version" );
  
  //---------------------------------------------------------------------------
  //  Private methods
  //---------------------------------------------------------------------------
  /** Retrieve data, stripping off the CVS markers (e.g., '$') */
  private static String  stripTag( String  aKey )
  {
    String  str =  CVS_STRINGS.getString( aKey );
    
    // Keeps the text from two characters after the first ':' to two characters before the end. For
    // example, "$Revision: 1.2 $" (length 16, ':' at 9) gives substring(11, 14) = "1.2".
    return  str.substring( str.indexOf( ':' ) + 2, str.length() - 2 );
  }
}
