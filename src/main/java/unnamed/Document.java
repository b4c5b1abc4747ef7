package unnamed;

/**
 * The rich-text document whose items an ImageExtractor turns into HTML and images.
 */
public interface Document {
}
