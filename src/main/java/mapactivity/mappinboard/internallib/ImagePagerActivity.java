package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the photos of the chooser's grid full screen, one page each ("paths", opened at
 * "current"). While addselected is set, a tap in the chooser's grid selects instead of opening this.
 */
public class ImagePagerActivity extends Activity {
	/**
	 * This is static, so one flag serves the whole process, not each screen. It stays set until
	 * code sets it back.
	 */
	static boolean addselected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Callers must pass "paths", because getCount reads its size.
		final ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
		// The screen width in pixels is passed to decodeSampledBitmap as the target width of every
		// page.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(ImagePagerActivity.this);
				// Pages are decoded only when the pager asks for them and are removed in
				// destroyItem. Only the pages the pager keeps alive hold bitmaps.
				page.setImageBitmap(NewPlacemarker.decodeSampledBitmap(paths.get(position), width));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view is itself the key object, because instantiateItem returns it.
				return view == object;
			}
		});
		setContentView(pager);
		// This runs after the adapter is set, so the index refers to pages that exist. A missing
		// "current" opens the first page.
		pager.setCurrentItem(getIntent().getIntExtra("current", 0));
	}
}
