/*
 * Static factories that wrap a string, a Context, or the current text of EditText fields in
 * Matcher objects. The EditText variants read the text once when called, so later edits do not
 * change the returned matcher.
 */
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

	public static Matcher isNotEmpty(String value) {
		return new MatchesTextValidator(value);
	}

	public static Matcher hasMinimumLength(String value) {
		return new ContainsTextValidator(value);
	}

	public static Matcher allEditTextsAreNotEmpty(EditText... editTexts) {
		// Builds one not-empty matcher per field in argument order and combines them with allOf.
		// With no fields, allOf receives an empty array.
		Matcher[] validators = new Matcher[editTexts.length];

		for (int i = 0; i < editTexts.length; i++) {
			validators[i] = editTextIsNotEmpty(editTexts[i]);
		}

		return allOf(validators);
	}

	public static Matcher editTextIsNotEmpty(EditText source) {
		return isNotEmpty(source.getText().toString());
	}

	public static Matcher editTextHasMinimumLength(EditText source) {
		return hasMinimumLength(source.getText().toString());
	}

	public static Matcher isEmail(String text) {
		return new EmailValidator(text);
	}

	public static Matcher editTextIsEmail(EditText editText) {
		return isEmail(editText.getText().toString());
	}

	public static Matcher forContext(Context context) {
		return new ContextValidator(context);
	}
}
