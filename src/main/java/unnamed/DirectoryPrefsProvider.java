package unnamed;

import android.content.Context;

/**
 * Gives the local files screen its last-directory store, kept in its own preferences file.
 */
public final class DirectoryPrefsProvider {

    private DirectoryPrefsProvider() {
    }

    public static DirectoryPrefs get(Context context) {
        return new DirectoryPrefs(context.getSharedPreferences("LocalFilesActivity", Context.MODE_PRIVATE));
    }
}
