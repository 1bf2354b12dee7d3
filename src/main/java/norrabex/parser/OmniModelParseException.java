/*
 * Parse failure type that passes an optional creator name and a message straight to
 * OmniExceptions; ModelParserBase uses the two-argument form.
 */
package norrabex.parser;

import norrabex.data.OmniExceptions;

/**
 * Simple Model Parser Exception
 */
public class OmniModelParseException extends OmniExceptions {

    static final long serialVersionUID = 397123417821643869L;

    public OmniModelParseException( String sCreator, String sMessage ) {
        super( sCreator, sMessage );
    }

    public OmniModelParseException( String sMessage  ) {
        super( sMessage );
    }


}
