/*
 * Immutable holder for a single text string, which may be null.
 */
package unnamed;

public class TextLabel {

  private final String text;

  public TextLabel(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

}
