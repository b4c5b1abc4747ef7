/*
 * Wraps each given input stream in an InputStreamReader, which decodes using the platform's
 * default charset.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

class StreamReaderFactory implements ReaderFactory {

  private final ReaderConfig config;

  StreamReaderFactory(ReaderConfig config) {
    this.config = config;
  }

  @Override
  public Reader createReader(InputStream stream) {
    return new InputStreamReader(stream);
  }

}
