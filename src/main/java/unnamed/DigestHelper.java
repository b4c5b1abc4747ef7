package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers that read a stream to its end; closing it is left to the caller.
 */
public class DigestHelper {

    /**
     * Calculates the digest for the stream.
     *
     * @param digest - digest algorithm.
     * @param stream - source stream.
     * @return digest.
     */
    private static byte[] digestStream(MessageDigest digest, InputStream stream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while (true) {
            len = stream.read(buffer, 0, buffer.length);
            // read returns -1 only at end of stream; a zero-length read just loops again.
            if (len <= -1) break;
            digest.update(buffer, 0, len);
        }
        return digest.digest();
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Unknown algorithm names surface as an unchecked IllegalArgumentException that wraps
            // the cause.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Every Java platform must provide MD5, so getDigest does not throw here.
     */
    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    /**
     * Calculates the MD5 digest for the stream.
     *
     * @param stream - source stream.
     * @return MD5 digest.
     */
    public static byte[] computeMd5(InputStream stream) throws IOException {
        return digestStream(getMd5Digest(), stream);
    }

}
