package unnamed;

import java.util.ArrayList;

/**
 * Paragraph options of the item number style.
 */
class NoWrapOptions extends ArrayList<String> {
    final ItemStyleOptions owner;

    NoWrapOptions(ItemStyleOptions owner) {
        this.owner = owner;
        add("rvpaoNoWrap");
    }
}
