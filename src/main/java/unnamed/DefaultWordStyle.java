/*
 * Property set preloaded with a style name, the Arial font and Unicode enabled.
 */
package unnamed;

final class DefaultWordStyle extends PropertyReader {

	DefaultWordStyle() {
		super();

		setProperty("StyleName", "Reserved 2");
		setProperty("FontName", "Arial");
		setProperty("Unicode", Boolean.TRUE);
	}

}
