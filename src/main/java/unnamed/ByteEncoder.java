package unnamed;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a byte array, and the lowercase hex text of a digest.
 */
public final class ByteEncoder
{
    private final byte[] data;

    public ByteEncoder(byte[] data)
    {
        this.data = data;
    }

    /**
     * Returns the 16-byte MD5 digest of the bytes given to the constructor.
     */
    public final byte[] encode()
    {
        byte[] digest = new byte[16];
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, 0, data.length);
            md5.digest(digest, 0, digest.length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage());
        } catch (DigestException e) {
            throw new IllegalStateException(e.getMessage());
        }
        return digest;
    }

    /**
     * Two lowercase hex digits a byte: {0x0f, 0xa0} gives "0fa0".
     */
    public static String toText(byte[] bytes)
    {
        final String digits = "0123456789abcdef";
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            buf.append(digits.charAt((bytes[i] >> 4) & 0x0f));
            buf.append(digits.charAt(bytes[i] & 0x0f));
        }
        return buf.toString();
    }
}
