/*
 * Runs a place search off the main thread and shows the hits as tappable rows. doInBackground
 * sends the query to the host's mapsearch method and parses the reply with MapDataParser into
 * ContentValues records. onPostExecute runs on the UI thread, swaps the save panel for the search
 * panel, and adds one TextView per hit, each handled by SearchResultClickListener.
 */
package mapactivity.mappinboard.internallib;

import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

class PlaceSearchTask extends AsyncTask {
		final NewPinAMapAct activity;

		PlaceSearchTask(NewPinAMapAct mpa4) {
			super();
			activity = mpa4;
		}

		/**
		 * Only the first argument is used as the query. Any failure is printed and yields null,
		 * which onPostExecute treats the same as an empty result.
		 */
		protected Object searchPlaces(String... q) {
			ArrayList searchArray = null;
			String query = q[0];
			try {
				String rooturl = null;
				Resources res = activity.getResources();
				if (res != null) {
					rooturl = res.getString(R.string.host_rooturl);
				} else {
					rooturl = "http://m.placeboard.example/";
				}
				String httpurl = rooturl + "handler.ashx";
				String httparg = "meth=mapsearch&k=" + URLEncoder.encode(query);
				String searchResult = HttpUtil.fetchText(httpurl, httparg);
				searchArray = MapDataParser.parseLocations(searchResult,activity.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return searchArray;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return searchPlaces((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// When there are no hits the screen stays as it was, and the search layout is not
			// shown.
			if (result == null
					|| ((ArrayList) result).size() == 0)
				return;
			ArrayList result2 = (ArrayList) result;

			activity.searchLayout.setVisibility(android.view.View.VISIBLE);

			activity.saveLayout.setVisibility(android.view.View.INVISIBLE);

			// bottomLayout is cleared here, while the rows are added to publishLayout, which
			// SearchResultClickListener clears when a row is tapped.
			activity.bottomLayout.removeAllViews();
			for (int i = 0; i < result2.size(); i++) {

				TextView mkButton2 = new TextView(activity);
				mkButton2.setTextSize(18);

				Drawable dw2 = activity.getResources().getDrawable(
						R.drawable.btnbeijing);

				mkButton2.setBackgroundDrawable(dw2);

				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				param2.setMargins(8, 10, 8, 10);
				mkButton2.setLayoutParams(param2);

				mkButton2.setGravity(android.view.Gravity.CENTER_VERTICAL);

				mkButton2.setText(((ContentValues) result2.get(i))
						.getAsString("Address"));
				String latlngstr = ((ContentValues) result2.get(i))
						.getAsString("Lat")
						+ ","
						+ ((ContentValues) result2.get(i)).getAsString(
								"Lng");
				// The tag holds "lat,lng", for example "0.5,1.25", and SearchResultClickListener
				// splits it on the comma.
				mkButton2.setTag(latlngstr);

				// 绑定事件
				mkButton2.setOnClickListener(new SearchResultClickListener(PlaceSearchTask.this));

				activity.publishLayout.addView(mkButton2);
				activity.publishLayout
						.setVisibility(android.view.View.VISIBLE);

			}
			super.onPostExecute(result);
		}
	}
