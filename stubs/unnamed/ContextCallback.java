/*
 * Stand-in for the OneDrive SDK sample's DefaultCallback (not served) in the form whose subclasses
 * take the result in handleResult; a failure is logged.
 */
package unnamed;

import android.content.Context;

public abstract class ContextCallback<T> extends AsyncLoadTask<T> {

    protected ContextCallback(Context context) {
        super(context);
    }

    public abstract void handleResult(T result);

    @Override
    public void onSuccess(T result) {
        handleResult(result);
    }
}
