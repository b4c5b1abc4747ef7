/*
 * Property set preset with StyleName "Reserved 2" and an empty Options list.
 */
package unnamed;

import java.util.ArrayList;

final class Reserved2Style extends PropertyReader {
	Reserved2Style() {
		setProperty("StyleName", "Reserved 2");
		setProperty("Options", new ArrayList<>());
	}
}
