/*
 * Implements the SAX Attributes interface over one flat String array, so attribute index i maps to
 * the five slots starting at i*5. The length field counts attributes. addAttribute grows the array
 * through ensureCapacity, and copyFrom rebuilds it from another Attributes. Name lookups scan the
 * blocks in order and return the first match. Indexed getters return null for an out-of-range
 * index, while setAttribute and removeAttribute throw instead.
 */
package unnamed;

import org.xml.sax.Attributes;

// Each attribute occupies five consecutive slots: URI, local name, qName, type, value.
public class AttributeList implements Attributes {
    /**
     * Counts attributes, not slots, so slots 0 to length*5-1 are in use.
     */
    int length;
    /**
     * Null until the first add or copy, and may be longer than length*5 with the spare slots left
     * null.
     */
    String[] data;

    public AttributeList() {
        length = 0;
        data = null;
    }

    /**
     * Always throws, so the return statements after its calls are never reached.
     */
    private void throwIllegalIndex(int index) {
        String message = "Attempt to modify attribute at illegal index: " + index;
        throw new ArrayIndexOutOfBoundsException(message);
    }

    /**
     * Takes an attribute count, not a slot count. An empty array starts at 25 slots, and any array
     * doubles until five slots per attribute fit: 25 slots with size 6 need 30, giving 50. Only
     * the used length*5 slots are copied across.
     */
    private void ensureCapacity(int size) {
        if (size <= 0) {
            return;
        }
        String[] newData;
        int newLength;
        if (data == null || data.length == 0) {
            newLength = 25;
        } else if (data.length >= size * 5) {
            return;
        } else {
            newLength = data.length;
        }
        while (newLength < size * 5) {
            newLength *= 2;
        }
        newData = new String[newLength];
        if (length > 0) {
            System.arraycopy(data, 0, newData, 0, length * 5);
        }
        data = newData;
    }

    /**
     * Nulls only the used slots and keeps the array for reuse.
     */
    public void clear() {
        int i;
        if (data != null) {
            for (i = 0; i < length * 5; i++) {
                data[i] = null;
            }
        }
        length = 0;
    }

    /**
     * Returns the first block whose URI and local name match by equals on the stored strings, or
     * -1.
     */
    @Override
    public int getIndex(String URI, String localName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i].equals(URI) && data[i + 1].equals(localName)) {
                // Converts a slot offset back to an index, e.g. slot 10 gives 2.
                return i / 5;
            }
        }
        return -1;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public String getLocalName(int index) {
        // An out-of-range index yields null, as in the other indexed getters.
        if (index < 0 || index >= length) {
            return null;
        }
        return data[(index * 5) + 1];
    }

    @Override
    public String getQName(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return data[(index * 5) + 2];
    }

    @Override
    public String getType(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return data[(index * 5) + 3];
    }

    @Override
    public String getURI(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return data[index * 5];
    }

    @Override
    public String getValue(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return data[(index * 5) + 4];
    }

    @Override
    public String getType(String URI, String localName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i].equals(URI) && data[i + 1].equals(localName)) {
                return data[i + 3];
            }
        }
        return null;
    }

    @Override
    public String getValue(String URI, String localName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i].equals(URI) && data[i + 1].equals(localName)) {
                return data[i + 4];
            }
        }
        return null;
    }

    public AttributeList(Attributes atts) {
        copyFrom(atts);
    }

    @Override
    public int getIndex(String qName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i + 2].equals(qName)) {
                return i / 5;
            }
        }
        return -1;
    }

    /**
     * The new array holds exactly length*5 slots, so the next add grows it: two copied attributes
     * give 10 slots, and a third doubles that to 20. When atts is empty, the cleared old array is
     * kept.
     */
    public void copyFrom(Attributes atts) {
        clear();
        length = atts.getLength();
        if (length > 0) {
            data = new String[(length * 5)];
            for (int i = 0; i < length; i++) {
                data[(i * 5) + 0] = atts.getURI(i);
                data[(i * 5) + 1] = atts.getLocalName(i);
                data[(i * 5) + 2] = atts.getQName(i);
                data[(i * 5) + 3] = atts.getType(i);
                data[(i * 5) + 4] = atts.getValue(i);
            }
        }
    }

    @Override
    public String getType(String qName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i + 2].equals(qName)) {
                return data[i + 3];
            }
        }
        return null;
    }

    @Override
    public String getValue(String qName) {
        int max = length * 5;
        for (int i = 0; i < max; i += 5) {
            if (data[i + 2].equals(qName)) {
                return data[i + 4];
            }
        }
        return null;
    }

    /**
     * Appends after the last attribute, growing the array first when it is full.
     */
    public void addAttribute(String uri, String localName, String qName,
                             String type, String value) {
        ensureCapacity(length + 1);
        data[length * 5] = uri;
        data[(length * 5) + 1] = localName;
        data[(length * 5) + 2] = qName;
        data[(length * 5) + 3] = type;
        data[(length * 5) + 4] = value;
        length++;
    }

    /**
     * Replaces all five slots in place; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setAttribute(int index, String uri, String localName,
                             String qName, String type, String value) {
        if (index < 0 || index >= length) {
            throwIllegalIndex(index);
            return;
        }
        data[index * 5] = uri;
        data[(index * 5) + 1] = localName;
        data[(index * 5) + 2] = qName;
        data[(index * 5) + 3] = type;
        data[(index * 5) + 4] = value;
    }

    /**
     * Shifts later blocks down by one block, e.g. removing index 0 of 3 copies slots 5 to 14 onto
     * 0 to 9, then nulls the last block and decrements length.
     */
    public void removeAttribute(int index) {
        if (index < 0 || index >= length) {
            throwIllegalIndex(index);
            return;
        }
        if (index < length - 1) {
            System.arraycopy(data, (index + 1) * 5,
                    data, index * 5, (length - index - 1) * 5);
        }
        // Reuses index as the first slot of the last block, which now duplicates the block before
        // it.
        index = (length - 1) * 5;
        data[index + 0] = null;
        data[index + 1] = null;
        data[index + 2] = null;
        data[index + 3] = null;
        data[index + 4] = null;
        length--;
    }
}
