package unnamed;

import java.util.List;

/**
 * The value of a font Style property: the names of the style's font styles.
 */
interface PropertyAccessor extends List<String> {
}
