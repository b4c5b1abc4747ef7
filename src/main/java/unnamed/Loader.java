/*
 * A contract for producing a T from an Android Context in a single load call.
 */
package unnamed;

import android.content.Context;

public interface Loader<T> {
    T load(Context context);
}
