/*
 * ActionMode callback that passes each of the four lifecycle calls unchanged to a wrapped callback
 * and returns that callback's result. Because the class is public and not final, a subclass can
 * override one step and keep the others delegated.
 */
package unnamed;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ForwardingActionModeCallback implements ActionMode.Callback {
    /**
     * Wrapped callback; set once in the constructor and used for every call.
     */
    private final ActionMode.Callback delegate;

    public ForwardingActionModeCallback(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }

    @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return delegate.onCreateActionMode(mode, menu);
    }

    @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return delegate.onPrepareActionMode(mode, menu);
    }

    @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return delegate.onActionItemClicked(mode, item);
    }

    @Override public void onDestroyActionMode(ActionMode mode) {
        delegate.onDestroyActionMode(mode);
    }
}
