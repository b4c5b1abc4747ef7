/*
 * Converts an AtomicIntegerArray to and from a JSON array of ints, element by element in index
 * order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

final class AtomicIntegerArrayAdapter extends TypeAdapter<AtomicIntegerArray> {

    @Override
    public AtomicIntegerArray read(JsonReader in) {
        // Values are collected in a list first because the length is known only after the closing
        // bracket. For example, [4,5,6] fills three list entries and then an array of length 3.
        List<Integer> list = new ArrayList<Integer>();
        in.beginArray();
        while (in.hasNext()) {
            try {
                int integer = in.nextInt();
                list.add(integer);
            } catch (NumberFormatException e) {
                // A NumberFormatException from nextInt surfaces as a JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
        in.endArray();
        int length = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(length);
        for (int i = 0; i < length; ++i) {
            array.set(i, list.get(i));
        }
        return array;
    }

    @Override
    public void write(JsonWriter out, AtomicIntegerArray value) throws IOException {
        out.beginArray();
        for (int i = 0, length = value.length(); i < length; i++) {
            // Elements are read one at a time, so the output is not a single snapshot if other
            // threads write during the loop.
            out.value(value.get(i));
        }
        out.endArray();
    }
}
