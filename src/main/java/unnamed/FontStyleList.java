/*
 * A string list tied to its owning DefaultStyleMap, created holding "fsUnderline".
 */
package unnamed;

import java.util.ArrayList;

class FontStyleList extends ArrayList<String> {

    final DefaultStyleMap owner;

    FontStyleList(DefaultStyleMap owner) {
        super();
        this.owner = owner;
        add("fsUnderline");
    }
}
