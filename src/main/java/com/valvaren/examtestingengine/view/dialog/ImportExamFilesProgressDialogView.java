/*
 * Shows import progress as two bars with captions, one for the file being read and one for the
 * whole batch. A caller obtains it through create and pushes counts with updateProgress, which
 * rewrites both captions and both bars on each call.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.R;

public class ImportExamFilesProgressDialogView extends RelativeLayout {

    private final ProgressViews views = new ProgressViews();

    public ImportExamFilesProgressDialogView(Context context) {
        super(context);
        initView();
    }

    public ImportExamFilesProgressDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImportExamFilesProgressDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflate into this layout first so the injector can find the four ids among its children.
     */
    private void initView() {
        inflate(getContext(), R.layout.dialog_import_exam_files_progress, this);
        ViewInjector.inject(this, views);
    }

    private static class ProgressViews {
        @InjectView(R.id.currentFileProgressText) private TextView currentFileProgressText;
        @InjectView(R.id.currentFileProgress) private ProgressBar currentFileProgress;
        @InjectView(R.id.filesProgressText) private TextView filesProgressText;
        @InjectView(R.id.filesProgress) private ProgressBar filesProgress;
    }

    public static ImportExamFilesProgressDialogView create(Context context) {
        return new ImportExamFilesProgressDialogView(context);
    }

    /**
     * Each max is set before its progress because ProgressBar clamps progress to the current max;
     * for 3 of 10 units the caption gets 3 and 10 and the bar is 30 percent full.
     */
    public void updateProgress(int filesCompleted, int filesTotal, int currentFileCompleted, int currentFileTotal) {
        views.currentFileProgressText.setText(getContext().getString(R.string.dialog_importExamFilesProgress_currentFileProgress, currentFileCompleted, currentFileTotal));
        views.currentFileProgress.setMax(currentFileTotal);
        views.currentFileProgress.setProgress(currentFileCompleted);

        // Batch counts follow the same pattern, so 2 of 5 files fills this bar to two fifths.
        views.filesProgressText.setText(getContext().getString(R.string.dialog_importExamFilesProgress_filesProgress, filesCompleted, filesTotal));
        views.filesProgress.setMax(filesTotal);
        views.filesProgress.setProgress(filesCompleted);
    }
}
