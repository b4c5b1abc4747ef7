package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device for the licence server's requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceInfo(Context context) {
        return String.format("%s %s, Android %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }
}
