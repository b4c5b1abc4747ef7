/*
 * Callback with no arguments and no result, extending NamedBase.
 */
package unnamed;

public interface VoidCallback extends NamedBase {
    void call();
}
