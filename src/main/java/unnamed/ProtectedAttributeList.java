/*
 * A string list tied to its owning Section and pre-filled, in order, with three fixed attribute
 * names.
 */
package unnamed;

import java.util.ArrayList;

class ProtectedAttributeList extends ArrayList<String> {
        final Section owner;

        ProtectedAttributeList(Section section) {
            this.owner = section;
            add("rvpaoNoWrap");
            add("rvpaoReadOnly");
            add("rvpaoStyleProtect");
        }
}
