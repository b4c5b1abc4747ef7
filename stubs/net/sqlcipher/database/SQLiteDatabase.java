/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher),
 * whose native library is built for Android devices only: it hands each statement on to the
 * Android SQLite database it wraps. Nothing is encrypted.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
