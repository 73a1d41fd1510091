package mapactivity.mappinboard.internallib;

import android.content.Intent;
import android.view.View;

/** 
 * Inner class for offering place item click functionality.
 */
class PlaceClickListener2 implements View.OnClickListener{

	final ObjectDetailAct activity;

	PlaceClickListener2(ObjectDetailAct activity) {
		this.activity = activity;
	}

	/**
	 * Only items whose coverImage equals "place" open the detail page.
	 */
	public void onClick(View vp) {
		PlaceItemView2 pv = (PlaceItemView2) vp;
		if("place".equals(pv.coverImage)){
			Intent detailIntent = new Intent(activity, PlaceDetailAct.class);
			detailIntent.putExtra("title", pv.title);
			detailIntent.putExtra("itemguid", pv.guid);
			activity.startActivity(detailIntent);
		}

	}

}
