/*
 * Checks the arguments of built-in expression methods when an expression is parsed, and records an
 * error message for each rule an argument breaks. checkForRules picks a private validator by exact
 * method name. Each validator reads argument nodes from the ASTMethod, where child 1 is the first
 * argument, and returns false when the call must be rejected. Checks mostly target literal
 * arguments, whose values are known at parse time, and column names, whose metadata can be looked
 * up. Messages go to the shared ExprMessage store, so they accumulate there rather than being
 * returned. LookupDatabaseTable may also read a database table and register it in
 * ConversionTableMap.
 */
package norrabex.expr;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.test.UnicodeTester;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 *
 * Validation rules for the arguments of the built-in expression methods.<BR>
 * Node ids used: 30 unary expression, 36 parenthesized expression,
 * 41 name, 42 literal. Messages are stored with level 3 (error).
 */
public class DEMethodRules
{
    /**
     * Shared localized message factory; every validator builds its error text from it before
     * passing the text to ExprMessage.storeMessage.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Logger used only by LookupDatabaseTable to trace table loading, connection details and
     * database errors.
     */
    private static final OmniLogger	LOG = OmniLogger.getOmniLogger(DEMethodRules.class);

    //
    // We don't want to instantiate this class
    //
    //
    private DEMethodRules()
    {
    }


    //
    // Returns TRUE upon success.
    //
    static boolean checkForRules(String methodName,
                                 ASTMethod node,
                                 Expression pExpr)
    {
        // compareTo(...) == 0 is an exact, case-sensitive match, so "Substring" finds no validator
        // and, like any unlisted method name, falls through to the final true.
        if (methodName.compareTo("copyjustify") == 0)
        {
            // Each branch only passes on the validator's verdict; the messages that explain a
            // failure were already stored inside the validator.
            if (copyjustify(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("dateformat") == 0)
        {
            if (dateformat(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("gmt_to_local") == 0)
        {
            if (gmt_to_local(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("LookupConversionTable") == 0)
        {
            if (LookupConversionTable(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("LookupDatabaseTable") == 0)
        {
            if (LookupDatabaseTable(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("nulltodecimal") == 0)
        {
            if (nulltodecimal(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("nulltodouble") == 0)
        {
            if (nulltodouble(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("nulltointeger") == 0)
        {
            if (nulltointeger(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("nulltostring") == 0 ||
                 methodName.compareTo("cvtnull") == 0)
        {
            // cvtnull shares the string validator, so its default argument must have the same type
            // as the column.
            if (nulltostring(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("null2const") == 0)
        {
            if (null2const(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("null2td") == 0)
        {
            if (null2td(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("rounddecimal") == 0)
        {
            if (rounddecimal(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("substring") == 0)
        {
            if (substring(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("trim") == 0)
        {
            if (trim(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("UpdateBeforeValue") == 0)
        {
            if (UpdateBeforeValue(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("hasColumnValueChanged") == 0)
        {
            if (hasColumnValueChanged(node, pExpr) == false)
            {
                return false;
            }
        }
        else if (methodName.compareTo("de_delimit_sub_string") == 0)
        {
            if (de_delimit_sub_string(node, pExpr) == false)
                return false;
        }
        else if (methodName.compareTo("containschar") == 0)
        {
            if (containschar(node, pExpr) == false)
                 return false;
        }
        else if (methodName.compareTo("replacechar") == 0)
        {
            if (replacechar(node, pExpr) == false)
                 return false;
        }


        // Reached when the selected validator passed or when no validator is registered for the
        // name.
        return true;
    }


    /**
     * substring(expr, from[, to])
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean substring(ASTMethod node,
    								 Expression pExpression)
    {
        // ret_value is cleared instead of returning early, so every problem in the arguments is
        // reported in one pass.
        boolean    ret_value=true;
        UserTable  pTable = pExpression.getSrcTable();
        // oper_length stays 0 while the operand length is unknown, which turns the range checks
        // off; from_len and to_len stay 0 unless their argument is an integer literal.
        int		   oper_length = 0;
        int        from_len    = 0;
        int        to_len      = 0;

        //
        // Validate that the literal parameters are not null character literals
        // or any kind of floating point.
        //
        SimpleNode parm2 = (SimpleNode)node.jjtGetChild(2);
        // Unwrapping parentheses lets (5) be checked like 5; the operand in child 1 is not
        // unwrapped, so a parenthesized operand gives no length.
        parm2 = ignoreParens(parm2);
        if (parm2.id == ExprParserTreeConstants.JJTLITERAL)
        {
            ASTLiteral from_parm = (ASTLiteral)parm2;
            // A literal that is not an integer, such as 2.5 or 'a', is rejected before any
            // decoding is tried.
            if (from_parm.isInteger() == false)
            {
            	Object[] argMsg = {from_parm.getToken(), node.getToken()};
            	ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
                ret_value = false;
            }
            else
            {
                // Integer.decode accepts decimal, 0x hex and leading-zero octal once a trailing l
                // or L is removed; for example "0x10L" becomes "0x10" and decodes to 16.
                from_len = Integer.decode(from_parm.getToken().replaceFirst("[lL]$", ""));
                // Zero is rejected with the same message as a non-integer literal.
                if (from_len == 0)
                {
                	Object[] argMsg = {from_parm.getToken(), node.getToken()};
                	ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
                    ret_value = false;
                }
            }
        }
        else if (parm2.isInteger() == false)
        {
        	// A non-literal argument, such as a column or arithmetic, is accepted here only when
        	// its type is integer; the message names the method as a fixed "substring".
        	Object[] argMsg = {parm2.getToken(), new String("substring")};
			ExprMessage.storeMessage(omniMessages.valueMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
            ret_value = false;
        }
        // A unary minus arrives as a subtract node with one child, so a position such as -3 is
        // caught here even though it is not a literal node.
        if (parm2.id == ExprParserTreeConstants.JJTSUBTRACT &&
            parm2.jjtGetNumChildren() == 1)
        {
			Object[] argMsg = {new String("negative"), node.getToken()};
			ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
			ret_value = false;
        }

        // The end position is optional and follows the same rules as the start position.
        if (node.getNumParms() == 3)
        {
            SimpleNode parm3 = (SimpleNode)node.jjtGetChild(3);
            parm3 = ignoreParens(parm3);
            if (parm3.id == ExprParserTreeConstants.JJTLITERAL)
            {
                ASTLiteral to_parm = (ASTLiteral)parm3;
                if (to_parm.isInteger() == false)
                {
                	Object[] argMsg = {to_parm.getToken(), node.getToken()};
                	ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
                    ret_value = false;
                }
                else
                {
                    to_len = Integer.decode(to_parm.getToken().replaceFirst("[lL]$", ""));
                    if (to_len == 0)
                    {
                    	Object[] argMsg = {to_parm.getToken(), node.getToken()};
                    	ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
                        ret_value = false;
                    }
                }
            }
            else if (parm3.isInteger() == false)
            {
            	Object[] argMsg = {parm3.getToken(), new String("substring")};
            	ExprMessage.storeMessage(omniMessages.valueMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
                ret_value = false;
            }
            if (parm3.id == ExprParserTreeConstants.JJTSUBTRACT &&
                parm3.jjtGetNumChildren() == 1)
            {
				Object[] argMsg = {new String("negative"), node.getToken()};
				ExprMessage.storeMessage(omniMessages.literalMustBeInteger(argMsg),ExprMessage.ERROR_MSGLVL);
				ret_value = false;
            }
        }

        //
        // Get the length of the operand when it is known, and check the
        // positions against it.
        //
        SimpleNode child = (SimpleNode)node.jjtGetChild(1);
        // Only a literal or a column name yields a length: for a literal it is the length of its
        // getCharToken text, and for a column it comes from the source table metadata.
        if (child.id == ExprParserTreeConstants.JJTLITERAL)
        {
            ASTLiteral parm1 = (ASTLiteral)child;
            String lit_parm1 = parm1.getCharToken();
            oper_length = lit_parm1.length();
        }
        if (child.id == ExprParserTreeConstants.JJTNAME)
        {
            ASTName parm1 = (ASTName)child;
            if (parm1.isColumn())
            {
                //
                // We are doing substring() on a column, make sure the length
                // is valid.
                //
                oper_length = ExprMetadata.getColumnLength(pTable, parm1.getToken());
            }
        }
        // Example: substring(c, 5, 20) on a column of length 10 keeps from_len 5, which passes,
        // and to_len 20, which is above 10 and reported out of range; an unknown length of 0 skips
        // both tests.
        if (oper_length > 0)
        {
            if (from_len > 0 &&
                from_len > oper_length)
            {
            	Object[] argMsg = {new Integer(from_len), node.getToken(), child.getToken()};
            	ExprMessage.storeMessage(omniMessages.operandOutOfRange(argMsg),ExprMessage.ERROR_MSGLVL);
                ret_value = false;
            }
            if (to_len > 0 &&
                to_len > oper_length)
            {
            	Object[] argMsg = {new Integer(to_len), node.getToken(), child.getToken()};
            	ExprMessage.storeMessage(omniMessages.operandOutOfRange(argMsg),ExprMessage.ERROR_MSGLVL);
                ret_value = false;
            }
        }
        // False if any check above failed; several messages may have been stored by then.
        return ret_value;
    }


    /**
     * formatdatetime(string,<[OPT]string>] literal_string)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean dateformat(ASTMethod node,
    						          Expression pExpression)
    {
        // Both flags start true, so a non-literal format, or a missing second format, counts as
        // valid.
        boolean oneOK = true;
        boolean twoOK = true;
        // Child 2 is the first format argument; only a literal can be checked here, through
        // validateDateFormat, which stores its own messages.
        SimpleNode first = (SimpleNode)node.jjtGetChild(2);
        if (first.id == ExprParserTreeConstants.JJTLITERAL)
        {
            oneOK = validateDateFormat(first.getToken());
        }
        int num = node.getNumParms();
        // A third argument is a second format checked the same way; both are always evaluated so
        // errors in each are reported.
        if (num > 2)
        {
            SimpleNode second = (SimpleNode)node.jjtGetChild(3);
            if (second.id == ExprParserTreeConstants.JJTLITERAL)
            {
                twoOK = validateDateFormat(second.getToken());
            }
        }
        return (oneOK && twoOK);
    }

    /**
     *
     * In the AST we have... <BR>
     * GMTToLocal <table.column, 'offset'>.<BR>
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean gmt_to_local(ASTMethod node,
    								    Expression pExpression)
	{
    	// Only the two-argument form is checked; any other argument count passes without a
    	// message.
    	if (node.getNumParms() != 2)
    	{
    		return true;
    	}
    	SimpleNode offset = (SimpleNode)node.jjtGetChild(2);
    	// The offset must be a literal so its text can be examined now; each failure below stores
    	// its specific message followed by the general offset-format hint.
    	if (offset.id != ExprParserTreeConstants.JJTLITERAL)
    	{
    		Object[] argMsg = {offset.getToken()};
    		ExprMessage.storeMessage(omniMessages.offsetMustBeLiteral(argMsg),ExprMessage.ERROR_MSGLVL);
    		ExprMessage.storeMessage(omniMessages.gmtOffsetFormat(),ExprMessage.ERROR_MSGLVL);
    		return false;
    	}

    	ASTLiteral litOffset = (ASTLiteral)offset;
    	String gmtOffset = litOffset.getCharToken();

    	//
    	// This is a string token.  Check its format: a sign, two digit hours,
    	// ':' and two digit minutes.
    	//
    	short hours = 0, minutes = 0;
    	// The expected shape is a sign, two hour digits, a colon and two minute digits, e.g.
    	// "+05:30"; the length test also guarantees that indexes 0 to 5 exist for the charAt and
    	// substring calls.
    	if (gmtOffset.length() != 6 ||
    		(gmtOffset.charAt(0) != '+' && gmtOffset.charAt(0) != '-') ||
    		gmtOffset.charAt(3) != ':')
    	{
    		Object[] argMsg = {gmtOffset};
    		ExprMessage.storeMessage(omniMessages.offsetBadFormat(argMsg),ExprMessage.ERROR_MSGLVL);
    		ExprMessage.storeMessage(omniMessages.gmtOffsetFormat(),ExprMessage.ERROR_MSGLVL);
    		return false;
    	}

    	//
    	// Try to convert to the hours and minutes.
    	//
    	try
    	{
    		// Short.parseShort accepts its own sign, so "+-5:30" passes the shape test and parses
    		// "-5" as -5, which the range checks then reject; a non-digit as in "+1a:00" throws
    		// and is reported here.
    		hours  = Short.parseShort(gmtOffset.substring(1, 3));
    		minutes = Short.parseShort(gmtOffset.substring(4));
    	}
    	catch (NumberFormatException except)
    	{
    		Object[] argMsg = {gmtOffset};
    		ExprMessage.storeMessage(omniMessages.offsetMustBeNumeric(argMsg),ExprMessage.ERROR_MSGLVL);
    		ExprMessage.storeMessage(omniMessages.gmtOffsetFormat(),ExprMessage.ERROR_MSGLVL);
    		return false;
    	}

    	// Hours must lie in 0..12 and minutes in 0..59, so "+12:59" is the widest accepted offset
    	// and "+13:00" is rejected.
    	if (hours > 12 || hours < 0)
    	{
    		Object[] argMsg = {gmtOffset};
    		ExprMessage.storeMessage(omniMessages.offsetHoursError(argMsg),ExprMessage.ERROR_MSGLVL);
    		ExprMessage.storeMessage(omniMessages.gmtOffsetFormat(),ExprMessage.ERROR_MSGLVL);
    		return false;
    	}
    	if (minutes > 59 || minutes < 0)
    	{
    		Object[] argMsg = {gmtOffset};
    		ExprMessage.storeMessage(omniMessages.offsetMinutesError(argMsg),ExprMessage.ERROR_MSGLVL);
    		ExprMessage.storeMessage(omniMessages.gmtOffsetFormat(),ExprMessage.ERROR_MSGLVL);
    		return false;
    	}

    	return true;
    }


    /**
     * cvtnull(column, [OPT]<typed_literal>] default_number)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean nulltointeger(ASTMethod node,
    						             Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;

        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        // checkNullColumn stores its own message; when the first argument is not a column, no type
        // check is attempted.
        if (checkNullColumn(first, pExpression) == false)
            return false;

        //
        // Make sure that we know that the data types match...
        // The first one is a number.
        // The second arg is compatible with the major type of
        // NUMERIC.
        //
        SimpleNode second = (SimpleNode)node.jjtGetChild(2);
        // Both the column and the default must be integer typed: an integer column with default 0
        // passes, while a default of 'x' or 1.5 fails with both type names in the message.
        if (first.isInteger() && second.isInteger())
           return true;

        Object[] argMsg = {ExprMetadata.getDataTypeString(first.getType()),
        		           first.getToken(),
                           ExprMetadata.getDataTypeString(second.getType())};
 		ExprMessage.storeMessage(omniMessages.nullConvertBadType(argMsg),ExprMessage.ERROR_MSGLVL);
        return false;
    }



    /**
     * cvtnull(column, [OPT]<typed_literal>] default_string)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean nulltostring(ASTMethod node,
    				                     Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;
        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        if (checkNullColumn(first, pExpression) == false)
            return false;

        //
        // Make sure that we know that the data types match...
        //
        SimpleNode second = (SimpleNode)node.jjtGetChild(2);
        // The default must have exactly the column's type, and an integer column also needs an
        // integer default; a character column with a numeric default fails on the first test.
        if ((second.getType() != first.getType()) ||
            (first.isInteger() && (second.isInteger() == false)))
        {
            Object[] argMsg = {ExprMetadata.getDataTypeString(first.getType()),
            		          first.getToken(),
                          ExprMetadata.getDataTypeString(second.getType())};
    		ExprMessage.storeMessage(omniMessages.nullConvertBadType(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        return true;
    }


    /**
     * cvtnull(column, [OPT]<typed_literal>] default_decimal_number)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean nulltodecimal(ASTMethod node,
    				                     Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;

        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        if (checkNullColumn(first, pExpression) == false)
            return false;

        //
        // Make sure that we know that the data types match...
        //
        SimpleNode second = (SimpleNode)node.jjtGetChild(2);
        // Only floating types are excluded: the check fails if either the column or the default is
        // a double, and any other pair of types passes.
        if (first.isDouble() || second.isDouble())
        {
            Object[] argMsg = {ExprMetadata.getDataTypeString(first.getType()),
            		          first.getToken(),
                          ExprMetadata.getDataTypeString(second.getType())};
    		ExprMessage.storeMessage(omniMessages.nullConvertBadType(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        return true;
    }



    /**
     * cvtnull(column, [OPT]<typed_literal>] default_decimal_number)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean nulltodouble(ASTMethod node,
    				                    Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;

        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        // Only the column requirement is enforced; the default is fetched but its type is not
        // checked, so any type is accepted.
        if (checkNullColumn(first, pExpression) == false)
            return false;

        SimpleNode second = (SimpleNode)node.jjtGetChild(2);
        return true;
    }

    /**
     * cvtnull(column, [OPT]<typed_literal>] default_string)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean null2td(ASTMethod node,
    				               Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;

        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        if (checkNullColumn(first, pExpression) == false)
            return false;

        //
        // Make sure the one argument is a character.
        //
        if (first.isCharacter() == false)
        {
            // The column must be of character type; only the column is examined, and the message
            // reports the expected type through the fixed type code 2 given to getDataTypeString.
            Object[] argMsg = {ExprMetadata.getDataTypeString(first.getType()),
            		          first.getToken(),
                                 ExprMetadata.getDataTypeString(2)};
    		ExprMessage.storeMessage(omniMessages.nullConvertBadType(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        return true;
    }


    /**
     * cvtnull(column, [OPT]<typed_literal>] default_string)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean null2const(ASTMethod node,
    				                  Expression pExpression)
    {
        boolean    bOK = true;
        ASTName    column = null;

        //
        // Make sure that we have a valid input ('Column')
        //
        SimpleNode first = (SimpleNode)node.jjtGetChild(1);
        if (checkNullColumn(first, pExpression) == false)
            return false;

        //
        // Make sure the one argument is a character.
        //
        if (first.isCharacter() == false)
        {
            // Same rule as null2td: the column must be of character type, and the message names
            // the expected type through the same fixed type code.
            Object[] argMsg = {ExprMetadata.getDataTypeString(first.getType()),
            		          first.getToken(),
                                 ExprMetadata.getDataTypeString(2)};
    		ExprMessage.storeMessage(omniMessages.nullConvertBadType(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        return true;
    }


    /**
     * trim(column, [OPT]<typed_literal>])
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean trim(ASTMethod node,
    				            Expression pExpression)
    {
        // num counts the arguments; with only one argument no check applies and the call passes.
        int        num = node.getNumParms();

        //
        // If the second parm is a column we will have to check for data
        // types at runtime, for now, not really much we can check.
        //
        if (num >= 2)
        {
            SimpleNode child = (SimpleNode)node.jjtGetChild(2);
            // A literal trim mode must be exactly 'L', 'T' or 'B', quotes included, so a lowercase
            // 'l' is rejected.
            if ((child.id == ExprParserTreeConstants.JJTLITERAL) &&
                (child.getToken().equals("'L'") == false) &&
                (child.getToken().equals("'T'") == false) &&
                (child.getToken().equals("'B'") == false))
            {
                Object[] argMsg = {child.getToken()};
                ExprMessage.storeMessage(omniMessages.invalidTrimType(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
            //
            // Tell the user if they are using a column name and tell them
            // what they need to do at migration to make sure it works
            // like it did before.
            //
            if (child.id == ExprParserTreeConstants.JJTNAME)
            {
                // A column used as the mode is allowed: a warning text is stored, at the error
                // level, but no false is returned.
                Object[] argMsg = {child.getToken()};
                ExprMessage.storeMessage(omniMessages.trimTypeWarn(argMsg),ExprMessage.ERROR_MSGLVL);
            }

            //
            // Valid parm count.  Now make sure the paramters are non-redundant
            //
            SimpleNode input = (SimpleNode)node.jjtGetChild(1);
            // Trimming a column by a mode read from the same column is rejected; the tokens are
            // compared with equals, so only an exact, case-sensitive match counts.
            if ((input.id == ExprParserTreeConstants.JJTNAME) &&
                (child.id == ExprParserTreeConstants.JJTNAME))
            {
                if (input.getToken().equals(child.getToken()))
                {
                    Object[] argMsg = {child.getToken(), input.getToken()};
                    ExprMessage.storeMessage(omniMessages.invalidTrimName(argMsg),ExprMessage.ERROR_MSGLVL);
                    return false;
                }
            }
        }

        // Without a third argument there is no trim character to check.
        if (num < 3)
        {
            return true;
        }

        SimpleNode child = (SimpleNode)node.jjtGetChild(3);
        // The token includes its quotes, so "'x'" (length 3) passes while "'xy'" (length 4) is
        // rejected; a non-literal trim character is not checked.
        if ((child.id == ExprParserTreeConstants.JJTLITERAL) &&
            (child.getToken().length() > 3))
        {
            Object[] argMsg = {child.getToken()};
            ExprMessage.storeMessage(omniMessages.invalidTrimChar(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        return true;
    }


    /**
     *
     * LookupConversionTable(name,string expr[,string expr])
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean LookupConversionTable(ASTMethod node,
    				                             Expression pExpression)
    {
        SimpleNode child = (SimpleNode)node.jjtGetChild(1);
        // Only a literal table name can be verified; a computed name passes.
        if (child.id == ExprParserTreeConstants.JJTLITERAL)
        {
            ASTLiteral lit_parm   = (ASTLiteral)child;
            String      tableName = lit_parm.getCharToken();
            // An empty map means no conversion tables are loaded, so nothing can be verified and
            // the call is accepted.
            if (ConversionTableMap.isTableMapEmpty())
            {
                return true;
            }
            ConversionTable table = ConversionTableMap.getConversionTable(tableName);
            // Once at least one table is loaded, an unknown name is an error.
            if (table == null)
            {
                Object[] argMsg = {tableName};
                ExprMessage.storeMessage(omniMessages.invalidConversionTable(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        return true;
    }

    /**
    *
    * LookupDatabaseTable('conversion name','key column','value column',string expr[,string expr])
    *
    * If the conversion name and both column names are literals, the table is read from the
    * source server and stored in the conversion table map, unless it is already loaded.
    *
    * @param node
    * @param pExpression
    * @return
    */
   private static boolean LookupDatabaseTable(ASTMethod node,
   				                           Expression pExpression)
   {
       SimpleNode child = (SimpleNode)node.jjtGetChild(1);
       // Loading needs the table name and both column names as literals; otherwise control falls
       // through to the warning at the end and the call still passes.
       if (child.id == ExprParserTreeConstants.JJTLITERAL &&
           ((SimpleNode)node.jjtGetChild(2)).id == ExprParserTreeConstants.JJTLITERAL &&
           ((SimpleNode)node.jjtGetChild(3)).id == ExprParserTreeConstants.JJTLITERAL)
       {
           ASTLiteral lit_parm   = (ASTLiteral)child;
           String      tableName = lit_parm.getCharToken();

           String from_col = ((ASTLiteral)((SimpleNode)node.jjtGetChild(2))).getCharToken();
           String to_col   = ((ASTLiteral)((SimpleNode)node.jjtGetChild(3))).getCharToken();

           LOG.logInfo("'LookupDatabaseTable' method referenced in method " + pExpression.getMethodName() + " and its name is " + tableName);

           // With an empty map the call is accepted at once and no database read happens, so a
           // table is loaded only when some conversion table is already registered.
           if (ConversionTableMap.isTableMapEmpty())
           {
               return true;
           }

           //
           // The map key is the table name plus the key and value column names.
           //
           String map_key = tableName+from_col+to_col;

           // The key joins the three literals without a separator: table CONV with columns K and V
           // gives "CONVKV", so the same table read with another column pair gets its own entry.
           LOG.logInfo("RNT-25896 Searching for conversion table with key " + map_key);

           //
           // If the map already contains the lookup table associated with this key,
           // then no need to read it into memory again.  Just return with a true
           // value.
           //
           ConversionTable table = ConversionTableMap.getConversionTable(map_key);
           // A hit means this table and column pair is already in memory, so no second database
           // read is made.
           if (table != null)
           {
        	   LOG.logInfo("RNT-25896 Conversion table named " + table.getTableName() + " is already loaded.");
               return true;
           }
           else
        	   LOG.logInfo("RNT-25896 Conversion table named " + tableName + " needs to be loaded.");

           //
           // We need to read the database table for the LookupDatabaseTable method
           //
           OmniServer server = pExpression.getSrcServer();
           // A missing source server is treated as fatal: the RuntimeException stops validation
           // instead of storing a message.
           if (server == null)
           {
        	 LOG.logError("The source server object in expression " + pExpression.m_sMethodName + " is NULL!");
               throw new RuntimeException("FATAL ERROR");
           }

           LOG.logInfo("Loading lookup table " + tableName + " into server " + server.getLabel());
           URLItf     url = server.getServerURL();
           GdbcConnection  gdbcConn = null;
			GdbcPreparedStatement  stmt = null;
			GdbcResultSet          rs = null;

   		// Everything from the URL check to registering the table runs inside the try, so the
   		// finally block closes whatever was opened, even when a RuntimeException escapes.
   		try {

	    		if (url == null)
	    		{
	    			LOG.logError("The URL for server " + server.getLabel() + " is NULL!");
	    			throw new RuntimeException("FATAL ERROR");
	    		}
	    		else
	    		{
	    			LOG.logInfo("RNT-25896 Connection will use URL with a driver type of " +
	    			                                   url.getGdbcDriver().getDriverTypeString() +
	    			                                   " with port " + url.getPort());
	    		}

	    		// The connection is built from the server URL and encryption properties, then
	    		// authenticated with the replication user's id and password.
	    		gdbcConn = GdbcConnectionFactory.getNewConnection(url, server.getEncryptionProperties());

	    		DBMSUser user = server.getReplicationUser();

	    		LOG.logInfo("Connecting to the server (" + server.getServerName() +
	    				    ") as user (" + user.getUserId() + ").");

	    		gdbcConn.connect(user.getUserId(), user.getPassword());

	    		//
	    		// Trailing blanks are trimmed from the key and value columns unless
	    		// the column is found and is not of character type.
	    		//
	    		boolean bTrimLookupKey = isTrimLookupKeyRequired(tableName, from_col, server, gdbcConn);
	    		// Both trim decisions are made with metadata read over the same open connection,
	    		// before the lookup query runs.
	    		boolean bTrimLookupValue = isTrimLookupKeyRequired(tableName, to_col, server, gdbcConn);

	    		// The query selects the key column first and the value column second, which is why
	    		// each row is read from positions 1 and 2 below.
	    		String lookup_sql = "select ";
	    		lookup_sql += from_col + ", " + to_col + " from " + tableName;

	            stmt = gdbcConn.createPreparedStatement(lookup_sql, GdbcStatement.SQL_QUERY);

	            rs = stmt.executeQuery();
	            ConversionTable conv_table = new ConversionTable(tableName, 0, 0, true);

	            LOG.logInfo("Reading table (" + tableName + ") to retrieve keys (" + from_col +
	            		    ") and values (" + to_col + ").");

	            LOG.logInfo("Trim lookup key column = " + bTrimLookupKey);
	            LOG.logInfo("Trim target conversion value = " + bTrimLookupValue);

	            int    rowCnt = 0;

	            // Each row adds one key/value pair; with trimming on, a key of "ABC  " is stored
	            // as "ABC".
	            while (rs.next())
	            {
	              String c1 = rs.getCharacter(1);
	              String c2 = rs.getCharacter(2);

	              if (bTrimLookupKey)
	            	  c1 = StringUtil.trimTrailingSpaces(c1);

	              if (bTrimLookupValue)
	            	  c2 = StringUtil.trimTrailingSpaces(c2);

	              conv_table.add(c1, c2);

	              rowCnt++;

	            }

	            LOG.logInfo("Lookup rows processed = " + rowCnt);

	            // The table is registered only after every row has been read, so a read failure
	            // leaves no partial table in the map.
	            ConversionTableMap.addConversionTable(map_key, conv_table);

   		} catch (GdbcSqlException e) {
				
   			// A GdbcSqlException is logged rather than stored as an expression message, and it
   			// makes the method return false.
   			String sErrorMsgString = e.toString();
			Object[] args = { sErrorMsgString };
			LOG.logError( omniMessages.smcGenericGdbcError(args) );
			return false;

		} finally  {
			
			// Result set, statement and connection are closed in that order, each in its own try,
			// so failing to close one still lets the others close.
			try {
				if (rs != null)
					rs.close();
			}catch(GdbcSqlException e){
				// ignore
			}
			
			try {
				if (stmt != null)
					stmt.close();
			}catch(GdbcSqlException e){
				// ignore
			}
			
			try {
				if (gdbcConn != null)
					gdbcConn.close();
			}catch(GdbcSqlException e){
				// ignore
			}
			
			LOG.logInfo("Close of statement and disconnect from server successful.");
			
		} // finally {

           // Reached after a successful load; registration happened above.
           return true;
       }

       // Non-literal table or column names can't be resolved now, so a warning is logged and the
       // call passes.
       LOG.logWarning("'LookupDatabaseTable' method referenced in method " + pExpression.getMethodName() +
       		          " but the lookup table name is not currently known.");

       //
       // If we cannot verify the table, let it go...
       //
       return true;
   }

    /**
     * UpdateBeforeValue(column);
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean UpdateBeforeValue(ASTMethod node,
    				                         Expression pExpression)
    {
        SimpleNode child = (SimpleNode)node.jjtGetChild(1);
        // The argument must be a name that resolves to a column; a literal, an expression or a
        // non-column name is rejected.
        if (child.id == ExprParserTreeConstants.JJTNAME)
        {
            ASTName identifier = (ASTName)child;
            if (identifier.isColumn())
            {
                return true;
            }
        }
        Object[] argMsg = {child.getToken(), new String("UpdateBeforeValue")};
        ExprMessage.storeMessage(omniMessages.invalidUpdateBeforeValue(argMsg),ExprMessage.ERROR_MSGLVL);
        return false;
    }

    /**
     * hasColumnValueChanged(column);
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean hasColumnValueChanged(ASTMethod node,
	                                                 Expression pExpression)
    {
        SimpleNode child = (SimpleNode)node.jjtGetChild(1);
        if (child.id == ExprParserTreeConstants.JJTNAME)
        {
            ASTName identifier = (ASTName)child;
            if (identifier.isColumn())
            {
                return true;
            }
        }
        // Shares the UpdateBeforeValue message; passing the method name lets the text name the
        // right method.
        Object[] argMsg = {child.getToken(), new String("hasColumnValueChanged")};
        ExprMessage.storeMessage(omniMessages.invalidUpdateBeforeValue(argMsg),ExprMessage.ERROR_MSGLVL);
        return false;
    }


    /**
     * Checks the scale in child 2: it must be integer typed and must not be a unary minus, so
     * rounddecimal(x, 2) passes and rounddecimal(x, -2) is rejected.
     */
    private static boolean rounddecimal(ASTMethod node,
    				                    Expression pExpression)
    {
        SimpleNode	scale = (SimpleNode)node.jjtGetChild(2);
        if (!scale.isInteger())
        {
            Object[] argMsg = {scale.getToken()};
            ExprMessage.storeMessage(omniMessages.invalidScaleType(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }
        else if (scale.id == ExprParserTreeConstants.JJTSUBTRACT)
        {
            int num = scale.jjtGetNumChildren();
            if (num == 1)
            {
                // The message shows the operand of the minus, so for -2 it reports "2".
                SimpleNode	child = (SimpleNode)scale.jjtGetChild(0);
                String      sScale = child.getToken();
                Object[] argMsg = {sScale};
                ExprMessage.storeMessage(omniMessages.invalidRoundingScale(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        return true;
    }

    /**
     *
     * copyjustify(column, <left or right : <trim character>
     * @param node
     * @param pExpr
     * @return
     */
    private static boolean copyjustify(ASTMethod node,
    				                   Expression pExpr)
    {
        // rc collects failures, so all three flags are checked and reported together.
        boolean     rc = true;

        //
        // These can either be a string expression, or a literal
        //
        // They only need to be a valid string type if a literal
        //
        SimpleNode	srcJustify = (SimpleNode)node.jjtGetChild(2);
        // Each justify flag given as a literal must be exactly 'L' or 'R'; expressions are
        // accepted without a test.
        if	(srcJustify.id == ExprParserTreeConstants.JJTLITERAL					&&
             srcJustify.getToken().equals("'L'")	== false	&&
             srcJustify.getToken().equals("'R'")	== false)
        {
            Object[] argMsg = {srcJustify.getToken()};
            ExprMessage.storeMessage(omniMessages.invalidJustifyFlag(argMsg),ExprMessage.ERROR_MSGLVL);
            rc = false;
        }
        SimpleNode	trgJustify = (SimpleNode)node.jjtGetChild(3);
        if	(trgJustify.id == ExprParserTreeConstants.JJTLITERAL					&&
             trgJustify.getToken().equals("'L'")	== false	&&
             trgJustify.getToken().equals("'R'")	== false)
        {
            Object[] argMsg = {trgJustify.getToken()};
            ExprMessage.storeMessage(omniMessages.invalidJustifyFlag(argMsg),ExprMessage.ERROR_MSGLVL);
            rc = false;
        }


        SimpleNode	padChar = (SimpleNode)node.jjtGetChild(4);
        // The pad character is child 4; only an empty literal, two quotes with nothing between
        // them, is rejected.
        if	(padChar.id == ExprParserTreeConstants.JJTLITERAL &&
             padChar.getToken().equals("''"))
        {
            Object[] argMsg = {padChar.getToken()};
            ExprMessage.storeMessage(omniMessages.copyJustifyPadChar(argMsg),ExprMessage.ERROR_MSGLVL);
            rc = false;
        }


        return (rc);

    }

    /**
     * de_delimit_sub_string(inputString, delimiter (argument 2) and post_sub_string_position (argument 3)
     * for java functions
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean de_delimit_sub_string(ASTMethod node,
    				                             Expression pExpression)
    {
    	 // Only the position in child 3 is checked; the delimiter in child 2 is not.
    	 SimpleNode delimToken = (SimpleNode)node.jjtGetChild(3);
         if (delimToken.id == ExprParserTreeConstants.JJTLITERAL)
         {
         	// Decoded like the substring positions: "2L" gives 2 and "0x3" gives 3, while "0" is
         	// rejected.
         	int postStringPosition = Integer.decode(delimToken.getToken().replaceFirst("[lL]$", ""));
         	if (postStringPosition <= 0)
         	{
         		Object[] argMsg = {delimToken.getToken()};
              	ExprMessage.storeMessage(omniMessages.invalidDelimPosition(argMsg),ExprMessage.ERROR_MSGLVL);
              	return false;
         	}
         }
         return true;
     }


    /**
     * containschar('string expr', unicode character as decimal integer or hex integer)
     * @param node
     * @param pExpression
     * @return validity of parameters
     */
    private static boolean containschar(ASTMethod node,
    				                    Expression pExpression)
    {
        int			num = node.getNumParms();
        // -1 marks a code point that is unknown at parse time; the closing range test runs only
        // when both values are known.
        int         codePoint1 = -1;
        int         codePoint2 = -1;
        String      codeValue1 = null;
        String      codeValue2 = null;
        String methodName = node.getName();

        SimpleNode	child = (SimpleNode)node.jjtGetChild(2);
        // A unary minus means a negative code point, reported using the operand's text prefixed
        // with "-".
        if ( child.id == ExprParserTreeConstants.JJTSUBTRACT)
        {
            child  = (SimpleNode)node.jjtGetChild(2).jjtGetChild(0);
            String value   = "-" + child.getToken();
		    Object[] argMsg = {value, new String(methodName)};
		    ExprMessage.storeMessage( omniMessages.codePointIsNegative(argMsg), ExprMessage.ERROR_MSGLVL );
		    return false;
        }
        else  if ( child.id == ExprParserTreeConstants.JJTLITERAL )
        {
            codeValue1 = child.getToken();
            // validCodePoint gives -1 for text it can't parse and for values above the supported
            // maximum; the message quotes that maximum both as text and as a number.
            codePoint1 = validCodePoint(codeValue1);
            if (codePoint1 == -1)
            {
                Object[] argMsg = {codeValue1, new String(methodName),
                				   UnicodeTester.MAX_SUPPORTED_CODEPOINT_STR, UnicodeTester.MAX_SUPPORTED_CODEPOINT};
                ExprMessage.storeMessage(omniMessages.codePointNotValid(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        //
        // At this point we either have an unsupported character, or a column
        //
        if (num <= 2)
            return true;
        // A third argument is the upper bound of a range and is validated the same way.
        child = (SimpleNode)node.jjtGetChild(3);
        if ( child.id == ExprParserTreeConstants.JJTSUBTRACT)
        {
            child  = (SimpleNode)node.jjtGetChild(3).jjtGetChild(0);
            String value   = "-" + child.getToken();
		    Object[] argMsg = {value, new String(methodName)};
		    ExprMessage.storeMessage( omniMessages.codePointIsNegative(argMsg), ExprMessage.ERROR_MSGLVL );
		    return false;
        }
        else if ( child.id == ExprParserTreeConstants.JJTLITERAL )
        {
            codeValue2 = child.getToken();
            codePoint2 = validCodePoint(codeValue2);
            if (codePoint2 == -1)
            {
                Object[] argMsg = {codeValue2, new String(methodName),
						 		    UnicodeTester.MAX_SUPPORTED_CODEPOINT_STR,
						 		    UnicodeTester.MAX_SUPPORTED_CODEPOINT};
                ExprMessage.storeMessage(omniMessages.codePointNotValid(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        //
        // At this point we either have an unsupported character or a column
        //
        if ( codePoint1 >= 0 && codePoint2 >= 0 && codePoint2 <= codePoint1 )
        {
		    // The upper bound must be strictly greater: containschar(s, 0x41, 0x30) yields 65 and
		    // 48 and is rejected, and equal bounds are rejected too.
		    Object[] argMsg = {codeValue2, new String(methodName), codeValue1};
		    ExprMessage.storeMessage( omniMessages.invalidCodepointRange(argMsg), ExprMessage.ERROR_MSGLVL );
		    return (false);
        }

        return true;
    }


    /**
     * replacechar('string expr', unicode character as decimal integer or hex integer)
     * @param node
     * @param pExpression
     * @return
     */
    private static boolean replacechar(ASTMethod node,
    				                   Expression pExpression)
    {
        int			num = node.getNumParms();
        int         codePoint1 = -1;
        int         codePoint2 = -1;
        int         newPoint = -1;
        String      codeValue1 = null;
        String      codeValue2 = null;
        String      newValue = null;
        String methodName = node.getName();

        // Child 2 is the code point to replace, or the start of a range; child 3 is the
        // replacement with three arguments, or the end of the range with four.
        SimpleNode parm2 = (SimpleNode)node.jjtGetChild(2);
        SimpleNode parm3 = (SimpleNode)node.jjtGetChild(3);
        // When both are character typed, no code point rules apply and the call passes.
        if (parm2.isCharacter() == true && parm3.isCharacter() == true)
            return true;

        SimpleNode	child = null;
        if ( parm2.id == ExprParserTreeConstants.JJTSUBTRACT )
        {
            child  = (SimpleNode)parm2.jjtGetChild(0);
            String value   = "-" + child.getToken();
		    Object[] argMsg = {value, new String(methodName)};
		    ExprMessage.storeMessage( omniMessages.codePointIsNegative(argMsg), ExprMessage.ERROR_MSGLVL );
		    return false;
        }
        else if ( parm2.id == ExprParserTreeConstants.JJTLITERAL )
        {
            codeValue1 = parm2.getToken();
            codePoint1 = validCodePoint(codeValue1);
            if (codePoint1 == -1)
            {
                Object[] argMsg = {codeValue1, new String(methodName),
                				   UnicodeTester.MAX_SUPPORTED_CODEPOINT_STR, UnicodeTester.MAX_SUPPORTED_CODEPOINT};
                ExprMessage.storeMessage(omniMessages.codePointNotValid(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }

        //
        // For the next parm, which one are we looking at...
        //
        SimpleNode newPointNode = null;
        // The replacement is always the last argument: child 3 with three arguments, child 4 with
        // four.
        if ( num == 3)
            newPointNode = parm3;
        if ( num == 4)
            newPointNode = (SimpleNode)node.jjtGetChild(4);
        if ( newPointNode.id == ExprParserTreeConstants.JJTSUBTRACT )
        {
            child = (SimpleNode)newPointNode.jjtGetChild(0);
            // The only negative replacement accepted is -1 written with the literal 1, while -2 or
            // -(x) is rejected; since -1 is not a literal node, newPoint stays -1 and the
            // same-value test below is skipped.
            if ( child.id != ExprParserTreeConstants.JJTLITERAL ||
                                     child.getToken().equals("1") == false)
            {
                String value   = "-" + child.getToken();
                Object[] argMsg = {value, new String(methodName)};
                ExprMessage.storeMessage( omniMessages.invalidNegativeValue(argMsg), ExprMessage.ERROR_MSGLVL );
                return false;
            }
        }
        if ( newPointNode.id == ExprParserTreeConstants.JJTLITERAL )
        {
            newValue = newPointNode.getToken();
            newPoint = validCodePoint(newValue);
            if (newPoint == -1)
            {
                Object[] argMsg = {newValue, new String(methodName),
                				   UnicodeTester.MAX_SUPPORTED_CODEPOINT_STR, UnicodeTester.MAX_SUPPORTED_CODEPOINT};
                ExprMessage.storeMessage(omniMessages.codePointNotValid(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        //
        // If the replacement code is the same as the unicode value to be replaced,
        // we report an error.
        //
        if (num == 3 && codePoint1 != -1 &&
            newPoint != -1 && codePoint1 == newPoint)
        {
            // Replacing a code point with itself, as in replacechar(s, 65, 0x41), is rejected
            // because both decode to 65.
            Object[] argMsg = {codeValue1, new String(methodName), newValue};
            ExprMessage.storeMessage(omniMessages.newCodepointSameAsOld(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }

        // The three-argument form is complete here; the four-argument form still has its range end
        // to check.
        if (num == 3)
            return true;

        //
        // With four parameters, the third one is the end of the range; check that too.
        //
        if ( parm3.id == ExprParserTreeConstants.JJTSUBTRACT )
        {
            //
            // Get the negative sign.
            //
            child  = (SimpleNode)parm3.jjtGetChild(0);
            String value   = "-" + child.getToken();
		    Object[] argMsg = {value, new String(methodName)};
		    ExprMessage.storeMessage( omniMessages.codePointIsNegative(argMsg), ExprMessage.ERROR_MSGLVL );
		    return false;
        }
        else if ( parm3.id == ExprParserTreeConstants.JJTLITERAL )
        {
            codeValue2 = parm3.getToken();
            codePoint2 = validCodePoint(codeValue2);
            if (codePoint2 == -1)
            {
                Object[] argMsg = {codeValue2, new String(methodName),
						 		    UnicodeTester.MAX_SUPPORTED_CODEPOINT_STR,
						 		    UnicodeTester.MAX_SUPPORTED_CODEPOINT};
                ExprMessage.storeMessage(omniMessages.codePointNotValid(argMsg),ExprMessage.ERROR_MSGLVL);
                return false;
            }
        }
        //
        // At this point we either have an unsupported character or a column
        //
        if ( codePoint1 >= 0 && codePoint2 >= 0 && codePoint2 <= codePoint1 )
        {
		    // As in containschar, the range end must be greater than its start when both are
		    // literals.
		    Object[] argMsg = {codeValue2, new String(methodName), codeValue1};
		    ExprMessage.storeMessage( omniMessages.invalidCodepointRange(argMsg), ExprMessage.ERROR_MSGLVL );
		    return false;
        }


        return true;
    }


    private static boolean validateDateFormat(String date_format)
    {
        boolean bRet = true;
        // The literal token still carries its quotes, which must be removed before the text is a
        // pattern: "'yyyy-MM-dd'" becomes "yyyy-MM-dd".
        String format = removeQuotes(date_format);
        Date today = new Date();
        try
        {
            // The SimpleDateFormat constructor throws IllegalArgumentException for an illegal
            // pattern letter such as 'q'; formatting the current date also exercises the pattern.
            SimpleDateFormat datefmt = new SimpleDateFormat(format);
            datefmt.format(today);
        }
        catch (IllegalArgumentException except)
        {
            Object[] argMsg = {format, except.getMessage()};
            ExprMessage.storeMessage(omniMessages.invalidDateFormat(argMsg),ExprMessage.ERROR_MSGLVL);
            bRet = false;
        }
        //
        // The Java class 'SimpleDateFormat()' accepts digits in the pattern;
        // they are not supported here, so reject them.
        //
        int num = format.length();
        // Each digit adds its own message, so "yyyy2MM" yields one more error, on top of any
        // reported from the constructor.
        for (int ii = 0; ii < num; ii++)
        {
            try
            {
                char pos = format.charAt(ii);
                if (Character.isDigit(pos))
                {
                    Object[] argMsg = {format, new String("Unsupported pattern character used: " + pos)};
                    ExprMessage.storeMessage(omniMessages.invalidDateFormat(argMsg),ExprMessage.ERROR_MSGLVL);
                    bRet = false;
                }
            }
            catch (IndexOutOfBoundsException except)
            {
                //
                // There is a bug in this code if we get here
                //
                throw new RuntimeException(except.toString());
            }

        }
        return bRet;
    }


    //
    // Buyer beware... If given a broken string, it will break.
    //
    private static String removeQuotes(String input)
    {
        int	       len    = input.length();
        StringBuffer output = new StringBuffer(input);

        try
        {
            // The last character is deleted first so that index len - 1 is still valid. An empty
            // input fails the first delete and a one-character input fails the second; both end in
            // a RuntimeException.
            output.deleteCharAt(len - 1);
            output.deleteCharAt(0);
        }
        catch (StringIndexOutOfBoundsException except)
        {
            throw new RuntimeException(except.toString());
        }
        return output.toString();
    }


    private static boolean checkNullColumn(SimpleNode  first,
    		                               Expression pExpression)
    {
        boolean		bOK   = true;
        ASTName	column = null;

        // The first argument must be an ASTName that resolves to a column; anything else fails
        // with the required-column message.
        if (first.id == ExprParserTreeConstants.JJTNAME)
        {
            column = (ASTName)first;
            if ((column.isColumn()) == false)
            {
                bOK = false;
            }
        }
        else
            bOK = false;

        //
        // If the column in the cvtnull is missing, then we can't do any more
        // checking....
        //
        if (bOK == false)
        {
            Object[] argMsg = {first.getToken()};
            ExprMessage.storeMessage(omniMessages.nullConvertRequiredColumn(argMsg),ExprMessage.ERROR_MSGLVL);
            return false;
        }

        // The metadata lookup uses the unquoted name. A NOT NULL column only earns a message: the
        // method still returns true, so the caller goes on to its type checks.
        if (ExprMetadata.isNullAllowed(pExpression.getSrcTable(), column.getUnquotedToken()) == false)
        {
			Object[] argMsg = {column.getToken()};
			ExprMessage.storeMessage(omniMessages.nullConvertInputsNotNull(argMsg),ExprMessage.ERROR_MSGLVL);
        }

        return true;
    }

    //
    // Get past those pesky parenthesis...
    //
    private static SimpleNode ignoreParens(SimpleNode node)
    {
        SimpleNode child = node;
        // Follows child 0 through each nested parentheses node, so ((7)) yields the literal 7; a
        // node without parentheses is returned as is.
        if (child.id == ExprParserTreeConstants.JJTPARENTHESES)
        {
            do
            {
                child  = (SimpleNode)child.jjtGetChild(0);
            }
            while (child.id == ExprParserTreeConstants.JJTPARENTHESES);
            return child;
        }
        return child;
    }
	


	/**
	 * Returns false only when the column is found and is not of character
	 * type, i.e. its values don't need trailing blanks trimmed.
	 *
	 * @param sTableName
	 * @param sCol
	 * @param replicationServer
	 * @param gdbcConn
	 * @return
	 */
	private static boolean isTrimLookupKeyRequired(String sTableName,
			                                       String sCol,
			                                       OmniServer replicationServer,
			                                       GdbcConnection gdbcConn) 
	{
		GdbcResultSet rs = null;
		// Trimming is the default and stays on when metadata is missing, the column is not found,
		// or any GdbcSqlException occurs.
		boolean bTrim = true;
		try {
			
			// The table name is split, using the server's DBMS type and version, into the catalog,
			// schema and name passed to the metadata query.
			DbmsEntityName entName = new DbmsEntityName(sTableName, replicationServer.getDbmsType(), replicationServer.getDbmsVersion());
	        GdbcDatabaseMetadata meta = gdbcConn.getDatabaseMetadata();
	        if (meta != null)
	        {
	            rs = meta.getColumns(entName.getCatalog(), entName.getSchema(), entName.getName(), sCol);
	            // Only the first returned row is examined, read as the column name at position 4
	            // and its type code at position 5.
	            if (rs.next())
	            {
	            	String sColName = rs.getCharacter(4);
	            	int nType  = rs.getInt(5);

	            	// Trimming is turned off only when the type code differs from
	            	// java.sql.Types.CHAR and the name matches exactly, so a VARCHAR column
	            	// returns false while a CHAR column keeps trimming.
	            	if (nType != Types.CHAR &&
	            		sColName.equals(sCol))
	            			bTrim = false;

	            }
	        }
		} catch (GdbcSqlException e) {
			// ignore
		} finally {
			// The result set is closed whatever happened above, and a failure to close is ignored.
			try {
				if (rs != null)
	                rs.close();
			}catch (GdbcSqlException e){
			}
		}
	


		return bTrim;
	}
	
	
	
	
	//
	// Returns the value of a decimal, octal or hex code point literal,
	// or -1 if it is not a valid supported code point.
	//
	private static int validCodePoint(String codePoint)
	{
		// Returns -1 both for unparsable text and for values outside 0 to MAX_CODEPOINT, so
		// callers need only one sentinel test.
		int			MAX_CODEPOINT = UnicodeTester.MAX_SUPPORTED_CODEPOINT;
		int 		value         = -1;
		StringBuffer candidate  = new StringBuffer(codePoint);
		int 		strLen      = codePoint.length();

        //
        // Strip off any 'l' or 'L' at the end.
        //
        if (candidate.charAt(strLen - 1) == 'l' ||
            candidate.charAt(strLen - 1) == 'L')
        {
        	// Removing a long suffix first lets "65L" parse as 65.
        	candidate.deleteCharAt(strLen - 1);
        }

        try
        {
            // The prefix is tested on the untouched input; this is sound because the suffix
            // removal only changed the end.
            if (codePoint.startsWith("0x") ||
                codePoint.startsWith("0X"))
            {
                //
                // We have to remove the leading 0x  characters and convert to a hex
                //
                candidate.delete(0, 2);
                // For example "0x41" loses its prefix and parses as hex 41, which is 65.
                value = Integer.parseInt(candidate.toString(), 16);
            }
            else if (codePoint.startsWith("0"))
            {
                //
                // We have to remove the leading 0 to convert to an octal
                //
                candidate.delete(0, 1);
                // A leading zero means octal: "0101" becomes "101" and parses as 65.
                value = Integer.parseInt(candidate.toString(), 8);
            }
            else
            {
                //
                // Just use the Integer routine to convert it.
                //
                value = Integer.parseInt(candidate.toString());
            }
        }
        catch (NumberFormatException e)
        {
            value = -1;
        }
        // A sign among the digits, as in "0x-5", parses to a negative value and fails the lower
        // bound; values above the maximum become -1 as well.
        if (value != -1 && (value < 0 || value > MAX_CODEPOINT))
        {
            value = -1;
        }
		return value;
	}

}
