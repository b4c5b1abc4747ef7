package unnamed;

import java.util.ArrayList;

/**
 * Font styles of the monowidth bold text style.
 */
class StyleFactory extends ArrayList<String> implements PropertyAccessor {
    final CourierBoldStyles owner;

    StyleFactory(CourierBoldStyles owner) {
        this.owner = owner;
        add("fsBold");
    }
}
