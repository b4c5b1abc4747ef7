/*
 * Hands out the DatabaseHelper for the encrypted app_new.db and, until a stored preference flag is
 * set, first moves rows out of the old app.db into it. On that first pass the old tables are read
 * into memory and emptied, and the old helper is released. The rows are then written through the
 * new helper's DAOs and the flag is set, also when anything fails. The new database's password is
 * derived once from the app's signing certificate and cached in a static field. execute brackets
 * one unit of work between getHelper and releaseHelper.
 */
package com.valvaren.examtestingengine.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.hash.Hashing;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Locale;

import unnamed.ByteCodec;
import unnamed.BaseDao;
import unnamed.ExamDao;
import unnamed.ExamRecord;
import unnamed.FeatureKey;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

public final class DatabaseManager {

    /**
     * Work to run against an open helper. execute releases the helper as soon as query returns, so
     * all database access must happen inside query.
     */
    public interface DatabaseQuery<T> {
        public Maybe<T> query(DatabaseHelper helper);
    }

    /**
     * Written only by computePassword. It is volatile so the unlocked check in getPassword sees a
     * value fully published by another thread.
     */
    private static volatile String cachedPassword = null;

    private DatabaseManager() {}

    @SuppressWarnings("deprecation")
    public static DatabaseHelper getHelper(Context context) {
        // 1) If the data was already moved, open the encrypted DB (app_new.db)
        // 2) Otherwise open the old DB (app.db); if it has rows, move them into the new DB
        // 3) Fallback: if anything fails -> mark as moved and open the new DB

        System.out.println("!!! getHelper 1");

        // True only while the old helper is acquired and not yet released. The catch branch then
        // releases it once, and releases nothing when it was never acquired or was already let go.
        boolean oldDbHeld = false;
        try {
            DatabaseHelper newDb;
            boolean newDbLogin = PreferenceHelper.getBooleanPreference(context, FeatureKey.DATABASE_MOVED_1_2);
            if (newDbLogin) { // Data was already moved, only open the new DB
                newDb = OpenHelperManager.getHelper(context, getPassword(context), DatabaseHelper.class);
            } else { // Data not moved yet, open the old DB and migrate
                // Open old DB (empty password)
                DatabaseHelperOld oldDb = OpenHelperManager.getHelper(context, "", DatabaseHelperOld.class);
                oldDbHeld = true;

                // Check if old DB has any data (simplistic check)
                BaseDao oldQuestionDao = oldDb.getSessionDao();
                BaseDao oldLibraryDao = oldDb.getCategoryDao();
                ExamDao oldExamDao = oldDb.getExamDao();
                BaseDao oldSessionDao = oldDb.getExamLibraryDao();

                // Only these four tables decide whether anything is moved. If all four are empty,
                // rows in the other five old tables are neither read nor deleted, and the flag is
                // still set below.
                int count = oldQuestionDao.findAll().size() + oldLibraryDao.findAll().size() + oldExamDao.findAll().size() + oldSessionDao.findAll().size();

                if (count > 0) {
                    BaseDao oldAnswerDao = oldDb.getQuestionDao();
                    BaseDao oldWorkDao = oldDb.getWorkDao();
                    BaseDao oldSessionQuestionDao = oldDb.getSessionQuestionDao();
                    BaseDao oldRecordDao = oldDb.getRecordDao();
                    BaseDao oldStatusDao = oldDb.getStatusDao();
                    // Read old data, then remove it from the old DB
                    List listQuestionDao = oldQuestionDao.findAll();
                    List listLibraryDao = oldLibraryDao.findAll();
                    List<ExamRecord> listExamDao = oldExamDao.findAll();
                    List listSessionDao = oldSessionDao.findAll();
                    List listAnswerDao = oldAnswerDao.findAll();
                    List listWorkDao = oldWorkDao.findAll();
                    List listSessionQuestionDao = oldSessionQuestionDao.findAll();
                    List listRecordDao = oldRecordDao.findAll();
                    List listStatusDao = oldStatusDao.findAll();

                    // The old rows are deleted before the new database is opened. From here until
                    // the writes below, the lists in memory are the only copy of that data.
                    oldQuestionDao.deleteAll(listQuestionDao);
                    oldLibraryDao.deleteAll(listLibraryDao);
                    oldExamDao.deleteAll(listExamDao);
                    oldSessionDao.deleteAll(listSessionDao);
                    oldAnswerDao.deleteAll(listAnswerDao);
                    oldWorkDao.deleteAll(listWorkDao);
                    oldSessionQuestionDao.deleteAll(listSessionQuestionDao);
                    oldRecordDao.deleteAll(listRecordDao);
                    oldStatusDao.deleteAll(listStatusDao);

                    // The old helper is released before the new one is requested, so the two are
                    // never held together through OpenHelperManager.
                    OpenHelperManager.releaseHelper();
                    oldDbHeld = false;

                    newDb = OpenHelperManager.getHelper(context, getPassword(context), DatabaseHelper.class);

                    BaseDao newQuestionDao = newDb.getSessionDao();
                    BaseDao newLibraryDao = newDb.getCategoryDao();
                    BaseDao newExamDao = newDb.getExamDao();
                    BaseDao newSessionDao = newDb.getExamLibraryDao();
                    BaseDao newAnswerDao = newDb.getQuestionDao();
                    BaseDao newWorkDao = newDb.getWorkDao();
                    BaseDao newSessionQuestionDao = newDb.getSessionQuestionDao();
                    BaseDao newRecordDao = newDb.getRecordDao();
                    BaseDao newStatusDao = newDb.getStatusDao();

                    newQuestionDao.createAll(listQuestionDao);
                    newLibraryDao.createAll(listLibraryDao);
                    // The lists read through getExamDao and getExamLibraryDao are written with
                    // updateAll; all other lists use createAll.
                    newExamDao.updateAll(listExamDao);
                    newSessionDao.updateAll(listSessionDao);
                    newAnswerDao.createAll(listAnswerDao);
                    newWorkDao.createAll(listWorkDao);
                    newSessionQuestionDao.createAll(listSessionQuestionDao);
                    newRecordDao.createAll(listRecordDao);
                    newStatusDao.createAll(listStatusDao);
                } else {
                    OpenHelperManager.releaseHelper();
                    oldDbHeld = false;
                    newDb = OpenHelperManager.getHelper(context, getPassword(context), DatabaseHelper.class);
                }

                // Reached on both the copy path and the empty path, so later calls open only the
                // new database.
                PreferenceHelper.setBooleanPreference(context, FeatureKey.DATABASE_MOVED_1_2, true);
            }
            System.out.println("!!! getHelper 10 " + newDb);
            return newDb;
        } catch (Exception ex) {
            System.out.println("!!! getHelper 7");
            if (oldDbHeld) {
                OpenHelperManager.releaseHelper();
            }
            PreferenceHelper.setBooleanPreference(context, FeatureKey.DATABASE_MOVED_1_2, true);
            DatabaseHelper newDb = OpenHelperManager.getHelper(context, getPassword(context), DatabaseHelper.class);
            System.out.println("!!! getHelper 10 " + newDb);
            return newDb;
        }
    }

    /**
     * Double-checked: the lock is taken only while no password is cached. If computePassword
     * throws, the field stays null and the next call tries again. getHelper's catch calls this a
     * second time, so such a failure propagates out of getHelper.
     */
    private static String getPassword(Context context) {
        if (cachedPassword == null) {
            synchronized (DatabaseManager.class) {
                if (cachedPassword == null)
                    computePassword(context);
            }
        }
        return cachedPassword;
    }

    // The password is the MD5 of the signing certificate's public key, lower-cased
    private static void computePassword(Context context) {
        try {
            // Only the first signature the package reports is used. A missing package or an
            // unreadable certificate becomes an unchecked exception.
            Signature s = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            ByteArrayInputStream in = new ByteArrayInputStream(s.toByteArray());
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            byte[] publicKey = factory.generateCertificate(in).getPublicKey().getEncoded();
            byte[] digest = Hashing.md5().hashBytes(publicKey).asBytes();
            cachedPassword =  new String(ByteCodec.encode(digest)).toLowerCase(Locale.getDefault());
        } catch (PackageManager.NameNotFoundException|CertificateException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Must be called once for each getHelper call; execute does this itself.
     */
    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Each call goes through getHelper, so it reads the move flag again. The finally block
     * releases the helper even when query throws, so every acquire is matched by one release.
     */
    public static <T> Maybe<T> execute(Context context, DatabaseQuery<T> query) {
        DatabaseHelper helper = getHelper(context);
        try {
            return query.query(helper);
        } finally {
            releaseHelper();
        }
    }

}
