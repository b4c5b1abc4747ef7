package unnamed;

import android.support.v4.app.C;
import android.support.v4.app.Fragment;
import android.support.v4.app.q;

/**
 * One page per item in the holder.
 */
public class ExamPagerAdapter extends C {

	private final ExamListHolder items;

	public ExamPagerAdapter(q fm, ExamListHolder items) {
		super(fm);
		this.items = items;
	}

	@Override
	public int a() {
		return items.size();
	}

	@Override
	public Fragment c(int position) {
		// The page fragment is given only the item's id, not the item itself.
		return ExamFragment.newInstance(items.get(position).getId());
	}
}
