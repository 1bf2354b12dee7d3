/*
 * Reversibly encodes a string as uppercase hex. Each character is shifted left one bit, XORed with
 * the mask character at its position (the 62-character mask repeats), and written as two hex
 * digits. decodePassword undoes these steps in reverse order.
 */
package norrabex.security;

/**
 * Reversible obfuscation of passwords as hex strings, written in C style.
 */
public class Passw {

    public static String encodePassword(String pcStr) {
        String tcCoded;
        String sMask = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String sHex = "0123456789ABCDEF";
        char[] tempStr;
        int iLen;
        char ch;

        tcCoded = "";

        /**
         * Catch some error situations and bailout
         */
        if (pcStr == null) {
            return null;
        }

        if (pcStr.isEmpty()) {
            return "";
        }

        /**
         * get length of input string
         */
        iLen = pcStr.length();

        tempStr = new char[iLen];

        /**
         * Change each character in input string in order of occurrence and
         * store in temporary string array element replace with
         * (char<<1)^(char (i % strlen(mask)) from mask
         */
        for (int i = 0; i < iLen; i++) {
            ch = pcStr.charAt(i);

            // Example: 'A' (65) at position 0 becomes 130, and XOR with '0' (48) gives 178,
            // written as B2. Only characters below 128 keep the value under 256 and so within two
            // hex digits; a larger character makes chb exceed 15, and charAt throws.
            ch = (char) (ch << 1);
            ch = (char) (ch ^ sMask.charAt(i % sMask.length()));

            tempStr[i] = ch;

        }

        // write each character as two hex digits
        for (int i = 0; i < iLen; i++) {

            ch = tempStr[i];

            int chb = (int) ch >> 4;

            char chh = sHex.charAt(chb);

            char cuHexBit;

            tcCoded += chh;

            int cuHex = ch & 0x0f;
            cuHexBit = sHex.charAt(cuHex);
            tcCoded += cuHexBit;
        } // for

        return tcCoded;
    }

    public static String decodePassword(String pcCoded) {
        char[] hexs = "0123456789ABCDEF".toCharArray();
        String pcDecode = "";
        String mask = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int iCoded;                         // encoded data length
        int i;
        int iACoded;
        int iACodedTemp;
        char chr;
        String sBuff;

        /**
         * Catch some error situations and bailout
         */
        if (pcCoded == null) {
            return null;
        }

        if (pcCoded.isEmpty()) {
            return "";
        }

        /**
         * convert hex to bytes & decrypt
         */
        iCoded = pcCoded.length() / 2;
        sBuff = "";

        for (i = 0; i < iCoded; i++) {
            // Linear search for the digit's index. A character outside 0-9 and A-F, including
            // lowercase, leaves the index at 16 and raises no error.
            for (iACodedTemp = 0; iACodedTemp < 16 && hexs[iACodedTemp] != pcCoded.charAt(i * 2); iACodedTemp++)
            {

            }
            iACoded = iACodedTemp * 16;

            for (iACodedTemp = 0; iACodedTemp < 16 && hexs[iACodedTemp] != pcCoded.charAt(i * 2 + 1); iACodedTemp++)
            {

            }
            iACoded += iACodedTemp;
            chr = (char) iACoded;
            sBuff += chr;
        }

        // decode it
        for (i = 0; i < iCoded; i++) {
            // sbuff as input as in ASCII to bytes, only half as long as pcCoded
            chr = sBuff.charAt(i);

            chr ^= mask.charAt(i % mask.length());

            // Example: B2 gives 178, XOR with '0' gives 130, and shifting right gives 65, which is
            // 'A' again.
            chr = (char) (chr >> 1);

            pcDecode += chr;

        }

        return pcDecode;
    }
}
