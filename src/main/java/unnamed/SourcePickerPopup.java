/*
 * Shows a focusable popup that lists six ExamSource choices in a fixed order and hands row taps to
 * SourcePickerItemClickListener. The constructor inflates the layout, fills a MenuAdapter and sets
 * the content view. It also pads the content on the right by the width of any navigation bar
 * beside the usable display area. A separate method checks, and can request, the storage write
 * permission.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

public class SourcePickerPopup extends PopupWindow {
    Category sourceListener;

    private Activity activity;
    android.support.v4.app.FragmentManager fragmentManager;
    boolean dismissed = false;

    public SourcePickerPopup(final Activity ctx) {
        super(ctx);
        activity = ctx;

        setFocusable(true);

        Drawable background = ctx.getResources().getDrawable(R.drawable.button_common_bordered);
        setBackgroundDrawable(background);

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.actionbar_common,
                null);
        ListView popupList = (ListView) popupView.findViewById(R.id.list);

        // This order is the row order in the popup. The same list instance is given to the click
        // listener so it can map a position back to its source.
        ArrayList<ExamSource> itemDtos = new ArrayList<>();
        itemDtos.add(ExamSource.DROPBOX);
        itemDtos.add(ExamSource.ONEDRIVE);
        itemDtos.add(ExamSource.DIRECTLINK);
        itemDtos.add(ExamSource.INTERNET);
        itemDtos.add(ExamSource.FILE);
        itemDtos.add(ExamSource.CATEGORY);

        MenuAdapter itemAdapter = new MenuAdapter(
                activity, R.layout.view_actionbar_list_item, itemDtos);

        popupList.setAdapter(itemAdapter);
        popupList.setOnItemClickListener(new SourcePickerItemClickListener(this, itemDtos, ctx));

        setContentView(popupView);
        // Right padding only. A real width of 1920 and a usable width of 1794 give 126 pixels,
        // while 0 leaves the view unpadded.
        if (getNavigationBarWidth(ctx) > 0) {
            popupView.setPadding(0, 0, getNavigationBarWidth(ctx), 0);
        }
    }

    /**
     * Returns true below API 23, where the permission is granted at install time; otherwise it
     * returns true only while WRITE_EXTERNAL_STORAGE is granted. When not granted and
     * requestIfNeeded is set, it starts the system request with request code 1 and still returns
     * false, so the result arrives later through the activity's permission callback.
     */
    public boolean checkStoragePermission(boolean requestIfNeeded) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (requestIfNeeded)
                    android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @SuppressLint("NewApi")
    private int getNavigationBarWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableWidth = metrics.widthPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realWidth = metrics.widthPixels;
            if (realWidth > usableWidth)
                return realWidth - usableWidth;
            else
                return 0;
        }
        return 0;
    }
}
