/*
 * Opens the main screen after a delay or, when started with a file URI, hands that file to
 * DownloadExamFileActivity's local import. onCreate resolves the URI and copies content URIs into
 * the cache directory. On API 23 and later without storage write permission, it asks first and
 * defers the import to onRequestPermissionsResult. The handled and permissionPending flags stop
 * the delayed proceedToMain from opening the main screen a second time once either path has taken
 * over. setupViews sizes or hides the bottom layout from the screen metrics.
 */
package com.valvaren.examtestingengine.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectivityChecker;

public class SplashActivity extends BaseActivity {

    private boolean permissionPending = false;

    /**
     * Schedules proceedToMain through postDelayedTask with 1500 as the delay; by the time it runs,
     * onCreate has decided whether an import or a permission request took over.
     */
    @Override
    protected void onStateLoaded(unnamed.Maybe<Bundle> savedState){
        postDelayedTask(this::proceedToMain, 1500);

    }

    /**
     * Looks at up to 10 running tasks and reports whether any has MainActivity, matched by its
     * full class-name string, as its base activity. A renamed or moved MainActivity would never
     * match.
     */
    private boolean isMainRunning(){
        boolean main_active=false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
        for(int i=0;i<list.size();i++){
            if(list.get(i).baseActivity.getClassName().equals("com.valvaren.examtestingengine.activity.MainActivity")){
                main_active=true;
            }
        }
        return main_active;
    }

    /**
     * Files to import, filled in onCreate and read again in onRequestPermissionsResult; it stays
     * null when onCreate returns before building it.
     */
    private ArrayList<File> files;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this block is swallowed. Unless handled or permissionPending was set
        // first, the delayed proceedToMain then opens the main screen.
        try{
            final Intent intent = getIntent();
            // Without an intent, a URI or a network connection, onCreate stops early and the
            // delayed proceedToMain opens the main screen instead.
            if(intent==null) return;
            Uri uri = null;
            // getData is tried first, and the first ClipData item is used only if that call
            // throws.
            try{uri = intent.getData();}catch(final Exception ignored){
                try{uri = intent.getClipData().getItemAt(0).getUri();}catch(final Exception ignored_){}
            }
            if(uri==null) return;
            if(!ConnectivityChecker.isNetworkAvailable(this)){
                ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                return;
            }

            files = new ArrayList<>();
            // Non-content URIs are used as file paths directly; content URIs are copied so the
            // importer gets a file.
            if(!uri.toString().contains("content://")) files.add(new File(uri.getPath()));
            else{
                // The name is chosen in order: a timestamped .ete name, then the URI's last
                // segment when it ends in .ete, then the provider's display name. '+' becomes %2B
                // before URL decoding so it survives as a plus instead of turning into a space.
                String name = "file_" + System.currentTimeMillis() + ".ete";
                if(uri.toString().endsWith(".ete") && uri.toString().contains("/")){
                    name = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);
                    try{name = Uri.parse(URLDecoder.decode(name.replace("+", "%2B"), "UTF-8")).toString();}catch(final Exception ignored){}
                }
                try(final InputStream inputStream = getContentResolver().openInputStream(uri)){
                    // Failures while opening the descriptor or querying the name are swallowed,
                    // which keeps the name chosen so far; the stream opened above is still copied.
                    try(final ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                        final Cursor cursor = getContentResolver().query(uri, null, null, null, null)){
                        final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        if(cursor.moveToFirst()){
                            final int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                            try{name = Uri.parse(URLDecoder.decode(cursor.getString(nameIndex).replace("+", "%2B"), "UTF-8")).toString();}catch(final Exception e){
                                name = Uri.parse(cursor.getString(nameIndex)).toString();
                            }
                        }
                    }catch(final Exception ignored){}
                    // keep only the last path segment so the copy stays inside the cache directory
                    name = new File(name).getName();
                    final File file = new File(getCacheDir(), name);
                    final FileOutputStream output = new FileOutputStream(file);
                    try{
                        // Copies in 4096-byte chunks. The file joins files only after the whole
                        // stream is written, and the output is closed even if a write fails.
                        final byte[] buffer = new byte[4096];
                        int read;
                        while((read = inputStream.read(buffer)) != -1) output.write(buffer, 0, read);
                        output.flush();
                        files.add(file);
                    }finally{
                        output.close();
                    }
                }
            }
            boolean permissionGranted = true;
            // On API 23 and later without write permission, the import waits for the answer to
            // request 1, and permissionPending holds off the delayed proceedToMain meanwhile.
            if(Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                permissionPending = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            if (permissionGranted) {
                // The main screen is started only when no task has it as its base; the import is
                // then started on top of it.
                if(!isMainRunning()) MainActivity.launch(this);
                DownloadExamFileActivity.startLocalImport(this, null, files, true, true, false, true);
                finish();
                handled = true;
            }
        }catch(final Exception ignored){}
    }

    /**
     * Set once a path has opened the main screen or the import, so neither proceedToMain nor the
     * fallback below repeats it.
     */
    private boolean handled = false;
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults){
        switch (requestCode) {
            case 1: {
                // The import runs when the answered permissions include WRITE_EXTERNAL_STORAGE;
                // grantResults is not read here.
                for(int i = 0; i < permissions.length; i++){
                    if(permissions[i].contains("WRITE_EXTERNAL_STORAGE")){
                        if(!isMainRunning()) MainActivity.launch(this);
                        DownloadExamFileActivity.startLocalImport(this, null, files, true, true, false, true);
                        finish();
                        handled = true;
                    }
                }
                break;
            }
        }
        // An answer for another request code, or one with no matching permission, still opens the
        // main screen, because permissionPending keeps proceedToMain from doing so.
        if(!handled) {
            handled = true;
            MainActivity.launch(this);
            finish();
        }
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar){
    }

    @Override
    protected int getLayoutId(){return R.layout.activity_splash;}

    @Override
    protected Object getInjectionTarget() {
        // This screen has no view holder.
        return null;
    }

    @Override
    protected void setupViews() {
        // The width stays in pixels and the height becomes dp. The maximum is width*580/540 pixels
        // and the free height is heightDp-340. For example, at density 2 with 1080x1920 px: max
        // 1160 px, free 620 dp, and 700 > 580, so the height becomes min(1160, 1240) = 1160 px.
        float mDensity = getResources().getDisplayMetrics().density;
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = (int) (getResources().getDisplayMetrics().heightPixels / mDensity);
        int mBaseWidth = 540;
        int mBaseHeight = 920;
        int mBottomHeight = 80;
        int mImageHeight = 340;
        int mMaxHeight = mScreenWidth * (mBaseHeight - mImageHeight) / mBaseWidth;
        int mBottomImageHeight = mScreenHeight - mImageHeight;
        // At density 3 with 1080x1920 px: free 640-340 = 300 dp, and 300+80 = 380 <= 1160/3 = 386,
        // so the bottom layout is hidden.
        if (mBottomImageHeight + mBottomHeight <= mMaxHeight / mDensity) {
            findViewById(R.id.bottomLayout).setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = findViewById(R.id.bottomLayout).getLayoutParams();
            if (mBottomImageHeight * mDensity >= mMaxHeight)
                params.height = mMaxHeight;
            else
                params.height = (int) (mBottomImageHeight * mDensity);
            findViewById(R.id.bottomLayout).setLayoutParams(params);
        }
    }

    @Override
    protected void afterViewsSetup() {

    }

    private void proceedToMain(){
        // Skips when a permission answer is pending or a file import has already opened the next
        // screen, so the main screen is never launched twice.
        if(permissionPending||handled) return;
        MainActivity.launch(this);
        finish();
    }
}
