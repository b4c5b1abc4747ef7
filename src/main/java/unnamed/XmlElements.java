/*
 * Builds one XML element string from a name, text content and optional attributes, each written as
 * name="value".
 */
package unnamed;

public final class XmlElements {

  private XmlElements() {
  }

  public static String buildElement(String value, String name, XmlAttribute... attributes) {
    final boolean hasAttrs = attributes != null && attributes.length > 0;
    final StringBuilder sb = new StringBuilder();
    if (hasAttrs) {
      for (int i = 0; i < attributes.length; i++) {
        final XmlAttribute attribute = attributes[i];
        if (i > 0) {
          sb.append(' ');
        }
        sb.append(attribute.getName())
            .append('=')
            .append('"')
            .append(attribute.getValue())
            .append('"');
      }
    }
    // The leading space is used only when attributes exist; buildElement("5", "n", new
    // XmlAttribute("a", "1")) gives <n a="1">5</n>, and with no attributes <n>5</n>.
    final String attrName = " " + sb.toString();
    return String.format("<%1$s%3$s>%2$s</%1$s>", name, value,
        hasAttrs? attrName : "");
  }

  public static class XmlAttribute {
    private final String name;
    private final String value;

    public XmlAttribute(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }
  }
}
