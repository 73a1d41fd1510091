/*
 * Backs a ViewPager with one page per entry in photoPaths. Each page inflates photolayout, starts
 * a RotatedBitmapTask that later fills the page's image view, and is added to the pager;
 * destroyItem removes it again. The root that instantiateItem returns is the key object the pager
 * hands back, so destroyItem and isViewFromObject both treat it as a RelativeLayout.
 */
package mapactivity.mappinboard.internallib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Pager over a list of photo paths; each page decodes its image asynchronously and carries a close
 * button that closes the chooser's preview.
 */
public class ImagePagerAdapter extends PagerAdapter {
    Activity activity;
    private ArrayList photoPaths;
    private ArrayList photoIds;
    final ChooseMultiImagesAct act;

    private LayoutInflater inflater;


    public ImagePagerAdapter(ChooseMultiImagesAct actSelectPhotos, Activity activity,
                             ArrayList photoPaths, ArrayList photoIds) {
        this.act = actSelectPhotos;
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.photoIds = photoIds;
    }

    /**
     * The object is the root view returned by instantiateItem, so photolayout's root must be a
     * RelativeLayout or this cast fails.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        // The page count follows photoPaths only; photoIds does not affect it.
        return this.photoPaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.photolayout, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
        String selectedIdString = (String) photoPaths.get(position);
        // These arguments fill RotatedBitmapTask's positional params: path, target view, an empty
        // tag and the type "photo". The image appears only after the background decode finishes.
        new RotatedBitmapTask(act).execute(
                selectedIdString, imgDisplay, "", "photo");
        // The close button uses the chooser activity's cancelListener, not a listener made by this
        // adapter.
        btnClose.setOnClickListener(act.cancelListener);

        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
