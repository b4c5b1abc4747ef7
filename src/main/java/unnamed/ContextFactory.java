/*
 * Builds a T from an Android Context and a Loader of that T.
 */
package unnamed;

import android.content.Context;

public interface ContextFactory<T> {
    T create(Context context, Loader<T> loader);
}
