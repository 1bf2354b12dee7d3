/*
 * Turns a chosen range of bytes into uppercase hex text, parses comma-separated decimal byte
 * values back into an array, and compares arrays by content; all helpers are static and keep no
 * state.
 */
package norrabex.util;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Conversions of byte arrays to and from the text forms kept in the model files and in logs.
 */
public class ByteArrayUtil
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteArrayUtil()
    {
    }

    /**
     * Two uppercase hex digits for each byte from nStart up to (not including) nEnd.
     */
    public static String byteArrayToHexString(byte[] baIn, int nStart, int nEnd)
    {
        StringBuilder sb = new StringBuilder((nEnd - nStart) * 2);
        for (int i = nStart; i < nEnd; i++)
        {
            // The shift sign-extends negative bytes, and the mask keeps only the four bits wanted:
            // for -1 (0xFF), -1 >> 4 is -1, and & 0x0F gives 15, so the byte is written as "FF".
            sb.append(HEX_DIGITS[(baIn[i] >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[baIn[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Turns the stored form of a byte array, its byte values in decimal separated by commas
     * (as Scramble.toScrambledString writes them), back into the bytes.
     *
     * @throws NumberFormatException if an element is not a byte value.
     */
    public static byte[] convertToByteArray(String sByteArray) throws NumberFormatException
    {
        // StringTokenizer skips empty elements, so "1,,2" gives two bytes and an empty string
        // gives an empty array; countTokens sizes the array before parsing.
        StringTokenizer strTok = new StringTokenizer(sByteArray, ",");
        byte[] baResult = new byte[strTok.countTokens()];
        int i = 0;
        while (strTok.hasMoreTokens())
        {
            // Each value must lie in -128..127: "200" throws NumberFormatException, while "-1"
            // stores 0xFF.
            baResult[i++] = Byte.parseByte(strTok.nextToken().trim());
        }
        return baResult;
    }

    /**
     * True when both arrays hold the same bytes.
     */
    public static boolean compareByteArrays(byte[] ba1, byte[] ba2)
    {
        // Arrays.equals also treats two null arrays as equal, and a null and a non-null array as
        // different.
        return Arrays.equals(ba1, ba2);
    }
}
