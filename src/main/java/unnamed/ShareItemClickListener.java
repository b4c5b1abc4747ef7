/*
 * Handles taps in a share popup list. The tapped position is used directly as an index into items.
 * A SHARE entry passes the dialog's title, footer and subtitle to the activity's onTextInput.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.valvaren.examtestingengine.activity.BaseActivity;

import java.util.ArrayList;

class ShareItemClickListener implements AdapterView.OnItemClickListener
{

    ShareItemClickListener( SharePopupWindow dialog, ArrayList menu, Activity activity )
    {
        this.dialog = dialog;

        items = menu;
        this.activity = activity;
    }

    @Override
    public void onItemClick( AdapterView<?> adapterview, View view, int i, long l )
    {
        // Items must be SessionState values, and for SHARE the activity must be a BaseActivity, or
        // the cast throws.
        switch ( (SessionState)items.get( i ) )
        {
        default:
            break;

        case SHARE:
            ((BaseActivity)activity).onTextInput( dialog.title, dialog.footer, dialog.subtitle );
            break;
        }
        // Runs after the switch, so entries with no matching case also close the popup.
        dialog.dismiss();
    }

    final SharePopupWindow dialog;
    final ArrayList items;
    final Activity activity;
}
