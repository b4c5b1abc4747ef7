/*
 * Adapts Buffer2 to OutputStream: bytes go straight into the buffer, and flush and close do
 * nothing.
 */
package unnamed;

import java.io.OutputStream;

class BufferOutputStream extends OutputStream {
  final Buffer2 buffer;

  BufferOutputStream(Buffer2 buffer) {
    this.buffer = buffer;
  }

  @Override public void write(int b) {
    // The cast keeps only the low eight bits, e.g. 0x1FF is written as 0xFF.
    buffer.writeByte((byte) b);
  }

  @Override public void write(byte[] data, int offset, int byteCount) {
    buffer.write(data, offset, byteCount);
  }

  @Override public void flush() {
  }

  @Override public void close() {
  }

  @Override public String toString() {
    return buffer + ".outputStream()";
  }
}
