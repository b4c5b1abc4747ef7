package unnamed;

import java.io.OutputStream;

/**
 * A sink that buffers its writes.
 */
public interface ByteSink extends Sink {
    /**
     * Writes all of {@code source} to this sink.
     */
    long writeAll(ReadableStream source);

    /** Writes {@code byteString} to this sink. */
    ByteSink writeByteString(ByteString byteString);

    /** Writes {@code string} to this sink. */
    ByteSink writeUtf8(String string);

    /**
     * Writes {@code v} to this sink.
     */
    ByteSink writeDecimalLong(long v);

    /** Returns this sink's internal buffer. */
    Buffer2 buffer();
    /**
     * Each write returns this sink so calls can be chained; writeAll returns a long instead.
     */
    ByteSink write(byte[] source) ;
    ByteSink write(byte[] source, int offset, int byteCount);
    ByteSink writeByte(int b);
    ByteSink writeInt(int i);
    ByteSink writeShort(int s);
    ByteSink emit();
    OutputStream outputStream();
    ByteSink emitCompleteSegments();

}
