/*
 * Looks up the system ConnectivityManager once, from the given Context at construction. It exposes
 * the manager to subclasses through a protected getter.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

public abstract class ConnectivityAwareBase extends Matcher {

  private final ConnectivityManager connectivityManager;

  protected ConnectivityAwareBase(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  protected ConnectivityManager getConnectivityManager() {
    return connectivityManager;
  }
}
