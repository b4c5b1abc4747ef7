/*
 * Declares serializable transformations that wrap a stream, a reader or a byte range. Each
 * receives a BufferPool.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

public abstract class StreamTransform implements Serializable {

  
  public abstract InputStream transformStream(BufferPool bp, InputStream is);

  
  public abstract Reader transformReader(BufferPool bp, Reader reader);
  
  /**
   * Covers length bytes of buffer starting at offset, returned as an InputStream.
   */
  public abstract InputStream transformBytes(BufferPool bp, byte[] buffer, int offset, int length);
  
}
