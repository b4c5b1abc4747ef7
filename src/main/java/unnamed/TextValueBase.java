package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of question offsets: an exam variant (TextValue) or a section (ErrorCodeException).
 */
public class TextValueBase {
    private final String title;
    private final List<Integer> offsets = new ArrayList<>();

    public TextValueBase(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return offsets.size();
    }

    public List<Integer> getOffsets() {
        return offsets;
    }

    public void addQuestion(Question question) {
        offsets.add(question.getOffset());
    }
}
