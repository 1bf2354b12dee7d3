package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.CSParseException;

/**
 * Parses one single-row insert, update or delete statement into column-name to value maps. New
 * values go to m_mapNewCols and old values to m_mapOldCols. Every parse call clears the maps
 * first, so one instance holds only the latest statement.
 */
public class SQLParser {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SQLParser.class);
    //SQL Token chars
    final char SQL_EQUAL            = '=';
    final char SQL_COMMA            = ',';
    final char SQL_SEMICOLON        = ';';
    final char SQL_QUOTE            = '\'';
    final char SQL_OPENPAREN        = '(';
    final char SQL_CLOSEPAREN       = ')';
    final char SQL_DOUBLEQUOTE      = '"';
    final char SQL_SPACE            = ' ';

    //SQL Token Strings
    final String SQL_WHERE          = "where";
    final String SQL_VALUES         = "values";
    /**
     * Padded with spaces so that "set" inside a longer word is not matched.
     */
    final String SQL_SET            = " set ";
    final String SQL_INTO           = "into";
    final String SQL_QUOTECOMMA     = "',";
    final String SQL_QUOTESPACE     = "' ";
    
    private Map<String, String> m_mapNewCols = null;
    private Map<String, String> m_mapOldCols = null;
    private ArrayList<String> m_arrlNewCols     = null;
    private String m_sLongColName               = null;
    private HashMap<String, Object> m_mapColNames   = null;
    private boolean bHasLongColumn = false;

    //***Public APIs***//
    public SQLParser() {
        m_mapNewCols = new HashMap<>(100);
        m_arrlNewCols = new ArrayList<>(100);
        m_mapOldCols = new HashMap<>(100);
    }

    /**
     * Same as parseSql, but names a long column whose value is not read from the text. mapColNames
     * lists the known columns, which findWhereClause uses to confirm a where clause. Codes are 1
     * insert, 2 update, 3 delete; any other code leaves all maps empty.
     */
    public void parseSqlWithLong(String sSql, int operation_code,
                                 boolean bSkipOldVals, String sLongColName,
                                 HashMap<String, Object> mapColNames)
                                throws CSParseException {
        m_mapNewCols.clear();
        m_arrlNewCols.clear();
        m_mapOldCols.clear();
        m_sLongColName = sLongColName;
        m_mapColNames = mapColNames; 
        bHasLongColumn = true;
        if(operation_code == 1) {           //insert
            ParseInsertSql(sSql);
        }else if(operation_code == 2) {     //update
            ParseUpdateSql(sSql, bSkipOldVals);
        }else if(operation_code == 3) {     //delete
            ParseDeleteSql(sSql);
        }
       
    }
    
    /**
     * Clears the long-column setting. m_mapColNames is kept but is only read while bHasLongColumn
     * is true.
     */
    public void parseSql(String sSql, int operation_code, boolean bSkipOldVals)
                                                throws CSParseException {
        m_mapNewCols.clear();
        m_arrlNewCols.clear();
        m_mapOldCols.clear();
        m_sLongColName = null; 
        bHasLongColumn = false;
        if(operation_code == 1) {           //insert
            ParseInsertSql(sSql);
        }else if(operation_code == 2) {     //update
            ParseUpdateSql(sSql, bSkipOldVals);
        }else if(operation_code == 3) {     //delete
            ParseDeleteSql(sSql);
        }
    }
    
    public int getNewColumnCount() {
        return m_mapNewCols.size();
    }
    
    public int getOldColumnCount() {
        return m_mapOldCols.size();
    }
    
    /**
     * Deletes fill only the old map, so the old keys are used when there are no new values. Names
     * come in HashMap order, not statement order.
     */
    public String[] getColumnNames() {
        Set<String> colNames = null;
        if(m_mapNewCols.size() > 0) {
            colNames = m_mapNewCols.keySet();
        }else {
            colNames = m_mapOldCols.keySet();
        }
        return colNames.toArray(new String[0]);
    }
    
    /**
     * Returns a copy, so later parses do not change what the caller holds.
     */
    public HashMap<String, String> getNewColumnValues() {
        return new HashMap<String, String>(m_mapNewCols);
    }
    
    public HashMap<String, String> getOldColumnValues() {
        return new HashMap<String, String>(m_mapOldCols);
    }
    
    //***Private functions***//
    private void ParseInsertSql(String sSql) throws CSParseException {
        int nSqlStmtLen = sSql.length();
        int nColNameIdx = 0;
        int nLongColIndex = -1;
        boolean bFoundCol = false;
        boolean bIsNull = false;
        boolean bDone = false;
        boolean bStartEmbeddedQuote = false;
        
        //Verify the SQL statement is an insert
        if(sSql.charAt(0) != 'i') {
            String sError = "Unable to parse insert statement: " + sSql;
            throw new CSParseException(sError);
        }
        //Parse column names
        int pos = sSql.indexOf(SQL_OPENPAREN);
        // With '(' at index 10, pos becomes 12, the first letter of the first name.
        pos = pos + 2;      //skip over the open paren and the first quote
        int endPos;
        while(pos < nSqlStmtLen) {
            endPos = sSql.indexOf(SQL_DOUBLEQUOTE, pos);
            //get the column name
            String sColName = sSql.substring(pos, endPos);
            m_arrlNewCols.add(sColName);
            // Records where the long column sits in the column list so its slot can be handled
            // during value parsing.
            if(bHasLongColumn && sColName.equals(m_sLongColName)) {
                nLongColIndex = m_arrlNewCols.size() - 1;
            }
            if(sSql.charAt(endPos + 1) == SQL_CLOSEPAREN) {
                break;      //we've processed last column name
            }
            //skip to next column name
            if(sSql.charAt(endPos + 1) == SQL_COMMA) {
                // For "A","B" with endPos on the quote after A: +1 is the comma, +2 the opening
                // quote, +3 the B.
                pos = endPos + 3;   //skip the closing quote, the comma and the next opening quote
            }else {
                pos = endPos + 1;
            }
        } //end while
        
        //Parse column values
        pos = sSql.indexOf(SQL_VALUES) + 8;       //skip past "values ("
        StringBuffer temp = new StringBuffer();
        char curChar;
        boolean bStartingQuote = false;
        // Values past this count are not stored.
        final int nNumColumns = m_arrlNewCols.size();
        
        // Scans one character at a time. temp builds the current value, and bFoundCol marks it
        // complete so it is stored under the next column name. Inside quotes a doubled quote
        // yields one quote: 'it''s' gives it's.
        while(pos < nSqlStmtLen) {
            curChar = sSql.charAt(pos);
            
            //check for the opening quote of a string value
            if(curChar == SQL_QUOTE && !bStartingQuote) {
                bStartingQuote = true;
                //read in until we encounter closing quote
                pos++;
                continue;
            } else if(bStartingQuote) {
                if(curChar == SQL_QUOTE) {
                    // The first quote of a pair was already appended through the embedded-quote
                    // branch below, so this second one is dropped.
                    if(bStartEmbeddedQuote && curChar == SQL_QUOTE) {
                        //second quote of an escaped pair is dropped
                        bStartEmbeddedQuote = false;
                        pos++;
                        continue;
                    }else if(sSql.charAt( pos + 1) == SQL_COMMA) {
                        //we are done with the column value vec
                        bFoundCol = true;
                        // Steps onto the comma so the increment at the loop end passes it.
                        // Otherwise the comma would be seen unquoted and would store an extra
                        // empty value.
                        pos++;      //pos will be incremented again
                    }else if(sSql.charAt( pos + 1) == SQL_CLOSEPAREN) {
                        //we are done with the column value vec
                        bFoundCol = true;
                        // A closing quote followed by ')' ends the value list.
                        bDone = true;
                    }else if(curChar == SQL_QUOTE) {
                        //check if this is an embedded single quote
                        bStartEmbeddedQuote = true;
                    }
                }
            }else if(curChar == SQL_COMMA) {
                //we are done with the column value vec
                bFoundCol = true;
            } else if(curChar == 'N' && 
                      "NULL".equals(sSql.substring(pos, pos + 4))) {
               //we found a null column value
                bFoundCol = true;
                // pos moves to the character after NULL, and the loop-end increment then skips
                // that separator.
                bIsNull = true;
                temp.setLength(0);
                //skip to next column name
                pos = pos + 4;
            
            } else if(curChar == 'T' &&
                      ("TO_DATE".equals(sSql.substring(pos, pos + 7)) ||
                      "TO_TIMESTAMP".equals(sSql.substring(pos, pos + 12)))) {
               //we found a date so grab contents of single quotes
                pos = sSql.indexOf(SQL_QUOTE, pos) + 1;
                // Only the first quoted argument is kept. The format argument is dropped, and pos
                // moves past the closing paren. If no closing quote is found, nothing is stored.
                int i = sSql.indexOf(SQL_QUOTE, pos);
                if(i > 0) {
                    bFoundCol = true;
                    temp.setLength(0);
                    temp.append(sSql, pos, i);
                    //skip past close paren;
                    pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                }
            } else if(curChar == 'H' &&
                      "HEXTORAW".equals(sSql.substring(pos, pos + 8))) {
               //we found binary data so grab contents of single quotes
                pos = sSql.indexOf(SQL_QUOTE, pos) + 1;
                // The hex text is stored as is, without decoding.
                int i = sSql.indexOf(SQL_QUOTE, pos);
                if(i > 0) {
                    bFoundCol = true;
                    temp.setLength(0);
                    temp.append(sSql, pos, i);
                    pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                }
            } else if(curChar == 'E' &&
                      "EMPTY_CLOB".equals(sSql.substring(pos, pos + 10))) {
               //we found an empty CLOB value
                bFoundCol = true;
                // An empty LOB is stored as the literal text EMPTY_CLOB().
                temp.setLength(0);
                temp.append("EMPTY_CLOB()");
                //skip to next column name
                pos = sSql.indexOf(SQL_CLOSEPAREN, pos + 10) + 1;
            } else if(curChar == 'E' &&
                      "EMPTY_BLOB".equals(sSql.substring(pos, pos + 10))) {
               //we found an empty BLOB value
                bFoundCol = true;
                temp.setLength(0);
                temp.append("EMPTY_BLOB()");
                //skip to next column name
                pos = sSql.indexOf(SQL_CLOSEPAREN, pos + 10) + 1;
            } else if(curChar == 'U' &&
                      "UNISTR".equals(sSql.substring(pos, pos + 6))) {
               //we found a unicode string so grab the unicode hex codes contained in single quotes
                pos = sSql.indexOf(SQL_QUOTE, pos) + 1;
                int i = sSql.indexOf(SQL_QUOTE, pos);
                if(i > 0) {
                    bFoundCol = true;
                    // UNISTR escapes are decoded into characters before the value is stored.
                    String sUnicodeVal = convertUnicodeHexToString(sSql.substring(pos, i));
                    temp.setLength(0);
                    temp.append(sUnicodeVal);
                    //skip to next column name
                    pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                }
            } else if(curChar == SQL_CLOSEPAREN) {
                //we are done with the column value vec
                if(temp.length() > 0) {
                    // An unquoted value before ')' is stored only if it has characters, so an
                    // empty slot adds no entry.
                    bFoundCol = true;
                }
                bDone = true;
            }          

            if(bFoundCol) {
                if(nColNameIdx < nNumColumns) {
                    //add the next found column value for the corresponding column name
                    String sColName = m_arrlNewCols.get(nColNameIdx);
                    if(bIsNull) {
                        m_mapNewCols.put(sColName, null);
                    }else {
                        m_mapNewCols.put(sColName, String.valueOf(temp));
                    }
                    nColNameIdx++;
                    //if the next column is the Long column, record it with a null value
                    if(nColNameIdx == nLongColIndex) {
                        m_mapNewCols.put(m_sLongColName, null);
                        if(nColNameIdx == nNumColumns - 1) {
                            bDone = true; 
                        }
                    }
                    //reset token vars
                    bFoundCol = false;
                    bIsNull = false;
                    temp.setLength(0);
                    bStartingQuote = false;
                    bStartEmbeddedQuote = false;
                }
                
            } else { //not at end of column value, so append more tokens
                temp.append(sSql.charAt(pos));
            }
            
            if(bDone) {
                return;
            }
            pos++;
        } //end while
        
        return;
        
    }       
    
    /**
     * Expects update ... set "C" = v, ... where "C" = v and .... Set values go to the new map and
     * where values to the old map through updateColValue.
     */
    private void ParseUpdateSql(String sSql, boolean bSkipOldVals) throws CSParseException {
        boolean bNewValues = true;
        boolean bFoundWhere = false;
        
        //ignore a trailing ROWID condition
        int len = sSql.lastIndexOf(" and ROWID", sSql.length());
        if(len == -1) {
            len = sSql.length();
        }

        int j, i;
        int pos = 0;
        char curChar = '\0';
        boolean bStartEmbeddedQuote = false;
        
        if(sSql.charAt(0) != 'u') {
            String sError = "Unable to parse update statement: " + sSql;
            throw new CSParseException(sError);
        }
        //Parse column names/values
        // pass over first set
        pos = sSql.indexOf(SQL_SET, 1);

        while(pos  < len) {
            pos = sSql.indexOf(SQL_DOUBLEQUOTE, pos) + 1;    //skip the quote
            // No further double quote was found, since indexOf returned -1 and adding one gives 0.
            if(pos == 0) {
                //we have reached the end of the set values parse loop
                break;      
            }
            j = sSql.indexOf(SQL_DOUBLEQUOTE, pos);
            //get the column name
            String sColName = sSql.substring(pos, j);
            pos = j + 1;    // skip over last quote
            
            if(bNewValues) {
                // Skips the '=' and one space, so "C" = 'x' leaves pos on the opening quote.
                pos = sSql.indexOf(SQL_EQUAL, pos + 1) + 2;
            } else {
                if((sSql.charAt(pos) == SQL_SPACE) &&
                   (sSql.charAt(pos + 1) == 'I')) {
                    // "IS NULL" comparison
                    pos++;
                } else {
                    // Where values may be written as "C" IS NULL. pos++ stops on the 'I', which
                    // the value loop then reads as null.
                    pos = sSql.indexOf(SQL_EQUAL, pos + 1) + 2;    // next char, after =
                }
            }
            
            // The long column's set value is not scanned. Its text may hold anything, so the where
            // clause is located by findWhereClause instead. If the long column appears among the
            // old values, parsing ends there.
            if(bHasLongColumn && sColName.equals(m_sLongColName)) {
                if(!bNewValues) {
                    return;     //exit if new values have been found and this is a long column update
                }
                pos = findWhereClause(sSql, pos);
                bNewValues = false;
                
                if(bSkipOldVals) {
                    return;
                }
                // pos held the start of the where delimiter. Stepping past it lets the next search
                // find the first where column name.
                pos++;
                continue;
            }
            
            StringBuffer temp = new StringBuffer();
            boolean bStartingQuote = false;
            bStartEmbeddedQuote = false;
            //start parsing through value
            while(pos < len) {
                curChar = sSql.charAt(pos);

                //check for the opening quote of a string value
                if(curChar == SQL_QUOTE && !bStartingQuote) {
                    bStartingQuote = true;
                    //read in until we encounter closing quote
                    pos++;
                    continue;
                } else if(bStartingQuote) {
                    if(curChar == SQL_QUOTE) {
                        char nextChar = sSql.charAt( pos + 1);
                        
                        if(bStartEmbeddedQuote && curChar == SQL_QUOTE) {
                            bStartEmbeddedQuote = false;
                            pos++;
                            continue;
                        } else if(nextChar == SQL_COMMA) {
                            //we are done with the column value vec
                            updateColValue(sColName, String.valueOf(temp), bNewValues);
                            temp.setLength(0);
                            bStartingQuote = false;
                            break;
                        }else if(nextChar == SQL_SPACE) {
                            //we are done with the column value vec
                            updateColValue(sColName, String.valueOf(temp), bNewValues);
                            temp.setLength(0);
                            bStartingQuote = false;
                            // Leaves pos on the space so the where check below can see " w".
                            pos++;
                            break;
                        }else if(nextChar == SQL_CLOSEPAREN) {
                            //we are done with this column value
                            updateColValue(sColName, String.valueOf(temp), bNewValues);
                            temp.setLength(0);
                            bStartingQuote = false;
                            break;
                        }else if(nextChar == SQL_SEMICOLON) {
                            //we are done with this column value
                            updateColValue(sColName, String.valueOf(temp), bNewValues);
                            temp.setLength(0);
                            bStartingQuote = false;
                            break;
                        }else if(curChar == SQL_QUOTE) {
                            //check if this is an embedded single quote
                            bStartEmbeddedQuote = true;
                        }
                    }
                } else {    //not looking at a string literal
                    if(curChar == SQL_COMMA) {
                        //we are done with the column value vec
                        updateColValue(sColName, String.valueOf(temp), bNewValues);
                        temp.setLength(0);
                        break;
                    } else if(curChar == 'T' &&
                              ("TO_DATE".equals(sSql.substring(pos, pos + 7)) ||
                              "TO_TIMESTAMP".equals(sSql.substring(pos, pos + 12)))) {
                        //we found a date so grab contents of single quotes
                        pos = sSql.indexOf('\'', pos) + 1;
                        i = sSql.indexOf('\'', pos);
                        if(i > 0) {
                            updateColValue(sColName, sSql.substring(pos, i), bNewValues);
                            //skip past the close paren
                            pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                        }
                        temp.setLength(0);
                        break;                          
                    } else if(curChar == 'H' &&
                              "HEXTORAW".equals(sSql.substring(pos, pos + 8))) {
                        //we found binary data so grab contents of single quotes
                        pos = sSql.indexOf('\'', pos) + 1;
                        i = sSql.indexOf('\'', pos);
                        if(i > 0) {
                            updateColValue(sColName, sSql.substring(pos, i), bNewValues);
                            //skip to next column name
                            pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                        }
                        temp.setLength(0);
                        break;    //found binary, so break
                    } else if(curChar == 'I') {
                        //"IS NULL" is undefined
                        updateColValue(sColName, null, bNewValues);
                        // Skips the seven characters of IS NULL. Any unquoted value starting with
                        // 'I' is taken as null.
                        pos = pos + 7;
                        temp.setLength(0);
                        break;    //found undefined value, so break
                    } else if(curChar == 'N') {
                        // Any unquoted value starting with 'N' is taken as NULL and skips four
                        // characters.
                        updateColValue(sColName, null, bNewValues);
                        pos = pos + 4;
                        temp.setLength(0);
                        break;    //found null value, so break
                    }else if(curChar == 'E' &&
                             ("EMPTY_CLOB".equals(sSql.substring(pos, pos + 10)) ||
                              "EMPTY_BLOB".equals(sSql.substring(pos, pos + 10)))) {
                        //we found an empty LOB
                        //skip to next column name
                        pos += 12;
                        // No value is recorded for an empty LOB. The skip of 12 covers the
                        // ten-letter name and its two parentheses.
                        temp.setLength(0);
                        break;  //empty LOB, so break
                    } else if(curChar == 'U' &&
                              "UNISTR".equals(sSql.substring(pos, pos + 6))) {
                       //we found a unicode string so grab the unicode hex codes contained in single quotes
                        pos = sSql.indexOf('\'', pos) + 1;
                        int idx = sSql.indexOf('\'', pos);
                        if(idx > 0) {
                            String sUnicodeVal = convertUnicodeHexToString(sSql.substring(pos, idx));
                            updateColValue(sColName, sUnicodeVal, bNewValues);
                            //skip to next column name
                            pos = sSql.indexOf(SQL_CLOSEPAREN, idx) + 1;
                        }
                        temp.setLength(0);
                        break; //found last value, so break
                    }
                }

                temp.append(sSql.charAt(pos));
                pos++;
            
            } //end while
            //done with new values once the where clause is reached
            if((bNewValues) && (!bStartingQuote) &&
               (sSql.charAt(pos) == SQL_SPACE) &&
               (sSql.charAt(pos + 1) == 'w')) {
                // A value followed by " w" ends the set clause, and the values after it are old
                // values.
                bNewValues = false;
                if(bSkipOldVals) {
                    return;     //we are done searching for new values in UPDATE, ie skip old
                }
            }
            pos++;
            
        } //end while
        
        return;
    }       
        
    /**
     * Reads only the where clause and fills only the old map. Both " and ROWID" and " and a.ROWID"
     * tails are excluded.
     */
    private void ParseDeleteSql(String sSql) throws CSParseException {
        int j, i;
        char curChar = '\0';
        boolean bStartEmbeddedQuote = false;
        String sColName = null;
        String val = null;
        String[] oldColName = new String[100];
        String[] oldColValue = new String[100];
        int iOldColCounter = 0;
        
        //ignore a trailing ROWID condition
        int len = sSql.lastIndexOf(" and ROWID", sSql.length());
        if(len == -1) {
            len = sSql.lastIndexOf(" and a.ROWID", sSql.length());
        }
        if(len == -1) {
            len = sSql.length();
        }
        int pos = 0;
        j = 0;
                
        //Verify the SQL statement is a delete
        if(sSql.charAt(0) != 'd') {
            String sError = "Unable to parse delete statement: " + sSql;
            throw new CSParseException(sError);
        }
        pos = sSql.indexOf(SQL_WHERE, 1);   //first char of "where" found at pos
        while(pos < len) {
            pos = sSql.indexOf(SQL_DOUBLEQUOTE, pos) + 1;    //skip the quote
            if(pos == 0) {
                //we have reached the end of the where key parse loop
                break;      
            }
            j = sSql.indexOf(SQL_DOUBLEQUOTE, pos);  //closing quote of the column name
            if(j == -1) {
                break;
            }
            //get the column name
            sColName = sSql.substring(pos, j);
            if(bHasLongColumn && sColName.equals(m_sLongColName)) {
                // Stops at the long column. Columns parsed before it are kept.
                break;  //exit if we're trying to delete a long column 
            }

            pos = j + 1;    // skip over last quote
            if((sSql.charAt(pos) == SQL_SPACE) &&
               (sSql.charAt(pos + 1) == 'I')) {
                // "IS NULL" comparison
                pos++;
            } else {
                pos = sSql.indexOf(SQL_EQUAL, pos + 1) + 2; //next char, after =
            }

            StringBuffer temp = new StringBuffer();
            boolean bStartingQuote = false;
            bStartEmbeddedQuote = false;
            //start parsing through value
            while(pos < len) {
                curChar = sSql.charAt(pos);

                //check for the opening quote of a string value
                if(curChar == SQL_QUOTE && !bStartingQuote) {
                    bStartingQuote = true;
                    //read in until we encounter closing quote
                    pos++;
                    continue;
                } else if(bStartingQuote) {
                    if(curChar == SQL_QUOTE) {
                        char nextChar = sSql.charAt( pos + 1);
                        
                        if(bStartEmbeddedQuote && curChar == SQL_QUOTE) {
                            bStartEmbeddedQuote = false;
                            pos++;
                            continue;
                        } else if(nextChar == SQL_COMMA) {
                            //we are done with the column old value
                            m_mapOldCols.put(sColName, String.valueOf(temp));
                            temp.setLength(0);
                            bStartingQuote = false;
                            break;
                        }else if(nextChar == SQL_SPACE) {
                            //we are done with the column old value
                            m_mapOldCols.put(sColName, String.valueOf(temp));
                            temp.setLength(0);
                            bStartingQuote = false;
                            // Moves past the closing quote and the space so scanning resumes
                            // inside the following "and".
                            pos += 2;
                            break;
                        }else if(nextChar == SQL_CLOSEPAREN) {
                            //we are done with this column old value
                            m_mapOldCols.put(sColName, String.valueOf(temp));
                            temp.setLength(0);
                            bStartingQuote = false;
                            break;
                        }else if(curChar == SQL_QUOTE) {
                            //check if this is an embedded single quote
                            bStartEmbeddedQuote = true;
                        }
                    }
                } else {    //not looking at a string literal
                    if(curChar == SQL_COMMA) {
                        //we are done with this old column value vec
                        m_mapOldCols.put(sColName, String.valueOf(temp));
                        temp.setLength(0);
                        break;
                    }  else if(curChar == 'T') {
                        //we found a date so grab contents of single quotes
                        pos = sSql.indexOf('\'', pos) + 1;
                        i = sSql.indexOf('\'', pos);
                        if(i > 0) {
                            m_mapOldCols.put(sColName, sSql.substring(pos, i));
                            // to closing paren
                            pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                        }
                        temp.setLength(0);
                        break;  //found last value, so break
                    } else if(curChar == 'H') {
                        // Any unquoted value starting with 'H' is treated as a hex wrapper, and
                        // the quoted text is kept.
                        pos = sSql.indexOf('\'', pos) + 1;
                        i = sSql.indexOf('\'', pos);
                        if(i > 0) {
                            m_mapOldCols.put(sColName, sSql.substring(pos, i));
                            pos = sSql.indexOf(SQL_CLOSEPAREN, i) + 1;
                        }
                        temp.setLength(0);
                        break;    //found binary, so break
                    } else if(curChar == 'I') {
                        m_mapOldCols.put(sColName, null);     //undefined
                        pos = pos + 7;
                        temp.setLength(0);
                        break;    //found undefined value, so break
                    } else if(curChar == 'N') {
                        m_mapOldCols.put(sColName, null);
                        pos = pos + 4;
                        temp.setLength(0);
                        break;    //found last value, so break
                    } else if(curChar == 'E' &&
                             ("EMPTY_CLOB".equals(sSql.substring(pos, pos + 10)) ||
                              "EMPTY_BLOB".equals(sSql.substring(pos, pos + 10)))) {
                        //we found an empty LOB so skip to next column name
                        pos += 12;
                        temp.setLength(0);
                        break;  //empty LOB, so break
                    } else if(curChar == 'U' &&
                              "UNISTR".equals(sSql.substring(pos, pos + 6))) {
                       //we found a unicode string so grab the unicode hex codes contained in single quotes
                        pos = sSql.indexOf('\'', pos) + 1;
                        int idx = sSql.indexOf('\'', pos);
                        if(idx > 0) {
                            String sUnicodeVal = convertUnicodeHexToString(sSql.substring(pos, idx));
                            m_mapOldCols.put(sColName, sUnicodeVal);
                            pos = sSql.indexOf(SQL_CLOSEPAREN, idx) + 1;    //skip to next column name
                        }
                        temp.setLength(0);
                        break;  //found last value, so break
                    }

                }

                temp.append(sSql.charAt(pos));
                pos++;
            } //end while
            pos++;
            
        } //end while
    }           
        
    /**
     * Run in statement order, so all set columns are already in the new map before any where value
     * arrives. A new value also puts a null old entry, so every set column has an old key.
     */
    private void updateColValue(String sColName, String columnValue, boolean bNew) {
        if(bNew) {
            //add the new column value
            m_mapNewCols.put(sColName, columnValue);
            //update the corresponding old column name with null
            m_mapOldCols.put(sColName, null);
        } else {
            //update the value of the old column 
            m_mapOldCols.put(sColName, columnValue);
            //if it doesn't exist in the new column map, add the column
            if(!m_mapNewCols.containsKey(sColName)) {
                // A where column that was not set is unchanged, so its old value also serves as
                // its new value.
                m_mapNewCols.put(sColName, columnValue);
            }
        }
       
    }
    
    /**
     * Returns the start of the delimiter that ends a long column's value and opens the where
     * clause. The delimiter is "' where \"" after a quoted value, "') where \"" after HEXTORAW,
     * and " where \"" after NULL. The text " where " can occur inside the long value, so a match
     * counts only if a known column name follows.
     */
    private int findWhereClause(String sSql, int pos) throws CSParseException {
        boolean bFoundWhere = false;
        String sColName = null;
        int nWherePos = -1;
        String sWhereClause = "' where \"";
        
        if(sSql.startsWith("HEXTORAW", pos)) {
             sWhereClause = "') where \"";
        }

        // Advancing by lenWhere lands on or just before the opening quote of the column name. With
        // "' where \"" (9 chars), offset 8 is that quote.
        int lenWhere = 8;
        if(sSql.startsWith("NULL", pos)) {
             sWhereClause = " where \"";
             lenWhere = 7;
        }
        
        while(!bFoundWhere) {
            //assume where clause starts with column name, need to check
            pos = sSql.indexOf(sWhereClause, pos);
            if(pos > 0) {
                //accept the where clause only if it is followed by a known column name
                nWherePos = pos;
                pos = pos + lenWhere;
                int j = sSql.indexOf('"', pos);
                pos = j + 1;
                j = sSql.indexOf('"', pos);
                // A gap of more than 100 characters is not taken as a column name, and the search
                // goes on from here.
                if((j < 0) || ((j - pos) > 100)) {
                    continue;
                }
                sColName = sSql.substring(pos, j);
                if(m_mapColNames.containsKey(sColName)) {
                    bFoundWhere = true;
                } 
            }else {
                //where clause not found for long updates
                int nLen = sSql.length();
                // Only the first 200 characters are put in the error message.
                if(nLen > 200) nLen = 200;
                String sError = "Unable to locate where clause for statement: " + sSql.substring(0, nLen);
                throw new CSParseException(sError);
            }
        }
        
        return nWherePos;
    }
    
    /**
     * Decodes UNISTR escapes. Each backslash must be followed by exactly four hex digits, which
     * become one char. For example, x\0041y gives xAy. Text without a backslash comes back
     * unchanged. Too few or non-hex digits make substring or parseInt throw.
     */
    private String convertUnicodeHexToString(String sUnicodeHexString) {
        StringBuffer sUnicodeValue = new StringBuffer();
        
        if(sUnicodeHexString == null)
            return null;
        
        int delimiterPos = sUnicodeHexString.indexOf('\\');
        //Check to see if there are unicode codes to translate
        if(delimiterPos == -1)
            return sUnicodeHexString;       //no translation needed, so just return original string
        
        //Process translate the Unicode hex codes to the Unicode control chars
        int nCurPos = 0;
        int nHexValue = 0;
        String sHexCode = null;
        
        while(delimiterPos > -1) {
            //Add the starting substring without any translation
            if(delimiterPos > 0) {
                sUnicodeValue.append(sUnicodeHexString.substring(nCurPos, delimiterPos));
            }
            //Set pointer at start of next hex code
            nCurPos = delimiterPos + 5;  //skip over the backslash and 4 hex code chars
            sHexCode = sUnicodeHexString.substring(delimiterPos + 1, nCurPos);
            //Convert the hex code to the corresponding Unicode character
            nHexValue = Integer.parseInt(sHexCode, 16);  //convert to integer
            // Code points above FFFF arrive as two escapes, and the two chars form the UTF-16
            // pair.
            sUnicodeValue.append((char)nHexValue);
            if(nCurPos >= sUnicodeHexString.length()) break; 
            delimiterPos = sUnicodeHexString.indexOf('\\', nCurPos);
        }
        //Add the last section of the original string, if full length wasnt processed
        if(nCurPos < sUnicodeHexString.length()) {
            //Add the ending substring without any translation
            sUnicodeValue.append(sUnicodeHexString.substring(nCurPos, sUnicodeHexString.length()));
        }
        
        //Return string with Unicode values as control characters
        return sUnicodeValue.toString();
    }
    
    /**
     * Two hex digits make one byte, high nibble first: "0AFF" gives {0x0A, (byte)0xFF}. An odd
     * length makes charAt throw on the last digit.
     */
    public byte[] hexStringToByteArray(String sHexString) {
        final int nlen = sHexString.length();
        byte[] barData = new byte[nlen / 2];
        
        for(int i = 0; i < nlen; i+= 2) {
            barData[i / 2] = (byte)((Character.digit(sHexString.charAt(i), 16) << 4) + 
                                      Character.digit(sHexString.charAt(i + 1), 16));
            
        }
        
        return barData;
    }

}
