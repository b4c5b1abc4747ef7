/*
 * Connects one HTTP/1 stream to the codec interface used by the engine: request headers and body
 * go out through the stream, and the response comes back through it. openResponseBody chooses a
 * body source from the response headers. It then reads the Connection headers and the stream state
 * to decide whether the stream is pooled or closed once idle.
 */
package unnamed;

import java.io.IOException;

public final class Http1Codec implements HttpCodec 
{
	private final ResponseWriter engine;
	private final Http1Stream stream;
	
	public Http1Codec(ResponseWriter engine, Http1Stream stream)
	{
		this.engine = engine;
		this.stream = stream;
	}

	@Override
	public Sink createRequestBody(HttpRequest3 request, long contentLength) 
	{
	    // Chunked encoding is checked first, so a chunked request ignores any given content
	    // length.
	    if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
	      // Stream a request body of unknown length.
	      return stream.newChunkedSink();
	    }

	    if (contentLength != -1) {
	      // Stream a request body of a known length.
	      return stream.newFixedLengthSink(contentLength);
	    }

	    // A contentLength of -1 stands for an unknown length, which needs chunked encoding to be
	    // streamed.
	    throw new IllegalStateException(
	        "Cannot stream a request body without chunked encoding or a known content length!");
	}

	@Override
	public void flushRequest() throws IOException 
	{
		stream.flush();
		
	}

	@Override
	public Response.ResponseBuilder readResponseHeaders() 
	{
		return stream.readResponse();
	}
	
	@Override
	public boolean canReuse()
	{
	    // A "close" Connection header on either the request or the response rules out reuse, as
	    // does a closed stream.
	    String connection = engine.getRequest().header("Connection");
	    if ("close".equalsIgnoreCase(connection)) {
	      return false;
	    }

	    connection = engine.getResponse().header("Connection");
	    if ("close".equalsIgnoreCase(connection)) {
	      return false;
	    }

	    if (stream.isClosed()) {
	      return false;
	    }

	    return true;
	}
	
	private ReadableStream openResponseBody2(Response response)
	{
	    // A response without a body still gets a readable, empty fixed-length source.
	    if (!ResponseWriter.hasBody(response)) 
	    {
	      return stream.newFixedLengthSource(0);
	    }

	    // Chunked encoding takes priority over Content-Length; with neither, an unknown-length
	    // source is used.
	    if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
	      return stream.newChunkedSource(engine);
	    }

	    long contentLength = HeaderUtils.contentLength(response);
	    if (contentLength != -1) {
	      return stream.newFixedLengthSource(contentLength);
	    }

	    return stream.newUnknownLengthSource();
	}
	
	@Override
	public void setConnection(Connection connection)
	{
		stream.writeRequestBody(connection);
	}

	@Override
	public void writeRequestHeaders(HttpRequest3 request) 
	{
	    engine.writingRequestHeaders();
	    // The request line depends on the proxy type of the connection's route.
	    String requestLine = RequestLines.requestLine(request, engine.getConnection().getRoute().getProxy().type());
	    stream.writeRequest(request.headers(), requestLine);
	}


	@Override
	public void finishRequest() throws IOException 
	{
		stream.flush();
	}


	@Override
	public ResponseBody openResponseBody(Response response)
	{
		// The body source is chosen before the reuse decision marks the stream for pooling or
		// closing.
		ReadableStream bodySource = openResponseBody2(response);
		
		if(canReuse())
			stream.poolOnIdle();
		else
			stream.closeOnIdle();
		
	    return new StreamResponseBody(response.headers(), Logging.buffer(bodySource));
	}


	@Override
	public void writeResponse(ResponseWriter response) throws IOException 
	{
		stream.closeIfOwnedBy((Object) response);
	}
	
}
