/*
 * Property set for the Explanation style, with SpaceAfter set to 3.
 */
package unnamed;

final class StyleDefaults2 extends PropertyReader {

    StyleDefaults2() {

        setProperty("StyleName", "Explanation");
        setProperty("SpaceAfter", Integer.valueOf(3));
    }
}
