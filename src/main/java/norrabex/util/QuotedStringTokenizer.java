package norrabex.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Splits a string on delimiter characters, keeping text between quote characters inside one token
 * and removing the quote characters themselves. A backslash before a quote or another backslash
 * makes that character literal.
 */
public class QuotedStringTokenizer
{
	StringTokenizer m_stTokens;
	String			m_sTokenString;
	char			m_chQuote;
	boolean			m_bReturnDelims;
	String			m_sDelims;
	String			m_sSavedToken;

	int				m_nCurrentIndex;

	public QuotedStringTokenizer(String sTokenString, char chQuote)
	{
		this(sTokenString, chQuote, false);
	}
	
	public QuotedStringTokenizer(String sTokenString, char chQuote, boolean bReturnDelims)
	{
		// The backslash is a default delimiter so that it comes back as a separate piece. A custom
		// delimiter set without it turns off escape handling, and backslashes are then kept as
		// ordinary text.
		this(sTokenString, chQuote, " \t\n\r\f\\", bReturnDelims);
	}

	public QuotedStringTokenizer(String sTokenString, char chQuote, String sDelims)
	{
		this(sTokenString, chQuote, sDelims, false);		
	}
	
	public QuotedStringTokenizer(String sTokenString, char chQuote, String sDelims, boolean bReturnDelims)
	{
		m_sTokenString	= sTokenString;
		m_chQuote		= chQuote;
		m_bReturnDelims	= bReturnDelims;
		m_sDelims		= sDelims;

		// The quote character is always added to the delimiters so that a quote inside a word
		// comes back as its own piece and can switch quoting on or off.
		if (m_sDelims.indexOf(chQuote) == -1)
		{
			StringBuilder sbDelims = new StringBuilder(m_sDelims);

			sbDelims.append(chQuote);          
			m_sDelims = sbDelims.toString();
		}

		if (sTokenString == null | sDelims == null)
			m_stTokens = null;
		else
			m_stTokens = new StringTokenizer(sTokenString, m_sDelims, true);

		m_sSavedToken		= null;
		// Counts the characters taken from the underlying tokenizer, including any piece held in
		// m_sSavedToken. countTokens depends on this.
		m_nCurrentIndex		= 0;		
	}
	
	/**
	 * Looks ahead by dropping plain delimiters that nextToken would skip and parks the first
	 * useful piece in m_sSavedToken. Repeated calls return true without consuming anything more.
	 */
	public boolean hasMoreTokens()
	{
		if (m_stTokens == null)
			return false;

		if (m_sSavedToken != null)
			return true;

		boolean	bMoreTokens = false;

		while (m_stTokens.hasMoreTokens())
		{
			String sNextToken = m_stTokens.nextToken();

			m_nCurrentIndex += sNextToken.length();

			// Each piece is either one delimiter character or a run of non-delimiter characters,
			// so a substring test against m_sDelims tells them apart exactly.
			if (m_sDelims.indexOf(sNextToken) == -1)
			{
				// Token string from StringTokenizer is not a delimiter.
				// Store the token string and remember that we have more tokens,
				// then return true from hasMoreTokens().

				m_sSavedToken = sNextToken;

				bMoreTokens = true;

				break;
			}
			else
			{
				// Token string from StringTokenizer is a delimiter.

				if (sNextToken.equals("\\") || sNextToken.indexOf(m_chQuote) == 0)
				{
					// Return escape character or quote character to caller so that the caller
					// can process them.

					m_sSavedToken = sNextToken;

					bMoreTokens = true;

					break;
				}
				else if (m_bReturnDelims)
				{
					// Caller has requested that delimiters be returned.  Store delimiter
					// for return from nextToken() and return true from hasMoreTokens().

					m_sSavedToken = sNextToken;

					bMoreTokens = true;

					break;
				}
			}
		}

		return bMoreTokens;		
	}
	
	/**
	 * Builds one logical token from the next pieces. Returns "" when constructed with a null
	 * string, and throws NoSuchElementException when nothing but skipped delimiters remain.
	 */
	public String nextToken()
	{
		if (m_stTokens == null)
			return "";

		boolean	bOpenQuote			= false;
		boolean	bQuoted				= false;
		boolean bInEscapeMode		= false;
		StringBuilder   sbUserToken = new StringBuilder();

		while (m_sSavedToken != null || m_stTokens.hasMoreTokens())
		{
			String sNextToken;

			if (m_sSavedToken != null)
			{
				// If we have a token that was previously saved/stored, retrieve it.

				sNextToken		= m_sSavedToken;
				m_sSavedToken	= null;
			}
			else
			{
				// Otherwise, retrieve the next token from the system tokenizer object.

				sNextToken = m_stTokens.nextToken();

				m_nCurrentIndex += sNextToken.length();
			}

			if (m_sDelims.indexOf(sNextToken) == -1)
			{
				// Token string from StringTokenizer is not a delimiter.  Append it to the
				// string we're currently assembling for return to the caller.

				if (bInEscapeMode)
				{
					// We were in escape mode, so we need add the backslash that was skipped.

					bInEscapeMode = false;

					sbUserToken.append("\\");
				}

				sbUserToken.append(sNextToken);
			}
			else
			{
				// Token string from StringTokenizer is a delimiter.

				if (sNextToken.equals("\\"))
				{
					if (bInEscapeMode)
					{
						// Double backslashes get appended literally to the string we're
						// assembling.

						sbUserToken.append("\\");

						// Clear the escape mode flag so that later delimiters will not be
						// treated as if they were escaped.

						bInEscapeMode = false;
					}
					else
					{
						// The first backslash is skipped and discarded unless we see a
						// quote character immediately following.

						bInEscapeMode = true;
					}
				}
				else if (sNextToken.indexOf(m_chQuote) != -1)
				{
					// If we were in escape mode, then the quote character is appended
					// literally to the string we're assembling.

					if (bInEscapeMode)
					{
						sbUserToken.append(m_chQuote);

						bInEscapeMode = false;
					}
					else
					{
						// If we weren't in escape mode, then this delimiter signifies a
						// switch to/from quoting mode.

						bQuoted = true;
						if (bOpenQuote)
							bOpenQuote = false;
						else
							bOpenQuote = true;
					}					
				}
				else if (bOpenQuote)
				{
					// Any delimiter not immediately preceded by a quote character is
					// non-significant when inside a quoted section.  We append it literally.

					if (bInEscapeMode)
					{
						// Restore the backslash that was discarded before this delimiter.

						bInEscapeMode = false;

						sbUserToken.append("\\");
					}

					sbUserToken.append(sNextToken);
				}
				else
				{
					// Outside a quoted section, a delimiter signifies the end of the
					// user's token string, so we're done in this process loop.

					if (bInEscapeMode)
					{
						// But if we were in escape mode, then we need to restore the backslash
						// that was discarded.

						bInEscapeMode = false;

						sbUserToken.append("\\");
					}

					// Delimiters in a row never produce empty tokens, and an empty quoted section
					// such as "" produces no token of its own unless it ends the input.
					if (sbUserToken.length() > 0)
					{
						// Since we've found an unquoted delimiter after a legitimate token,
						// we return the token to the caller.  Here, we save the delimiter in
						// case the caller has asked that delimiters be returned as tokens.

						if (m_bReturnDelims)
							m_sSavedToken = sNextToken;

						break;
					}
					else if (m_bReturnDelims)
					{
						// If the caller has asked that delimiters be returned as tokens,
						// then here we return the delimiter we found (not just save it)
						// because no legitimate token has been seen so far.

						sbUserToken.append(sNextToken);
						break;						
					}
				}
			}
		}

		if (bInEscapeMode)
		{
			// If we are in escape mode at the end of the token, then we need to restore
			// the backslash that was discarded.

			sbUserToken.append("\\");
		}

		// Only reached with nothing collected once the input is used up; an empty quoted section
		// that ends the input is an empty token.
		if (sbUserToken.length() == 0 && !bQuoted)
			throw new NoSuchElementException("No more tokens");
		else
			return sbUserToken.toString();
	}
	
	/**
	 * Counts the remaining tokens with a fresh tokenizer over the unread tail, so this tokenizer's
	 * position is not changed.
	 */
	public int countTokens()
	{
		if (m_sTokenString == null)
			return 0;

		// m_nCurrentIndex already includes the characters of any saved piece, so that piece is
		// copied across separately below.
		String sTokensLeft = m_sTokenString.substring(m_nCurrentIndex);

		// m_sDelims already holds the quote character, so the new tokenizer does not add it again.
		QuotedStringTokenizer stNewTokenizer = new QuotedStringTokenizer(sTokensLeft, m_chQuote,
				m_sDelims, m_bReturnDelims);

		stNewTokenizer.m_sSavedToken = m_sSavedToken;

		int nNumTokens = 0;

		// A NoSuchElementException ends the count with the tokens seen so far.
		try
		{
			while (stNewTokenizer.hasMoreTokens())
			{
				stNewTokenizer.nextToken();
				nNumTokens += 1;
			}
		}
		catch (NoSuchElementException e)
		{

		}

		return nNumTokens;		
	}
	
	public static String getQuotedString(String sInput)
	{
		return getQuotedString(sInput, '"');
	}
	
	/**
	 * Builds the form that nextToken reads back. For example, a"b\ with '"' becomes "a\"b\\". A
	 * null input gives two quote characters.
	 */
	public static String getQuotedString(String sInput, char chQuote)
	{
		if (sInput == null)
			return "" + chQuote + chQuote;

		int nInputLength = sInput.length();
		// Room for the worst case: every character escaped, plus both quotes.
		StringBuilder sbQuotedString = new StringBuilder(nInputLength * 2 + 2);

		sbQuotedString.append(chQuote);

		for (int i = 0; i < nInputLength; i++)
		{
			char chCurrent = sInput.charAt(i);

			// Note that omniPlatform's escape character for quoted strings is always the
			// backslash, even if the user specifies a different quote character.

			if (chCurrent == chQuote || chCurrent == '\\')
				sbQuotedString.append('\\');

			sbQuotedString.append(chCurrent);
		}

		sbQuotedString.append(chQuote);

		return sbQuotedString.toString();
	}
	
	/**
	 * Demo that prints each token and, after every second token, the countTokens result.
	 */
	public static void main(String[] arArgs)
	{	
		System.out.println("In test output, string values are shown between < and > when " +
				"there might be any question about where strings begin and end.");

		// Entries come in threes: token string, quote character, and a flag where any non-null
		// value turns on returning delimiters.
		String[] arTokenStrings =
		{	// Third item for each test specifies whether delimiters
			// are returned as tokens as well (null means they are not).
			
			"space \"quoted words\"immediate\n",		"\"",	null,
			
			// Similar token string using different quote character and with return delimiters
			// set to true.
			
			"spa\\\\ce 'quoted words\nwith new line'immediate\n", "'", "",
			
			// Various conditions with opening/closing quotes.  Trailing "" indicates
			// that return delimiters setting should be true.
			
			"space 'quoted words\nwith new line'imm\"ediate\n",		"'", "",
			
			// Tests with escape characters (escaping itself, quote character, and "normal"
			// character) and an unclosed trailing quote.
			
			"space1 space2\\  sp\\ace3 \\  \"space4    space5",		"\"", "",
			
			// Trailing escape character.
			
			"space1 space2  space3   \"space4    space5\" \\",	"\"", null,
			
			// Tokens representing database object names...
			
			"catalog.schema.table",								"\"", null,
			
			// Quoted string immediately following unquoted string with no delimiter.  Also
			// tests simple quoted names with spaces in them.
			
			"\"catalog with space\".schema.table",					"\"", "",
			"catalog.\"schema with space\".table",					"\"", null,
			
			// Table name containing double quote characters and currently-default
			// identifier quote character.
			
			"MSSS_SRC \\\"catalog\\\\\\\\with\\\\\\\\escapes\\\".schema.table",		"\"", "",
			
			// Empty string with quote character set to double quote.
			
			"",												"\"", "",
			
			// Very inefficient way to get empty string as result from all three methods!
			
			null,												"\"", ""
		};

		for (int i = 0; i < arTokenStrings.length; i += 3)
		{
			// Drops a trailing group with fewer than three entries.
			if (i + 3 > arTokenStrings.length)
				break;

			String sTokenString		= arTokenStrings[i];
			// The quote entry must not be empty.
			char   chQuote			= arTokenStrings[i + 1].charAt(0);
			boolean bReturnDelims	= arTokenStrings[i + 2] != null;

			System.out.println("Token string = <" + sTokenString + ">");
			System.out.println("Quote character = <" + chQuote + ">");
			System.out.println("Return delimiters = <" + (bReturnDelims ? "true" : "false"));
			System.out.print("getQuotedString returns <");

			try
			{
				System.out.println(getQuotedString(sTokenString, chQuote) + ">");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			System.out.println(">");

			QuotedStringTokenizer qstTokens = new QuotedStringTokenizer(sTokenString, chQuote, bReturnDelims);

			int j = 0;

			while (qstTokens.hasMoreTokens())
			{
				String sToken = qstTokens.nextToken();

				System.out.println("Token # " + (j + 1) + " = <" + sToken + ">");

				j += 1;

				if (j % 2 == 0)
					System.out.println("Number of tokens left = " + qstTokens.countTokens());
			}

			System.out.println("==============");
		}
	}
}
