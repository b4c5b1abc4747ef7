/*
 * Reads from a buffered stream and copies every chunk it returns into a sink, like a tee. The
 * completed flag makes sure only one ending happens, and only once. If a read fails, the request
 * is aborted. At end of stream, the sink is closed. If the stream is closed early and the rest
 * cannot be discarded, the request is aborted.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class CancelOnErrorSource implements ReadableStream
{
    /**
     * Set on the first abort or sink close, so neither runs again.
     */
    boolean completed;
    final ResponseWriter owner;
    final BufferedReadableStream delegate;
    final AbortableRequest abortable;
    final ByteSink sink;

    CancelOnErrorSource(ResponseWriter interceptor, BufferedReadableStream source, AbortableRequest response, ByteSink sink)
    {
        this.owner = interceptor;
        this.delegate = source;
        this.abortable = response;
        this.sink = sink;
    }

    @Override
    public long read(Buffer2 sink, long byteCount)
            throws IOException
    {
        long bytesRead;
        try
        {
            bytesRead = this.delegate.read(sink, byteCount);
        }
        catch (IOException e)
        {
            if (!this.completed)
            {
                this.completed = true;
                // Aborting on a read error keeps a partly copied body from being treated as
                // complete; the error is still rethrown.
                this.abortable.abort();
            }
            throw e;
        }
        if (bytesRead == -1L)
        {
            if (!this.completed)
            {
                this.completed = true;
                this.sink.close();
            }
            return -1L;
        }
        // The new bytes sit at the tail of the caller's buffer. With size 120 after reading 20,
        // the copy starts at offset 100.
        sink.copyTo(this.sink.buffer(), sink.size() - bytesRead, bytesRead);
        this.sink.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public void close()
            throws IOException
    {
        // Closing early first tries to drain the rest within 100 ms. The request is aborted only
        // when IoUtils.discard returns false.
        if ((!this.completed) && (!IoUtils.discard(this, 100, TimeUnit.MILLISECONDS)))
        {
            this.completed = true;
            this.abortable.abort();
        }
        this.delegate.close();
    }

    @Override
    public Timeout2 timeout()
    {
        return this.delegate.timeout();
    }
}
