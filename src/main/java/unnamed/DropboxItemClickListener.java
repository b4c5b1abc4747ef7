package unnamed;

/**
 * Check listener of the Dropbox rows: a row's check pins its node, so getSelectedItems picks it
 * up, and the screen is told whether anything is selected now.
 */
class DropboxItemClickListener implements DropboxFileAdapter2.OnItemCheckedListener {
    final DropboxFileAdapter2 adapter;

    DropboxItemClickListener(DropboxFileAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChecked(boolean checked, int position) {
        adapter.currentNode.getChildren().get(position).setPinned(checked);
        adapter.listener.onSelectionChanged(adapter.getSelectedItems().size() > 0);
    }
}
