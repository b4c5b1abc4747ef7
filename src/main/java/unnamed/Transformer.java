/*
 * Wraps a byte source into an Http2Reader or a byte sink into an Http2Writer, given a client flag.
 */
package unnamed;

public interface Transformer {
    Http2Reader transform(ByteSource source, boolean client);

    Http2Writer transform(ByteSink sink, boolean client);
}
