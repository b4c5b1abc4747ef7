/*
 * Seeds a PropertyReader with a fixed style name and an empty option list.
 */
package unnamed;

import java.util.ArrayList;

final class DefaultStyleProperties extends PropertyReader {

    DefaultStyleProperties() {
        setProperty("StyleName", "Reserved 5");
        setProperty("Options", new ArrayList<String>());
    }

}
