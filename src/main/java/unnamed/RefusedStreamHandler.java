/*
 * Stream handler that closes every incoming stream with a refused-stream reason.
 */
package unnamed;

final class RefusedStreamHandler implements StreamHandler {
    @Override
    public void handle(FramedStream stream) {
        stream.close(CancelReason.REFUSED_STREAM);
    }
}
