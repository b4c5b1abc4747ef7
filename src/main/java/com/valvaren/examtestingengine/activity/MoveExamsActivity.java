/*
 * Lets the user pick a destination folder and moves the chosen categories and exams into it. start
 * packs both id collections into the intent, and onPreCreate unpacks them. The list navigates
 * through folders while selectedCategory tracks the folder shown; null stands for the top level.
 * The floating button moves everything into selectedCategory and closes the screen. A moved folder
 * whose name matches an existing child of the target is merged into that child instead of being
 * re-parented.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ListViewEx;
import com.welritix.utilsdk.util.parcelable.ParcelableLongCollection;
import com.valvaren.examtestingengine.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Category;
import unnamed.CategoryDao;
import unnamed.CategoryListAdapter;
import unnamed.ExamDao;
import unnamed.ExamRecord;
import unnamed.FormatUtil;
import unnamed.Maybe;

import rx.Observable;
import rx.functions.Action1;

public class MoveExamsActivity extends BaseActivity {

    /**
     * Categories and exams to move, unpacked in onPreCreate and consumed by moveExamsToCategory.
     */
    private Collection<Long> categoryIds;
    private Collection<Long> examIds;

    /**
     * Folder currently shown and used as the move target; null means top level, which is also a
     * valid target.
     */
    private Category selectedCategory;

    private final MoveExamsViews views = new MoveExamsViews();

    public static void start(Context context, Collection<Long> categoryIds, Collection<Long> examIds) {
        final Intent intent = new Intent(context, MoveExamsActivity.class);

        // Wrapped in ParcelableLongCollection so the id collections fit into intent extras.
        intent.putExtra("category_ids", new ParcelableLongCollection(categoryIds));
        intent.putExtra("exam_ids", new ParcelableLongCollection(examIds));

        context.startActivity(intent);
    }

    /**
     * With a folder selected the title is its full path. Example: B under A gives "/A/B/",
     * URL-decoded and shortened. With no folder selected it is the plain move-exams title.
     */
    private void updateTitle() {
        String title = getString(R.string.title_moveExams);

        if (selectedCategory != null) {
            title = "/" + buildPath(selectedCategory);

            try {
                title = FormatUtil.shortenPath(URLDecoder.decode(title), this, true);
            } catch (Exception ex) {
                title = FormatUtil.shortenPath(title, this, true);
            }
        }

        ActionBar actionBar = requireActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> bundle) {
        Bundle args = getIntent().getExtras();

        // Expects both extras written by start; without them these lines throw.
        categoryIds = ((ParcelableLongCollection) args.getParcelable("category_ids")).getValues();
        examIds = ((ParcelableLongCollection) args.getParcelable("exam_ids")).getValues();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        views.floatingButton.setVisibility(View.VISIBLE);
        // Browsing starts at the top level.
        selectedCategory = null;
        updateTitle();

        views.categoriesList.setOnItemClickListener((parent, view, position, id) -> {
            CategoryListAdapter adapter = (CategoryListAdapter) views.categoriesList.getTypedAdapter();
            Category item = (Category) adapter.getItem(position).getValue();

            // The first row leads up to the parent folder
            if (item != null && position == 0) {
                // The row's category has no parent, so the view returns to the top level;
                // otherwise its parent is loaded by id and shown.
                if (item.getParentId() == null) {
                    selectedCategory = null;
                    updateTitle();

                    CategoryListAdapter categoryAdapter = (CategoryListAdapter) views.categoriesList.getAdapter();
                    categoryAdapter.setCurrentFolder(selectedCategory);

                    views.floatingButton.setVisibility(View.VISIBLE);
                } else {
                    selectedCategory = getDatabaseHelper().getCategoryDao().findById(item.getParentId());
                    updateTitle();

                    CategoryListAdapter categoryAdapter = (CategoryListAdapter) views.categoriesList.getAdapter();
                    categoryAdapter.setCurrentFolder(selectedCategory);

                    views.floatingButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other row opens that category. Row 0 with a null value reaches this branch
                // but is ignored by the position check.
                if (position > 0) {
                    selectedCategory = item;
                    updateTitle();

                    CategoryListAdapter categoryAdapter = (CategoryListAdapter) views.categoriesList.getAdapter();
                    categoryAdapter.setCurrentFolder(selectedCategory);

                    views.floatingButton.setVisibility(View.VISIBLE);
                }
            }
        });

        views.floatingButton.setImageResource(R.drawable.ic_menu_apply_answer);
        views.floatingButton.setOnClickListener(v -> {
            // A null selection moves everything to the top level. The move finishes before the
            // screen closes.
            moveExamsToCategory(selectedCategory);

            finish();
        });
    }

    @Override
    protected void setupViews() {
        views.categoriesList.setAdapter(new CategoryListAdapter(this, getDatabaseHelper(), categoryIds));
    }

    private void moveExamsToCategory(Category category) {
        CategoryDao categoryDao = getDatabaseHelper().getCategoryDao();
        Collection<Category> categories = new ArrayList<>();

        // Each category id is handled in turn as the Observable emits it.
        Observable.from(categoryIds).subscribe((Action1<Long>) categoryId -> {
            List<Category> categoryName = categoryDao.listChildren(category);
            Category folderName = categoryDao.requireById(categoryId);
            int i = 0;
            boolean merged = false;

            if (categoryName.size() > 0){
                for (i = 0; i < categoryName.size(); i++) {
                    // A folder of the same name already exists in the target: merge into it
                    if (categoryName.get(i).getName().equals(folderName.getName()) && !merged
                            && !categoryId.equals(categoryName.get(i).getId())) {
                        // The id check stops a folder from merging with itself when it already
                        // sits in the target, and merged limits each folder to one merge. Its
                        // subfolders are re-parented and saved immediately.
                        List<Category> subList = categoryDao.listChildren(folderName);
                        if (subList.size() > 0) {
                            for (int k = 0; k < subList.size(); k++) {
                                subList.get(k).setParent(categoryName.get(i));
                                categoryDao.update(subList.get(k));
                            }
                        }

                        List<ExamRecord> examRecords = getDatabaseHelper().getExamDao().findByCategory(folderName);
                        if (examRecords.size() > 0) {
                            for (int k = 0; k < examRecords.size(); k++) {
                                examRecords.get(k).setCategory(categoryName.get(i));
                                getDatabaseHelper().getExamDao().update(examRecords.get(k));
                            }
                        }

                        // The emptied source folder is deleted, and the existing same-named folder
                        // is queued for the batch update.
                        categoryDao.deleteById(folderName.getId());
                        categories.add(categoryName.get(i));
                        merged = true;
                    }
                }
            }

            // Example: moving "Math" into a target that already has a "Math" moves its contents
            // into the existing folder and deletes the moved one; with no name match, the moved
            // folder's parent simply becomes the target.
            if (!merged) {
                folderName.setParent(category);
                categories.add(folderName);
            }
        });

        // Re-parented and merge-target folders are saved in one batch after the loop.
        categoryDao.updateAll(categories);

        ExamDao examDao = getDatabaseHelper().getExamDao();
        Collection<ExamRecord> records = new ArrayList<>();

        Observable.from(examIds).subscribe((Action1<Long>) examId -> {
            ExamRecord record = examDao.requireById(examId);
            // Directly selected exams are assigned to the target, which is null for the top level.
            record.setCategory(category);

            records.add(record);
        });

        examDao.updateAll(records);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    /**
     * Walks up through parent ids, so A containing B gives "A/B/". The walk stops at a parent that
     * cannot be found. Needs a non-null category, since its name is always read.
     */
    private String buildPath(Category category) {
        String prefix = "";
        if (category != null && category.getParentId() != null) {
            final Category parent = getDatabaseHelper().getCategoryDao().findById(category.getParentId());
            if (parent != null) {
                prefix = buildPath(parent);
            }
        }
        return prefix + category.getName() + "/";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_exams;
    }

    /**
     * Holder whose fields are filled by view injection through getInjectionTarget.
     */
    private static class MoveExamsViews {
        @InjectView(R.id.categories) private ListViewEx categoriesList;
        @InjectView(R.id.floatingActionButton) private FloatingActionButton floatingButton;
    }
}
