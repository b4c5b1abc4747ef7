package unnamed;

import java.util.ArrayList;

/**
 * Font styles of the print title text style.
 */
class StyleReference extends ArrayList<String> {
    final DefaultPrintStyle owner;

    StyleReference(DefaultPrintStyle owner) {
        this.owner = owner;
        add("fsBold");
    }
}
