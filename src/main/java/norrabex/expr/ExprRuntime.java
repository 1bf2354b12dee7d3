/*
 * Static helpers that generated expression code calls to read row values, convert them and compare
 * them. Each column reader goes through getValue, which picks the old or new value set, and casts
 * the result to StringColumnValue before converting it to double, long, String, BigDecimal or a
 * date substring. The join forms first get the joined row from ExprContext and then apply the same
 * reader. The class also matches LIKE patterns with a LikeMatch cursor, compares strings and
 * decimals by parser node constant, does decimal arithmetic that turns long or double operands
 * into BigDecimal through their decimal text, and provides null-result helpers that always throw
 * ExprException.
 */
package norrabex.expr;

import java.math.BigDecimal;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;

// This class is used by the generated code to access the data rows.
// There are two forms of field access, one used for primary tables
// and a second used for fields in joined tables.
//
// The row parameter is the data record, colset indicates the column
// set (old or new values), and col is the field ordinal.

public class ExprRuntime
{
  /**
   * The column must hold a StringColumnValue, or the cast throws ClassCastException; its text is
   * then parsed as a double, so "12.5" gives 12.5.
   */
  protected static double getDoubleValue(DataRow row, int colset, int col)
  {
	  StringColumnValue colvalue = null;

	  colvalue = (StringColumnValue)getValue(row, colset, col);
	  // The Double(String) constructor throws NumberFormatException for text that is not a number
	  // and NullPointerException for null text.
	  Double value = new Double(colvalue.getColumnValueString());
	  return value.doubleValue();
  }

  /**
   * The conversion to long is left to StringColumnValue.getColumnValueLong; this method only picks
   * the value set and casts.
   */
  protected static long getIntegerValue(DataRow row, int colset, int col)
  {
	  StringColumnValue colvalue = null;
	  long value = 0;

	  colvalue = (StringColumnValue)getValue(row, colset, col);
	  value = colvalue.getColumnValueLong();
	  return value;
  }

  protected static String getStringValue(DataRow row, int colset, int col)
  {
    StringColumnValue colvalue = null;

    colvalue = (StringColumnValue)getValue(row, colset, col);
    return colvalue.getColumnValueString();
  }

  /**
   * setScale with ROUND_HALF_UP rounds to the declared scale: 2.345 at scale 2 gives 2.35 and
   * 2.344 gives 2.34, while 2.3 at scale 3 is padded to 2.300.
   */
  protected static BigDecimal getDecimalValue(DataRow row, int colset, int col, 
				   int scale)
  {
	  StringColumnValue colvalue = null;

	  colvalue = (StringColumnValue)getValue(row, colset, col);
	  BigDecimal dec_value = colvalue.getColumnValueBigDecimal();
	  BigDecimal scaled_value = dec_value.setScale(scale,
		  BigDecimal.ROUND_HALF_UP);
	  return scaled_value;
  }
  
  //Method to extract date (YYYY-MM-DD format) from a timestamp value.
  //The timestamp format is YYYY-MM-DD HH:MM:SS.microsec
//The length of the first value field is 10 char.
//This method uses the java substring() method to extract
//it starting from position 0 and going for 10 positions.
 protected static String getDateValue(DataRow row, int colset, int col)
  {     
	  StringColumnValue colvalue = null;
	     
	  colvalue = (StringColumnValue)getValue(row, colset, col);
	  String value = colvalue.getColumnValueString();
	   // A null column text gives a null date and skips the substring step.
	   if(value==null)
	       return null;
       	        
	  String date = null;
	  
	  try
	  {
	      // "YYYY-MM-DD HH:MM:SS.micro" yields its first ten characters, "YYYY-MM-DD". A text of
	      // exactly ten characters comes back whole, and a shorter one throws
	      // IndexOutOfBoundsException, which is rethrown below with the value in the message.
	      date=value.substring(0,10);
	  }
	  catch(IndexOutOfBoundsException except)
	  {
		  throw new RuntimeException("Cannot extract the date from the timestamp value (" + value + ").");
	  }
	  
	  return date;    	
  }
 
 /**
  * Unlike getDateValue, this returns the whole column text with nothing cut out or checked.
  */
 protected static String getTimeValue(DataRow row, int colset, int col)
  {     
 	  StringColumnValue colvalue = null;
 	     
 	  colvalue = (StringColumnValue)getValue(row, colset, col);
 	  String value = colvalue.getColumnValueString();
       	        
 	   return value;    	
  }
 

  /**
   * ExprContext.getJoinDataRow picks the row of the joined table numbered join, so colset and col
   * are then read against that row, not the primary one.
   */
  protected static double getJoinDoubleValue(DataRow row, int join, int colset,
                                             int col)
  {
	  double value;

	  DataRow joinRow = ExprContext.getJoinDataRow(row, join);

	  value = getDoubleValue(joinRow, colset, col);
	  return value;
  }

  protected static long getJoinIntegerValue(DataRow row, int join, int colset,
                                            int col)
  {
	  long value;

	  DataRow joinRow = ExprContext.getJoinDataRow(row, join);

	  value = getIntegerValue(joinRow, colset, col);
	  return value;
  }

  protected static String getJoinStringValue(DataRow row, int join, int colset,
                                             int col)
  {
	  String value;

	  DataRow joinRow = ExprContext.getJoinDataRow(row, join);

	  value = getStringValue(joinRow, colset, col);
	  return value;
  }
  
  /**
   * Same steps and rounding as getDecimalValue, done inline on the joined row.
   */
  protected static BigDecimal getJoinDecimalValue(DataRow row, int join, int colset,
                                             int col, int scale)
  {
    StringColumnValue colvalue = null;
    
    DataRow joinRow = ExprContext.getJoinDataRow(row, join);
    colvalue = (StringColumnValue)getValue(joinRow, colset, col);
    BigDecimal dec_value = colvalue.getColumnValueBigDecimal();
    BigDecimal scaled_value = dec_value.setScale(scale,
        BigDecimal.ROUND_HALF_UP);
	return scaled_value;
  }
  
  /**
   * Delegates to getDateValue, so the same ten-character rule and null handling apply to the
   * joined row.
   */
  protected static String getJoinDateValue(DataRow row, int join, int colset,
          int col)
	  {
		  String value;
		
		  DataRow joinRow = ExprContext.getJoinDataRow(row, join);
		
		  value = getDateValue(joinRow, colset, col);
		  return value;
	  }
  
  /**
   * Returns the joined column's text through getStringValue.
   */
  protected static String getJoinTimeValue(DataRow row, int join, int colset,
          int col)
	  {
		  String value;
		
		  DataRow joinRow = ExprContext.getJoinDataRow(row, join);
		
		  value = getStringValue(joinRow, colset, col);
		  return value;
	  }

  /**
   * For any row operation other than ROWOP_UPDATE, the value is returned as stored for the
   * requested set, even when it is null.
   */
  private static ColumnValue getValue(DataRow row, int colset, int col)
  {
	  ColumnValue colvalue = row.getColumnValue(col, colset);
	  if (row.getRowOperation() != DataRow.ROWOP_UPDATE)
		 return colvalue;
	  // update: a missing new value falls back to the old value
	  if (colvalue == null && colset == DataRow.COL_VALUE_NEW)
    {
		  colvalue = row.getColumnValue(col, DataRow.COL_VALUE_OLD);
    }
	  return colvalue;
  }

  protected static boolean valueMatchesPattern(String value, String pattern,
                                             String escape)
  {
    // Same as the four-argument form with debugging switched off.
    return ExprRuntime.valueMatchesPattern(value, pattern, escape, false);
  }

  protected static boolean valueMatchesPattern(String value, String pattern,
                                               String escape, boolean bDebug)
  {
    // The LikeMatch object holds all matching state: the pattern position m_nCurrentPChar, the
    // current pattern and value characters, and the result m_bResult that this method returns.
    LikeMatch match = new LikeMatch(value, pattern, escape, bDebug);

    /**
     * Check for special case conditions overriding pattern matching.
     */
    if (!match.beginMatch()) // result already decided
    {
      return (match.m_bResult);
    }
    int p_len = pattern.length();
    // Each pass reads one pattern character. It then tries three cases in order: skip characters,
    // escapes (only when an escape was given and processEscape returns true), and '%'. A pattern
    // character that none of these claims is compared with the next value character.
    while (match.m_nCurrentPChar < p_len) // for characters in the pattern
    {
      match.readPattern();
      if (match.isEnded())
      {
        break;
      }
      if (match.isSkipCharacter()) // check for escape skip characters
      {
        if (!match.isEnded())
        {
          continue; // up top of loop
        }
        else
        {
          break;
        }
      }
      else if (match.hasEscape() && match.processEscape()) // check for escape characters
      {
        if (!match.isEnded())
        {
          continue; // up top of loop
        }
        else
        {
          break;
        }
      }
      else if (match.m_cCurrentPChar == '%')
      {
        match.processWildCard();
        if (!match.isEnded())
        {
          continue; // up top of loop
        }
        else
        {
          break;
        }
      }
      match.readValue();
      if (!match.isEnded())
      {
        // The comparison is exact char equality, so 'a' does not match 'A'. The first mismatch
        // returns false at once, without checkFinalResults.
        if (match.m_cCurrentVChar != match.m_cCurrentPChar)
        {
          return false;
        }
      }
      else
      {
        break;
      }
    }
    // Once the loop stops, either at the end of the pattern or because the cursor reports it has
    // ended, checkFinalResults decides whether the remaining input still counts as a match.
    match.checkFinalResults();
    return (match.m_bResult);
  }

  protected static boolean compareString(int col, String str, DataRow row,
                                         int colset, int cmp_op)
  {
    // The column is the left operand, so with LT the test is column < str.
    StringColumnValue colvalue = null;

    colvalue = (StringColumnValue)getValue(row, colset, col);
    return compareString(colvalue.getColumnValueString(), str, cmp_op);
  }

  protected static boolean compareString(String str, int col, DataRow row,
                                         int colset, int cmp_op)
  {
    // The literal is the left operand, so with LT the test is str < column, which keeps the order
    // written in the expression.
    StringColumnValue colvalue = null;

    colvalue = (StringColumnValue)getValue(row, colset, col);
    return compareString(str, colvalue.getColumnValueString(), cmp_op);
  }

  protected static boolean compareString(int col1, int col2, DataRow row,
                                         int colset, int cmp_op)
  {
    // Both columns are read from the same row and the same value set.
    StringColumnValue colvalue1 = null;
    StringColumnValue colvalue2 = null;

    colvalue1 = (StringColumnValue)getValue(row, colset, col1);
    colvalue2 = (StringColumnValue)getValue(row, colset, col2);
    return compareString(colvalue1.getColumnValueString(),
                         colvalue2.getColumnValueString(), cmp_op);
  }

//TODO: add join col forms.

  protected static boolean compareString(String str1, String str2,
		                                     DataRow row, int colset, int cmp_op)
  {
    // row and colset are ignored, so this gives the same result as the three-argument form.
    return compareString(str1, str2, cmp_op);
  }

  protected static BigDecimal nullDecimalValue()
  {
	    // The null-result helpers never return. Their declared return type only lets a call stand
	    // where a value of that type is expected, and each one throws ExprException with code
	    // NULL_RESULT.
	    throw new ExprException("A NULL result is specified as an explicit return for decimal value.", ExprException.NULL_RESULT);
  }

  protected static double nullDoubleValue()
  {
    throw new ExprException("A NULL result is specified as an explicit return for double value.", ExprException.NULL_RESULT);
  }

  protected static long nullLongValue()
  {
    throw new ExprException("A NULL result is specified as an explicit return for long value.", ExprException.NULL_RESULT);
  }

  protected static String nullCharValue()
  {
    throw new ExprException("A NULL result is specified as an explicit return for character value.", ExprException.NULL_RESULT);
  }

  protected static boolean nullBooleanValue()
  {
    throw new ExprException("A NULL result is specified as an explicit return for boolean value.", ExprException.NULL_RESULT);
  }

  protected static boolean isNull(DataRow row, int colset, int col_idx)
  {
    // A value missing from getValue counts as null, the same as a value whose isNull is true.
    ColumnValue colvalue = getValue(row, colset, col_idx);
    if (colvalue == null)
    {
      return true;
    }
    return colvalue.isNull();
  }

  protected static boolean isJoinNull(DataRow row, int JoinTableIdx, int colset, int col_idx)
  {
	  return isNull(ExprContext.getJoinDataRow(row, JoinTableIdx), colset, col_idx);
  }

  protected static boolean isNotNull(DataRow row, int colset, int col_idx)
  {
    // This mirrors isNull: a missing value is reported as not "not null", so for any column
    // exactly one of isNull and isNotNull is true.
    ColumnValue colvalue = getValue(row, colset, col_idx);
    if(colvalue == null)
    {
    	return false;
    }
    return !colvalue.isNull();
  }

  protected static boolean isJoinNotNull(DataRow row, int JoinTableIdx, int colset, int col_idx)
  {
	  return isNotNull(ExprContext.getJoinDataRow(row, JoinTableIdx), colset, col_idx);
  }

  // cmp_op: 23 EQ, 24 NE, 25 LT, 26 GT, 27 LE, 28 GE
  protected static boolean compareString(String op1, String op2, int cmp_op)
  {
	     // String.compareTo orders by UTF-16 code units and is case-sensitive, so "B" < "a"
	     // because 66 < 97. Any cmp_op not listed throws below.
	     switch (cmp_op)
	     {
	       case ExprParserTreeConstants.JJTEQNODE:
	           return op1.compareTo(op2) == 0;
	       case ExprParserTreeConstants.JJTNENODE:
	           return op1.compareTo(op2) != 0;
	       case ExprParserTreeConstants.JJTLTNODE:
	           return op1.compareTo(op2) < 0;
	       case ExprParserTreeConstants.JJTGTNODE:
	           return op1.compareTo(op2) > 0;
	       case ExprParserTreeConstants.JJTLENODE:
	           return op1.compareTo(op2) <= 0;
	       case ExprParserTreeConstants.JJTGENODE:
	           return op1.compareTo(op2) >= 0;
	     }
	     throw new RuntimeException("Invalid comparison type (" + cmp_op + ") in compareString.");
  }

  // Functions to handle decimal data type.
  protected static BigDecimal addDecimal(BigDecimal op1, BigDecimal op2)
  {
    // BigDecimal addition keeps the larger scale of its operands, so 1.50 + 2 gives 3.50.
    return op1.add(op2);
  }
  
  protected static BigDecimal addDecimal(long op1, BigDecimal op2)
  {
  	// String.valueOf turns the long into a BigDecimal with scale 0, so 5 becomes exactly 5 with no
  	// binary rounding.
  	return op2.add(new BigDecimal(String.valueOf(op1)));
  }
  
  protected static BigDecimal addDecimal(BigDecimal op1, long op2)
  {
      return op1.add(new BigDecimal(String.valueOf(op2)));
  }

  protected static BigDecimal subtractDecimal(BigDecimal op1, BigDecimal op2)
  {
    return op1.subtract(op2);
  }

  protected static BigDecimal subtractDecimal(long op1, BigDecimal op2)
  {
	  BigDecimal op1_dec = new BigDecimal(String.valueOf(op1));
	  return op1_dec.subtract(op2);
  }

  protected static BigDecimal subtractDecimal(BigDecimal op1, long op2)
  {
	  return op1.subtract(new BigDecimal(String.valueOf(op2)));
  }

  protected static BigDecimal negateDecimal(BigDecimal op1)
  {
    return op1.negate();
  }

  protected static BigDecimal multiplyDecimal(BigDecimal op1, BigDecimal op2)
  {
    // Multiplication adds the scales: 1.5 × 3 gives 4.5, and 1.50 × 1.5 gives 2.250.
    return op1.multiply(op2);
  }

  protected static BigDecimal multiplyDecimal(long op1, BigDecimal op2)
  {
  	return op2.multiply(new BigDecimal(String.valueOf(op1)));
  }

  protected static BigDecimal multiplyDecimal(BigDecimal op1, long op2)
  {
  	return op1.multiply(new BigDecimal(String.valueOf(op2)));
  }

  protected static BigDecimal divideDecimal(BigDecimal op1, BigDecimal op2)
  {
    // The quotient scale is the sum of the operand scales, rounded HALF_UP. 10.00 / 3.0 gets scale
    // 3 and gives 3.333, and 7 / 2.0 gets scale 1 and gives 3.5. Two scale-0 operands give scale
    // 0, so 1 / 3 gives 0. A zero divisor throws ArithmeticException.
    int scale = op1.scale() + op2.scale();
    return op1.divide(op2, scale, BigDecimal.ROUND_HALF_UP);
  }

  protected static BigDecimal divideDecimal(long op1, BigDecimal op2)
  {
	  BigDecimal op1_dec = new BigDecimal(String.valueOf(op1));
	  int scale = op1_dec.scale() + op2.scale();
	  return op1_dec.divide(op2, scale, BigDecimal.ROUND_HALF_UP);
  }

  protected static BigDecimal divideDecimal(BigDecimal op1, long op2)
  {
	  BigDecimal op2_dec = new BigDecimal(String.valueOf(op2));
	  int scale = op1.scale() + op2_dec.scale();
	  return op1.divide(op2_dec, scale, BigDecimal.ROUND_HALF_UP);
  }

  protected static BigDecimal divideDecimal(double op1, double op2)
  {
	  // The doubles pass through their decimal text, so 1.5 / 2.0 has two operands of scale 1 and
	  // gives 0.75 at scale 2. Text in exponent form such as 1.0E10 parses with scale -9, which
	  // makes the summed scale smaller.
	  BigDecimal op1_dec = new BigDecimal(String.valueOf(op1));
	  BigDecimal op2_dec = new BigDecimal(String.valueOf(op2));
	  int scale = op1_dec.scale() + op2_dec.scale();
	  return op1_dec.divide(op2_dec, scale, BigDecimal.ROUND_HALF_UP);
  }
  
  protected static boolean compareDecimal(BigDecimal op1, BigDecimal op2, int cmp_op)
  {
    // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 count as equal under EQ, unlike equals.
    switch (cmp_op)
    {
    case ExprParserTreeConstants.JJTEQNODE:
        return op1.compareTo(op2) == 0;
    case ExprParserTreeConstants.JJTNENODE:
        return op1.compareTo(op2) != 0;
    case ExprParserTreeConstants.JJTLTNODE:
        return op1.compareTo(op2) < 0;
    case ExprParserTreeConstants.JJTGTNODE:
        return op1.compareTo(op2) > 0;
    case ExprParserTreeConstants.JJTLENODE:
        return op1.compareTo(op2) <= 0;
    case ExprParserTreeConstants.JJTGENODE:
        return op1.compareTo(op2) >= 0;
    }
    throw new RuntimeException("Invalid comparison type (" + cmp_op + ") in compareDecimal.");
  }
  
  protected static boolean compareDecimal(BigDecimal op1, long op2, int cmp_op)
  {
	  // The long is turned into a scale-0 BigDecimal and compared with the full comparison above.
	  return compareDecimal(op1, new BigDecimal(String.valueOf(op2)), cmp_op);
  }

  protected static boolean compareDecimal(long op1, BigDecimal op2, int cmp_op)
  {
	  return compareDecimal(new BigDecimal(String.valueOf(op1)), op2, cmp_op);
  }
}
