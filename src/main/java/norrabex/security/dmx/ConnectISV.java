/*
 * Builds a protected ISV string. The ISV number is joined with a fixed marker and an expiry time
 * 30 days ahead in epoch seconds. That text is encrypted with AES in CBC mode with PKCS5 padding
 * and Base64-encoded, then returned as "C" + Base64 + a two-digit count of pad bytes.
 */
package norrabex.security.dmx;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConnectISV {

  public static final String CONNECT_ISV_ENV_NAME = "CONNECT_LISV_INT";  

  public static String protectISV(String isvNum) {

    // today + 30 Days
    long epochValue = Instant.now().getEpochSecond();
    // 30*24*60*60 is 2,592,000 seconds; the product fits in an int before it is added to the long.
    long expiryTime = epochValue + 30*24*60*60;
    String expiryTimeAsString = String.valueOf(expiryTime);

    // append magic string
    String isvWithExpiry = isvNum + "ISV2020SEP" + expiryTimeAsString;

    String ivString = "1sV Iv iS 12&bIt";
    byte[] iv = ivString.getBytes();

    IvParameterSpec ivSpec = new IvParameterSpec(iv);

    // 256-bit AES key
    String keyString = "REPLACE_WITH_32_BYTE_AES_KEY____";

    SecretKeySpec secretKeySpec = new SecretKeySpec(keyString.getBytes(), "AES");

    int dataLength = isvWithExpiry.length();
    // The result is always 1 to 16, because PKCS5 adds a full block when the length is already a
    // multiple of 16; it equals the real pad bytes only when every character encodes to one byte.
    // Example: a 5-character ISV plus the 10-character marker and a 10-digit expiry is 25
    // characters, 25 % 16 = 9, so 7.
    int numOfSpacesPadded = (16 - (dataLength%16));

    String encodedBytes;

    // Every checked crypto failure is rethrown as a RuntimeException with its cause, so callers
    // need no throws clause.
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);

      byte[] encryptedBytes = cipher.doFinal(isvWithExpiry.getBytes());

      encodedBytes  = Base64.getEncoder().encodeToString(encryptedBytes);

    } catch (NoSuchAlgorithmException nsae) {
      throw new RuntimeException("No AES algorithm error.", nsae);

    } catch (InvalidAlgorithmParameterException iape) {
      throw new RuntimeException("Invalid algorithm parameter error.", iape);

    } catch (InvalidKeyException ike) {
      throw new RuntimeException("Invalid key error.", ike);

    } catch (IllegalBlockSizeException ibse) {
      throw new RuntimeException("Block size error.", ibse);

    } catch (BadPaddingException bpe) {
      throw new RuntimeException("Bad padding error.", bpe);

    } catch (NoSuchPaddingException nspe) {
      throw new RuntimeException("No padding error.", nspe);
    }

    // returns "C<ISV>PC"
    String padLengthAsString = String.valueOf(numOfSpacesPadded);
    // Left-pads to two digits: "7" becomes "07", while "16" stays "16".
    String padLengthAs2ByteString = "00".substring(padLengthAsString.length()) + padLengthAsString;

    String protectedISV = "C" + encodedBytes + padLengthAs2ByteString;

    return protectedISV;
  }
}
