/*
 * A dialog for creating or renaming an exam category. It is built through forCreate or forRename,
 * which store an optional category id and a Mode in the arguments. onCreate loads the category
 * from the database, and onCreateDialog builds a styled AlertDialog around a CategoryDialogView.
 * After the dialog is shown, each name change is checked against the database, so the submit
 * button is enabled only for a non-empty name that does not clash. Submitting posts a TextLabel or
 * TypedName command on CommandBus.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.widget.Button;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.view.TypefaceSpan2;
import com.valvaren.examtestingengine.view.dialog.CategoryDialogView;

public class ExamCategoryDialog extends DialogFragment implements DialogInterface.OnShowListener, CategoryDialogView.CategoryValidator {
        private static final String PARAM_MODE = "mode";
        /**
         * Empty when no id was passed; in CREATE mode it holds the parent category, and in RENAME
         * mode the category being renamed.
         */
        private Maybe<Category> category;
        private Mode mode;
        AlertDialog dialog;
        final DialogViews views;

        public static interface ConfirmListener {
            void onConfirm();
        }

        public static enum Mode {
            CREATE,
            RENAME;
        }

        public ExamCategoryDialog() {
            this.category = Maybe.empty();
            this.views = new DialogViews();
        }

        private int getPositiveButtonRes() {
            return this.mode == Mode.CREATE ? R.string.dialog_button_create : R.string.dialog_button_rename;
        }

        private int getTitleRes() {
            return this.mode == Mode.CREATE ? R.string.dialog_createExamCategory_title : R.string.dialog_renameExamCategory_title;
        }

        /**
         * In RENAME mode this needs a loaded category, since get() is called on it.
         */
        final void submitCategory() {
            String categoryName = this.views.dialogView.getCategoryName();
            CommandBus.post(this.mode == Mode.CREATE ? new TextLabel(categoryName) : new TypedName(this.category.get(), categoryName));
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(true);
            this.views.dialogView = CategoryDialogView.create(getActivity(), new DismissListener(this));
            this.views.dialogView.setValidator(this);
            // Rename pre-fills the current name so the first validation sees it.
            if (this.mode == Mode.RENAME) {
                this.views.dialogView.setCategoryName(this.category.get().getName());
            }
            SpannableString title = new SpannableString(getContext().getString(getTitleRes()));
            title.setSpan(new TypefaceSpan2(getContext(), "bold", getContext().getResources().getColor(R.color.text_default), 0), 0, title.length(), 33);
            SpannableString cancel = new SpannableString(getContext().getString(R.string.dialog_button_cancel));
            cancel.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text), 0), 0, cancel.length(), 33);
            SpannableString positive = new SpannableString(getContext().getString(getPositiveButtonRes()));
            positive.setSpan(new TypefaceSpan2(getContext(), "regular", getContext().getResources().getColor(R.color.light_blue_text), 0), 0, positive.length(), 33);
            this.dialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setIcon((int) R.drawable.ic_folder).setTitle(title).setView(this.views.dialogView).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExamCategoryDialog.this.submitCategory();
                }
            }).setNegativeButton(cancel, null).create();
            this.dialog.getWindow().setSoftInputMode(4);
            // The positive button is captured in onShow, after the dialog is shown, rather than
            // here.
            this.dialog.setOnShowListener(this);
            return this.dialog;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            this.views.positiveButton = this.dialog.getButton(-1);
            // Runs validation once at show time so an empty or clashing initial name starts with
            // the button disabled.
            validateName(this.views.dialogView.getCategoryName());
        }

        /**
         * A null category yields a create dialog with no parent id.
         */
        public static ExamCategoryDialog forCategory(Category category) {
            return forCreate(category != null ? category.getId() : null);
        }

        public static ExamCategoryDialog forCategoryRename(Category category) {
            return forRename(category.getId());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            Long id = null;
            // Arguments are expected from forCreate or forRename; the id is read only when that
            // key is present.
            if (args.containsKey("category_id")) {
                id = Long.valueOf(args.getLong("category_id"));
            }
            this.mode = (Mode) args.getSerializable(PARAM_MODE);
            if (id != null) {
                // The helper is released straight after the lookup, so it is held only for this
                // single query.
                this.category = Maybe.of(DatabaseManager.getHelper(getActivity()).getCategoryDao().requireById(id));
                DatabaseManager.releaseHelper();
            }
        }

        public static ExamCategoryDialog forCreate(Long parentCategoryId) {
            ExamCategoryDialog ex = new ExamCategoryDialog();
            Bundle args = new Bundle();
            if (parentCategoryId != null) {
                args.putLong("category_id", parentCategoryId.longValue());
            }
            args.putSerializable(PARAM_MODE, Mode.CREATE);
            ex.setArguments(args);
            return ex;
        }

        public static ExamCategoryDialog forRename(long categoryId) {
            ExamCategoryDialog ex = new ExamCategoryDialog();
            Bundle args = new Bundle();
            args.putLong("category_id", categoryId);
            args.putSerializable(PARAM_MODE, Mode.RENAME);
            ex.setArguments(args);
            return ex;
        }

        /**
         * Runs the existence query synchronously; for example, "" hides the warning and disables
         * submit, while a clashing "Math" shows the warning and also disables submit.
         */
        private void validateName(String name) {
            boolean isEmpty = name.isEmpty();
            Boolean existing = (Boolean) DatabaseManager.execute(getActivity(), new CategoryExistsQuery(name)).get();
            boolean exists = !isEmpty && existing.booleanValue();
            this.views.dialogView.setCategoryExistsWarningVisibility(exists);
            boolean enabled = !isEmpty && !exists;
            this.views.positiveButton.setEnabled(enabled);
        }

        @Override
        public void validate(String newName) {
            // The view may call this before onShow has set positiveButton, and such calls are
            // skipped.
            if (this.views.positiveButton != null) {
                validateName(newName);
            }
        }

        static class DialogViews {
            private CategoryDialogView dialogView;
            Button positiveButton;

            private DialogViews() {
            }
        }

        /**
         * In CREATE mode it checks the name under the parent, or under none when the category is
         * empty. In RENAME mode a same-named sibling counts only if it is not the category itself,
         * so keeping the current name is allowed.
         */
        private class CategoryExistsQuery implements DatabaseManager.DatabaseQuery<Boolean> {
            private final String name;

            @Override
            public Maybe<Boolean> query(DatabaseHelper db) {
                boolean exists;
                CategoryDao categoryDao = db.getCategoryDao();
                if (ExamCategoryDialog.this.mode == Mode.CREATE) {
                    exists = categoryDao.existsByNameUnderParent((Category) ExamCategoryDialog.this.category.getOrElse(null), this.name);
                } else {
                    Category organizer = categoryDao.findByNameAndParent(ExamCategoryDialog.this.category.get().getParentId(), this.name);
                    exists = (organizer == null || organizer.getId().equals(((Category) ExamCategoryDialog.this.category.get()).getId())) ? false : true;
                }
                return Maybe.of(Boolean.valueOf(exists));
            }

            private CategoryExistsQuery(String name) {
                this.name = name;
            }
        }
}
