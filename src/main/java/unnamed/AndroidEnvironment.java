/*
 * Detects once, when the class loads, whether the Android application class can be found, and
 * caches the answer for isAndroid.
 */
package unnamed;

import java.security.AccessController;

public final class AndroidEnvironment {
  private static final boolean androidAvailable = detectAndroid();

  /**
   * Uses the system class loader directly when no security manager is installed, and otherwise
   * fetches it inside a privileged action.
   */
  static ClassLoader getClassLoader() {
    return System.getSecurityManager() == null ?
        ClassLoader.getSystemClassLoader() : AccessController.doPrivileged(new SystemClassLoaderAction());
  }

  /**
   * {@code true} if android is available, {@code false} otherwise.
   */
  public static boolean isAndroid() {
    return androidAvailable;
  }

  /**
   * Loads the class without initializing it (second argument false), and treats any Exception,
   * such as ClassNotFoundException, as "not Android".
   */
  private static boolean detectAndroid() {
    try {
      Class.forName("android.app.Application", false, getClassLoader());
      return true;
    } catch (Exception ignoredException) {
      return false;
    }
  }
}
