package unnamed;

/**
 * Turns a stored preference value into an unreadable form bound to its key, and back.
 */
public interface Obfuscator {

    String obfuscate(String original, String key);

    String unobfuscate(String obfuscated, String key) throws ValidationException;
}
