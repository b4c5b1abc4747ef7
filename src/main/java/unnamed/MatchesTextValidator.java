package unnamed;

import android.text.TextUtils;

/**
 * Required-field check: the text must not be empty.
 */
public class MatchesTextValidator extends Matcher {

    private final String value;

    public MatchesTextValidator(String value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(value);
    }
}
