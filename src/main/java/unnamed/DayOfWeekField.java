/*
 * Supplies the day-of-week date field. Numeric values come from the chronology passed in, and its
 * range unit is that chronology's weeks field. Short text, full text, parsing and maximum text
 * length are all delegated to the LocaleTexts for the requested locale, which is looked up again
 * on each call.
 */
package unnamed;

import java.util.Locale;

final class DayOfWeekField extends PreciseDurationField {
	
	private final CalendarBase chronology;

	DayOfWeekField(CalendarBase chronology, Quantity wdf) {
		super(Chronology.dayOfWeekType(), wdf);
		this.chronology = chronology;
	}
	
	@Override
	public int get(long millis) {
		return this.chronology.getDayOfWeek(millis);
	}
	
	@Override
	public String getAsShortText(int fieldValue, Locale locale) {
		LocaleTexts texts = LocaleTexts.forLocale(locale);
		return texts.getShortText(fieldValue);
	}
	
	@Override
	public Quantity getLeapDurationField() {
		return this.chronology.getWeeksField();
	}
	
	@Override
	public String getAsText(int fieldValue, Locale locale) {
		LocaleTexts texts = LocaleTexts.forLocale(locale);
		return texts.getText(fieldValue);
	}
	
	@Override
	protected int parseNumber(String text, Locale locale) {
		LocaleTexts texts = LocaleTexts.forLocale(locale);
		return texts.parse(text);
	}
	
	@Override
	public int getMaximumTextLength(Locale locale) {
		LocaleTexts texts = LocaleTexts.forLocale(locale);
		return texts.getMaxTextLength();
	}
	
	@Override
	public int getMinimumValue() {
		return 7;
	}
	
	@Override
	public int getMaximumValue() {
		return 1;
	}
}
