/*
 * Declares a serializable strategy for wrapping an OutputStream or a Writer, each with a
 * BufferPool.
 */
package unnamed;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public abstract class OutputWrapper implements Serializable
{
    public abstract OutputStream wrapOutput (BufferPool paramBufferPool, OutputStream paramOutputStream);

    public abstract Writer wrapWriter (BufferPool paramBufferPool, Writer paramWriter);
}
