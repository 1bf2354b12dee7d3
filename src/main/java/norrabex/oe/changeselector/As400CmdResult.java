/*
 * Wraps a map of command result values and reads three keys from it: msgid as the completion code,
 * msgdata as the details and text1 as the error text. Each getter returns an empty string when its
 * key is absent, so callers never get null. The constructor stores the map it is given, so later
 * changes to that map show through the getters.
 */
package norrabex.oe.changeselector;

import java.util.HashMap;

public final class As400CmdResult {
    private static final String EXEC_RESULT_KEY = "msgid"; 
    private static final String EXEC_RESULT_DETAILS_KEY = "msgdata"; 
    private static final String EXEC_ERROR_TEXT = "text1"; 
  
    private final HashMap<String, String> m_resultMap;
  
    As400CmdResult(HashMap<String, String> resultMap) {
      this.m_resultMap = resultMap;
    }
  
    public String getCompletionCode() {
      String sCode = this.m_resultMap.get("msgid");
      return (sCode == null) ? "" : sCode;
    }
  
    public String getDetails() {
      String sDetails = this.m_resultMap.get("msgdata");
      return (sDetails == null) ? "" : sDetails;
    }
    
    public String getError() {
        String sError = this.m_resultMap.get("text1");
        return (sError == null) ? "" : sError;
      }
  }
