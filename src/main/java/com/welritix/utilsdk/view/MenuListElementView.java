/*
 * Menu row that inflates view_actionbar_list_item into itself and looks up its icon, label,
 * divider and padded borders container once in the constructor. setDisplayName fills the label and
 * icon. setBordersLayout and setTextLayout then adjust divider visibility and paddings.
 * setTextLayout sizes the label's right padding from the current text length, so it gives the
 * intended result only after setDisplayName has run.
 */
package com.welritix.utilsdk.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;

public class MenuListElementView extends FrameLayout {


    private final AppCompatImageView icon;
    private final TextView displayName;
    private final RelativeLayout divider;

    private final LinearLayout borders;

    public MenuListElementView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's views directly under the
        // FrameLayout, which is why findViewById works right after.
        LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.view_actionbar_list_item), this);

        // A missing id leaves the field null. Only setDisplayName checks for null; the layout
        // methods use divider, borders and displayName directly.
        icon = (AppCompatImageView) findViewById(R.id.icon_item);
        displayName = (TextView) findViewById(R.id.item_displayName);
        divider = (RelativeLayout) findViewById(R.id.devider);
        borders = (LinearLayout) findViewById(R.id.borders);
    }

    /**
     * The first argument is set as the text and the second as the icon, and only when both icon
     * and displayName were found.
     */
    public void setDisplayName(int textId, int iconId) {

        if (icon != null && displayName != null) {
            displayName.setText(textId);
            icon.setImageResource(iconId);
        }

    }

    /**
     * The divider's final state comes from topdivider: toptext can make it visible, but topdivider
     * false then sets it GONE. Top padding is padding_small_2 only when topdivider and first_item
     * are both true, and padding_normal otherwise. The sides always get padding_normal and the
     * bottom padding_small.
     */
    public void setBordersLayout(boolean toptext, boolean topdivider, boolean borderiseen, boolean first_item) {

        int paddingdevider = (int) getContext().getResources().getDimension(R.dimen.padding_small);
        int paddingleft = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
        int paddingright = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
        int paddingbottom = (int) getContext().getResources().getDimension(R.dimen.padding_small);
        int paddingtop = 0;


        if (toptext) {
            divider.setVisibility(View.VISIBLE);
        }
        if (topdivider == true) {
            if (first_item)
                paddingtop = (int) getContext().getResources().getDimension(R.dimen.padding_small_2);
            else
                paddingtop = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
            divider.setVisibility(View.VISIBLE);
        } else {
            paddingtop = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
            divider.setVisibility(View.GONE);
        }
        borders.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);


    }

    /**
     * Starts from padding_small_2 on top, padding_large on the left and padding_small on the right
     * and bottom. If the share label is longer than 6 characters, the left padding drops to
     * padding_normal. Otherwise the left icon view is hidden instead. Divider visibility follows
     * toptext alone.
     */
    public void setTextLayout(boolean toptext, boolean topdivider, boolean borderiseen) {
        int paddingtop = (int) getContext().getResources().getDimension(R.dimen.padding_small_2);
        int paddingleft = (int) getContext().getResources().getDimension(R.dimen.padding_large);
        int paddingright = (int) getContext().getResources().getDimension(R.dimen.padding_small);
        int paddingbottom = (int) getContext().getResources().getDimension(R.dimen.padding_small);

        if (getResources().getString(R.string.popupMenu_examListItem_share).length() > 6) {
            paddingleft = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
        } else {
            this.findViewById(R.id.icon_item_left).setVisibility(View.GONE);
        }
        if (toptext) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        // The label's current text decides its right padding. A 5-character label, or no text yet
        // (length 0), gets padding_large, while 6 or more characters get padding_normal.
        if (displayName.getText().length() < 6) {
            int paddingRight = (int) getContext().getResources().getDimension(R.dimen.padding_large);
            displayName.setPadding(0, 0, paddingRight, 0);
        } else {
            int paddingRight = (int) getContext().getResources().getDimension(R.dimen.padding_normal);
            displayName.setPadding(0, 0, paddingRight, 0);
        }
        borders.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);


    }

}
