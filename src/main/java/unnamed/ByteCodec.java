package unnamed;

/**
 * Encodes bytes as hexadecimal digits, two per byte, high half first.
 */
public final class ByteCodec {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteCodec() {
    }

    public static char[] encode(byte[] data) {
        char[] result = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            result[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            result[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return result;
    }
}
