/*
 * Abstract serializable source that returns a span for an index and exposes an offsets array.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractSpanSource implements Serializable
{
    abstract public Span getSpan(int index);

    abstract public int[] getOffsets();


}
