/*
 * Gives the token kind numbers of the expression and procedure language's lexer, plus a table of
 * printable token images for messages. The number of each kind is also its index in tokenImage, so
 * a kind and its image must be kept in the same position. Kinds 2 to 6 and the punctuation kinds
 * from 61 on have images but no named constant.
 */
package norrabex.expr;

public interface ExprParserConstants
{
  /**
   * Kind 0 marks end of input; DEFAULT below reuses 0 for something else, a lexical state.
   */
  int EOF = 0;
  int SPACE = 1;
  int MULTI_LINE_COMMENT = 7;
  int BREAK = 8;
  int CASE = 9;
  int CONTINUE = 10;
  int DECLARE = 11;
  int DEFAULT_CASE = 12;
  int ESCAPE = 13;
  int DO = 14;
  /**
   * EOS is the statement terminator, which tokenImage shows as ";".
   */
  int EOS = 15;
  int ELSE = 16;
  int FOR = 17;
  int IF = 18;
  int IN = 19;
  int LIKE = 20;
  int NOT = 21;
  int RETURN = 22;
  int RETURNS = 23;
  int SWITCH = 24;
  int WHILE = 25;
  int PROC_BEGIN = 26;
  int PROC_NAMED = 27;
  int PEND = 28;
  int EQ = 29;
  int NE = 30;
  int LT = 31;
  int GT = 32;
  int LE = 33;
  int GE = 34;
  int AND = 35;
  int OR = 36;
  int INTEGER_TYPE = 37;
  int CHAR_TYPE = 38;
  int BOOLEAN_TYPE = 39;
  int DOUBLE_TYPE = 40;
  int DECIMAL_TYPE = 41;
  int INTEGER_LITERAL = 42;
  int DECIMAL_LITERAL = 43;
  int HEX_LITERAL = 44;
  int OCTAL_LITERAL = 45;
  int FIXED_POINT_LITERAL = 46;
  int FLOATING_POINT_LITERAL = 47;
  int EXPONENT = 48;
  int CHARACTER_LITERAL = 49;
  int UNICODE_LITERAL = 50;
  int UNICODE_ESCAPE = 51;
  int HEX_DIGIT = 52;
  int NULL_LITERAL = 53;
  int BOOLEAN_LITERAL = 54;
  int IDENTIFIER = 55;
  int QUOTED_IDENTIFIER = 56;
  int LETTER = 57;
  int DIGIT = 58;
  int SPEC_CHAR = 59;
  int UNICODE_CHAR = 60;

  /**
   * Lexical state number, not a token kind, even though it shares the value 0 with EOF.
   */
  int DEFAULT = 0;

  /**
   * Indexed by token kind, e.g. tokenImage[EQ] is entry 29, "<EQ>". Quoted entries show the
   * literal text of fixed tokens, entries in angle brackets name pattern tokens, and the 76
   * entries run from kind 0 to the "." at kind 75.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<token of kind 5>",
    "<token of kind 6>",
    "<MULTI_LINE_COMMENT>",
    "<BREAK>",
    "<CASE>",
    "<CONTINUE>",
    "<DECLARE>",
    "<DEFAULT_CASE>",
    "<ESCAPE>",
    "<DO>",
    "\";\"",
    "<ELSE>",
    "<FOR>",
    "<IF>",
    "<IN>",
    "<LIKE>",
    "<NOT>",
    "<RETURN>",
    "<RETURNS>",
    "<SWITCH>",
    "<WHILE>",
    "<PROC_BEGIN>",
    "<PROC_NAMED>",
    "<PEND>",
    "<EQ>",
    "<NE>",
    "<LT>",
    "<GT>",
    "<LE>",
    "<GE>",
    "<AND>",
    "<OR>",
    "<INTEGER_TYPE>",
    "<CHAR_TYPE>",
    "<BOOLEAN_TYPE>",
    "<DOUBLE_TYPE>",
    "<DECIMAL_TYPE>",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FIXED_POINT_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<CHARACTER_LITERAL>",
    "<UNICODE_LITERAL>",
    "\"\\\\u\"",
    "<HEX_DIGIT>",
    "<NULL_LITERAL>",
    "<BOOLEAN_LITERAL>",
    "<IDENTIFIER>",
    "<QUOTED_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<SPEC_CHAR>",
    "<UNICODE_CHAR>",
    "\"(\"",
    "\",\"",
    "\")\"",
    "\"=\"",
    "\"{\"",
    "\"}\"",
    "\":\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"%\"",
    "\"++\"",
    "\"--\"",
    "\".\"",
  };

}
