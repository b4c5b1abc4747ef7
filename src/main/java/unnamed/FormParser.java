/*
 * Parses a binary stream into two lists of PropertyReader entries, objects first and then items.
 * The constructor copies the reader's bytes into a ByteBufferStream and reads both lists from it
 * in that order. Each list starts with an int count followed by entries that open with a four-byte
 * signature. Property records then follow until a zero byte.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FormParser {
    private final List<PropertyReader> items = new ArrayList<>();
    private final List<PropertyReader> objects = new ArrayList<>();

    /**
     * Reads one byte: a zero byte ends the entry and stays consumed, while any other byte is
     * stepped back over so loadProperty reads it.
     */
    private boolean isEnd(BinaryReader reader) {
        boolean entryEnded = reader.readByte() == 0;
        if (!entryEnded) {
            // step back so the byte is read again as part of the next property
            reader.skip(-1);
        }
        return entryEnded;
    }

    private void readItemList(BinaryReader reader) {
        FormLists.prepareItems(items);
        readEntries(reader, items);
    }

    private void readObjectList(BinaryReader reader) {
        FormLists.prepareObjects(objects);
        readEntries(reader, objects);
    }

    /**
     * Decodes the four bytes with the platform default charset.
     */
    private String readSignature(BinaryReader reader) {
        return new String(reader.readBytes(4));
    }

    public List<PropertyReader> getItems() {
        return items;
    }

    public List<PropertyReader> getObjects() {
        return objects;
    }

    public boolean hasItem(int index) {
        return index >= 0 && index < items.size();
    }

    public boolean hasObject(int index) {
        return index >= 0 && index < objects.size();
    }

    public FormParser(BinaryReader stream) {
        if (stream != null) {
            BinaryReader is = new ByteBufferStream(stream.readAllBytes());
            readObjectList(is);
            readItemList(is);
            is.reset();
            return;
        }
        throw new IllegalArgumentException("Stream cannot be null.");
    }

    /**
     * The count read first bounds how many signatures are read; only entries whose signature
     * equals TPF0 get a PropertyReader and are added.
     */
    private void readEntries(BinaryReader reader, Collection<PropertyReader> property) {
        int count = reader.readInt();
        for (int idx = 0; idx < count; idx++) {
            if ("TPF0".equals(readSignature(reader))) {
                PropertyReader current = new PropertyReader();
                while (!isEnd(reader)) {
                    current.loadProperty(reader);
                }
                property.add(current);
            }
        }
    }
}
