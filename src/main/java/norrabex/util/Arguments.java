package norrabex.util;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Abstraction of parsed program arguments
 */
public final class Arguments {

  /**
   * Construct class from original arguments
   * 
   * @param args
   *          program arguments
   */
  public Arguments(String[] args) {
    // Named arguments are parsed once here. A null array leaves both fields null, and the getters
    // then report no arguments.
    m_sArgs = args;
    m_namedArguments = (args == null) ? null : parseArguments(args);
  }
  
  /**
   * Construct class from an argument string split at a delimiter
   * 
   * @param sArgString
   *          argument string
   * @param sDelimitSubString
   *          delimiter separating the arguments, or null for a single argument
   */
  public Arguments(String sArgString, String sDelimitSubString) {
    String[] args = null;
    
    // With no delimiter the whole string becomes the single argument.
    if (sDelimitSubString == null) {
      args = new String[1];
      args[0] = sArgString;
    } else {
      ArrayList<String> argList = new ArrayList<String>();
      
      String sTempArgs = sArgString;
      // sArgString must not be null here. Every part is trimmed, and whatever remains after the
      // last cut is always appended, so input without the delimiter gives one argument.
      int nIndex = sTempArgs.indexOf(sDelimitSubString);
      int nDelimitLen = sDelimitSubString.length();
      int nNextIndex = 0;
      String sWorkString = null;
      
      // Text before the first delimiter is a part of its own unless it is blank, such as the blank
      // after a command name. Every later part starts at its delimiter, so "--" parts keep it.
      if (nIndex > 0) {
        if (sTempArgs.substring(0, nIndex).trim().length() > 0) {
          argList.add(sTempArgs.substring(0, nIndex).trim());
        }
        sTempArgs = sTempArgs.substring(nIndex);
        nIndex = 0;
      }
      while (nIndex > -1) {
        sWorkString = sTempArgs.substring(nIndex + nDelimitLen);
        nNextIndex = sWorkString.indexOf(sDelimitSubString);
        if (nNextIndex > -1) {
          argList.add(sTempArgs.substring(nIndex, nNextIndex + nDelimitLen).trim());
          sTempArgs = sTempArgs.substring(nNextIndex + nDelimitLen);
          nIndex = sTempArgs.indexOf(sDelimitSubString);
        } else {
          nIndex = -1;
        }
      }
      argList.add(sTempArgs.trim());
      args = argList.toArray(new String[0]);
    }

    m_sArgs = args;
    m_namedArguments = (args == null) ? null : parseArguments(args);
  }

  /**
   * Construct class from an argument string split at a delimiter, naming each
   * part with the matching key
   * 
   * @param sArgString
   *          argument string
   * @param sDelimitSubString
   *          delimiter separating the arguments, or null for a single argument
   * @param sKeyValues
   *          argument names, in the order of the parts
   * @throws ArrayIndexOutOfBoundsException
   *           if there are more parts than keys
   */
  public Arguments(String sArgString, String sDelimitSubString, String[] sKeyValues) 
                                                 throws ArrayIndexOutOfBoundsException {
    String[] args = null;
    
    // With no delimiter sKeyValues is not used and the single argument is stored without a
    // "--key=" prefix.
    if (sDelimitSubString == null) {
      args = new String[1];
      args[0] = sArgString;
    } else {
      ArrayList<String> argList = new ArrayList<String>();
      
      String sTempArgs = sArgString;
      int nIndex = sTempArgs.indexOf(sDelimitSubString);
      int nDelimitLen = sDelimitSubString.length();
      int nNextIndex = 0;
      int nLoop = 0;
      String sWorkString = null;
      
      while (nIndex > -1) {
        sWorkString = sTempArgs.substring(nIndex + nDelimitLen);
        nNextIndex = sWorkString.indexOf(sDelimitSubString);
        // Each part becomes "--key=part", so parseArguments files it under "--key" in lower
        // case. For example "x" with key "Host" becomes "--Host=x", and it is read back with
        // getArgumentValue("--host"). sKeyValues needs at least one entry per part.
        // Blank text before the first delimiter, such as the blank after a command name, is no part.
        if (nLoop > 0 || sTempArgs.substring(0, nIndex).trim().length() > 0) {
          argList.add("--" + sKeyValues[nLoop] + "=" + sTempArgs.substring(0, nIndex).trim());
          nLoop++;
        }
        sTempArgs = sWorkString;
        nIndex = nNextIndex;
      }
      argList.add("--" + sKeyValues[nLoop] + "=" + sTempArgs.trim());
      args = argList.toArray(new String[0]);
    }

    m_sArgs = args;
    m_namedArguments = (args == null) ? null : parseArguments(args);
  }

  /**
   * Get program argument count
   * 
   * @return program argument count
   */
  public int getArgumentCount() {
    return (m_sArgs == null) ? 0 : m_sArgs.length;
  }

  /**
   * Get program argument by position
   * 
   * @param i
   *          argument position
   * @return program argument, or an empty string if i is not below the
   *         program argument count
   */
  public String getArgument(int i) {
    // A null array or a position at or above the count gives "" instead of throwing.
    return ((m_sArgs == null) || (i >= m_sArgs.length)) ? "" : m_sArgs[i];
  }

  /**
   * Check whether specified argument exists
   * 
   * @param sArgumentPattern
   *          argument identifier
   * @return flag indicating that specified argument exists
   */
  public boolean existsArgument(String sArgumentPattern) {
    // "--x=" and a bare "--x" both count as existing because their value is "", not null.
    return (getArgumentValue(sArgumentPattern) != null);
  }

  /**
   * Get specified argument value.
   * 
   * @param sArgumentIdentifier
   *          named program argument identifier
   * @param sDefaultValue
   *          default value of the argument
   * 
   * @return program argument
   */
  public String getArgumentValue(String sArgumentIdentifier,
      String sDefaultValue) {
    String sValue = getArgumentValue(sArgumentIdentifier);

    // The default applies only when the argument is absent, not when its value is empty.
    return (sValue == null) ? sDefaultValue : sValue;
  }

  /**
   * <b>Get value of named argument</b>
   * 
   * <P>
   * 
   * <UL>
   * <LI>Get value of named argument
   * <LI>For argument value pairs, which were specified by the '=' character
   * <LI>Argument names may not start with '-' characters
   * <LI>For getting named arguments, it's only matching with name after exact
   * one '--' prefix
   * <LI>For getting none named arguments, identification is by argument value
   * <LI>Case insensitive for argument names
   * </UL>
   * 
   * @param sArgumentIdentifier
   *          named program argument identifier
   * @return program argument
   */
  public String getArgumentValue(String sArgumentIdentifier) {

    if ((m_namedArguments == null) || (sArgumentIdentifier == null)) {
      return null;
    }

    // Argument names are off course case insensitively, as they are stored
    // case
    // insensitively
    sArgumentIdentifier = sArgumentIdentifier.toLowerCase();
    // The lookup key is lowercased with the default locale, as in parseArguments, so both sides
    // fold case the same way. Stored keys keep any leading dashes, so the identifier must include
    // them.
    return m_namedArguments.getProperty(sArgumentIdentifier);
  }

  /**
   * Separates a argument string array into an instance of properties for better
   * reachable program arguments<BR>
   * <P>
   * 
   * <UL>
   * <LI>For argument value pairs, which were specified by '=' or ':'
   * <UL>
   * <LI>Argument names may not start with '-'
   * <LI>The argument name itself is then recognized as property key
   * <LI>For getting named arguments, it's only matching with name after exact
   * one '--' prefix
   * <LI>Case insensitivity for argument names
   * </UL>
   * <LI>For named arguments which were specified without any '=' character
   * <UL>
   * <LI>These arguments are entered only if found exactly one '--' prefix at
   * the beginning of an argument name
   * <LI>In that case the complete argument is stored as key and no value then
   * 
   * <LI>Case insensitive for argument names
   * </UL>
   * <LI>For non named arguments we have matching by argument value
   * </UL>
   * 
   * @param sArgs
   *          string array of named arguments
   * @return parsed arguments as Properties
   */
  private static Properties parseArguments(String[] sArgs) {
    Properties namedArguments = new Properties();

    for (int i = 0; i < sArgs.length; i++) {
      String sArg = sArgs[i];

      // '=' takes precedence, and ':' is searched only when there is no '='. "url=jdbc:x" gives
      // name "url" and value "jdbc:x", while "a:b=c" gives name "a:b".
      int nSepPos = sArg.indexOf("=");
      if (nSepPos == -1)
        nSepPos = sArg.indexOf(":");
      if (nSepPos >= 0) { // found standard property
        String sArgIdentifier = sArg.substring(0, nSepPos).toLowerCase();
        // A separator in the last position gives an empty value, e.g. "--x=" stores "--x" with "".
        String sArgValue = (nSepPos < sArg.length() - 1) ? sArg
            .substring(nSepPos + 1) : "";
        // Duplicate names overwrite, so the last occurrence wins.
        namedArguments.setProperty(sArgIdentifier, sArgValue);
      } else
      // check whether this seems to be part of a named argument which was
      // specified without '='
      // which has no value then
      {
        // Tokens without a separator are kept only if they start with "--" and are longer than it.
        // They are stored whole, dashes included, with value ""; other plain tokens are reachable
        // only through getArgument.
        if (sArg.length() > 2 && sArg.startsWith("--")) {
          namedArguments.setProperty(sArg.toLowerCase(), "");
        }
      }
    }

    return namedArguments;
  }

  private final String[] m_sArgs; // String array of original arguments

  private final Properties m_namedArguments; // reformatted string array of
  // program arguments identified
  // by named arguments

}
