/*
 * Callback interface that receives the adapter position of a clicked item.
 */
package com.valrivio.view.list;

public interface ItemClickListener {
	void onItemClick(int position);
}
