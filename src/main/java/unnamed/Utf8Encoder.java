/*
 * Writes a string into segments of a reusable SegmentedByteBuffer and joins them at the end.
 * getInstance gives each thread its own encoder through a soft reference, so the buffer is reused
 * on that thread but can be collected when memory is low. Runs of ASCII chars go through a tight
 * inner loop. Other chars take 2 or 3 bytes, and a surrogate pair becomes one code point written
 * as 4 bytes; unpaired surrogates are rejected.
 */
package unnamed;

import java.lang.ref.SoftReference;

/**
 * Helper class used for efficient encoding of String contents
 * into UTF-8 encoded byte arrays.
 */
public final class Utf8Encoder
{
    private final static char[] HEX_DIGITS = EscapeTables.hexDigits();
    private final static byte[] LOOKUP_TABLE = EscapeTables.lookupTable();
    /**
     * Per-thread cached instance, held through a soft reference.
     */
    protected final static ThreadLocal<SoftReference<Utf8Encoder>> INSTANCE_CACHE = new ThreadLocal<SoftReference<Utf8Encoder>>();

    /**
     * Buffer the encoded bytes are written to.
     */
    protected SegmentedByteBuffer bufferPool;

    /**
     * Escape sequence buffer; its fixed characters are set in the constructor.
     */
    protected final char[] escapeBuffer = new char[6];
    
    public Utf8Encoder()
    {
        escapeBuffer[0] = '\\';
        escapeBuffer[2] = '0';
        escapeBuffer[3] = '0';
    }

    /**
     * Returns the per-thread instance, creating it if needed.
     */
    public static Utf8Encoder getInstance()
    {
        Utf8Encoder codec;
        
        SoftReference<Utf8Encoder> ref = INSTANCE_CACHE.get();
        // A missing reference and one already cleared by the collector both lead to a new encoder.
        if (ref == null) {
           codec = null;
        } else {
           codec = ref.get();
        }
        
        if (codec == null) {
            codec = new Utf8Encoder();
            INSTANCE_CACHE.set(new SoftReference<Utf8Encoder>(codec));
        }
        return codec;
    }

    public byte[] encode(String text)
    {
    	SegmentedByteBuffer pool = bufferPool;
    	// The buffer is created on first use and kept afterwards, so one encoder must not run
    	// encode on two threads at once.
    	if (pool == null) {
    		pool =  new SegmentedByteBuffer(null);
    		bufferPool = pool;
    	}
        
        final int len = text.length();
        int inputPtr = 0;
        // Space is checked before every byte write; when a segment is full, nextSegment supplies
        // the next one and outPtr restarts at 0, so a multi-byte char can be split across
        // segments.
        byte[] outBuf = pool.firstSegment();
        int outputEnd = outBuf.length;
        int outPtr = 0;

        outer_loop:
        while (inputPtr < len) {
            int ch = text.charAt(inputPtr++);

            // Fast loop for 7-bit ASCII characters
            while (ch <= 0x7F) {
                if (outPtr >= outputEnd) {
                    outBuf = pool.nextSegment();
                    outputEnd = outBuf.length;
                    outPtr = 0;
                }
                outBuf[outPtr++] = (byte) ch;
                if (inputPtr >= len) {
                    break outer_loop;
                }
                ch = text.charAt(inputPtr++);
            }

            // Nope, multi-byte:
            if (outPtr >= outputEnd) {
                outBuf = pool.nextSegment();
                outputEnd = outBuf.length;
                outPtr = 0;
            }
            // Example: 'é' (0xE9) is below 0x800, so this writes 0xC3 and the shared final step
            // writes 0xA9.
            if (ch < 0x800) { // 2-byte?
                outBuf[outPtr++] = (byte) (0xc0 | (ch >> 6));
            } else if (ch < SURR1_FIRST || ch > SURR2_LAST) { // nope, 3-byte
                outBuf[outPtr++] = (byte) (0xe0 | (ch >> 12));
                if (outPtr >= outputEnd) {
                    outBuf = pool.nextSegment();
                    outputEnd = outBuf.length;
                    outPtr = 0;
                }
                outBuf[outPtr++] = (byte) (0x80 | ((ch >> 6) & 0x3f));
            } else { // surrogate pair, encoded as 4 bytes
                // A low surrogate in first place, or a high surrogate at the end of the text, is
                // unpaired.
                if (ch > SURR1_LAST) { // a low surrogate can't start a pair
                	throwUnpairedSurrogate(ch);
                }
                if (inputPtr >= len) {
                	throwUnpairedSurrogate(ch);
                }
                // toCodePoint throws if the next char is not a low surrogate.
                ch = toCodePoint(ch, text.charAt(inputPtr++));
                if (ch > 0x10FFFF) { // beyond the Unicode range
                	throwUnpairedSurrogate(ch);
                }
                // For U+1F600 this writes 0xF0, 0x9F and 0x98, and the final step writes 0x80.
                outBuf[outPtr++] = (byte) (0xf0 | (ch >> 18));
                if (outPtr >= outputEnd) {
                    outBuf = pool.nextSegment();
                    outputEnd = outBuf.length;
                    outPtr = 0;
                }
                outBuf[outPtr++] = (byte) (0x80 | ((ch >> 12) & 0x3f));
                if (outPtr >= outputEnd) {
                    outBuf = pool.nextSegment();
                    outputEnd = outBuf.length;
                    outPtr = 0;
                }
                outBuf[outPtr++] = (byte) (0x80 | ((ch >> 6) & 0x3f));
            }
            // Ok, including the multi-byte portions that did need attention:
            if (outPtr >= outputEnd) {
                outBuf = pool.nextSegment();
                outputEnd = outBuf.length;
                outPtr = 0;
            }
            // Every non-ASCII char ends with this continuation byte, which holds its low six bits.
            outBuf[outPtr++] = (byte) (0x80 | (ch & 0x3f));
        }

        // outPtr is the fill level of the last segment; for an empty string nothing is written and
        // it stays 0.
        return bufferPool.toByteArray(outPtr);
    }
    
    /**
     * Helper method that calculates full Unicode character given a high and low
     * surrogate
     */
    private static int toCodePoint(int topHalf, int bottomHalf)
    {
        // Only the second char is checked here, because the caller has already confirmed that the
        // first is a high surrogate.
        if (bottomHalf < 0xDC00 || bottomHalf > 0xDFFF) {
            throw new IllegalArgumentException("Broken surrogate pair: first char 0x"
                    +Integer.toHexString(topHalf)+", second 0x"+Integer.toHexString(bottomHalf)+"; illegal combination");
        }
        // Example: 0xD83D and 0xDE00 give 0x10000 + (0x3D << 10) + 0x200 = 0x1F600.
        return 0x10000 + ((topHalf - 0xD800) << 10) + (bottomHalf - 0xDC00);
    }

    private static void throwUnpairedSurrogate(int code)
    {
        throw new IllegalArgumentException(Utf8Errors.illegalSurrogateMessage(code));
    }


    /**
     * High surrogates span 0xD800 to 0xDBFF, and low surrogates span 0xDC00 to 0xDFFF.
     */
    private static final int SURR1_FIRST = 0xD800;
    private static final int SURR1_LAST = 0xDBFF;
    private static final int SURR2_LAST = 0xDFFF;}
