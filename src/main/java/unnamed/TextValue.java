/*
 * Concrete text value that hands its original string to TextValueBase.
 */
package unnamed;

public class TextValue extends TextValueBase {

    public TextValue(String original) {
        super(original);
    }

}
