/*
 * Immutable position in some input: a source reference, char and byte offsets, and line and column
 * numbers, with -1 marking an unknown value. The source is transient, so a deserialized copy holds
 * null there, which equals, hashCode and toString all treat as an unknown source. Equality
 * compares every field, while toString shows only source, line and column.
 */
package unnamed;

import java.io.Serializable;

public class SourceLocation implements Serializable {
    /**
     * NA sets all four numbers to -1 and prints as [Source: N/A; line: -1, column: -1].
     */
    public static final SourceLocation NA = new SourceLocation("N/A", -1, -1, -1, -1);
    final long byteOffset;
    final long charOffset;
    final int columnNr;
    final int lineNr;
    final transient Object source;

    public SourceLocation(Object ref, long offset, int lineNr, int colNr) {
        // The single offset becomes the byte offset; the char offset is set to -1.
        this(ref, -1, offset, lineNr, colNr);
    }

    public SourceLocation(Object ref, long charOffset, long byteOffset, int lineNr, int colNr) {
        source = ref;
        this.charOffset = charOffset;
        this.byteOffset = byteOffset;
        this.lineNr = lineNr;
        columnNr = colNr;
    }

    public long getCharOffset() {
        return charOffset;
    }

    public int getColumnNr() {
        return columnNr;
    }

    public int getLineNr() {
        return lineNr;
    }

    public Object getSourceRef() {
        return source;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof SourceLocation)) {
            return false;
        }
        SourceLocation otherLoc = (SourceLocation) other;
        // A null source matches only another null source; otherwise the sources' own equals
        // decides.
        if (source == null) {
            if (otherLoc.source != null) {
                return false;
            }
        } else if (!source.equals(otherLoc.source)) {
            return false;
        }
        return lineNr == otherLoc.lineNr && columnNr == otherLoc.columnNr && byteOffset == otherLoc.byteOffset && getCharOffset() == otherLoc.getCharOffset();
    }

    @Override
    public int hashCode() {
        return (((((((source == null ? 1 : source.hashCode()) ^ lineNr) + columnNr) ^ ((int) byteOffset)) + ((int) charOffset))));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(80);
        sb.append("[Source: ");
        if (source == null) {
            sb.append("UNKNOWN");
        } else {
            sb.append(source.toString());
        }
        sb.append("; line: ");
        sb.append(lineNr);
        sb.append(", column: ");
        sb.append(columnNr);
        sb.append(']');
        return sb.toString();
    }
}
