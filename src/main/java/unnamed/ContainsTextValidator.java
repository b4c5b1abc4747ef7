package unnamed;

/**
 * Password check: at least 6 characters, the length the register screen asks for.
 */
public class ContainsTextValidator extends Matcher {

    private final String value;

    public ContainsTextValidator(String value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        return value.length() >= 6;
    }
}
