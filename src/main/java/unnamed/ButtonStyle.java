/*
 * Sets three fixed properties at construction; the last one is an options object bound to this
 * style.
 */
package unnamed;

final class ButtonStyle
		extends PropertyReader {

	ButtonStyle() {
		setProperty("StyleName", "InteractiveButton");
		setProperty("Alignment", "rvaCenter");
		setProperty("Options", new ButtonOptions(this));
	}
}
