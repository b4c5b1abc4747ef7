package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * A helper for resolving package information.
 */
public class PackageHelper {
  private final Context context;

  public PackageHelper(Context context) {
    this.context = context;
  }

  /**
   * Returns the result of {@link PackageManager#getApplicationInfo(String, int)}.
   */
  public ApplicationInfo getApplicationInfo2(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationInfo(packageName, flags);
  }

  /**
   * Returns the result of {@link PackageManager#getApplicationLabel(ApplicationInfo)}.
   */
  public CharSequence getApplicationLabel2(String packageName)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationLabel(
        context.getPackageManager().getApplicationInfo(packageName, 0));
  }

  /**
   * Returns the result of {@link AppOpsManager#checkPackage(int, String)}, falling back to
   * the packages registered for the uid.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public boolean isPackageOfUid(int uid, String packageName) {
    // When this check passes, ownership is decided by AppOpsManager alone. Otherwise the packages
    // registered for the uid are searched.
    if (com.google.android.gms.common.util.PlatformVersion.isAtLeastKitKat()) {
      try {
        ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
            .checkPackage(uid, packageName);
        return true;
      } catch (SecurityException e) {
        return false;
      }
    }
    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
    // A null name, or a uid with no packages, counts as not owned.
    if (packageName == null || packageNames == null) {
      return false;
    }
    for (int i = 0; i < packageNames.length; i++) {
      if (packageName.equals(packageNames[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the result of {@link PackageManager#getPackageInfo(String, int)}.
   */
  public PackageInfo getPackageInfo2(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(packageName, flags);
  }
}
