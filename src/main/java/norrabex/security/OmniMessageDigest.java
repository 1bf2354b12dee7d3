/*
 * Keeps one SHA-1 MessageDigest per thread in a ThreadLocal, behind a singleton that has no state
 * of its own. getInstance replaces the calling thread's digest with a fresh one, so a thread must
 * call it before update and digest, or get() finds no digest. update feeds a line's UTF-8 bytes
 * with no separator, so "ab" then "c" digests like "a" then "bc". digest returns the 20-byte
 * result and resets the digest.
 */
package norrabex.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest over the lines of a model file. getInstance starts a new digest, update adds a line
 * and digest returns the result.
 */
public class OmniMessageDigest
{
    private static final String ALGORITHM = "SHA-1";

    private static final OmniMessageDigest INSTANCE = new OmniMessageDigest();

    private static final ThreadLocal<MessageDigest> s_threadMd = new ThreadLocal<MessageDigest>();

    private OmniMessageDigest()
    {
    }

    public static OmniMessageDigest getInstance()
    {
        try
        {
            s_threadMd.set(MessageDigest.getInstance(ALGORITHM));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
        return INSTANCE;
    }

    public static void update(String sLine)
    {
        s_threadMd.get().update(sLine.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] digest()
    {
        return s_threadMd.get().digest();
    }
}
