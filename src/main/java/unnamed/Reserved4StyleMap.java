/*
 * Presets the StyleName property to "Reserved 4" and Options to an empty list.
 */
package unnamed;

import java.util.ArrayList;

final class Reserved4StyleMap extends PropertyReader {
    Reserved4StyleMap() {
        setProperty("StyleName", "Reserved 4");
        setProperty("Options", new ArrayList());
    }
}
