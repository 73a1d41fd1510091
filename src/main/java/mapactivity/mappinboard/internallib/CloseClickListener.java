/*
 * Closes the screen on a click by finishing the activity held by the given ImagePagerAdapter.
 */
package mapactivity.mappinboard.internallib;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImagePagerAdapter pager;


    CloseClickListener(ImagePagerAdapter imagePagerAdapter) {
        super();
        this.pager = imagePagerAdapter;
    }

    @Override
    public void onClick(View v) {
        pager.activity.finish();
    }
}
