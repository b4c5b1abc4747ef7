package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sections of an exam, each an ErrorCodeException whose code is the section id.
 */
public class Sections implements Iterable<ErrorCodeException> {
    private final List<ErrorCodeException> sections = new ArrayList<>();

    public void add(ErrorCodeException section) {
        sections.add(section);
    }

    /**
     * Returns null when no section has the id.
     */
    public ErrorCodeException findSection(int sectionId) {
        for (ErrorCodeException section : sections) {
            if (section.getCode() == sectionId) {
                return section;
            }
        }
        return null;
    }

    /**
     * Drops the sections no question was added to.
     */
    public void clear() {
        Iterator<ErrorCodeException> iterator = sections.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCount() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public Iterator<ErrorCodeException> iterator() {
        return sections.iterator();
    }
}
