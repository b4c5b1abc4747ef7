package unnamed;

/**
 * Check listener of the Google Drive rows (DropboxFileAdapter): a row's check pins its node, so
 * getCheckedFiles and getCheckedDriveIds pick it up, and the screen is told whether anything is
 * selected now.
 */
class ItemListener implements DropboxFileAdapter2.OnItemCheckedListener {
    final DropboxFileAdapter adapter;

    ItemListener(DropboxFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChecked(boolean checked, int position) {
        adapter.currentNode.getChildren().get(position).setPinned(checked);
        adapter.listener.onSelectionChanged(adapter.getCheckedDriveIds().size() > 0);
    }
}
