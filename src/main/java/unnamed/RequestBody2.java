/*
 * Describes an HTTP request body and provides factories that wrap a string, ByteString, byte array
 * slice or file. The string factory encodes the text and delegates to the array factory, which
 * checks bounds before building an array-backed body.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;

public abstract class RequestBody2 {

	public static RequestBody2 create(MediaType contentType,
			final String content) {
		Charset charset = Util.UTF_8;
		// A content type without a charset gets UTF-8 both for encoding and in its header, e.g.
		// text/plain becomes text/plain; charset=utf-8; a null type stays null and encodes in
		// UTF-8.
		if (contentType != null) {
			charset = contentType.charset();
			if (charset == null) {
				charset = Util.UTF_8;
				contentType = MediaType.parse(contentType + "; charset=utf-8");
			}
		}
		final byte[] bytes = content.getBytes(charset);
		return create(contentType, bytes);
	}

	public static RequestBody2 create(final MediaType contentType, final ByteString content) {
		return new ByteStringRequestBody(contentType, content);
	}

	public static RequestBody2 create(final MediaType contentType,
			final byte[] content) {
		return create(contentType, content, 0, content.length);
	}

	public static RequestBody2 create(final MediaType contentType,
			final byte[] content, final int offset, final int byteCount) {
		if (content == null)
			throw new NullPointerException("content == null");
		Util.checkOffsetAndCount(content.length, offset, byteCount);
		return new ByteArrayRequestBody(contentType, byteCount, content, offset);
	}

	public static RequestBody2 create(final MediaType contentType, final File content) {
		if (content == null)
			throw new NullPointerException("content == null");
		return new FileRequestBody(contentType, content);
	}

	public long contentLength() {
		return -1;
	}

	public abstract MediaType contentType();

	public abstract void writeTo(BufferedSink sink) throws FileNotFoundException;
}
