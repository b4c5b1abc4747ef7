/*
 * Toolbar that reads the support Toolbar's private title and subtitle TextViews by reflection. It
 * sets them to 16 sp and 12 sp with marquee ellipsizing repeated without limit, then selects them
 * so the marquee runs. Toolbar creates each view only when its first text is set, so a lookup made
 * before that returns null and the matching flag stays false. Every title and subtitle setter
 * retries the lookup while its flag is false and selects the view after setting text.
 */
package com.welritix.utilsdk.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MyToolbar extends Toolbar {

    /**
     * Both stay null until a reflective lookup finds the matching Toolbar view; the select methods
     * skip null.
     */
    TextView subtitleView;
    TextView titleView;

    /**
     * True only after a successful lookup. A false value makes the next setter try again.
     */
    boolean titleInitialized = false;
    boolean subtitleInitialized = false;

    public MyToolbar(Context context) {
        super(context);
    }

    /**
     * Returns false, after printing the stack trace, when the field is missing or inaccessible. It
     * also returns false without error when Toolbar has not created the subtitle view yet. A
     * repeat limit of -1 makes the marquee scroll indefinitely.
     */
    private boolean initSubtitleView() {
        try {
            Field f = Toolbar.class.getDeclaredField("mSubtitleTextView");
            f.setAccessible(true);
            subtitleView = (TextView) f.get(this);
            if(subtitleView == null){
                return false;
            }
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            subtitleView.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e){
            e.printStackTrace();
            return false;
        }
            return true;
    }

    /**
     * Same lookup as for the subtitle, but for mTitleTextView, with 16 sp text. A false result
     * leaves titleInitialized false so a later setter retries.
     */
    private boolean initTitleView() {
        try {
            Field f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleView = (TextView) f.get(this);
            if(titleView == null){
                return false;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A TextView runs its marquee only while selected, so selection is applied after each text
     * change.
     */
    public void selectSubtitle(){
        if(subtitleView != null){
            subtitleView.setSelected(true);
        }
    }

    public void selectTitle(){
        if (titleView != null) {
            titleView.setSelected(true);
        }
    }

    @Override
    public void setSubtitle(final CharSequence subtitle) {
        // Selecting after the text is set starts the marquee on the new text. The view is looked
        // up after super.setSubtitle, which creates it for the first subtitle.
        super.setSubtitle(subtitle);
        if(!subtitleInitialized){
            subtitleInitialized = initSubtitleView();
        }
        selectSubtitle();
    }

    @Override
    public void setTitle(final CharSequence title) {
        // Attempts the subtitle lookup before the title is set. It fails until a subtitle view
        // exists, and is then retried on the next call.
        if(!subtitleInitialized){
            subtitleInitialized = initSubtitleView();
            selectSubtitle();
        }

        super.setTitle(title);
        // This re-runs title setup on every call, unlike the int overload. It follows
        // super.setTitle, which creates the title view for the first title.
        titleInitialized = initTitleView();
        selectTitle();
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSubtitle(final int resId) {
        // Here the lookup runs before super.setSubtitle, so on the first subtitle it can fail and
        // selectSubtitle then does nothing. The next subtitle call retries.
        if(!subtitleInitialized){
            subtitleInitialized = initSubtitleView();
        }

        super.setSubtitle(resId);
        selectSubtitle();
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTitle(final int resId) {
        // The title lookup runs only while not yet done and before super.setTitle, so the first
        // call may find no view and leave the flag false for a later retry.
        if(!titleInitialized){
            titleInitialized = initTitleView();

            if(!subtitleInitialized){
                subtitleInitialized = initSubtitleView();
                selectSubtitle();
            }
        }

        super.setTitle(resId);
        selectTitle();
    }
}
