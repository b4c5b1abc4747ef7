/*
 * Reads a JSON number via nextNumber, returning null after consuming a JSON null, and writes any
 * Number through JsonWriter.value.
 */
package unnamed;

import java.io.IOException;

final class NumberTypeAdapter extends TypeAdapter<Number> {
	@Override
	public Number read(JsonReader in) {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		return in.nextNumber();
	}

	@Override
	public void write(JsonWriter out, Number value) throws IOException {
		out.value(value);
	}
}
