package unnamed;

final class StyleDefaults2 extends PropertyReader {
	StyleDefaults2() {
		// Sets the paragraph style name and a left indent of 30 when constructed.
		this.setProperty("StyleName", "ExplanationPara");
		this.setProperty("LeftIndent", 30);
	}
}
