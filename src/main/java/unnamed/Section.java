package unnamed;

/**
 * Paragraph style of text the reader may not edit or wrap.
 */
final class Section extends PropertyReader {
    Section() {
        setProperty("StyleName", "Section");
        setProperty("Options", new ProtectedAttributeList(this));
    }
}
