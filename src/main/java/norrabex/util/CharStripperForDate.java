/*
 * Keeps the digits of timestamp text and drops every other character; for example, "12:30:45"
 * becomes "123045".
 */
package norrabex.util;

public class CharStripperForDate {
 	
 	public static String editTimestamp(String sTimestamp) {
 		
 		if(sTimestamp==null) return null;
 		int i;
 		char ichar;
 		String sChar="";
 		int nLength = sTimestamp.length();
 		for (i =0 ; i<nLength ; i++) {
 			ichar = sTimestamp.charAt(i);
 			if(Character.isDigit(ichar))	sChar += ichar;
 		}
 		return sChar;
 	}
 	
 	public static String editDatetimeoffset(String sDatetimeoffset) {
 		if(sDatetimeoffset==null) return null;
 		int i;
 		char ichar;
 		String sChar="";
 		int nLength = sDatetimeoffset.length();
 		for (i =0 ; i<nLength ; i++) {
 			ichar = sDatetimeoffset.charAt(i);
 			if(Character.isDigit(ichar))	sChar += ichar;
 			// Signs are kept only after index 19, past the date and time part, so the offset sign
 			// survives while earlier hyphens are dropped.
 			if( i > 19 && ( ichar == '-' || ichar == '+' ) )	sChar += ichar;
 		}
 		return sChar;
 	}
}
