package unnamed;

import android.content.Context;
import android.widget.EditText;

/**
 * Factory methods for validators.
 *
 */
public final class Validators {
	private Validators() {}

	public static Matcher allOf(Matcher... validators) {
		return new AllCondition(validators);
	}

	public static Matcher matchesText(String value) {
		return new MatchesTextValidator(value);
	}

	public static Matcher containsText(String value) {
		return new ContainsTextValidator(value);
	}

	/**
	 * Each field's text is read once, here. Later edits are not seen by the returned validator.
	 */
	public static Matcher allEditTextsMatch(EditText... editTexts) {
		Matcher[] validators = new Matcher[editTexts.length];

		for (int i = 0; i < editTexts.length; i++) {
			validators[i] = editTextMatches(editTexts[i]);
		}

		return allOf(validators);
	}

	public static Matcher editTextMatches(EditText source) {
		// Copies the current text, so the validator does not follow the field.
		return matchesText(source.getText().toString());
	}

	public static Matcher editTextContains(EditText source) {
		return containsText(source.getText().toString());
	}

	public static Matcher hasText(String text) {
		return new EmailValidator(text);
	}

	public static Matcher editTextHasText(EditText editText) {
		return hasText(editText.getText().toString());
	}

	public static Matcher forContext(Context context) {
		return new ContextValidator(context);
	}
}
