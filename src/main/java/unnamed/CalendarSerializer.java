/*
 * Turns a Calendar into a JSON string primitive built by CalendarFormatter. It returns null for a
 * null Calendar, and also when formatting throws, after logging the failure.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Calendar;

final class CalendarSerializer implements JsonSerializer<Calendar> {

    final Logger3 logger;

    CalendarSerializer(Logger3 logger)
    {
        this.logger = logger;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context)
    {
        if (src == null) {
            return null;
        }

        try {
            return new JsonPrimitive(CalendarFormatter.format(src));
        } catch (Exception e) {
            logger.error("Parsing issue on " + src, e);
            return null;
        }
    }
}
