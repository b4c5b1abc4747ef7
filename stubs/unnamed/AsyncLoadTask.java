/*
 * Stand-in for the OneDrive SDK sample's DefaultCallback (not served), the form whose failure
 * handling subclasses fall back on: a failure is logged.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public abstract class AsyncLoadTask<T> extends ContextAwareCallback<T> {

    protected AsyncLoadTask(Context context) {
        super(context);
    }

    @Override
    public void onFailure(ServiceError error) {
        Log.e(getClass().getSimpleName(), "OneDrive call failed", error);
    }
}
