/*
 * Paragraph style preset named ExplanationPara, with a left indent of 30.
 */
package unnamed;

final class ExplanationParaStyle extends PropertyReader {
	ExplanationParaStyle() {
		this.setProperty("StyleName", "ExplanationPara");
		this.setProperty("LeftIndent", 30);
	}
}
