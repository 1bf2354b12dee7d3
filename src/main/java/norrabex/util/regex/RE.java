/*
 * Wraps java.util.regex behind a small matcher API: a case-sensitive and a case-insensitive
 * Pattern are both compiled up front, match picks one by the current flag and keeps its Matcher,
 * and the getParen methods read groups from that last match, so they must follow a match call.
 */
package norrabex.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RE{
    public static final int MATCH_CASEINDEPENDENT = 1;
    private REProgram reProgram;
    private Pattern pattern;
    private Pattern caseInsensitivePattern;
    private Matcher matcher;
    private String str;
    private boolean caseSensitive = true;

    public RE( REProgram rep ){
        reProgram = rep;
        pattern = Pattern.compile(rep.getPattern());
        caseInsensitivePattern = Pattern.compile(rep.getPattern(), Pattern.CASE_INSENSITIVE);
    }

    public RE(String str){
        reProgram = new REProgram(str);
        pattern = Pattern.compile(str);
        caseInsensitivePattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);

    }

    /**
     * Searches from index i onward without anchoring; the new Matcher replaces the previous one,
     * so earlier group results are lost.
     */
    public boolean match( String str, int i ){
        if (caseSensitive) {
            matcher = pattern.matcher(str);
        } else {
            matcher = caseInsensitivePattern.matcher(str);
        }
        return matcher.find(i);
    }

    public boolean match( String str ){
        return match( str, 0 );
    }

    public boolean match( StreamCharacterIterator sci, int i ){
        return match( sci.getStr(), i );
    }

    public boolean match( StreamCharacterIterator sci ){
        return match( sci, 0 );
    }

    public void setMatchFlags(int i){
        // Any value other than MATCH_CASEINDEPENDENT, such as 0, restores case-sensitive matching.
        caseSensitive = i != MATCH_CASEINDEPENDENT;
    }

    public REProgram getReProgram(){
        return reProgram;
    }

    public String getParen(int i){
        String r;
        try {
            // A group number beyond the pattern's groups yields null here instead of an exception.
            r = matcher.group(i);
        } catch (IndexOutOfBoundsException e) {
            r = null;
        }
        return r;
    }

    public int getParenEnd(int i){
        int r;
        try {
            r = matcher.end(i);
        } catch (IndexOutOfBoundsException e) {
            r = -1;
        }
        return r;
    }

    public int getParenStart(int i){
        int r;
        try {
            r = matcher.start(i);
        } catch (IndexOutOfBoundsException e) {
            r = -1;
        }
        return r;
    }



}
