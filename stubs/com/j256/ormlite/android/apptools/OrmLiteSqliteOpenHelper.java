/*
 * Stand-in for the open helper of ORMLite's SQLCipher flavour (not served), which takes the place
 * of ormlite-android's class of the same name: the helper is built with a password and its
 * onCreate/onUpgrade receive SQLCipher's database. It hands on to Android's own SQLite and the
 * served ormlite-android connection source; the password is taken but, as Android's SQLite cannot
 * encrypt, the file is stored unencrypted.
 */
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);

    private volatile boolean isOpen = true;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
                                   String password) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(net.sqlcipher.database.SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(net.sqlcipher.database.SQLiteDatabase database, ConnectionSource connectionSource,
                                   int oldVersion, int newVersion);

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        DatabaseConnection conn = useOpeningConnection(db);
        try {
            onCreate(new net.sqlcipher.database.SQLiteDatabase(db), connectionSource);
        } finally {
            releaseOpeningConnection(conn);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseConnection conn = useOpeningConnection(db);
        try {
            onUpgrade(new net.sqlcipher.database.SQLiteDatabase(db), connectionSource, oldVersion, newVersion);
        } finally {
            releaseOpeningConnection(conn);
        }
    }

    /**
     * While Android opens the file, getWritableDatabase may not be called again, so the DAOs used
     * in onCreate/onUpgrade work on the database being opened.
     */
    private DatabaseConnection useOpeningConnection(SQLiteDatabase db) {
        if (connectionSource.getSpecialConnection() != null) {
            return null;
        }
        DatabaseConnection conn = new AndroidDatabaseConnection(db, true);
        try {
            connectionSource.saveSpecialConnection(conn);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not save the connection of the opening database.", e);
        }
        return conn;
    }

    private void releaseOpeningConnection(DatabaseConnection conn) {
        if (conn != null) {
            connectionSource.clearSpecialConnection(conn);
        }
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
