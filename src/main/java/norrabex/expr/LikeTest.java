/*
 * Reads a text file of LIKE test cases and runs ExprRuntime.valueMatchesPattern on each, printing
 * every result. Each test line holds a quoted pattern, a quoted value and an optional escape=
 * character. main skips blank lines and lines starting with '#' and passes every other line to
 * parseLine, which fills three parallel arrays at index m_nNumTests. main raises that count only
 * after a successful parse, so the arrays stay aligned. Matching starts only after the whole file
 * has parsed, and a second argument "debug" turns on matcher tracing.
 */
package norrabex.expr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class LikeTest {

	BufferedReader m_fLikeFile = null;
	String m_sLikeFile = null;
	/**
	 * Sizes the parallel arrays; once the test count reaches this value main returns before any
	 * matching, so a file can hold at most 99 test lines.
	 */
	int m_nMaxTests = 100;
	int m_nNumTests = 0;
	
	private LikeTest() {}
	
	public static void main(String argv[]) {
		boolean bOK = true;
		int nLines = 0;
		boolean debugFlag = false;
		
		String line = null;
		
		System.out.println("LIKE predicate match values test.");
		
		LikeTest refLikeTest = new LikeTest();
		
		if (argv.length == 0) {
			System.out.println("ERROR: input file name is missing.");
			return;
		}
		
		// Check to display debug for the pattern matches.
		if (argv.length == 2 && argv[1].equals("debug")) {
			System.out.println("Debugging for the LIKE pattern matcher is being turned on.");
			debugFlag = true;
		}

		refLikeTest.m_sLikeFile = new String(argv[0]);
		System.out.println("Open like strings file = " + refLikeTest.m_sLikeFile);
		
		try {
			refLikeTest.m_fLikeFile = new BufferedReader(new FileReader(refLikeTest.m_sLikeFile));
		} catch (java.io.IOException e) {
			System.out.println(e);
			System.out.println("ERROR: failed to open like string file.");
			bOK = false;
		}
		
		// can't open the file
		if (!bOK)
			return;
		
		String[] values = new String[refLikeTest.m_nMaxTests];
		String[] patterns = new String[refLikeTest.m_nMaxTests];
		String[] escapes = new String[refLikeTest.m_nMaxTests];
		
		try {
			do {
				line = refLikeTest.m_fLikeFile.readLine();
				// Counts every line read, comments and blanks included, so the message at the end
				// reports the 1-based number of the line that failed to parse.
				nLines++;
				
				if (line == null)
					break;
				
				// ignore comments
				if (line.length() != 0 && line.charAt(0) != '#') {
					// parseLine stores at index m_nNumTests, so the count must be raised only
					// after this call succeeds.
					bOK = refLikeTest.parseLine(line, patterns, values, escapes);
					if (!bOK)
						break;
					
					refLikeTest.m_nNumTests++;
					
					if (refLikeTest.m_nNumTests >= refLikeTest.m_nMaxTests) {
						System.out.println("ERROR - too many tests defined. Increase the value m_nMaxTests (" + refLikeTest.m_nMaxTests + ").");
						return;
					}
				}
			} while (line != null);
			
			refLikeTest.m_fLikeFile.close();
		} catch (IOException e) {
			System.out.println("ERROR: reading LIKE strings file.");
			System.out.println(e.toString());
			bOK = false;
		}
		
		if (!bOK) {
			System.out.println("ERROR: parsing line (" + nLines + ").");
			return;
		}
		
		for (int ii = 0; ii < refLikeTest.m_nNumTests; ii++) {
			boolean result = ExprRuntime.valueMatchesPattern(values[ii], patterns[ii], escapes[ii], debugFlag);
			System.out.println("  Result = " + result + " when Pattern (" +
									patterns[ii] + ") esc(" + escapes[ii] + ") is matched with Value (" + values[ii] + "). ");
		}
		
		System.out.println("END LIKE TEST!");
	}
	
	/** Pattern Values Escape
	 * 
	 * @param line
	 * @param patterns
	 * @param values
	 * @param escapes
	 * @return
	 */
	private boolean parseLine(String line, String [] patterns, String [] values, String [] escapes) {
		
		// Parse out values and patterns.
		StringTokenizer stoken = new StringTokenizer(line,",");
		
		// Splitting on commas means a comma inside a quoted pattern or value cuts it short; for
		// example, "a%","abc",escape=\ gives the tokens "a%", "abc" and escape=\.
		if (!stoken.hasMoreTokens()) {
			System.out.println("ERROR: could not parse pattern string.");
			return false;
		}
		
		// Get the pattern.
		String pattern = stoken.nextToken();
		
		pattern = parseString(pattern);
		if (pattern == null)
			return false;
		
		patterns[m_nNumTests] = pattern;
		
		// Get the value.
		if (!stoken.hasMoreTokens()) {
			System.out.println("ERROR: could not parse value string.");
			return false;
		}
		
		String value = stoken.nextToken();
		
		value = parseString(value);
		if (value == null)
			return false;
		
		values[m_nNumTests] = value;
		
		// The escape is searched for in the whole line, not in a token, so its position after the
		// two strings does not matter.
		String escape = getEscapeCharacter(line);
		escapes[m_nNumTests] = escape;
		
		return true;
	}

	/**
	 * 
	 * @param token - a token of form - "something"
	 * @return
	 */
	private String parseString(String token) {
		// Returning the quote delimiters as tokens lets the code see where the quotes fall; for
		// example, "abc" yields the tokens ", abc and ".
		StringTokenizer stoken = new StringTokenizer(token,"\"",true);
		String temp;
		
		if(!stoken.hasMoreTokens()) {
			System.out.println("ERROR: parsing first double quote in the string (" + token + ").");
			return null;
		}
		
		temp = stoken.nextToken();
		
		// Skip the first double quote.
		if ((temp.charAt(0)) != '\"') {
			// A first token that is not a quote is leading text, such as a space before the
			// opening quote, so the quote must be the next token.
			if(!stoken.hasMoreTokens()) {
				System.out.println("ERROR: parsing first double quote in the string (" + token + ").");
				return null;
			}
			
			temp = stoken.nextToken();
			
			// Skip the first double quote.
			if((temp.charAt(0)) != '\"') {
				System.out.println("ERROR: first double quote not found in the string (" + token + ").");
				return null;
			}
		}
		
		if(!stoken.hasMoreTokens()) {
			System.out.println("ERROR: parsing out value from the string (" + token + ").");
			return null;
		}
		
		// For "" the token after the opening quote is the closing quote itself, which is why a
		// quote here means the string is empty.
		temp = stoken.nextToken();
		// Need to handle empty strings.
		if (temp.charAt(0) == '\"') {
			// empty string
			return "";
		}
		
		return temp;
	}

	/**
	 * Parse out the escape character from the line.
	 * 
	 * @param line
	 * @return
	 */
	private String getEscapeCharacter(String line) {
		int idx = line.indexOf("escape=");
		
		// A null escape is stored and passed to the matcher as-is when the line has no escape=
		// entry.
		if (idx == -1)
			return null;
		
		// Takes the single character right after the seven characters of "escape=".
		char escape_char = line.charAt(idx+7);
		
		char [] escape = new char[1];
		escape[0] = escape_char;

		return new String(escape);
	}
	
	boolean valueMatchesPattern(String value, String pattern, String escape) {
		
		return true;
	}
}
