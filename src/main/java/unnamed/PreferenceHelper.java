/*
 * Reads and writes typed values in the app's default SharedPreferences. Each FeatureKey supplies
 * one resource id for the key string and another for the default value. Every accessor first
 * checks that the key's declared value type matches the method, then resolves the key string and
 * default from resources.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper class to get and set preferences
 */
public final class PreferenceHelper {
    /**
     * The class has only static members, and the private constructor blocks instantiation.
     */
    private PreferenceHelper() {
    }

    public static boolean getBooleanPreference(Context context, FeatureKey key) {
        checkOptionType(key, ValueType.BOOLEAN);
        // The default resource is resolved on every call, even when a value is stored, so a
        // missing default resource fails either way.
        return getSharedPreferences(context)
                .getBoolean(context.getString(key.getKeyResId()),
                        context.getResources().getBoolean(key.getDefaultResId()));
    }

    public static int getIntPreference(Context context, FeatureKey key) {
        checkOptionType(key, ValueType.INTEGER);
        return getSharedPreferences(context)
                .getInt(context.getString(key.getKeyResId()),
                        context.getResources().getInteger(key.getDefaultResId()));
    }

    public static String getStringPreference(Context context, FeatureKey key) {
        checkOptionType(key, ValueType.STRING);
        return getSharedPreferences(context)
                .getString(context.getString(key.getKeyResId()),
                        context.getString(key.getDefaultResId()));
    }

    /**
     * commit writes synchronously, and its boolean result is discarded.
     */
    public static void setIntPreference(Context context, FeatureKey key, int value) {
        checkOptionType(key, ValueType.INTEGER);
        getSharedPreferences(context)
                .edit()
                .putInt(context.getString(key.getKeyResId()), value)
                .commit();
    }

    public static void setBooleanPreference(Context context, FeatureKey key, boolean value) {
        checkOptionType(key, ValueType.BOOLEAN);
        getSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(key.getKeyResId()), value)
                .commit();
    }

    private static void checkOptionType(FeatureKey key, ValueType expectedType) {
        // For example, passing an INTEGER key to a boolean method throws with "Needed BOOLEAN
        // option type, get INTEGER type."
        if (key.getValueType() != expectedType) {
            throw new RuntimeException(String.format(
                    "Needed %s option type, get %s type.", expectedType.name(), key.getValueType().name()));
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
