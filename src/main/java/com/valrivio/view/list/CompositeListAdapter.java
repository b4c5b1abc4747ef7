/*
 * Presents several child ListAdapters as one list, child after child in the order they were added.
 * Most per-position methods walk the enabled children, subtracting each child's count until the
 * position falls inside one, then delegate with the local position. View type ids and section
 * indexes are offset by the totals of preceding children so they stay unique. Child data changes
 * reach this adapter's observers through an observer registered on each child.
 */
package com.valrivio.view.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompositeListAdapter extends BaseAdapter implements SectionIndexer {

	private static final String[] EMPTY_SECTIONS = new String[0];

	/**
	 * Forwards data set notifications of child list adapters to this
	 * container.
	 */
	private class ChildAdapterObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	}

	private static class AdapterEntry {
		private final ListAdapter adapter;
		/**
		 * addAdapter always stores entries as enabled; getAdapters skips disabled ones, while the
		 * view type methods walk all entries.
		 */
		private boolean enabled = true;

		AdapterEntry(ListAdapter adapter, boolean enabled) {
			this.adapter = adapter;
			this.enabled = enabled;
		}
	}

	private static class AdapterRegistry {
		private final Collection<AdapterEntry> entries = new ArrayList<AdapterEntry>();
		/**
		 * Enabled adapters in order, rebuilt lazily and cleared on each addAdapter call.
		 */
		private List<ListAdapter> adapterCache;

		private Iterable<AdapterEntry> getEntries() {
			return entries;
		}

		private void addAdapter(ListAdapter adapter) {
			entries.add(new AdapterEntry(adapter, true));
			adapterCache = null;
		}

		private List<ListAdapter> getAdapters() {
			if (adapterCache == null) {
				adapterCache = new ArrayList<ListAdapter>();
				for (AdapterEntry entry : entries) {
					if (entry.enabled)
						adapterCache.add(entry.adapter);
				}
			}
			return adapterCache;
		}
	}

	private static class FixedViewAdapter extends ViewListAdapter {
		private FixedViewAdapter(List<View> data) {
			super(data);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	private final AdapterRegistry adapters = new AdapterRegistry();

	/** Appends specified adapter to this container. Does not check for duplicates. */
	public void addAdapter(ListAdapter adapter) {
		adapters.addAdapter(adapter);
		// Adding does not itself notify observers; each call registers a fresh observer on the
		// child.
		adapter.registerDataSetObserver(new ChildAdapterObserver());
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter adapter : getAdapters())
			count += adapter.getCount();

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Example: children with 3 and 5 items; position 4 skips the first and reads item 1 of the
		// second. Past the end, null is returned.
		for (ListAdapter adapter : getAdapters()) {
			int count = adapter.getCount();
			if (position < count)
				return adapter.getItem(position);
			else
				position -= count;
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Positions past the last child give -1.
		long id = -1;
		for (ListAdapter adapter : getAdapters()) {
			int count = adapter.getCount();
			if (position < count)
				return adapter.getItemId(position);
			else
				position -= count;
		}

		return id;
	}

	@Override
	public int getItemViewType(int position) {
		// Offsets count every entry's view types, matching getViewTypeCount: with A (3 items, 2
		// types) and B (5 items, 1 type), position 4 gives 2 plus B's type for item 1, within a
		// total of 3.
		int viewType = 0;
		for (AdapterEntry entry : adapters.getEntries()) {
			if (entry.enabled) {
				int count = entry.adapter.getCount();
				if (position < count)
					return viewType + entry.adapter.getItemViewType(position);
				else
					position -= count;
			}

			viewType += entry.adapter.getViewTypeCount();
		}

		return -1;
	}

	@Override
	public int getPositionForSection(int index) {
		// Rows of non-indexer children still advance the position offset. Example: A with 10 rows
		// and 2 sections, B an indexer: index 3 becomes B's section 1, returned as 10 plus B's
		// position for it.
		int count, position = 0;
		for (ListAdapter adapter : getAdapters()) {
			if (adapter instanceof SectionIndexer) {
				SectionIndexer indexer = (SectionIndexer) adapter;
				Object[] sections = indexer.getSections();
				count = sections != null ? sections.length : 0;
				if (index < count)
					return position + indexer.getPositionForSection(index);
				else if (sections != null)
					index -= count;
			}

			count = adapter.getCount();
			position += count;
		}

		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int sectionIndex = 0;
		for (ListAdapter adapter : getAdapters()) {
			int adapterCount = adapter.getCount();
			// Rows of a child without a SectionIndexer map to section 0.
			if (position < adapterCount) {
				if (adapter instanceof SectionIndexer) {
					SectionIndexer indexer = (SectionIndexer) adapter;
					return sectionIndex + indexer.getSectionForPosition(position);
				}
				
				return 0;
			} else {
				// Skipped indexer children add their section count so the result indexes the
				// combined array from getSections.
				if (adapter instanceof SectionIndexer) {
					SectionIndexer indexer = (SectionIndexer) adapter;
					Object[] sections = indexer.getSections();
					if (sections != null)
						sectionIndex += sections.length;
				}
			}

			position -= adapterCount;
		}

		return 0;
	}

	@Override
	public Object[] getSections() {
		Collection<Object> sections = new ArrayList<Object>();
		for (ListAdapter adapter : getAdapters()) {
			if (adapter instanceof SectionIndexer) {
				SectionIndexer indexer = (SectionIndexer) adapter;
				Object[] adapterSections = indexer.getSections();
				if (adapterSections == null)
					continue;

				Collections.addAll(sections, adapterSections);
			}
		}

		// Returns the shared empty array when no child has sections.
		return sections.isEmpty() ? EMPTY_SECTIONS : sections.toArray(new Object[sections.size()]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (ListAdapter adapter : getAdapters()) {
			int count = adapter.getCount();
			if (position < count)
				return adapter.getView(position, convertView, parent);
			else
				position -= count;
		}

		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Sums the types of all entries, enabled or not; ListView needs at least one type, which
		// the floor below guarantees for an empty container.
		int count = 0;
		for (AdapterEntry entry : adapters.getEntries())
			count += entry.adapter.getViewTypeCount();

		// at least one view type is always reported
		return Math.max(count, 1);
	}

	@Override
	public boolean isEnabled(int position) {
		for (ListAdapter adapter : getAdapters()) {
			int count = adapter.getCount();
			if (position < count)
				return adapter.isEnabled(position);
			else
				position -= count;
		}

		return false;
	}

	/** Adds a single view as another adapter to this container. */
	public void addView(View view, boolean selectable) {
		List<View> viewsWrapper = new ArrayList<View>(1);
		viewsWrapper.add(view);

		addViews(viewsWrapper, selectable);
	}

	/**
	 * Adds the specified fixed views to this container.
	 */
	public void addViews(List<View> views, boolean selectable) {
		// Selectable views use FixedViewAdapter, which reports every row enabled; otherwise
		// ViewListAdapter's own rules apply.
		if (selectable)
			addAdapter(new FixedViewAdapter(views));
		else
			addAdapter(new ViewListAdapter(views));
	}

	protected List<ListAdapter> getAdapters() {
		return adapters.getAdapters();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes ListView ask isEnabled for each row, since children may disable some.
		return false;
	}
}
