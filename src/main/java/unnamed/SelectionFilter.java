/*
 * Decides whether a selection item is kept: items with no parent always pass, and the rest fail
 * only when their position equals owner.config.count.
 */
package unnamed;

class SelectionFilter implements Function2<SelectionModel.SelectionItem, Boolean> {

    final SelectionModel.SelectionState owner;
    SelectionFilter(SelectionModel.SelectionState owner){
        this.owner = owner;
    }
	@Override
	public Boolean call(SelectionModel.SelectionItem data) {
		if(data.parent == null ) return true;
		final long count = owner.config.count;
		
	    int pos  = data.getPosition();
	    if (pos > 0){
	    	data.moveTo( pos );
	    }
	     

	    // For a count of 3, position 3 gives false while 2 or 4 give true.
	    if (pos == count) return false;
		
		
		return true;
	}
	

}
