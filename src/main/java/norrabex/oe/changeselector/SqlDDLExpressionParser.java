/*
 * Splits a DDL statement, such as an alter command, into SqlDDLToken objects in source order. A
 * one-element int array acts as a shared cursor that extractSqlTokens and the skip helpers all
 * advance. Only opening parentheses, names and unbalanced quoted text become tokens. Balanced
 * string literals, numbers, closing parentheses and the characters in IGNORE_CHARS are passed
 * over. Names are then typed as compound, SQL-92 reserved word, database keyword or plain name,
 * with keyword lookup ignoring case.
 */
package norrabex.oe.changeselector;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import norrabex.msg.OmniLogger;

/**
 * This class parses an alter index type sql into list of SqlDDLToken objects.
 * This class defines method extractSqlTokens() which creates list of SqlDDLToken objects 
 * after parsing the command string. This method is also used to find the type of DDL token
 * (either keyword, or database key word or a literal or name, etc)
 *
 */
public class SqlDDLExpressionParser implements SqlDDLConstants
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLog.class);

  // Characters that are skipped between tokens
  private static final String IGNORE_CHARS = " )[]+-/*=<>:,;%@|!^&~$#";

  /**
   * With this comparator, contains finds a word in any case, so alter matches ALTER.
   */
  private static final Comparator<String> CASELESS_STRING_COMPARATOR = String::compareToIgnoreCase;

  // SQL-92 reserved words and database keywords, looked up without regard to case.
  private static final Set<String> SQL_WORDS = new TreeSet<>(CASELESS_STRING_COMPARATOR);
  private static final Set<String> DB_WORDS = new TreeSet<>(CASELESS_STRING_COMPARATOR);

  static {
    SQL_WORDS.addAll(Arrays.asList(SQL_92_RESERVED_WORDS));
    DB_WORDS.addAll(Arrays.asList(DB_KEYWORDS));
  }

  /**
   * This function will parse the passed SQL statement, and extract the SQL tokens.
   */
  public List<SqlDDLToken> extractSqlTokens(String sExpr)
  {
    // An array rather than an int so the helper methods can move the shared position.
    int[] pos = new int[]{ 0 };
    LinkedList<SqlDDLToken> result = new LinkedList<SqlDDLToken>();

    while (pos[0] < sExpr.length())
    {
      char c = sExpr.charAt(pos[0]);
  
      // A balanced literal is skipped and yields no token; only an unbalanced one is kept.
      if ( c == '\'' )
      {
        int nStartPos = pos[0];
  
        if ( skipToEndOfStringLiteral(sExpr, pos) == false )
        {
          // Quotes are unbalanced. Return the rest of the string.
          LOG.logDebug ( "Quotes unbalanced, returning remainder of sql string." );
          String sValue = sExpr.substring(nStartPos);
          SqlDDLToken token = new SqlDDLToken (nStartPos, pos[0], sValue, '\'');
          // Type 0 marks literal text. The helper has already moved pos to the end, so the loop
          // stops.
          token.setType(0);
          addToken(token, result);
        }
      }
      else if ( (c >= '0' && c <= '9') )
      {
        // Numbers such as 1.5E3 are consumed and dropped.
        skipToEndOfNumber(sExpr, pos); // Advances pos.
      }
      else if ( c == '(')
      {
        int nStartPos = pos[0];
        // The pre-increment consumes '(' and makes the token's end offset one past it.
        SqlDDLToken token = new SqlDDLToken(nStartPos, ++pos[0], "(", (char) 0);
        token.setType(5);
        addToken(token, result);
      }
      else if ( IGNORE_CHARS.indexOf(c) != -1 )
      {
        pos[0]++;
      }
      else
      {
        SqlDDLToken token;
        // Handle identifiers (names) here.
        if ( c == '"' )
        {
          // Quoted name. The quote is saved with the token, but the outer quotes
          // are stripped from the value to allow for comparisons with non-quoted values.
          int startPos = pos[0];
          if ( skipToEndOfQuotedName(sExpr, pos) == true)
          {
            // The outer quotes are stripped, so "My Col" is stored as My Col with '"' as its
            // quote.
            String sValue = sExpr.substring(startPos+1, pos[0]-1); 
            token = new SqlDDLToken (startPos, pos[0], sValue, '"');
          }
          else
          {
            // The quotes are unbalanced. Return the rest of the string.
            LOG.logDebug ( "Quotes unbalanced, returning remainder of sql string." );
            String sValue = sExpr.substring(startPos+1);
            SqlDDLToken remainder = new SqlDDLToken (startPos, pos[0], sValue, '"');
            remainder.setType(0);
            addToken(remainder, result);
            // pos is at the end of the statement, so continue ends the loop.
            continue;
          }
        }
        else if ( c == '_' || Character.isLetter(c) )
        {
          int nStartPos = pos[0];
          skipToEndOfName(sExpr, pos); // Advances pos.
          String sValue = sExpr.substring(nStartPos, pos[0]);
          token = new SqlDDLToken(nStartPos, pos[0], sValue, (char) 0);
        }
        else
        { //For ASCII 127 and other special characters, just advance pos and continue
          // Any other character is passed over one at a time, producing no token.
          pos[0]++;
          continue;
        }
        addToken (token, result);
        // Determine what type of name this is.
        if (pos[0] < sExpr.length())
        {
          char cc = sExpr.charAt(pos[0]);
          // A name followed directly by '.' or ':' is a compound name; the separator is consumed
          // and the keyword checks are skipped. For owner.tab, owner becomes type 3 and tab is
          // then classified on its own.
          if (cc == '.' || cc == ':')
          {
            token.setType(3);
            pos[0]++;
            continue;
          }
        }
        // Only unquoted names can be keywords, so a quoted name spelled like a keyword still
        // becomes a plain name.
        if (token.getQuote() == (char) 0 && SQL_WORDS.contains(token.getValue()))
        {
          // Unquoted SQL-92 reserved word.
          token.setType(1);
        }
        else if (token.getQuote() == (char) 0 && DB_WORDS.contains(token.getValue()))
        {
          // Unquoted database keyword.
          token.setType(2);
        }
        else
        {
          token.setType(4);
        }
      }
    }
    return result;
  }

  /**
   * This function will advance 'pos' to the end of a string literal. A string
   * literal can be surrounded in quotes, and double quotes within a string
   * will be one literal quote. The beginning position should be the single quote.
   * <p>Examples:
   * <p>&nbsp;'Hello there'
   * <p>&nbsp;'Please don''t ask'
   */
  private boolean skipToEndOfStringLiteral (String sExpr, int[] pos)
  {
    // Flips inQuote on every single quote and stops at the first other character seen outside
    // quotes. Tracing 'don''t' x: the doubled quote flips twice, the final quote closes the
    // literal, and pos stops on the space. A statement ending inside quotes returns false.
    boolean inQuote;
    char c;
    
    c = sExpr.charAt(pos[0]);
    inQuote = c == '\'' ? true : false;
    
    for ( pos[0]++; pos[0] < sExpr.length(); pos[0]++)
    {
      c = sExpr.charAt(pos[0]);

      if ( c == '\'' )
        inQuote = !inQuote;
      else if ( inQuote == false && c != '\'' )
        break;
    }
    
    return !inQuote;
  }

  /**
   * This function will advance 'pos' to the end of a name. A name consists of
   * letters, digits, '_', '$' and '#'.
   */
  private void skipToEndOfName (String sExpr, int[] pos)
  {
    char c;
    // Stops on the first character that is not a letter, digit, '_', '$' or '#', leaving pos
    // there.
    for ( ; pos[0] < sExpr.length(); pos[0]++)
    {
      c = sExpr.charAt(pos[0]);

      if ( !( Character.isLetterOrDigit(c) ||
              c == '_' || c == '$' || c == '#' ) )
        break;
    }
  }

  /**
   * This function will advance 'pos' to the end of a quoted name. A name is
   * surrounded in quotes.
   */
  private boolean skipToEndOfQuotedName (String sExpr, int[] pos)
  {
    // Starts after the opening quote and, on success, leaves pos just past the closing quote; if
    // no closing quote exists, pos ends at the statement length.
    for ( pos[0]++; pos[0] < sExpr.length(); pos[0]++)
    {
      if ( sExpr.charAt(pos[0]) == '"' )
      {
        pos[0]++;
        return true;
      }
    }
    return false;
  }

  /**
   * This function will advance 'pos' to the end of a number. A number consists of
   * digits, '.', 'E' and 'e'.
   */
  private void skipToEndOfNumber (String sExpr, int[] pos)
  {
    char c;
    // The first digit is already known, so scanning starts at the next character.
    for ( pos[0]++; pos[0] < sExpr.length(); pos[0]++)
    {
      c = sExpr.charAt(pos[0]);
      if ( !(c == 'E' || c == 'e' || c == '.' || Character.isDigit(c)))
        break;
    }
  }

  /** Adds the passed token to the list.
   *  Easy place to add trace code.
   */
  private void addToken(SqlDDLToken token, LinkedList<SqlDDLToken> result) {

    // The check avoids building the message unless SQL debug logging is on.
    if (OmniLogger.isSqlDebugLogging()) {
        LOG.logDebug("Adding sql token for alter command: " + token.getValue() + " type is " + token.getType());
    }
    result.add(token);
  }

}
