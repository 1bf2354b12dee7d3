/*
 * Provides a Timestamp subclass whose toString passes the JDK text through
 * normalizeTimestampString, together with static helpers for strings laid out as yyyy-mm-dd
 * hh:mm:ss.fraction. Date-only and time-only text is completed with the zero date, time and
 * fraction before parsing. Strings are split into up to seven units at fixed offsets, rejoined
 * with separators, given missing units from the current calendar, and truncated to a column scale.
 * Unit codes run from 1 to 7 and index the offset, length and separator tables at unit minus 1.
 */
package norrabex.gdbc;

import java.sql.Timestamp;
import java.util.Date;

import norrabex.msg.OmniLogger;

/**
 * Timestamp whose string form is normalized to a four digit year and a six digit fraction.
 */
public class GdbcTimestamp extends Timestamp {

   static final long serialVersionUID = 9103875572030104783L;

   private static final OmniLogger LOG = OmniLogger.getOmniLogger(GdbcTimestamp.class);

   /**
    * Unit codes 1 to 7 match slots 0 to 6 of the arrays that extractUnits and padCurrentDate work
    * on.
    */
   public static final int TS_UNIT_YEAR = 1;
   public static final int TS_UNIT_MONTH = 2;
   public static final int TS_UNIT_DAY = 3;
   public static final int TS_UNIT_HOUR = 4;
   public static final int TS_UNIT_MINUTE = 5;
   public static final int TS_UNIT_SECOND = 6;
   public static final int TS_UNIT_FRACTION = 7;
      
   public static final int TS_UNIT_MIN = 1;
   public static final int TS_UNIT_MAX = 7;
   
   /**
    * These are character offsets and lengths within yyyy-mm-dd hh:mm:ss.ffffff; for example,
    * MINUTE (5) maps to offset 14 and length 2, and FRACTION maps to offset 20 and length 6.
    */
   private static final int[] JAVA_TS_UNIT_OFFSETS = {0, 5, 8, 11, 14, 17, 20};
   private static final int[] JAVA_TS_UNIT_LENGTH = {4, 2, 2, 2, 2, 2, 6};
   /**
    * Separator i is written before the unit in slot i+1: "-" before month and day, a space before
    * hour, ":" before minute and second, and "." before the fraction.
    */
   private static final String[] JAVA_TS_UNIT_SEPARATORS = {"-", "-", " ", ":", ":", "."};
   
   private static final int JAVA_TS_MAX_SIZE = 27;
   private static final int JAVA_TS_MAX_FRACTION_SIZE = 7;
   
   /**
    * These fill in the missing half when a date or time alone is turned into a full timestamp.
    * containsDate and containsTime also read them as a sign that a half is only a placeholder.
    */
   private static String ZERO_DATE = "0000-01-01";
   private static String ZERO_TIME =  "00:00:00";
   private static String ZERO_NANOS =  ".000000";

   /**
    * Ten zeros, so every zero-padding length taken from this string must be between 0 and 10.
    */
   private static final String NUMBER_PADDING = "0000000000";

   /**
    * Timestamp(long) keeps only millisecond precision, so the nanos are copied afterwards to
    * restore the full fraction.
    */
   GdbcTimestamp(Timestamp ts) {
      super(ts.getTime());
      this.setNanos(ts.getNanos());
   }

   public GdbcTimestamp(Date date, int nanos) {
      super(date.getTime());
      setNanos(nanos);
   }

   public GdbcTimestamp(long l) {
		super(l);
	}

	public String toString() {
      String sJavaTimestamp = super.toString();
      return normalizeTimestampString(sJavaTimestamp);
   }

   /**
    * Timestamp.valueOf throws IllegalArgumentException for text that does not follow the JDBC
    * escape layout; the exception is logged and then rethrown unchanged.
    */
   public static GdbcTimestamp parseGdbcTimestamp(String sTimestamp){
    try {
      Timestamp ts = Timestamp.valueOf(sTimestamp);

      GdbcTimestamp gdbcTs = new GdbcTimestamp(ts.getTime());
      gdbcTs.setNanos(ts.getNanos());

      return gdbcTs;
    }
    catch (IllegalArgumentException e) {
    LOG.error("IllegalArgumentException when parsing the timestamp '"+sTimestamp+"'",e);
    throw e;
    }
   }

    public static GdbcTimestamp parseGdbcDate(String sDate) throws IndexOutOfBoundsException {
        String sTimestamp = "";
        try
        {
          // For example, a date "yyyy-mm-dd" becomes "yyyy-mm-dd 00:00:00.000000" before it is
          // parsed.
          sTimestamp = sDate + ' ' + ZERO_TIME + ZERO_NANOS;
          return parseGdbcTimestamp(sTimestamp);

        } catch(IllegalArgumentException e){
    			LOG.error("IllegalArgumentException when parsing the timestamp (date) '"+sTimestamp+"'",e);
    			throw e;
    		}
    }

    public static GdbcTimestamp parseGdbcTime(String sTime) throws IndexOutOfBoundsException {
        String sTimestamp = "";
        try
        {
          sTimestamp = ZERO_DATE + ' ' + sTime + ZERO_NANOS;
          return parseGdbcTimestamp(sTimestamp);
        
        } catch(IllegalArgumentException e){
    			LOG.error("IllegalArgumentException when parsing the timestamp (time) '"+sTimestamp+"'",e);
    			throw e;
    		}
    }

    public static String extractDate(String sTimestamp) throws IndexOutOfBoundsException
    {
      // These fixed positions assume the full layout, so the date needs at least 10 characters and
      // extractTime needs at least 19.
      String date = sTimestamp.substring(0,10);
      return date;
    }

    public static String extractTime(String sTimestamp) throws IndexOutOfBoundsException
    {
      String time = sTimestamp.substring(11,19);
      return time;
    }

   /**
    * Only slots beginUnitType-1 through endUnitType-1 are filled, and the others stay null. The
    * last unit is clipped to endUnitCount characters, and the first unit is left-padded with zeros
    * to beginUnitCount. For example, HOUR to FRACTION with endUnitCount 3 on "...12:34:56.789012"
    * gives slots 3 to 6 as "12", "34", "56" and "789".
    */
   public static String[] extractUnits(String sJavaTimestamp, int beginUnitType, int endUnitType, int beginUnitCount, int endUnitCount) {
      String[] sUnits = new String[TS_UNIT_MAX];

      int idx = 0;
      int unit = beginUnitType;
      idx = beginUnitType - 1;
      while (unit <= endUnitType) {
         String sUnit = "";
         int unitOffset = getUnitOffset(unit);
         int unitLength = getUnitLength(unit);
         int unitEndOffset = unitOffset + unitLength;

         if (unit == endUnitType && endUnitCount < unitLength) {
            unitEndOffset = unitOffset + endUnitCount;
            unitLength = endUnitCount;
         }
         // The source must reach offset plus length for every unit in the range, or substring
         // throws.
         sUnit = sJavaTimestamp.substring(unitOffset, (unitOffset + unitLength));

         if (unit == beginUnitType && sUnit.length() < beginUnitCount) {
            sUnit = NUMBER_PADDING.substring(0, (beginUnitCount - sUnit.length())) + sUnit;
         }
         
         
         sUnits[idx] = sUnit;

         unit++;
         idx++;
      }
      
      return sUnits;      
   }
   
   /**
    * Leading null slots are skipped, and the first null after any content ends the join. For
    * example, [null,null,null,"12","34","56",null] gives "12:34:56", because no separator is
    * written while the buffer is still empty.
    */
   public static String toString(String[] sUnits) {
      
      StringBuffer buffer = new StringBuffer(64);
      int u = 1;
      for (int i=0; i < sUnits.length; i++) {
         if (sUnits[i] == null) {
            if (buffer.length() > 0) {
               break;
            }
            continue;
         }
         if ((i > 0) && (buffer.length() > 0)) {
            buffer.append(JAVA_TS_UNIT_SEPARATORS[i-1]);
         }
         buffer.append(sUnits[i]);
         u++;
      }
      return buffer.toString().trim();
   }
   
   public static String padCurrentDate(String[] sUnits) {
      return padCurrentDate(sUnits, JAVA_TS_UNIT_LENGTH[TS_UNIT_FRACTION-1]);
   }
   
   /**
    * The array is filled in place. Missing year, month and day come from the current calendar,
    * with MONTH raised by one because Calendar counts months from 0 and single digits zero-padded.
    * Hour, minute and second default to "00", and the fraction is padded with zeros or truncated
    * to nFractionLength, which may not exceed 10. For example, hour "12", minute "34" and fraction
    * "5" with a length of 6 give "...12:34:00.500000".
    */
   public static String padCurrentDate(String[] sUnits, int nFractionLength) {

      if ((sUnits[0] == null) || (sUnits[1] == null) || (sUnits[2] == null)) {
         java.util.Calendar cal = java.util.Calendar.getInstance();
         int year = cal.get(java.util.Calendar.YEAR);
         int month = cal.get(java.util.Calendar.MONTH);
         month++;
         int day = cal.get(java.util.Calendar.DATE);
         if (sUnits[0] == null) {
            sUnits[0] = String.valueOf(year);
         }
         if (sUnits[1] == null){
            sUnits[1] = month < 10 ? ("0" + month) : ("" + month);
         }
         if (sUnits[2] == null) {
            sUnits[2] = day < 10 ? ("0" + day) : ("" + day);
         }
      } 
      // The loop starts at slot 3, the hour, because the date slots 0 to 2 were handled above.
      for (int i=TS_UNIT_DAY; i < TS_UNIT_MAX; i++) {
         if (sUnits[i] == null) {
            // Support padding the FRACTION unit if that is the specified scale for the 
            // corresponding table column
            int nPadLength = (i == (TS_UNIT_FRACTION-1))? nFractionLength : JAVA_TS_UNIT_LENGTH[i];
            sUnits[i] = NUMBER_PADDING.substring(0, nPadLength);               
         }
         else if (i == (TS_UNIT_FRACTION-1)) {
        	 if (nFractionLength < sUnits[i].length()) {
                 sUnits[i] = sUnits[i].substring(0,nFractionLength);
               }
               else if (nFractionLength > sUnits[i].length()) {
                 sUnits[i] = sUnits[i] + NUMBER_PADDING.substring(0, (nFractionLength - sUnits[i].length()));
               }
         }
      }

         
      return toString(sUnits);       
   }   

    
    /**
     * These string-only counterparts of parseGdbcDate and parseGdbcTime attach the zero half
     * without any parsing or validation.
     */
    public static String toTimestampFromDate(String sDate)
    {
       return sDate + ' ' + ZERO_TIME + ZERO_NANOS;
    }
    
    public static String toTimestampFromTime(String sTime)
    {
       return ZERO_DATE + ' ' + sTime  + ZERO_NANOS;
    }
    
    public static boolean containsDate(String sTimestamp) {
      // This returns false only when the text begins with the zero date "0000-01-01".
      if (sTimestamp.startsWith(ZERO_DATE)) {
        return false;
      }
           
      return true;
    }
    
    public static boolean containsTime(String sTimestamp) {
      // This compares at index 11, just after the date and its space, so a value that is truly
      // midnight also returns false.
      if (sTimestamp.startsWith(ZERO_TIME, (ZERO_DATE.length()+1))) {
        return false;
      }
      
      return true;
    }
    
	/**
	 * The first '-' shows how many digits the year has: 3 digits get one leading zero, 2 get two,
	 * and any other count below 4 gets three. A missing '.' appends ".000000", and a fraction of 1
	 * to 6 digits is right-padded to 6. For example, ".0" gains "00000" to become ".000000". A
	 * fraction of exactly 7 digits stays as it is.
	 */
	public static String normalizeTimestampString(String sTimestamp) {
		// Assumption: all field consistuents are present, as required for a java timestamp
		
		StringBuffer sbNewTsValue = new StringBuffer(26);
		
      // Year Units
      int endYear = sTimestamp.indexOf('-');
      if (endYear < 4) {
         if (endYear == 3) {
            sbNewTsValue.append('0' + sTimestamp);
         } 
         else if (endYear == 2) {
            sbNewTsValue.append("00" + sTimestamp);
         }
         else {
            sbNewTsValue.append("000" + sTimestamp);
         }
      }
      else {
         sbNewTsValue.append(sTimestamp);
      }
      
      // Nano Unit
      int beginNano = sTimestamp.indexOf('.') + 1;
      int lengthTs = sTimestamp.length();
      int lengthNano = lengthTs - beginNano;
      
      if (beginNano == 0) {
          sbNewTsValue.append(ZERO_NANOS);
      }
      else if (lengthNano < 7) {
         String sZeros = "000000"; 
         sbNewTsValue.append(sZeros.substring(lengthNano)); 
      }
      else if (lengthNano > 7) {
         // drop the fraction digits past the seventh
         sbNewTsValue.delete(lengthTs - lengthNano + 7, lengthTs);
      }
       
      return sbNewTsValue.toString();
	}
   
   	/**
   	 * This applies the same year padding as normalizeTimestampString, again driven by the position
   	 * of the first '-'.
   	 */
   	public static String normalizeDateString(String sDate) {
   		// Assumption: DATE is valid
   		
   		// Year Units
         int endYear = sDate.indexOf('-');
         if (endYear < 4) {
            if (endYear == 3) {
               sDate = '0' + sDate;
            } 
            else if (endYear == 2) {
               sDate = "00" + sDate;
            }
            else {
               sDate = "000" + sDate;
            }
         }

         return sDate;
   	}
   
  	public static String normalizeTimeString(String sTime) {
  		// Assumption: TIME is valid
  		sTime = sTime.trim();
  		
  		// Hour Units
        int endHour = sTime.indexOf(':');
        // Only a one-digit hour gains a leading zero, so for example "9:05:00" becomes "09:05:00".
        if (endHour == 1) {
           sTime = '0' + sTime;
        } 
      
        return sTime;
  	}



   	/**
   	 * Truncates the fraction of a timestamp to the column scale, keeping a trailing timezone offset.
   	 */
   	public static String truncateTimestampValue(String sTimestamp, int defScale, int colScale) {

	   	final int MIN_JAVA_TS = 19;
		String offset = null;
		String[] sTokens = null;

		// If the timestamp contains a timezone offest then handle it differently.
		if ((sTimestamp.indexOf('+') > 0) || (sTimestamp.indexOf('-') > 0)) {
			sTokens = sTimestamp.split(" ");
			if (sTokens.length == 3) { offset = sTokens[2]; }	// offset will be the third parm.
			if (sTokens.length > 1) { sTimestamp = sTokens[0] + " " + sTokens[1]; }	// only need the date and the time at this point.
		}

		// handle the < MIN_JAVA_TS length, just return.
		int min_len = MIN_JAVA_TS;
		if (sTimestamp.length() < min_len) {
			return sTimestamp;
		}
		
		// 19 is the length of yyyy-mm-dd hh:mm:ss. A positive colScale adds the '.' and that many
		// digits, so a colScale of 3 keeps 23 characters.
		int new_len = min_len;	// Java:RRRR-MM-DD HH:MM:SS	- MIN_JAVA_TS=19
		if (colScale > 0) { 
			new_len = new_len + 1 + colScale;
		}
		StringBuffer buffer = new StringBuffer(JAVA_TS_MAX_SIZE+7);

		// A value already no longer than the target length is returned as it is, with the offset
		// added back after a space.
		if (sTimestamp.length() <= new_len) {
			buffer.append(sTimestamp);
			//if offset was set above, then add it back onto the string
			if (offset != null) {
				buffer.append(" ");
				buffer.append(offset);
			}
			return buffer.toString();
		}
		buffer.append(sTimestamp.substring(0, new_len));
		
		//if offset was set above, then add it back onto the string
		if (offset != null) {
			buffer.append(" ");
			buffer.append(offset);
		}
		
		return buffer.toString();
	}    

	public static String truncateTimestampValueToYear(String sTimestamp, int yearScale) {
		
		String sReturnString;
		
		// Only 2 and 4 are accepted. A scale of 2 keeps characters 2 to 3 of the year, and a scale
		// of 4 keeps all four; any other scale is logged and rejected.
		if(yearScale!=2 && yearScale!=4){
			String sMsg = "Number of digits specified for the year ("+yearScale+") is not valid.";
			LOG.logError(sMsg);
			LOG.logError("Attempt was being made to truncate value from "+sTimestamp+" to year");
			throw new IllegalArgumentException(sMsg);
		}
		if(yearScale==2){
			// lop off first two numbers
			sReturnString = sTimestamp.substring(2, 4);
		} else {
			// keep all four digits of the year
			sReturnString = sTimestamp.substring(0, 4);
		}
		
		LOG.logInfo("TRUNCATING timestamp value ("+sTimestamp+") to year ("+sReturnString+") for ("+yearScale+") digits.");
		return sReturnString;
	} 	
		
	public static String truncateTimeValue(String sTime, int inScale, int outScale) {
		
		final int TIME_SIZE_MIN = 8;	// length of HH:MM:SS

		if (sTime.length() < TIME_SIZE_MIN) {
			String sMsg = "Time value ("+sTime+") is not valid.";
			LOG.logError(sMsg);
			LOG.logError("Attempt was being made to truncate value from "+inScale+" to "+outScale);
			throw new IllegalArgumentException(sMsg);
		}
		// inScale appears only in the log message. The result is "HH:MM:SS" when outScale is 0,
		// and otherwise the first 9+outScale characters, so "12:34:56.789" with an outScale of 2
		// gives "12:34:56.78".
		if (outScale == 0) {
			return sTime.substring(0, TIME_SIZE_MIN);
		}
		int str_end = TIME_SIZE_MIN + 1 + outScale;
		if (sTime.length() <= str_end) {
			return sTime;
		}
		return sTime.substring(0, str_end);
	}
   public static int getUnitOffset(int unitType) {
      // Unit codes outside 1 to 7 are logged and rejected before the table is read at unitType-1;
      // getUnitLength performs the same check.
      if ((unitType < TS_UNIT_MIN) || (unitType > TS_UNIT_MAX)) {
         String sMsg = new StringBuilder()
                                .append("Unrecognized java timestamp unit (")
                                .append(unitType).append(").  Must be a value between ")
                                .append(TS_UNIT_MIN).append(" and ").append(TS_UNIT_MAX).toString(); 
         LOG.error(sMsg);
         throw new IllegalArgumentException(sMsg);
      }
      return JAVA_TS_UNIT_OFFSETS[unitType-1];       
   }

   public static int getUnitLength(int unitType) {
      if ((unitType < TS_UNIT_MIN) || (unitType > TS_UNIT_MAX)) {
         String sMsg = new StringBuilder()
                                .append("Unrecognized java timestamp unit (")
                                .append(unitType).append(").  Must be a value between ")
                                .append(TS_UNIT_MIN).append(" and ").append(TS_UNIT_MAX).toString();
         LOG.error(sMsg);
         throw new IllegalArgumentException(sMsg);
      }
      return JAVA_TS_UNIT_LENGTH[unitType-1];              
   }
}
