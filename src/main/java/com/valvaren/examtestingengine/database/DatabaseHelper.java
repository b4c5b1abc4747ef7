/*
 * Opens the encrypted app_new.db through OrmLite at schema version 19. On a fresh install it
 * creates every entity table; an older file is brought forward step by step in onUpgrade. Each DAO
 * is built lazily on first request under one lock, then reused, and all of them share the helper's
 * connection source. onUpgrade runs its version steps in ascending order, each guarded by an
 * oldVersion/newVersion test, and swallows each step's errors so an already existing column does
 * not stop the rest. The version 15 and 19 steps read and write rows through the helper's own DAOs
 * while the upgrade is still running.
 */
package com.valvaren.examtestingengine.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
import unnamed.SettingsDao;
import unnamed.StructureQuestionDao;
import unnamed.Testlet;
import unnamed.ExamLibrary;
import unnamed.ExamSession2;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Entity classes that onCreate turns into tables, in this order. ExamLibraryCopy is left out
     * because it only exists during the version 14 step, where it takes the place of exam_library.
     */
    private static final Class<?>[] tableClasses = {ExamLibrary.class, ExamItem.class, Question2.class, Testlet.class, Exhibit.class, EntryLink.class, Category.class, ExamRecord.class, ExamSession2.class, AnswerState.class};

    private static final Collection<Object> sharedList = new ArrayList<>();

    /**
     * Guards the lazy creation of every DAO field below, so concurrent first calls build each DAO
     * at most once.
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
    private SettingsDao settingsDao;

    public DatabaseHelper(Context context, String password) {
        // The file is app_new.db at version 19. A stored file with a lower version makes the
        // framework call onUpgrade with that version as oldVersion, and the password is handed to
        // the superclass to open the encrypted file.
        super(context, "app_new.db", null, 19, password);
    }

    private ConnectionSource connectionSource = null;

    /**
     * Every getter follows this pattern: build the DAO on the connection source the first time it
     * is asked for, keep it in its field, and return that same instance afterwards, including when
     * called from onUpgrade.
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

    public SettingsDao getSettingsDao() {
        synchronized (lock) {
            if (settingsDao == null)
                settingsDao = new SettingsDao(getConnectionSource());
        }
        return settingsDao;
    }


    /**
     * Runs only for a new file and creates the tables through getConnectionSource(), not the
     * connectionSource argument. A SQLException is rethrown unchecked, so a failed table creation
     * aborts opening the database.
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
     * The steps are independent if blocks checked in order, so one call can run several. For
     * oldVersion 12 and newVersion 19, the tests for 14, 15, 16 and 19 pass and run in that order,
     * while the earlier ones are skipped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Matches only the exact 2 to 3 upgrade. For 2 to 19 this test fails because newVersion is
        // 19, and the version 10 block below adds the same column instead.
        if (oldVersion == 2 && newVersion ==3) {
            db.execSQL("ALTER TABLE sessions ADD COLUMN exam_session_description STRING");
        }

        if (oldVersion < 10 && newVersion >= 10) {

            // Each ALTER in this step has its own try. One statement failing, for example because
            // the column already exists after the 2 to 3 step, therefore does not skip the rest.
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

        if (oldVersion < 11 && newVersion >= 11) {
            // Both columns share one try, so if the first ALTER throws, the second is not
            // attempted.
            try {
                db.execSQL("ALTER TABLE sessions ADD COLUMN time_limit_for_exam LONG");
                db.execSQL("ALTER TABLE sessions ADD COLUMN time_currently_spent_for_exam LONG");
            } catch (Exception ignored) {

            }
        }

        if (oldVersion < 12 && newVersion >= 12) {
            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN time_limit INT");
            } catch (Exception ignored) {

            }
        }

        if (oldVersion < 14 && newVersion >= 14) {
            try {
                // Rebuilds exam_library with the schema of ExamLibraryCopy: create the copy, move
                // all rows with SELECT *, drop the old table, then rename the copy. SELECT *
                // copies by column position, so both tables need the same column count and order.
                // If a statement throws, those before it stay applied and those after it are
                // skipped.
                TableUtils.createTable(getConnectionSource(), ExamLibraryCopy.class);

                db.execSQL("INSERT INTO exam_library_copy SELECT * FROM exam_library");
                db.execSQL("DROP TABLE exam_library");
                db.execSQL("ALTER TABLE exam_library_copy RENAME TO exam_library");
            } catch (Exception ignored) {

            }
        }

        if (oldVersion < 15 && newVersion >= 15) {
            try {
                db.execSQL("ALTER TABLE exams ADD COLUMN exam_was_started BOOLEAN");
                // Runs only if the ALTER succeeded, since both are in one try. It goes through the
                // lazily built DAOs on the connection source of the database being upgraded.
                getExamDao().add(getSessionDao());
            } catch (Exception ignored) {

            }
        }

        if (oldVersion < 16 && newVersion >= 16) {
            try {
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_url STRING");
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_dropbox_string STRING");
                db.execSQL("ALTER TABLE exam_library ADD COLUMN share_onedrive_string STRING");
            } catch (Exception ignored) {

            }
        }

        if (oldVersion < 19 && newVersion >= 19) {
            try {
                // Kept in its own try so the sessions_questions work below still runs if this
                // column already exists.
                db.execSQL("ALTER TABLE exams ADD COLUMN is_full_version BOOLEAN");
            } catch (Exception ignored) {

            }
            try {
                // Once the column is added, every AnswerState row is loaded. Each row with
                // non-null answers is passed back through setAnswers and saved, so the stored row
                // reflects whatever setAnswers does with the value; rows with null answers stay as
                // they are. An exception on any row stops the loop for the remaining rows.
                db.execSQL("ALTER TABLE sessions_questions ADD COLUMN answers_real STRING");
                List<AnswerState> items = getSessionQuestionDao().findAll();
                for (int i = 0; i < items.size(); i++) {
                    AnswerState selectedItem = items.get(i);

                    if (selectedItem.getAnswers() != null) {
                        selectedItem.setAnswers(selectedItem.getAnswers());
                        getSessionQuestionDao().update(selectedItem);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
