/*
 * Builds an REProgram that only stores the pattern text; nothing is compiled here.
 */
package norrabex.util.regex;

import java.util.regex.PatternSyntaxException;

public class RECompiler{

    public RECompiler(){
    }

    public REProgram compile( String aPattern ) throws PatternSyntaxException {
        return new REProgram(aPattern);
    }


}
