/*
 * Converts a Calendar to and from a JSON object of integer fields year, month, dayOfMonth,
 * hourOfDay, minute and second, and maps JSON null to a null Calendar. Write takes each field from
 * Calendar.get, so month is zero-based. Read passes the fields straight to the GregorianCalendar
 * constructor, which also takes a zero-based month, so a written value reads back to the same
 * fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class CalendarTypeAdapter2 extends TypeAdapter<Calendar> {

    @Override
    public Calendar read(JsonReader in) {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        in.beginObject();

        int year = 0;
        int month = 0;
        int dayOfMonth = 0;
        int hourOfDay = 0;
        int minute = 0;
        int second = 0;

        while (in.peek() != JsonToken.END_OBJECT) {
            String name = in.nextName();
            // Every value is read with nextInt, so a value that is not an integer makes this
            // throw, while the value under an unknown name is consumed and ignored.
            int value = in.nextInt();

            if ("year".equals(name)) {
                year = value;
            }
            else if ("month".equals(name)) {
                month = value;
            }
            else if ("dayOfMonth".equals(name)) {
                dayOfMonth = value;
            }
            else if ("hourOfDay".equals(name)) {
                hourOfDay = value;
            }
            else if ("minute".equals(name)) {
                minute = value;
            }
            else if ("second".equals(name)) {
                second = value;
            }
        }

        in.endObject();

        // Fields missing from the object stay 0.
        return new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute, second);
    }

    @Override
    public void write(JsonWriter out, Calendar value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        out.name("year");
        out.value(value.get(Calendar.YEAR));

        out.name("month");
        out.value(value.get(Calendar.MONTH));

        out.name("dayOfMonth");
        out.value(value.get(Calendar.DAY_OF_MONTH));

        out.name("hourOfDay");
        out.value(value.get(Calendar.HOUR_OF_DAY));

        out.name("minute");
        out.value(value.get(Calendar.MINUTE));

        out.name("second");
        out.value(value.get(Calendar.SECOND));

        out.endObject();
    }
}
