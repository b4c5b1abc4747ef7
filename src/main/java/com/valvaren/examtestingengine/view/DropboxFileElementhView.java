/*
 * List row for a file entry. The constructor inflates view_dropbox_list_item into the frame and
 * keeps references to its child views, and bind fills them for each item. bind picks a left icon
 * from the source flags and a status icon through setStatusIcon. It rewrites the two text lines
 * only when they differ from the last bound values, which the row caches in its fields. Each bind
 * also puts a new click listener carrying the removal callback on the status icon.
 */
package com.valvaren.examtestingengine.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;

import java.net.URLDecoder;

import unnamed.ItemListAdapter;

public class DropboxFileElementhView extends FrameLayout
{

    /**
     * Cached text from the previous bind. Because it starts as "", a first bind with an empty name
     * and an empty description sets no text.
     */
    private String displayName = "";
    private String description = "";
    private boolean checked = false;

    private final RelativeLayout dividerView;
    private final ImageView iconView;
    private final ImageView leftIconView;
    private final TextView displayNameView;
    private final TextView descriptionView;
    private final LinearLayout bordersView;

    public DropboxFileElementhView(Activity context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.view_dropbox_list_item), this);
        iconView = (ImageView) findViewById(R.id.icon_item);
        leftIconView = (ImageView) findViewById(R.id.icon_item_left);
        displayNameView = (TextView) findViewById(R.id.item_displayName);
        descriptionView = (TextView) findViewById(R.id.item_displayDescription);
        dividerView = (RelativeLayout) findViewById(R.id.devider);
        bordersView = (LinearLayout) findViewById(R.id.borders);
    }

    /**
     * Picks one drawable from the first true flag, checked in the order notDownloaded, then
     * isDownloading, else the last drawable. A true complete then replaces that choice with the
     * error drawable.
     */
    public void setStatusIcon(boolean notDownloaded, boolean isDownloading, boolean complete)
    {
        if (notDownloaded)
        {
            iconView.setImageResource(R.drawable.dropbox_download_list_done);

        }
        else if (isDownloading)
        {
            iconView.setImageResource(R.drawable.dropbox_download_list_inprogress);
        }
        else
        {
            iconView.setImageResource(R.drawable.dropbox_download_list_cancel);
        }
        if (complete)
            iconView.setImageResource(R.drawable.dropbox_download_list_error);
    }

    public void bind(String displayName, String displayDescription, boolean itemChecked, boolean last, boolean isDownloading, final ItemListAdapter.RemovalCallback callback, Boolean complete, boolean hasItemFolder1, boolean titleExists, boolean fileIDIsEmpty, boolean isFolder, boolean typeTitle)
    {
        if (iconView != null && displayNameView != null)
        {
            checked = itemChecked;

            // These if/else branches have no braces, so each else binds to the nearest if.
            // fileIDIsEmpty therefore chooses between the folder/local-file pair and the
            // typeTitle/dropbox pair.
            if (hasItemFolder1)
            {
                if (fileIDIsEmpty)
                    if (isFolder)
                        leftIconView.setImageResource(R.drawable.ic_file_menu_new_folder);
                    else
                        leftIconView.setImageResource(R.drawable.ic_file_menu_local_file);
                else if (typeTitle)
                    leftIconView.setImageResource(R.drawable.ic_microsoft);
                else
                    leftIconView.setImageResource(R.drawable.ic_file_menu_dropbox);
            }
            else
                if (titleExists)
                    leftIconView.setImageResource(R.drawable.ic_file_menu_internet);
                else
                    leftIconView.setImageResource(R.drawable.ic_file_menu_web_upload);

            // The checked flag is passed as the first argument. complete is unboxed here, so
            // callers must pass a non-null Boolean.
            setStatusIcon(checked, isDownloading, complete.booleanValue());

            if (!(this.displayName.equals(displayName) && this.description.equals(displayDescription)))
            {
                try
                {
                    // Plus signs are escaped first so URLDecoder keeps them instead of turning
                    // them into spaces; for example, "C+ test%20A" becomes "C+ test A". A
                    // malformed escape makes decode throw, and the raw string is shown instead.
                    displayNameView.setText(URLDecoder.decode(displayName.replace("+", "%2B"), "UTF-8"));
                }
                catch (Exception exception)
                {
                    displayNameView.setText(displayName);
                }
                try
                {
                    descriptionView.setText(URLDecoder.decode(displayDescription.replace("+", "%2B"), "UTF-8"));
                }
                catch (Exception exception)
                {
                    descriptionView.setText(displayDescription);
                }
                // An empty description is hidden so the row does not show a blank second line.
                if (displayDescription.length() < 1)
                {
                    descriptionView.setVisibility(View.GONE);
                }
                else
                {
                    descriptionView.setVisibility(View.VISIBLE);
                }
                // A TextView runs a marquee only while it is selected or focused, so this lets
                // long text scroll when the layout enables marquee.
                displayNameView.setSelected(true);
                descriptionView.setSelected(true);
            }
            this.displayName = displayName;
            this.description = displayDescription;
        }

        // The listener is replaced on every bind, so the icon always reports to the callback of
        // the item now shown.
        iconView.setOnClickListener(new FileElementClickListener(this, callback));
    }
}
