package com.valvaren.examtestingengine.view;

import android.view.View;

import unnamed.ItemListAdapter;

/**
 * Click listener that forwards clicks to the removal callback.
 */
class FileElementClickListener implements View.OnClickListener {

    final ItemListAdapter.RemovalCallback callback;
    final DropboxFileElementhView element;

    FileElementClickListener(DropboxFileElementhView element, ItemListAdapter.RemovalCallback callback) {
        this.element = element;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Every click calls onChange(true, 0), whatever view was clicked.
        callback.onChange(true, 0);
    }
}
