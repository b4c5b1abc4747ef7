package unnamed;

/**
 * Check listener of the OneDrive rows (FolderTreeAdapter): a row's check pins its node, so
 * collectSelected picks it up, and the screen is told whether anything is selected now.
 */
class CheckedListener implements FolderTreeAdapter.SelectionCallback {
    final FolderTreeAdapter adapter;

    CheckedListener(FolderTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChecked(boolean checked, int position) {
        adapter.currentNode.getChildren().get(position).setPinned(checked);
        adapter.listener.onStateChanged(adapter.collectSelected().size() > 0);
    }
}
