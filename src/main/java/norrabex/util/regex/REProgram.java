/*
 * Holds a regular-expression string unchanged; RE compiles it into Pattern objects when
 * constructed.
 */
package norrabex.util.regex;

import java.util.regex.PatternSyntaxException;

public class REProgram
{
    private String pattern;

    public REProgram( String str ) throws PatternSyntaxException{
        pattern = str;
    }

    public String getPattern(){
        return pattern;
    }

}
