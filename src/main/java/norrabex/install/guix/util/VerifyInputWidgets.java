package norrabex.install.guix.util;

/**
* This class is a utility class to perform generalized verification on 
* input widgets (Swing components)
*/

public class VerifyInputWidgets
{
	public static boolean isTextDefined( String a_sWidgetText )
	{
		if ( ( a_sWidgetText != null ) && ( a_sWidgetText.length() > 0 ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * True only for non-empty text that Integer.parseInt accepts: "-5" passes, while " 5" and
	 * "2147483648" (overflow) fail.
	 */
	public static boolean isTextNumeric( String a_sWidgetText )
	{
		boolean bIsValid = false;
		
		if ( VerifyInputWidgets.isTextDefined( a_sWidgetText ) )
		{
			try
			{
				Integer.parseInt( a_sWidgetText );
				bIsValid = true;
			}
			catch ( NumberFormatException except )
			{
				return false;
			}
		}
		
		return bIsValid;
	}
}
