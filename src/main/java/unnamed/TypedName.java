/*
 * Pairs a category with a name; both are final fields set in the constructor and read through
 * getters.
 */
package unnamed;

public class TypedName {

    private final Category type;
    private final String name;

    public TypedName(Category type, String name) {
        this.type = type;
        this.name = name;
    }

    public Category getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
