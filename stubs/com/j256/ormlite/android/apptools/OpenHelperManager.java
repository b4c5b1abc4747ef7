/*
 * Stand-in for OpenHelperManager of ORMLite's SQLCipher flavour (not served), which takes the
 * place of ormlite-android's class of the same name: it keeps one open helper for the process,
 * built with the database password, and counts its users. A request for another helper class, from
 * another Application (each test run under Robolectric has its own), or after the helper was
 * closed, builds a new one.
 */
package com.j256.ormlite.android.apptools;

import android.content.Context;

import java.lang.reflect.Constructor;

public class OpenHelperManager {

    private static OrmLiteSqliteOpenHelper helper = null;
    private static int instanceCount = 0;
    private static Context helperContext = null;

    public static synchronized <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context, String password,
                                                                               Class<T> openHelperClass) {
        if (helper == null || helper.getClass() != openHelperClass || !helper.isOpen()
                || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = constructHelper(helperContext, password, openHelperClass);
            instanceCount = 0;
        }
        instanceCount++;
        @SuppressWarnings("unchecked")
        T castHelper = (T) helper;
        return castHelper;
    }

    /**
     * The last release closes the helper.
     */
    public static synchronized void releaseHelper() {
        instanceCount--;
        if (instanceCount <= 0) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
            instanceCount = 0;
        }
    }

    private static <T extends OrmLiteSqliteOpenHelper> T constructHelper(Context context, String password,
                                                                         Class<T> openHelperClass) {
        try {
            Constructor<T> constructor = openHelperClass.getConstructor(Context.class, String.class);
            return constructor.newInstance(context, password);
        } catch (Exception e) {
            throw new IllegalStateException("Could not construct an instance of " + openHelperClass, e);
        }
    }
}
