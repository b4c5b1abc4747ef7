package unnamed;

/**
 * Removes the item at a fixed position of an {@link ItemListAdapter} when notified.
 */
class ItemRemovalListener implements ItemListAdapter.RemovalCallback {
  final ItemListAdapter adapter;
  final int position;
  
  ItemRemovalListener(ItemListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  
  /**
   * Ignores start and index; always acts on the position fixed at construction.
   */
  @Override
  public void onChange(boolean start, int index) {
    // the first item is never removed
    if (position <= 0) {
    	return;
  	}
    boolean previousFlagged = position - 1 < adapter.flags.size() && adapter.flags.get(position - 1);
    
    // abort if the previous item is flagged or the item is missing from any list
    if (previousFlagged || adapter.flags.size() <= position ||
    	adapter.values.size() <= position || adapter.items.size() <= position)
      return;
    
    // set pending position and request item deletion
    adapter.pendingPosition = position;
    // Lists change only if the listener approves; all three are trimmed together to stay
    // index-aligned.
    if (adapter.listener.onConfirm(true, position)) {
      adapter.flags.remove(position);
      adapter.values.remove(position);
      adapter.items.remove(position);
      adapter.notifyDataSetChanged();
      
      // Called again with false and -1 after a completed removal.
      adapter.listener.onConfirm(false, -1);
    }
  }
}
