/*
 * Opens the older database file app.db at schema version 8, with the same entity tables and lazily
 * built DAOs as DatabaseHelper except the settings DAO. onUpgrade carries older files to version 8
 * through steps 3 to 8, applied in ascending order, each swallowing its own errors.
 * DatabaseManager opens this helper with an empty password only to read out and delete its rows
 * before switching to the new database.
 */
package com.valvaren.examtestingengine.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AnswerDao;
import unnamed.AnswerState;
import unnamed.Category;
import unnamed.CategoryDao;
import unnamed.EntryLink;
import unnamed.ExamDao;
import unnamed.ExamItem;
import unnamed.ExamItemDao;
import unnamed.ExamLibraryCopy;
import unnamed.ExamRecord;
import unnamed.Exhibit;
import unnamed.ImportTaskDao;
import unnamed.Question2;
import unnamed.SessionDao;
import unnamed.SessionQuestionDao;
import unnamed.SessionQuestionDao2;
import unnamed.StructureQuestionDao;
import unnamed.Testlet;
import unnamed.ExamLibrary;
import unnamed.ExamSession2;

public class DatabaseHelperOld extends OrmLiteSqliteOpenHelper {

    /**
     * Tables created by onCreate in this order. ExamLibraryCopy is created only inside the version
     * 6 step.
     */
    private static final Class<?>[] tableClasses = {ExamLibrary.class, ExamItem.class, Question2.class, Testlet.class, Exhibit.class, EntryLink.class, Category.class, ExamRecord.class, ExamSession2.class, AnswerState.class};

    private static final Collection<Object> sharedList = new ArrayList<>();

    /**
     * Single lock for building each DAO field at most once, even when several threads ask for it
     * first at the same time.
     */
    private final Object lock = new Object();

    private CategoryDao categoryDao;
    private ExamDao examDao;
    private ImportTaskDao importTaskDao;
    private AnswerDao answerDao;
    private SessionQuestionDao sessionQuestionDao;
    private SessionDao sessionDao;
    private SessionQuestionDao2 sessionQuestionDao2;
    private ExamItemDao examItemDao;
    private StructureQuestionDao structureQuestionDao;

    public DatabaseHelperOld(Context context, String password) {
        // The file is app.db at version 8. A stored file with a lower version is brought up
        // through onUpgrade, and the password goes to the superclass to open the file.
        super(context, "app.db", null, 8, password);
    }

    /**
     * Builds the DAO on the helper's connection source on first use, then returns the cached
     * instance. The other getters repeat this pattern, each with its own field.
     */
    public CategoryDao getCategoryDao() {
        synchronized (lock) {
            if (categoryDao == null)
                categoryDao = new CategoryDao(getConnectionSource());
        }
        return categoryDao;
    }

    public ExamDao getExamDao() {
        synchronized (lock) {
            if (examDao == null)
                examDao = new ExamDao(getConnectionSource());
        }
        return examDao;
    }

    public ImportTaskDao getExamLibraryDao() {
        synchronized (lock) {
            if (importTaskDao == null)
                importTaskDao = new ImportTaskDao(getConnectionSource());
        }
        return importTaskDao;
    }

    public AnswerDao getWorkDao() {
        synchronized (lock) {
            if (answerDao == null)
                answerDao = new AnswerDao(getConnectionSource());
        }
        return answerDao;
    }

    public SessionQuestionDao getQuestionDao() {
        synchronized (lock) {
            if (sessionQuestionDao == null)
                sessionQuestionDao = new SessionQuestionDao(getConnectionSource());
        }
        return sessionQuestionDao;
    }

    public SessionDao getSessionDao() {
        synchronized (lock) {
            if (sessionDao == null)
                sessionDao = new SessionDao(getConnectionSource());
        }
        return sessionDao;
    }

    public SessionQuestionDao2 getSessionQuestionDao() {
        synchronized (lock) {
            if (sessionQuestionDao2 == null)
                sessionQuestionDao2 = new SessionQuestionDao2(getConnectionSource());
        }
        return sessionQuestionDao2;
    }

    public ExamItemDao getRecordDao() {
        synchronized (lock) {
            if (examItemDao == null)
                examItemDao = new ExamItemDao(getConnectionSource());
        }
        return examItemDao;
    }

    public StructureQuestionDao getStatusDao() {
        synchronized (lock) {
            if (structureQuestionDao == null)
                structureQuestionDao = new StructureQuestionDao(getConnectionSource());
        }
        return structureQuestionDao;
    }

    /**
     * Only runs for a new app.db. A failed table creation is rethrown unchecked, which aborts
     * opening.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> tableClass : tableClasses)
                TableUtils.createTable(getConnectionSource(), tableClass);
        } catch (final SQLException e) {
            throw new RuntimeException("Could not create database tables.", e);
        }
    }

    /**
     * Each block tests for oldVersion below its step and newVersion at or above it, so several can
     * run in one call. Upgrading from 2 to 8 runs steps 3 through 8 in order; from 5 to 8, only
     * steps 6, 7 and 8 run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(oldVersion < 3 && newVersion >= 3) {

            // One try per ALTER, so a column that already exists, or any other failure, skips only
            // that statement and the rest of the step still runs.
            try {
                db.execSQL("ALTER TABLE sessions ADD COLUMN exam_session_description STRING");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE sessions ADD COLUMN exam_session_type STRING");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE sessions ADD COLUMN started_by_guest_or_not BOOLEAN");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN added_by_not_registered_user BOOLEAN");
            } catch (Exception ignored) {

            }
            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN field_exam_number STRING");
            } catch (Exception ignored) {

            }
            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN field_exam_name STRING");
            } catch (Exception ignored) {

            }
            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN real_file_name STRING");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN time_when_file_was_created LONG");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN time_of_last_usage LONG");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN exam_name STRING");
            } catch (Exception ignored) {

            }

            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN exam_num STRING");
            } catch (Exception ignored) {

            }
        }

        if(oldVersion < 4 && newVersion >= 4) {
            try {
                // Both statements share a try, so if the first throws, the second column is not
                // added.
                db.execSQL("ALTER TABLE sessions ADD COLUMN time_limit_for_exam LONG");
                db.execSQL("ALTER TABLE sessions ADD COLUMN time_currently_spent_for_exam LONG");
            } catch (Exception ignored) {

            }
        }

        if(oldVersion < 5 && newVersion >= 5) {
            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN time_limit INT");
            } catch (Exception ignored) {

            }
        }

        if(oldVersion < 6 && newVersion >= 6) {
            try {
                // Replaces exam_library with a table shaped by ExamLibraryCopy. SELECT * copies
                // rows by column position, so both tables need matching column counts and order. A
                // statement that throws leaves the earlier ones applied and skips the rest,
                // including the DROP and RENAME.
                TableUtils.createTable(getConnectionSource(), ExamLibraryCopy.class);

                db.execSQL("INSERT INTO exam_library_copy SELECT * FROM exam_library");
                db.execSQL("DROP TABLE exam_library");
                db.execSQL("ALTER TABLE exam_library_copy RENAME TO exam_library");
            } catch (Exception ignored) {

            }
        }

        if(oldVersion < 7 && newVersion >= 7) {
            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN exam_was_started BOOLEAN");
                // Reached only if the new column was added, since both share the try. It uses DAOs
                // built on this helper's connection source during the upgrade.
                getExamDao().add(getSessionDao());
            } catch (Exception ignored) {

            }
        }

        if(oldVersion < 8 && newVersion >= 8) {
            try {
                // Version 8 is the last step here. The share columns are added in one try, so an
                // error on one skips the columns after it.
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_url STRING");
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_dropbox_string STRING");
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_onedrive_string STRING");
            } catch (Exception ignored) {

            }
        }
    }
}
