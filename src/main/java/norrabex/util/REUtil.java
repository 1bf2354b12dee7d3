package norrabex.util;

import java.util.regex.PatternSyntaxException;

import norrabex.util.regex.RECompiler;
import norrabex.util.regex.REProgram;

/**
 * Utility class containing a factory method for compiling regular expression programs
 */
public class REUtil
{
	/**
	 * Factory Method to get a RegularExpression Program
	 * @param aPattern String with a regular expression pattern
	 * @return the compiled program, or null if the pattern is invalid
	 */
	public static final REProgram makeRE( String aPattern )
	{
		// Stays null when compilation throws PatternSyntaxException.
		REProgram rep = null;
		RECompiler rec = new RECompiler();
		try {
            rep = rec.compile( aPattern );
		}
		catch ( PatternSyntaxException x)
		{
			// The error is only printed, so callers must check for a null program.
			x.printStackTrace();
		}
		return rep;
	}

}
