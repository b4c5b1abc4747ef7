package unnamed;

import java.util.List;

/**
 * The default styles that come before the ones an exam's style sheet adds: paragraph styles (items)
 * and text styles (objects), in the order their numbers refer to.
 */
final class FormLists {

    private FormLists() {
    }

    static void prepareItems(List<PropertyReader> items) {
        items.add(new DefaultStyle());
        items.add(new Reserved2Style());
        items.add(new Reserved4StyleMap());
        items.add(new DefaultStyleProperties());
        items.add(new CaseStudyHeaderStyle());
        items.add(new ItemStyleOptions());
        items.add(new ButtonStyle());
        items.add(new StyleDefaults2());
        items.add(new ExplanationParaStyle());
        items.add(new Section());
    }

    static void prepareObjects(List<PropertyReader> objects) {
        objects.add(new NormalTextStyle());
        objects.add(new MainTextBoldStyle());
        objects.add(new MonospaceStyle());
        objects.add(new CourierBoldStyles());
        objects.add(new DefaultPrintStyle());
        objects.add(new DefaultStyleMap());
        objects.add(new DefaultWordStyle());
        objects.add(new DefaultFontStyles());
        objects.add(new AssDefaultStyle());
        objects.add(new DefaultStyleMap2());
        objects.add(new StyleDefaults());
        objects.add(new SsaDefaultStyle());
    }
}
