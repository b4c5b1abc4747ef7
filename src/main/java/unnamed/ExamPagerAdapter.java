package unnamed;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * One page per item in the holder.
 */
public class ExamPagerAdapter extends FragmentStatePagerAdapter {

	private final ExamListHolder items;

	public ExamPagerAdapter(FragmentManager fm, ExamListHolder items) {
		super(fm);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The page fragment is given only the item's image name, not the item itself.
		return ExamFragment.newInstance(items.get(position).getImage().getName());
	}
}
