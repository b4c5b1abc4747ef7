/*
 * JSON adapter that maps java.sql.Time to and from 12-hour strings such as "02:30:00 PM", with
 * null passing through in both directions.
 */
package unnamed;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
	public static final AdapterFactory FACTORY = new TimeTypeFactory();
	/**
	 * SimpleDateFormat keeps mutable state, so read and write are synchronized to share this
	 * single instance.
	 */
	private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

	@Override
	public synchronized Time read(JsonReader in) {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		} else {
			try {
				Date date = this.format.parse(in.nextString());
				return new Time(date.getTime());
			} catch (ParseException e) {
				// Text that does not match the pattern is rethrown as a JSON syntax error.
				throw new JsonSyntaxException(e);
			}
		}
	}

	@Override
	public synchronized void write(JsonWriter out, Time value)
			throws IOException {
		out.value(value == null ? null : this.format.format(value));
	}
}
