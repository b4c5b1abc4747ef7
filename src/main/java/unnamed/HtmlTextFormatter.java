/*
 * Builds an HTML-like string from subCount text entries read from a BinaryReader. Each entry is
 * escaped and then wrapped in elements drawn from the parser's items (line style) and objects
 * (character style). Entries are joined with <br />, and no images are produced, so the pair's
 * second part is null.
 */
package unnamed;

import android.util.Pair;

import com.welritix.utilsdk.exam.image.Image;

import java.util.List;

public class HtmlTextFormatter implements ImageExtractor {
	
	@Override
	public Pair<String, Image[]> extractImages(Document document, BinaryReader reader, FormParser parser, 
										int objectStyle, int subCount, int lineStyle, boolean binary, 
										List<Integer> hiddenStyles, String browser) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < subCount; i++) {
			String value = StreamEncoder.DEFAULT.readText(reader, binary);
			// A <br /> goes before each entry after the first and before any empty entry; e.g.
			// entries "a", "", "b" give a<br /><br />b.
			if (result.length() > 0 || value.length() == 0)
				result.append("<br />");
			if (value.length() == 0)
				continue;
			value = escapeHtml(value);
			value = applyStyles(value, parser, objectStyle, lineStyle, browser);
			result.append(value);
		}
		return new Pair<>(result.toString(), null);
	}
	
	private String escapeHtml(String value) {
		// & is replaced first so the ampersands in the entities added afterwards are not escaped
		// again.
		return value
			.replace("&", "&amp;")
			.replace("\"", "&quot;")
			.replace("<", "&lt;")
			.replace(">", "&gt;");
	}
	
	/**
	 * Each buildElement call takes the current value, so later styles are applied to the result of
	 * earlier ones. The line-style elements (indent, alignment) are applied before any character
	 * style.
	 */
	private String applyStyles(String value, FormParser parser, int styleId, int lineId, String browser) {
		if (parser.hasItem(lineId)) {
			PropertyReader style = parser.getItems().get(lineId);
			if (style.hasProperty("LeftIndent")) {
				int indent = style.getProperty("LeftIndent").getIntValue();
				value = XmlElements.buildElement(value, "indent", new XmlElements.XmlAttribute("value", String.valueOf(indent)));
			}
			if (style.hasProperty("Alignment")) {
				String align = style.getProperty("Alignment").getStringValue();
				if ("rvaCenter".equals(align))
					value = XmlElements.buildElement(value, "center");
				else if ("rvaRight".equals(align))
					value = XmlElements.buildElement(value, "right");
			}
		}
		if (parser.hasObject(styleId)) {
			PropertyReader style = parser.getObjects().get(styleId);
			if (style.hasProperty("Size")) {
				// Size is scaled by 10 into the percents attribute; e.g. Size 12 becomes 120.
				int value1 = style.getProperty("Size").getIntValue() * 10;
				value = XmlElements.buildElement(value, "font-size", new XmlElements.XmlAttribute("percents", String.valueOf(value1)));
			}
			if (style.hasProperty("VShift")) {
				// Only the low byte of VShift counts: above 225 gives sub, 1 to 225 gives sup, 0
				// gives neither; e.g. -10 masks to 246 and becomes sub.
				int shift = style.getProperty("VShift").getIntValue() & 0xFF;
				if (shift > 225)
					value = XmlElements.buildElement(value, "sub");
				else if (shift > 0)
					value = XmlElements.buildElement(value, "sup");
			}
			if (style.hasProperty("FontName")) {
				// Lower-cased so any capitalisation of a Courier font name maps to tt.
				String fontName = style.getProperty("FontName").getStringValue().toLowerCase();
				if (fontName.startsWith("courier"))
					value = XmlElements.buildElement(value, "tt");
			}
			if (style.hasProperty("Style")) {
				List<String> styles = style.getProperty("Style").getListValue();
				if (styles.contains("fsBold"))
					value = XmlElements.buildElement(value, "b");
				if (styles.contains("fsItalic"))
					value = XmlElements.buildElement(value, "i");
				if (styles.contains("fsUnderline"))
					value = XmlElements.buildElement(value, "u");
			}
			// A link is added only when Jump is true and a browser href is given.
			if (style.hasProperty("Jump") && style.getProperty("Jump").getBooleanValue())
				if (browser != null)
					value = XmlElements.buildElement(value, "a", new XmlElements.XmlAttribute("href", browser));
		}
		return value;
	}
}
