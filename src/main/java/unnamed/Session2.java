/*
 * Session contract that can be reset and checked for validity, and that exposes a token and a
 * name.
 */
package unnamed;

public interface Session2 {
    void reset();

    String getToken();

    boolean isValid();

    String getName();
}
