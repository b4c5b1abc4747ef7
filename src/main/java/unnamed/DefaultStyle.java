/*
 * Property set preloaded with a reserved style name and an empty options list.
 */
package unnamed;

import java.util.ArrayList;

final class DefaultStyle extends PropertyReader
{
    DefaultStyle()
    {
        this.setProperty("StyleName", "Reserved 1");
        this.setProperty("Options", new ArrayList());
    }

}
