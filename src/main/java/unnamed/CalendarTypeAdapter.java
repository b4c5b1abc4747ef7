/*
 * Deserializes JSON strings into Calendar values through CalendarParser. When a string cannot be
 * parsed, it logs to the given Logger3 and returns null instead of throwing.
 */
package unnamed;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Calendar;

/**
 * Type adapter for calendars
 */
final class CalendarTypeAdapter implements JsonDeserializer<Calendar> {

    final Logger3 errorHandler;

    CalendarTypeAdapter(Logger3 logger) {
        this.errorHandler = logger;
    }

    // Gracefully handle parsing errors instead of throwing an exception
    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A null element yields null without calling the parser or the logger.
        if (json == null) {
            return null;
        }
        Calendar calendar;
        try {
            calendar = CalendarParser.parse(json.getAsString());
        } catch (ParseException ex) {
            errorHandler.error("Parsing issue on " + json.getAsString(), ex);
            return null;
        }

        return calendar;
    }
}
