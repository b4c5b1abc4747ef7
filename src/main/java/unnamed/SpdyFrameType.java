/*
 * Four frame kinds with type predicates; HTTP_20_HEADERS answers false to all four.
 */
package unnamed;

public enum SpdyFrameType {

    SPDY_SYN_STREAM,
    SPDY_REPLY,
    SPDY_HEADERS,
    HTTP_20_HEADERS;

    public boolean isHeaders() {
        return this == SPDY_HEADERS;
    }

    public boolean isReply() {
        return this == SPDY_REPLY;
    }

    /**
     * True for exactly two constants, SPDY_REPLY and SPDY_HEADERS.
     */
    public boolean isReplyOrHeaders() {
        return this == SPDY_REPLY || this == SPDY_HEADERS;
    }

    public boolean isSynStream() {
        return this == SPDY_SYN_STREAM;
    }
}
