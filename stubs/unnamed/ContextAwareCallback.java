/*
 * Stand-in for the OneDrive SDK sample's DefaultCallback (not served): a callback of a screen or
 * the application, made with its context.
 */
package unnamed;

import android.content.Context;

public abstract class ContextAwareCallback<T> implements TaskCallback<T> {
    protected final Context context;

    protected ContextAwareCallback(Context context) {
        this.context = context;
    }
}
