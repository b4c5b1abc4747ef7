/*
 * Converts a Currency to and from JSON as its currency code string, resolved on reading through
 * Currency.getInstance.
 */
package unnamed;

import java.io.IOException;
import java.util.Currency;

final class CurrencyAdapter extends TypeAdapter<Currency> {
	@Override
	public Currency read(JsonReader in) {
		return Currency.getInstance(in.nextString());
	}

	@Override
	public void write(JsonWriter out, Currency value) throws IOException {
		out.value(value.getCurrencyCode());
	}
}
