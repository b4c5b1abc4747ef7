/*
 * Preset PropertyReader holding one style name plus space-before and space-after values.
 */
package unnamed;

final class CaseStudyHeaderStyle extends PropertyReader {
    CaseStudyHeaderStyle() {
        setProperty("StyleName", "Case Study Header With Subitem");
        setProperty("SpaceBefore", 12);
        setProperty("SpaceAfter", 2);
    }
}
