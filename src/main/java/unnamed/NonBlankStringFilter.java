package unnamed;

import android.content.Context;

public class NonBlankStringFilter implements QuestionFormatter {

    /**
     * Returns the string unless it is blank.
     *
     * @param string A String that will be tested for blankness.
     * @return the string if it is not blank, {@code null} otherwise.
     */
    @Override
    public String format(Context context, String string) {
        // A blank input yields null, but other input comes back untrimmed, e.g. " a " stays " a ".
        return string.trim().isEmpty() ? null : string;

    }
}
