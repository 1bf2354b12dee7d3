/*
 * Syntax-tree node for a literal value, classified by the lexer token kind stored on the node. The
 * is* predicates and setTypeFromKind map each kind to a category or a data type. For character and
 * unicode literals, getCharToken strips the quotes and the check* methods then validate the inner
 * text. checkEscapeChars scans ordinary character text for backslash escapes and counts logical
 * characters into a length field. The unicode checks walk the text in six-character groups and
 * look at the four hex digits of each group. Each check returns false on a problem and can append
 * the offending escape to a caller-supplied buffer.
 */
package norrabex.expr;

import norrabex.msg.OmniLogger;

/*******************************************************************************
 * CLASS:  ASTLiteral
 *
 *******************************************************************************/
public class ASTLiteral extends SimpleNode {

    //-------------------------------------------------------------------------
    //                          CLASS VARIABLES
    //-------------------------------------------------------------------------
    private static final OmniLogger LOG = 
                                    OmniLogger.getOmniLogger(ASTLiteral.class);

    /**
     * Number of logical characters counted by checkEscapeChars, where an escape pair counts as
     * one; it stays 0 until that method runs and is only read through getLength.
     */
    private int m_nLength;


    //-------------------------------------------------------------------------
    //                          CONSTRUCTORS
    //-------------------------------------------------------------------------
    public ASTLiteral(int id) {
        super(id);
        m_nLength = 0;
    }

    public ASTLiteral(ExprParser p, int id) {
        super(p, id);
        m_nLength = 0;
    }


    //-------------------------------------------------------------------------
    //                          PUBLIC METHODS
    //-------------------------------------------------------------------------
    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public String toString(String prefix) {
        return prefix + toString() + " = " + this.getToken() +
            " - kind=" + this.getKindName();
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.getCharToken()
    //-------------------------------------------------------------------------
    public String getCharToken()
    {
	// character literals (kinds 49 and 50) have their enclosing quotes stripped
	if ( this.getKind() != ExprParserConstants.CHARACTER_LITERAL &&
	     this.getKind() != ExprParserConstants.UNICODE_LITERAL )
	    return( this.getToken() );

        // Drops the first and last characters, so for the token 'ab' the result is ab; the token
        // must therefore hold at least the two enclosing quotes.
        StringBuffer lit = new StringBuffer( this.getToken() );

        int lit_len = lit.length();
        lit.deleteCharAt( lit_len - 1 );
        lit.deleteCharAt( 0 );

	return( lit.toString() );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.getLength()
    //-------------------------------------------------------------------------
    int getLength() {
	// Only meaningful after checkEscapeChars has scanned this literal's text.
	return( m_nLength );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.isNumeric()
    //-------------------------------------------------------------------------
    public boolean isNumeric() {
	// Integer, fixed-point and floating-point kinds all count as numeric; isInteger, isDecimal and
	// isDouble each single out one of them.
	if ( this.getKind() == ExprParserConstants.INTEGER_LITERAL ||
	     this.getKind() == ExprParserConstants.FIXED_POINT_LITERAL ||
	     this.getKind() == ExprParserConstants.FLOATING_POINT_LITERAL )
	    return( true );
	else
	    return( false );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.isBoolean()
    //-------------------------------------------------------------------------
    public boolean isBoolean() {
	if ( this.getKind() == ExprParserConstants.BOOLEAN_LITERAL )
	    return( true );
	else
	    return( false );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.isInteger()
    //-------------------------------------------------------------------------
    public boolean isInteger() {
	if ( this.getKind() == ExprParserConstants.INTEGER_LITERAL )
	    return( true );
	else
	    return( false );
    }

    //-------------------------------------------------------------------------
    //   ASTLiteral.isCharacter()
    //-------------------------------------------------------------------------
    public boolean isCharacter() {
	if ( this.getKind() == ExprParserConstants.CHARACTER_LITERAL ||
	     this.getKind() == ExprParserConstants.UNICODE_LITERAL )
	    return( true );
	else
	    return( false );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.isDouble()
    //-------------------------------------------------------------------------
    public boolean isDouble() {
	if ( this.getKind() == ExprParserConstants.FLOATING_POINT_LITERAL )
	    return( true );
	else
	    return( false );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.isDecimal()
    //-------------------------------------------------------------------------
    public boolean isDecimal() {
	if ( this.getKind() == ExprParserConstants.FIXED_POINT_LITERAL )
	    return( true );
	else
	    return( false );
    }



    //-------------------------------------------------------------------------
    //   ASTLiteral.isNull()
    //-------------------------------------------------------------------------
    public boolean isNull() {
	if ( this.getKind() == ExprParserConstants.NULL_LITERAL )
	    return( true );
	else
	    return( false );
    }



    //-------------------------------------------------------------------------
    //   ASTLiteral.setTypeFromKind()
    //-------------------------------------------------------------------------
    void setTypeFromKind()
    {
	// Each literal kind maps to exactly one data type and the method returns on the first match;
	// character and unicode kinds share the char type.
	if ( this.getKind() == ExprParserConstants.INTEGER_LITERAL )
	{
	    this.setType( ExprMetadata.INTEGER_DATA_TYPE );
	    return;
	}

	if ( this.getKind() == ExprParserConstants.FIXED_POINT_LITERAL )
	{
	    this.setType( ExprMetadata.DECIMAL_DATA_TYPE );
	    return;
	}

	if ( this.getKind() == ExprParserConstants.FLOATING_POINT_LITERAL )
	{
	    this.setType( ExprMetadata.DOUBLE_DATA_TYPE );
	    return;
	}

	if ( this.getKind() == ExprParserConstants.CHARACTER_LITERAL ||
	     this.getKind() == ExprParserConstants.UNICODE_LITERAL )
	{
	    this.setType( ExprMetadata.CHAR_DATA_TYPE );
	    return;
	}

	if ( this.getKind() == ExprParserConstants.BOOLEAN_LITERAL )
	{
	    this.setType( ExprMetadata.BOOLEAN_DATA_TYPE );
	    return;
	}

	if ( this.getKind() == ExprParserConstants.NULL_LITERAL )
	{
	    this.setType( ExprMetadata.NULL_DATA_TYPE );
	    return;
	}

	// Any other kind means the node was built from a token this mapping does not cover, so typing
	// stops here rather than leaving the type unset.
	throw new RuntimeException("ERROR: unrecognized type("+this.getKind()+
	    ") encountered in the setTypeFromKind.");
    }



    //-------------------------------------------------------------------------
    //   ASTLiteral.checkEscapeChars()
    //-------------------------------------------------------------------------
    boolean checkEscapeChars(String charToken, StringBuffer escapedData)
    {

	/* Unicode strings are not checked for escaped characters.
	 */		
	if ( this.getKind() == ExprParserConstants.UNICODE_LITERAL )
	    return( true );

	// Unicode text was already handled above, so only ordinary character text reaches this scan.
	StringBuffer litbuf = new StringBuffer(charToken);
	int len = litbuf.length();

	// An empty literal has nothing to check and leaves the length at 0.
	if ( len == 0 )
	    return( true );

	int ii = 0;
	while ( ii < len )
	{
	    // A backslash as the last character has nothing to escape, so "<NONE>" is reported instead
	    // of a character.
	    if ( litbuf.charAt(ii) == '\\' && ii + 1 >= len )
	    {
		escapedData.append( "<NONE>" );
		return( false );
	    }

	    // For text a\nb the scan goes: a moves to index 1 and counts 1, the backslash and n move
	    // to index 3 and count 2, b moves to index 4 and counts 3, so the length ends at 3 and the
	    // result is true.
	    if ( litbuf.charAt(ii) == '\\' )
	    {
		if ( !validEscapedCharacter( litbuf.charAt(ii+1) ) )
		{
		    // Only the character after the backslash goes into the buffer, e.g. q for the text \q.
		    escapedData.append(litbuf.charAt(ii+1));
		    return( false );
		}
		ii += 2;
	    }
	    else
		ii += 1;

	    // Counted once per loop pass, so a two-character escape adds just 1 to the length.
	    m_nLength += 1;
        }

	return( true );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.checkUnicodeEscapeChars()
    //-------------------------------------------------------------------------
    boolean checkUnicodeEscapeChars(String charToken, StringBuffer escapedData)
    {
        // Each group is six characters: two characters of prefix, then four hex digits.
        short UNI_LIT_LEN = 6;

        if (this.getKind() != ExprParserConstants.UNICODE_LITERAL)
            return( true );

        /* assuming that all unicode literals must be 6 characters long,
         * so just return true if length is invalid */
	if ( (charToken.length() % UNI_LIT_LEN) != 0 )
	    return( true );

        /* skip through string in groups of 6, check for escaped char */
	int ii = 0;
        // The loop stays in bounds because the length check above ensures that every group is
        // complete.
        while ( ii < charToken.length() )
	{
            // Takes the four hex digits of the current group, skipping its two-character prefix.
            String charCheck = charToken.substring(ii+2, ii+UNI_LIT_LEN);
            if (charCheck.equals("005c") || charCheck.equals("005C"))
            {
                // An escape code in the last group has no following group to escape, so "<NONE>"
                // is reported.
                if (ii+UNI_LIT_LEN >= charToken.length())
                {
                    escapedData.append("<NONE>");
                    return( false );
                }

                int escapePos = ii+UNI_LIT_LEN;
                // The escaped character's hex digits come from the next group, starting two
                // characters after its start.
                String escapedChar = charToken.substring(escapePos+2,
                                                         escapePos+UNI_LIT_LEN);
                if (!validUnicodeEscapedCharacter(escapedChar))
                {
                    escapedData.append(escapedChar);
                    return( false );
                }
                // Skips both the escape group and the escaped group. For twelve characters with
                // digits 005c then 0074, ii goes from 0 to 12, the loop ends and the result is
                // true.
                ii += UNI_LIT_LEN*2;
            }
            else
                ii += UNI_LIT_LEN;
        }

	return( true );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.checkUnicodeLiteral()
    //-------------------------------------------------------------------------
    boolean checkUnicodeLiteral(String charToken)
    {
        // Same six-character grouping as checkUnicodeEscapeChars, two characters of prefix and
        // then four hex digits.
        short UNI_LIT_LEN = 6;

        if (this.getKind() != ExprParserConstants.UNICODE_LITERAL)
            return( true );

        /* assuming that all unicode literals must be 6 characters long,
         * so just return true if length is invalid */
	if ( (charToken.length() % UNI_LIT_LEN) != 0 )
	    return( true );

        /* skip through string in groups of 6, reject line feed,
         * carriage return and double quote */
	int ii = 0;
        while ( ii < charToken.length() )
	{
            // Hex digits are compared as text, so each letter case is listed for codes that
            // contain a letter.
            String charCheck = charToken.substring(ii+2, ii+UNI_LIT_LEN);
            if (charCheck.equals("000a") || charCheck.equals("000A"))
                return( false );
            if (charCheck.equals("000d") || charCheck.equals("000D"))
                return( false );
	    if (charCheck.equals("0022"))
		return( false );
            ii += UNI_LIT_LEN;
        }

	return( true );
    }


    //-------------------------------------------------------------------------
    //   ASTLiteral.validEscapedCharacter()
    //-------------------------------------------------------------------------
    private boolean validEscapedCharacter(char escapedChar)
    {
        // Accepts exactly eight characters after a backslash; any other character makes
        // checkEscapeChars fail.
        if (escapedChar == '\'')
            return( true );
        if (escapedChar == '0')
            return( true );
        if (escapedChar == 'n')
            return( true );
        if (escapedChar == 't')
            return( true );
        if (escapedChar == 'r')
            return( true );
        if (escapedChar == 'b')
            return( true );
        if (escapedChar == 'f')
            return( true );
        if (escapedChar == '\\')
            return( true );

        return( false );
    }

    //-------------------------------------------------------------------------
    //   ASTLiteral.validUnicodeEscapedCharacter()
    //-------------------------------------------------------------------------
    private boolean validUnicodeEscapedCharacter(String escapedChar)
    {
        // Accepts six four-digit codes as escape targets, with 005c accepted in either letter
        // case.
        if (escapedChar.equals("0027"))
            return( true );
        if (escapedChar.equals("0030"))
            return( true );
        if (escapedChar.equals("0074"))
            return( true );
        if (escapedChar.equals("0062"))
            return( true );
        if (escapedChar.equals("0066"))
            return( true );
        if (escapedChar.equals("005c") || escapedChar.equals("005C"))
            return( true );

        return( false );
    }

}
