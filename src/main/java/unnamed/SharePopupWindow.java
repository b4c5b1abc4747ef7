/*
 * Builds a focusable popup whose content is a list with a single share entry, drawn by
 * MenuListAdapter, and sends taps to ShareItemClickListener together with the popup, the menu list
 * and the activity. When the real screen is wider than the width apps may use, the content gets
 * right padding equal to the difference. Title, subtitle and footer are only stored by their
 * setters.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvaren.examtestingengine.R;

import java.util.ArrayList;
import java.util.List;

	public class SharePopupWindow extends PopupWindow
	{
		private Context context;
		String title, footer, subtitle;

	    public SharePopupWindow(Activity activity)
	    {
	        super(activity);
	        context = activity;
	        setFocusable(true);
	        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_common_bordered));
	        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View convertView = layoutInflater.inflate(R.layout.actionbar_common, null);
	        ListView listView = (ListView) convertView.findViewById(R.id.list);
	        ArrayList<SessionState> menu = new ArrayList<SessionState>();
	        menu.add(SessionState.SHARE);
	        MenuListAdapter adapter = new MenuListAdapter(context, R.layout.view_actionbar_list_item, menu);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new ShareItemClickListener(this, menu, activity));
	        setContentView(convertView);
	        // The width is computed twice, once for the test and once for the padding; a zero
	        // result leaves the default padding.
	        if (getNavigationBarWidth(activity) > 0)
	        {
	          convertView.setPadding(0, 0, getNavigationBarWidth(activity), 0);
	        }
	    }
	    
	    public void setTitle(String title)
	    {
	    	this.title = title;
	    }
	    
	    public void setSubtitle(String title)
	    {
	    	this.subtitle = title;
	    }

	    public void setFooter(String title)
	    {
	    	this.footer = title;
	    }
	    
	    @SuppressLint("NewApi")
	    private int getNavigationBarWidth(Activity activity) 
	    {
	        // getRealMetrics was added in API 17, hence the version guard and the lint
	        // suppression; older devices always get 0.
	        if (Build.VERSION.SDK_INT >= 17)
	        {
	            DisplayMetrics displayMetrics = new DisplayMetrics();
	            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	            int usableWidth = displayMetrics.widthPixels;
	            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
	            int realWidth = displayMetrics.widthPixels;
	            // The real width includes system decoration such as a side navigation bar and the
	            // usable width does not, so 1920 real against 1794 usable gives 126 pixels.
	            if (realWidth > usableWidth)
	            {
	                return realWidth - usableWidth;
	            }
	            else
	            {
	                return 0;
	            }
	        }
	        return 0;
	    }
	}
