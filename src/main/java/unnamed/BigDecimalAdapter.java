/*
 * Converts between JSON and BigDecimal, reading a JSON null as Java null and any other token as a
 * string parsed into BigDecimal.
 */
package unnamed;

import java.io.IOException;
import java.math.BigDecimal;

final class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
	@Override
	public BigDecimal read(JsonReader in) {
		try {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			return new BigDecimal(in.nextString());
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		} catch (IOException e) {
			throw new EngineException(e);
		}
	}

	@Override
	public void write(JsonWriter out, BigDecimal value) throws IOException {
		out.value(value);
	}
}
