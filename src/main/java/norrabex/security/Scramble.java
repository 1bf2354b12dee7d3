/*
 * Reversibly maps text to and from a scrambled form using five fixed 256-entry substitution
 * tables, moving to the next table for each character. Encoding writes a leading marker of 0, then
 * a value that records the starting table, then one substituted value per character. Decoding
 * looks that second value up in ordering 1 to recover the starting table, then reverses each
 * substitution by linear search. The starting table comes from the static m_nKey, which is seeded
 * from the clock on first use and advanced after each encode, so repeated encodes of the same text
 * differ but still decode to it. Helpers test for the marker and convert byte arrays to and from
 * comma-separated text.
 */
package norrabex.security;

import java.util.StringTokenizer;

public class Scramble {

    /**
     * Each of the five rows has 256 entries, so a character code from 0 to 255 indexes a row
     * directly. Decoding takes the first index that holds a value, so a row that repeats a value
     * would decode to the lower index.
     */
    static final int[][] orderings = { {
        128, 185, 254,  95, 172, 117,  10, 123, 

        152, 241, 214,  87,  68,  45,  98, 243, 
        176,  41, 174,  79, 220, 229, 186, 107, 
        200,  97, 134,  71, 116, 157,  18, 227, 
        224, 153,  94,  63,  12,  85, 106,  91, 

         248, 209,  54,  55, 164,  13, 194, 211, 
         16,   9,  14,  47,  60, 197,  26,  75, 
         40,  65, 230,  39, 212, 125, 114, 195, 
         64, 121, 190,  31, 108,  53, 202,  59, 
        
  	    88, 177, 150,  23,   4, 237,  34, 179, 
        112, 233, 110,  15, 156, 165, 122,  43, 
        136,  33,  70,   7,  52,  93, 210, 163, 
        160,  89,  30, 255, 204,  21,  42,  27, 

        184, 145, 246, 247, 100, 205, 130, 147, 
        208, 201, 206, 239, 252, 133, 218,  11, 
        232,   1, 166, 231, 148,  61,  50, 131, 
          0,  57, 126, 223,  44, 245, 138, 251, 

         24, 113,  86, 215, 196, 173, 226, 115, 
         48, 169,  46, 207,  92, 101,  58, 235, 
         72, 225,   6, 199, 244,  29, 146,  99, 
	    96,  25, 222, 191, 140, 213, 234, 219, 

        120,  81, 182, 183,  36, 141,  66,  83, 
        144, 137, 142, 175, 188,  69, 154, 203,
        168, 193, 102, 167,  84, 253, 242,  67, 
        192, 249,  62, 159, 236, 181,  74, 187, 

        216,  49,  22, 151, 132, 109, 162,  51, 
        240, 105, 238, 143,  28,  37, 250, 171, 
          8, 161, 198, 135, 180, 221,  82,  35, 
         32, 217, 158, 127,  76, 149, 170, 155, 

         56,  17, 118, 119, 228,  77,   2,  19, 
         80,  73,  78, 111, 124,   5,  90, 139, 
        104, 129,  38, 103,  20, 189, 178,   3, 

        }, // end ordering[0]
     {
         52,  93, 210, 163, 160,  89,  30, 255, 
        204,  21,  42,  27, 184, 145, 246, 247, 
        100, 205, 130, 147, 208, 201, 206, 239, 252, 133, 218,  11, 

 	232,   1, 166, 231, 148,  61,  50, 131, 
 	  0,  57, 126, 223,  44, 245, 138, 251, 
 	 24, 113,  86, 215, 196, 173, 226, 115, 
 	 48, 169,  46, 207,  92, 101,  58, 235, 

 	 72, 225,   6, 199, 244,  29, 146,  99, 
 	 96,  25, 222, 191, 140, 213, 234, 219, 
 	120,  81, 182, 183,  36, 141,  66,  83, 
 	144, 137, 142, 175, 188,  69, 154, 203, 

 	168, 193, 102, 167,  84, 253, 242,  67, 
 	192, 249,  62, 159, 236, 181,  74, 187, 
 	216,  49,  22, 151, 132, 109, 162,  51, 
   	240, 105, 238, 143,  28,  37, 250, 171, 

       8, 161, 198, 135, 180, 221,  82,  35, 
      32, 217, 158, 127,  76, 149, 170, 155, 
      56,  17, 118, 119, 228,  77,   2,  19, 
      80,  73,  78, 111, 124,   5,  90, 139, 

      104, 129,  38, 103,  20, 189, 178,   3, 
      128, 185, 254,  95, 172, 117,  10, 123, 
 	    152, 241, 214,  87,  68,  45,  98, 243, 

 	  176,  41, 174,  79, 220, 229, 186, 107, 
 	200,  97,  134,  71, 116, 157,  18, 227, 
 	224, 153,  94,  63,  12,  85, 106,  91, 

 	248, 209,  54,  55, 164,  13, 194, 211, 
 	 16,   9,  14,  47,  60, 197,  26,  75, 
 	 40,  65, 230,  39, 212, 125, 114, 195, 
  	 64, 121, 190,  31, 108,  53, 202,  59, 

         88, 177, 150,  23,   4, 237,  34, 179, 
        112, 233, 110,  15, 156, 165, 122,  43, 
         136, 33,  70,   7,
         }, // end ordering[1]

     {
        232,   1, 166, 231, 148,  61,  50, 131, 
          0,  57, 126, 223,  44, 245, 138, 251, 
         24, 113,  86, 215, 196, 173, 226, 115, 
         48, 169,  46, 207,  92, 101,  58, 235, 

         72, 225,   6, 199, 244,  29, 146,  99, 
         96,  25, 222, 191, 140, 213, 234, 219, 
        120,  81, 182, 183,  36, 141,  66,  83, 
        144, 137, 142, 175, 188,  69, 154, 203, 

        168, 193, 102, 167,  84, 253, 242,  67, 
        192, 249,  62, 159, 236, 181,  74, 187,
        216,  49,  22, 151, 132, 109, 162,  51, 
        240, 105, 238, 143,  28,  37, 250, 171, 

          8, 161, 198, 135, 180, 221,  82,  35, 
         32, 217, 158, 127,  76, 149, 170, 155, 
         56,  17, 118, 119, 228,  77,   2,  19, 
         80,  73,  78, 111, 124,   5,  90, 139, 

        104, 129,  38, 103,  20, 189, 178,   3, 
        128, 185, 254,  95, 172, 117,  10, 123, 
        152, 241, 214,  87,  68,  45,  98, 243, 
        176,  41, 174,  79, 220, 229, 186, 107, 

        200,  97, 134,  71, 116, 157,  18, 227, 
        224, 153,  94,  63,  12,  85, 106,  91, 
        248, 209,  54,  55, 164,  13, 194, 211, 
         16,   9,  14,  47,  60, 197,  26,  75, 

         40,  65, 230,  39, 212, 125, 114, 195, 
         64, 121, 190,  31, 108,  53, 202,  59, 
        88, 177, 150,  23,   4, 237,  34, 179, 
        112, 233, 110,  15, 156, 165, 122,  43, 

        136,  33,  70,   7, 52,  93, 210, 163, 
        160,  89,  30, 255, 204,  21,  42,  27, 
        184, 145, 246, 247, 100, 205, 130, 147, 
        208, 201, 206, 239, 252, 133, 218,  11, 

       
  }, // end ordering[2]

    {
        194, 211,  16,   9,  14,  47,  60, 197, 
         26,  75,  40,  65, 230,  39, 212, 125, 
        114, 195,  64, 121, 190,  31, 108,  53, 
        202,  59,  88, 177, 150,  23,   4, 237, 

          34, 179, 112, 233, 110,  15, 156, 165, 
        122,  43, 136,  33,  70,   7,  52,  93, 
        210, 163, 160,  89,  30, 255, 204,  21, 
         42,  27, 184, 145, 246, 247, 100, 205, 

        130, 147, 208, 201, 206, 239, 252, 133, 
        218,  11, 232,   1, 166, 231, 148,  61, 
         50, 131,   0,  57, 126, 223,  44, 245, 
        138, 251,  24, 113,  86, 215, 196, 173, 

        226, 115,  48, 169,  46, 207,  92, 101, 
         58, 235,  72, 225,   6, 199, 244,  29, 
        146,  99,  96,  25, 222, 191, 140, 213, 
        234, 219, 120,  81, 182, 183,  36, 141, 

         66,  83, 144, 137, 142, 175, 188,  69, 
        154, 203, 168, 193, 102, 167,  84, 253, 
        242,  67, 192, 249,  62, 159, 236, 181, 
         74, 187, 216,  49,  22, 151, 132, 109, 

        162,  51, 240, 105, 238, 143,  28,  37, 
        250, 171,   8, 161, 198, 135, 180, 221, 
         82,  35,  32, 217, 158, 127,  76, 149, 
        170, 155,  56,  17, 118, 119, 228,  77, 

          2,  19,  80,  73,  78, 111, 124,   5, 
        90, 139, 104, 129,  38, 103,  20, 189, 
        178,   3, 128, 185, 254,  95, 172, 117, 
         10, 123, 152, 241, 214,  87,  68,  45, 

         98, 243, 176,  41, 174,  79, 220, 229, 
        186, 107, 200,  97, 134,  71, 116, 157, 
         18, 227, 224, 153,  94,  63,  12,  85, 
        106,  91, 248, 209,  54,  55, 164,  13, 
        }, // end ordering[3]

      {
         118, 119, 228,  77,   2,  19,  80,  73, 
        78, 111, 124,   5,  90, 139, 104, 129, 
        38, 103,  20, 189, 178,   3, 128, 185, 
        254,  95, 172, 117,  10, 123, 152, 241, 

        214,  87,  68,  45,  98, 243, 176,  41, 
        174,  79, 220, 229, 186, 107, 200,  97, 
        134,  71, 116, 157,  18, 227, 224, 153, 
         94,  63,  12,  85, 106,  91, 248, 209, 

         54,  55, 164,  13, 194, 211,  16,   9, 
         14,  47,  60, 197,  26,  75,  40,  65, 
        230,  39, 212, 125, 114, 195,  64, 121, 
        190,  31, 108,  53, 202,  59,  88, 177, 

        150,  23,   4, 237,  34, 179, 112, 233, 
        110,  15, 156, 165, 122,  43, 136,  33, 
         70,   7,  52,  93, 210, 163, 160,  89, 
         30, 255, 204,  21,  42,  27, 184, 145, 

        246, 247, 100, 205, 130, 147, 208, 201, 
        206, 239, 252, 133, 218,  11, 232,   1, 
        166, 231, 148,  61,  50, 131,   0,  57, 
        126, 223,  44, 245, 138, 251,  24, 113, 

         86, 215, 196, 173, 226, 115,  48, 169, 
         46, 207,  92, 101,  58, 235,  72, 225, 
          6, 199, 244,  29, 146,  99,  96,  25, 
        222, 191, 140, 213, 234, 219, 120,  81, 

        182, 183,  36, 141,  66,  83, 144, 137, 
        142, 175, 188,  69, 154, 203, 168, 193, 
        102, 167,  84, 253, 242,  67, 192, 249, 
         62, 159, 236, 181,  74, 187, 216,  49, 

         22, 151, 132, 109, 162,  51, 240, 105, 
        238, 143,  28,  37, 250, 171,   8, 161, 

        198, 135, 180, 221,  82,  35,  32, 217, 
        158, 127,  76, 149, 170, 155,  56,  17, 

      }, // end ordering[4]
    }; // end ordering

    /**
     * Must equal the number of rows in orderings, since every key and table index is taken modulo
     * this value; init uses the literal 5, so the two must agree.
     */
    private static final int m_nNumofOrderings = 5;
    /**
     * Bounds the reverse search; only character codes below this value can be encoded, because
     * larger ones run past the end of a row.
     */
    private static final int m_nCharSetSize = 256;
    /**
     * Written as the first byte by enScrambleToBA; unScrambleFromBA treats any first byte above it
     * as unscrambled text.
     */
    private static final int m_nVersion = 0;  // Identifies scramble version
    /**
     * Index of the table the next encode starts with, where -1 means not yet seeded; every caller
     * of both encode methods shares it.
     */
    private static       int m_nKey = -1;

    /**
     * The cast applies to the millisecond count before the remainder, so the truncated int can be
     * negative and the remainder lies in -4..4; negating maps it to 0..4, e.g. a truncated value
     * of -7 gives -2 and then key 2.
     */
    public static void init() {
        m_nKey = (int)System.currentTimeMillis() % 5;
        if (m_nKey < 0) {
            m_nKey = -m_nKey;
        }
    }

    /**
     * Returns length + 2 bytes: the version byte, the key marker, then each character mapped
     * through the table for its position. With key 2 and three characters, tables 2, 3 and 4 are
     * used, k ends at 0 and m_nKey becomes 1. Table values above 127 are stored as negative bytes,
     * which unScrambleFromBA corrects by adding 256.
     */
    public static byte[] enScrambleToBA(String sPlainText) throws ScrambleException {
        if (m_nKey < 0) {
            init();
        }  // end if key is uninitialized
        int  key = m_nKey;
        int nPlainTextLength = sPlainText.length();
        int nNextPos = 0;
        byte[] bScrambleBuffer = new byte[nPlainTextLength + 2];

        bScrambleBuffer[nNextPos++] = (byte)m_nVersion;
        // The key itself is not stored, only its image in ordering 1, which decoding searches to
        // get the key back.
        bScrambleBuffer[nNextPos++] = (byte)orderings[1][key];
        int j = 0;
        int k = key;
		char nextChar ;
		int  l;
        try {
            for (int i = 0; i < nPlainTextLength; i++) {
            	nextChar = sPlainText.charAt(i);
            	l = nextChar;
            	// A character code of 256 or more runs past the end of the row and throws; this is
            	// reported as ScrambleException with the input text, and m_nKey is left unchanged.
            	j = orderings[k][l];
                k = (k + 1) % m_nNumofOrderings;
                bScrambleBuffer[nNextPos++] = (byte)j;
            }
            // After these steps m_nKey holds (k + 1) % 5, that is (key + length + 1) % 5; for an
            // empty string with key 4 that gives 0.
            m_nKey = k;
            if (m_nKey == k) {
                m_nKey = (k + 1) % m_nNumofOrderings;
            } else {
                m_nKey = k;
            }
            return bScrambleBuffer;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ScrambleException(sPlainText);
        }
    }

    /**
     * Same encoding as enScrambleToBA, but into a String whose characters are the raw values
     * 0..255, so unScramble needs no sign correction; the leading marker is written as char 0
     * directly rather than taken from m_nVersion.
     */
    public static String enScramble(String sPlainText) throws ScrambleException {
        if (m_nKey < 0) {
            init();
        }  // end if key is uninitialized
        int  key = m_nKey;
        int nPlainTextLength = sPlainText.length();

        StringBuffer sScrambleBuffer = new StringBuffer();
        sScrambleBuffer.append((char)0);
        sScrambleBuffer.append((char)orderings[1][key]);

        int j = 0;
        int k = key;
		char nextChar ;
		int  l;
      try {
        for (int i = 0; i < nPlainTextLength; i++) {
        	nextChar = sPlainText.charAt(i);
        	l = nextChar;
        	// Codes of 256 or more throw here and become ScrambleException, and the key is then
        	// not advanced.
        	j = orderings[k][l];
            k = (k + 1) % m_nNumofOrderings;
            char newChar = (char) j;
            sScrambleBuffer.append(newChar);
        }
        // As in enScrambleToBA, the key ends as (key + length + 1) % 5.
        m_nKey = k;
        if (m_nKey == k) {
            m_nKey = (k + 1) % m_nNumofOrderings;
        } else {
            m_nKey = k;
        }
       }
            catch (ArrayIndexOutOfBoundsException e) {
            throw new ScrambleException(sPlainText);
        }
		String sScrambledString = sScrambleBuffer.toString();
        return sScrambledString;
    }

    /**
     * True when the first byte is 0 or negative, which covers the marker 0 that enScrambleToBA
     * writes; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isPwdScrambledorEncrypted(byte[] bScrambledText) {
         return (bScrambledText[0] <= (byte)0);
    }

    /**
     * A char is unsigned, so this is true only when the first char is 0, the marker that
     * enScramble writes; an empty string throws StringIndexOutOfBoundsException.
     */
    public static boolean isPwdScrambledorEncrypted(String bScrambledText) {
        return (bScrambledText.charAt(0) <= (char)0);
    }

    /**
     * Reverses enScrambleToBA. If the first byte is above m_nVersion, the whole array, first byte
     * included, is returned as text decoded with the platform default charset. Otherwise the array
     * needs at least two bytes, or reading the key marker throws.
     */
    public static String unScrambleFromBA(byte[] bScrambledText) {
        int nScrambledTextLength = bScrambledText.length;
        int nNextByte = 0;
        
        int located = 0;
        int key = 0;

        // Unscrambled/plaintext should be that simple , get outta here
        if (bScrambledText[0] > (byte)m_nVersion) {
            String sUnscrambledString = new String(bScrambledText);
            return sUnscrambledString;
        }

        StringBuffer sUnscrambleBuffer = new StringBuffer();

        nNextByte = bScrambledText[1];
        // Bytes are signed, so a stored table value of 200 reads back as -56; adding 256 restores
        // 200 for comparison with the int tables.
        if (nNextByte < 0) {
            nNextByte += 256;
        }
        int  l;
        // Looks the marker up in ordering 1 to find the key: if the encoder used key 3, the marker
        // equals orderings[1][3] and the loop stops with key 3. When nothing matches, the loop
        // leaves key at 255.
        for (l = 0; l <  m_nCharSetSize; l++) {
            key = l;
            if (nNextByte == orderings[1][l]) {
               break;
            }
        }

        // Keeps the key in 0..4; an unmatched marker gives 255 % 5 = 0.
        key %= m_nNumofOrderings;
        int k = key;
        for (int i = 2; i < nScrambledTextLength; i++)  {
            if (bScrambledText[i] < 0) {
            	nNextByte = (bScrambledText[i] + 256);
            } else {
                nNextByte = (bScrambledText[i]);
            }
            // Linear search for the value's position in the current table, and that position is
            // the original character code; a value absent from the table leaves located at 255.
            for (l = 0; l < m_nCharSetSize; l++) {
            	located = l;
                if (nNextByte == orderings[k][l]) {
                    break;
                }
            }
            char newChar = (char) located ;
            sUnscrambleBuffer.append(newChar);
            // Advances through the tables in the same order as the encoder, so character i is
            // decoded with the same table it was scrambled with.
            k = (k + 1) % m_nNumofOrderings;
        }
 		String sUnscrambledString = sUnscrambleBuffer.toString();
        return sUnscrambledString;
 }

   /**
    * Reverses enScramble. A string whose first char is not 0 is returned unchanged; otherwise it
    * needs at least two chars, or reading the marker throws. The key read from char 0 is
    * overwritten by the search below.
    */
   public static String unScramble(String sScrambledText) {
        int key = (int) sScrambledText.charAt(0);
        int nScrambledTextLength = sScrambledText.length();
        int located = 0;

        // Unscrambled/plaintext should be that simple , get outta here
       if (sScrambledText.charAt(0) > (char)0)
            return sScrambledText;

        StringBuffer sUnscrambleBuffer = new StringBuffer();

        int l;
        for (l = 0; l < m_nCharSetSize; l++) {
            key = l;
            if (sScrambledText.charAt(1) == (char)orderings[1][l]) {
               break;
            }
        }

        key %= m_nNumofOrderings;
        int k = key;
        char nextChar;
        for (int i = 2; i < nScrambledTextLength; i++){
            nextChar = sScrambledText.charAt(i);
            // Scrambled chars are compared as unsigned values 0..255, so no sign correction is
            // needed here, unlike in unScrambleFromBA.
            for (l = 0; l < m_nCharSetSize; l++) {
                located = l;
                if (nextChar == (char)orderings[k][l]) {
                    break;
                }
            }
            char newChar = (char) located ;
            sUnscrambleBuffer.append(newChar);
            k = (k + 1) % m_nNumofOrderings;
        }
		String sUnscrambledString = sUnscrambleBuffer.toString();
        return sUnscrambledString;
     }

     /**
      * Writes each byte as a signed decimal with commas between them, e.g. {0, -56, 5} becomes
      * "0,-56,5". Five chars per byte fits the longest form, "-128" plus its comma.
      * toScrambledByteArray parses this form back.
      */
     public static String toScrambledString(byte[] bScrambledText) {
         StringBuffer sb = new StringBuffer(bScrambledText.length * 5);
         for (int n=0;n < bScrambledText.length;n++) {
             Byte by = new Byte(bScrambledText[n]);
             sb.append( (n==0 ?  "" : ",") + by.intValue());
         }
        return sb.toString();
     }

     /**
      * Inverse of toScrambledString, where null or an empty string returns null. StringTokenizer
      * skips empty tokens, so "1,,2" gives two bytes; a token with spaces or outside -128..127
      * throws NumberFormatException.
      */
     public static byte[] toScrambledByteArray(String sByteArray) throws NumberFormatException  {
    	 byte[] baPassword = null;
    	 if (sByteArray != null && ! sByteArray.equals("")) {
	    	 StringTokenizer strTok = new StringTokenizer(sByteArray, ",");
	    	 // The token count is taken before any token is read, so the array size matches the
	    	 // number of values the loop stores.
	    	 baPassword = new byte[strTok.countTokens()];
	    	 int ni = 0;
	    	 while (strTok.hasMoreTokens()) {
	    		 baPassword[ni++] = Byte.parseByte(strTok.nextToken());
	    	 }
    	 }
    	 return baPassword;
     }
    
 }
