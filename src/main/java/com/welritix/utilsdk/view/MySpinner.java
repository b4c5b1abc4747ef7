/*
 * Spinner that shows its choices in an AlertDialog instead of the usual drop-down. performClick
 * wraps the current adapter, opens a single-choice dialog with the current selection checked, and
 * then repositions and resizes the dialog window. onClick applies the chosen row and dismisses the
 * dialog. onDetachedFromWindow dismisses any dialog still showing. The dialog field links these
 * three steps.
 */
package com.welritix.utilsdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class MySpinner extends Spinner implements DialogInterface.OnClickListener {


    /**
     * Set by performClick and cleared only in onClick and onDetachedFromWindow.
     */
    private AlertDialog dialog;

    public MySpinner(Context context) {
        super(context);

    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    /**
     * Listener for click events in popup dialog
     */
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The wrapper passes positions through unchanged, so the clicked row index is the adapter
        // position to select.
        setSelection(arg1);
        arg0.dismiss();
        dialog = null;
    }

    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // ensure the dialog box is dismissed when the view is detached
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Wraps the spinner adapter for use in the popup dialog.
     */
    private static class SpinnerDropDownAdapter implements ListAdapter, SpinnerAdapter {
        
        /** the wrapped adapter, may be null **/
        private SpinnerAdapter mAdapter;
        
        /**
         * Each method forwards to the wrapped adapter, with fixed results when it is null: count
         * 0, null views and items, id -1, no stable ids, and observer calls ignored.
         */
        public SpinnerDropDownAdapter(SpinnerAdapter spinnerAdapter) {
            mAdapter = spinnerAdapter;
        }
        
        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return mAdapter == null ? null : mAdapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public Object getItem(int position) {
            return mAdapter == null ? null : mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter == null ? -1 : mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Dialog rows use the drop-down layout, because the dialog's list asks for getView.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Every row is reported as enabled and of one view type, whatever the wrapped adapter
            // says.
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
        
    }
    
    /**
     * When the view is pressed show the choices in a dialog.
     */
    
    @Override
    public boolean performClick() {
        
        // build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        CharSequence prompt = getPrompt();
        if (prompt != null) {
            builder.setTitle(prompt);
        }
        // Passing this as the listener routes row clicks to onClick. show() returns the dialog
        // already visible, so the window changes below apply after it appears.
        dialog = builder.setSingleChoiceItems(new SpinnerDropDownAdapter(getAdapter()), getSelectedItemPosition(), this).show();
        WindowManager.LayoutParams advanced = dialog.getWindow().getAttributes();
        // Sets the dialog window to offset x 0 and y 50 with no margins, wrap-content height, and
        // the spinner's drop-down width.
        advanced.x = 0;
        advanced.y = 50;
        advanced.height = WindowManager.LayoutParams.WRAP_CONTENT;
        advanced.width = getDropDownWidth();
        advanced.horizontalMargin = 0;
        advanced.verticalMargin = 0;
        dialog.getWindow().setAttributes(advanced);
        
        ViewParent p = dialog.getListView().getParent();
        while(p != null && p instanceof View) {

            p = p.getParent();
        }
        // Returns true without calling super.performClick, so the standard drop-down never opens.
        return true;
    }
}
