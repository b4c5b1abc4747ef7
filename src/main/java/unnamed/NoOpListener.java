/*
 * Index listener that ignores every change notification it receives.
 */
package unnamed;

public class NoOpListener extends IndexNotifier.Listener {

    @Override
    public void onIndexChanged(int index) {
        // Intentionally does nothing.
    }
}
