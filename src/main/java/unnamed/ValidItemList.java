package unnamed;

import com.google.common.base.Predicate;
import com.welritix.utilsdk.exam.EntryCollection;

/**
 * The variants of an exam.
 */
public class ValidItemList extends EntryCollection<TextValue> {

    /**
     * Keeps only the variants that hold questions.
     */
    public void addValidFilter() {
        retainIf(new Predicate<TextValue>() {
            @Override
            public boolean apply(TextValue variant) {
                return variant.getCount() > 0;
            }
        });
    }
}
