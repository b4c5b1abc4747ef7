/*
 * Reads and writes one string, the last import folder path, in the SharedPreferences instance
 * passed in.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Remembers the folder the local files screen last imported from.
 */
public class DirectoryPrefs {

    private static final String LAST_DIRECTORY = "last_directory";

    private final SharedPreferences preferences;

    DirectoryPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getLastDirectory() {
        // Gives null until a path has been saved.
        return preferences.getString(LAST_DIRECTORY, null);
    }

    public void saveLastDirectory(String path) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putString(LAST_DIRECTORY, path).apply();
    }
}
