package unnamed;

import java.util.ArrayList;

/**
 * Paragraph options of the interactive button style.
 */
class ButtonOptions extends ArrayList<String> {
    final ButtonStyle owner;

    ButtonOptions(ButtonStyle owner) {
        this.owner = owner;
        add("rvpaoNoWrap");
    }
}
