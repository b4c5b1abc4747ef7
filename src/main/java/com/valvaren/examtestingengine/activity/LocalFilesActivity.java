/*
 * Lets the user browse the device file system, select files or folders, and import the exam files
 * found in them. Startup runs in onPreCreate, which reads the category id, loads directory
 * preferences and resolves a start directory; a saved instance directory then replaces that start
 * directory. Tapping a row changes currentDirectory and rebuilds the list, and a long press
 * toggles a selection. The floating button counts .ete files under the selection and hands the
 * selection to DownloadExamFileActivity only when at least one is found and a connection exists. A
 * static flag blocks repeated launches until this screen pauses.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import unnamed.Category;
import unnamed.ConnectivityChecker;
import unnamed.DirectoryPrefs;
import unnamed.DirectoryPrefsProvider;
import unnamed.FileListAdapter;
import unnamed.FormatUtil;
import unnamed.Maybe;

public class LocalFilesActivity extends BaseActivity {

    private final LocalFilesViews views = new LocalFilesViews();
    private File currentDirectory;

    /**
     * Running total filled by countExamFiles; reset to 0 before each import attempt.
     */
    private int examFileCount;

    /**
     * Target category for imported exams; stays null when the launching intent carries no
     * category_id.
     */
    private Long categoryId;

    private DirectoryPrefs directoryPrefs;
    /**
     * Fallback start directory, also handed to every FileListAdapter as its root.
     */
    final private File rootDirectory = new File("/");

    /**
     * Process-wide guard so launch starts at most one instance; cleared in onPause, so another
     * launch is accepted once this screen pauses.
     */
    private static boolean launched;

    public static void launchForItem(Activity parent, Category category) {
        // A null category passes a null id, so launch adds no category extra.
        launch(parent, category != null ? category.getId() : null);
    }

    /**
     * Recursive walk. A directory adds the count of every .ete file below it, and a plain file
     * adds one if its name ends in .ete. Example: a folder holding a.ete, b.txt and sub/c.ete
     * raises examFileCount by 2. listFiles returns null for unreadable directories, which are then
     * skipped.
     */
    private void countExamFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    countExamFiles(files[i]);
                }
            }
        } else {
            if (file.getName().endsWith(".ete")) {
                examFileCount = examFileCount + 1;
            }
        }
    }

    private Collection<File> getSelectedFiles() {
        // Maps the list's checked positions to adapter items. SparseBooleanArray can keep entries
        // for unchecked positions, so keys whose value is false are filtered out. Null items are
        // dropped too.
        SparseBooleanArray checked = views.filesList.getCheckedItemPositions();
        if (checked == null) {
            return Collections.emptyList();
        }
        FileListAdapter adapter = (FileListAdapter) views.filesList.getAdapter();
        return Stream.range(0, checked.size())
                .map((Function<Integer, Integer>) checked::keyAt)
                .filter(i -> checked.get(i, false))
                .map(adapter::getItem)
                .filter(f -> f != null)
                .collect(Collectors.toList());
    }

    // Last used directory if still readable, else external storage, else the root
    private File resolveStartDirectory() {
        File directory = rootDirectory;

        String path = directoryPrefs.getLastDirectory();

        boolean hasLastDirectory = path != null && !path.isEmpty();
        if (hasLastDirectory) {
            File item = new File(path);

            // Hidden or unreadable remembered directories are rejected, and resolution falls
            // through to external storage.
            boolean isDirectory = item.exists() && item.isDirectory() && !item.isHidden();
            if (isDirectory && item.canRead()) {
                return item;
            }
        }
        String state = Environment.getExternalStorageState();
        // Both mounted states are accepted, because the directory is only listed here.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File item = Environment.getExternalStorageDirectory();

            if (item != null && item.exists() && item.isDirectory() && item.canRead()) {
                directory = item;
            }
        }
        return directory;
    }

    private void updateView() {
        views.descriptionView.setVisibility(View.VISIBLE);
        views.descriptionView.setText(FormatUtil.shortenPath(currentDirectory.getAbsolutePath(), this, false) +
                "");

        // A new adapter is built for each directory change, rooted at rootDirectory.
        views.filesList.setAdapter(new FileListAdapter(this, views.filesList, rootDirectory, currentDirectory));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 13 also closes this screen, whatever its result code.
        if (requestCode == 13) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-arms launch so the screen can be opened again.
        LocalFilesActivity.launched = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onPreCreate, where it overrides the directory resolved from preferences.
        outState.putSerializable("current_directory", currentDirectory);
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        views.backButton.setVisibility(View.GONE);
        views.backArrowButton.setOnClickListener(new CloseLocalFilesListener(this));
        views.filesList.setOnItemClickListener((parent, view, position, id) -> {
            FileListAdapter adapter = (FileListAdapter) views.filesList.getAdapter();
            File item = adapter.getItem(position);

            // A null item is treated as the up entry and moves to the parent directory. A
            // directory item opens that directory. Tapping a plain file does nothing; files are
            // selected by long press.
            if (item == null || item.isDirectory()) {
                currentDirectory = item == null ? currentDirectory.getParentFile() : item;
                updateView();
            }
        });
        views.filesList.setOnItemLongClickListener((parent, view, position, id) -> {
            // Toggles the check state. Returning true consumes the long press, so no item click
            // follows.
            views.filesList.setItemChecked(position, !views.filesList.isItemChecked(position));
            return true;
        });

        views.floatingButton.setImageResource(R.drawable.ic_local_list_download);
        views.floatingButton.setOnClickListener(v -> {
            if (getSelectedFiles().isEmpty()) {
                ToastHelper.showToast(this, R.string.notification_noFilesSelected, Toast.LENGTH_SHORT);
            } else {
                // Reset so counts from an earlier press do not carry over.
                examFileCount = 0;

                // Returns the selection with duplicates removed through a HashSet, so the order is
                // unspecified.
                ArrayList<File> checkedFiles = updateScreenWakeLock();
                ArrayList<File> list = new ArrayList<>();

                for (int i = 0; i < checkedFiles.size(); i++)
                    list.add(checkedFiles.get(i));

                for (int i = 0; i < list.size(); i++)
                    countExamFiles(list.get(i));

                // Import goes ahead only if at least one .ete file lies in or under the selection.
                // The current directory is then saved so resolveStartDirectory reopens it next
                // time.
                if (examFileCount > 0) {
                    directoryPrefs.saveLastDirectory(currentDirectory.getAbsolutePath());


                    if (ConnectivityChecker.isConnected(this)) {
                        DownloadExamFileActivity.startLocalImport(this,
                                categoryId, list,
                                true, true,
                                false, true
                        );
                    } else {
                        ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                    }
                } else {
                    ToastHelper.showToast(this, R.string.notification_invalidExamFolder, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        views.titleView.setText(R.string.title_addLocalFile);
        views.titleView.setSelected(true);

        updateView();
    }

    public ArrayList<File> updateScreenWakeLock() {
        Set<File> items = new HashSet<>(getSelectedFiles());
        ArrayList<File> files = new ArrayList<>(items);
        return files;
    }

    public static void launch(Activity parent, Long category) {
        if (!launched) {
            LocalFilesActivity.launched = true;
            Intent intent = new Intent(parent, LocalFilesActivity.class);

            if (category != null) {
                intent.putExtra("category_id", category);
            }

            // Request code 15 tags this screen's result for the caller.
            parent.startActivityForResult(intent, 15);
        }
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> bundle) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("category_id")) {
                categoryId = extras.getLong("category_id");
            }
        }

        // Preferences must be loaded before resolveStartDirectory, which reads the last directory
        // from them.
        directoryPrefs = DirectoryPrefsProvider.get(this);
        currentDirectory = resolveStartDirectory();

        bundle.subscribe(safeBundle -> {
            currentDirectory = (File) safeBundle.getSerializable("current_directory");
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_files;
    }

    /**
     * Holder whose fields are filled by view injection through getInjectionTarget.
     */
    private static class LocalFilesViews {
        @InjectView(R.id.files) private ListView filesList;
        @InjectView(R.id.top_description) private TextView descriptionView;
        @InjectView(R.id.btn_back) private Button backButton;
        @InjectView(R.id.btn_back_arrow) private ImageButton backArrowButton;
        @InjectView(R.id.floatingActionButton) private FloatingActionButton floatingButton;
        @InjectView(R.id.top_title) private TextView titleView;
    }

}
