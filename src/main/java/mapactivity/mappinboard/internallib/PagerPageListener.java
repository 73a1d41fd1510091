/*
 * Tracks page changes in the selected-photos pager: each newly selected page becomes the
 * activity's currentPos, is passed to selectItem, and updates the bar_title counter.
 */
package mapactivity.mappinboard.internallib;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class PagerPageListener implements ViewPager.OnPageChangeListener {
	final PhotoPagerOpenListener parent;

	PagerPageListener(PhotoPagerOpenListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		parent.activity.currentPos = position;
		parent.activity.selectItem(position);
		TextView tv = (TextView) parent.activity.findViewById(R.id.bar_title);
		if (tv != null) {
			String ps = String.valueOf(parent.activity.selectedPaths.size());
			// Pages are zero-based, so page index 2 with 5 selected paths shows 3/5.
			String nowps = String.valueOf(position + 1);
			tv.setText(nowps + "/" + ps);
		}
	}
}
