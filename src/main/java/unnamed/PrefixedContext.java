/*
 * Wraps an Android Context so that storage is kept apart by a prefix and a subdirectory. Cache,
 * files, external and database locations resolve to subDirectory inside the base context's
 * directory. Shared preference names are prefixed, so two wrappers with different prefixes never
 * share a preferences file.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class PrefixedContext extends ContextWrapper {
    private final String prefix;
    private final String subDirectory;

    public PrefixedContext(Context base, String prefix, String subDirectory) {
        super(base);

        this.prefix = prefix;
        this.subDirectory = subDirectory;
    }

    @Override
    public File getCacheDir() {
        return new File(super.getCacheDir(), subDirectory);
    }

    /**
     * Only this path creates its subdirectory up front, because SQLite needs the parent directory
     * to exist before it can create the file; the other directory methods return paths that may
     * not exist yet.
     */
    @Override
    public File getDatabasePath(String name) {
        File dbPath = super.getDatabasePath(name);
        File newDbDir = new File(dbPath.getParentFile(), subDirectory);
        newDbDir.mkdirs();
        return new File(newDbDir, name);

    }

    @Override
    @TargetApi(value = 8)
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), subDirectory);
    }

    @Override
    @TargetApi(value = 8)
    public File getExternalFilesDir(String type) {
        return new File(super.getExternalFilesDir(type), subDirectory);
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), subDirectory);
    }

    /**
     * For example, prefix "a" and name "settings" open the base preferences file "a:settings".
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(prefix + ":" + name, mode);
    }

    /**
     * The mode argument is ignored; both overloads open the file that getDatabasePath resolves, so
     * the database goes into the subdirectory.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(value = 11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
