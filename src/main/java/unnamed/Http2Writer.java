package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Declares a writer of HTTP/2 connection output whose methods follow the protocol's frame types:
 * preface, settings and their acknowledgement, headers, data, push promises, window updates,
 * pings, stream resets and go-away. rstStream, goAway and flush declare no IOException, unlike the
 * other writes.
 */
public interface Http2Writer extends Closeable {
    void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) throws IOException;

    void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    void rstStream(int streamId, CancelReason errorCode);

    void goAway(int lastGoodStreamId, CancelReason errorCode, byte[] debugData);

    void settings(SlotBitSet settings) throws IOException;

    void ping(boolean ack, int payload1, int payload2) throws IOException;

    void data(boolean outFinished, int streamId, Buffer2 source, int byteCount) throws IOException;

    void synStream(boolean outFinished, boolean inFinished, int streamId,
                   int associatedStreamId, List<Header> headerBlock) throws IOException;

    void applyAndAckSettings(SlotBitSet peerSettings) throws IOException;

    void flush();


    void connectionPreface() throws IOException;

    int maxDataLength();


}
