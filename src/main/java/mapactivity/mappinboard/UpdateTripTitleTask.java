/*
 * Background task that posts a new title for one trip. On success it closes the edit panel, shows
 * the main list and writes the title into the trip title view. newTitle is set in the background
 * step and read in onPostExecute, so both steps share that field.
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import mapactivity.mappinboard.internallib.HttpUtil;

	class UpdateTripTitleTask extends AsyncTask {

		final SampleActivity activity;
		String newTitle = "";
		
		UpdateTripTitleTask(SampleActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * urls[0] is the trip guid and urls[1] the new title, with null turned into an empty
		 * string. Both are URL-encoded into the form body, which also carries the user guid and
		 * pub=0.
		 */
		protected Object updateTripTitle(String... urls) {
			String trip_guid = urls[0];
			newTitle = urls[1];
			if (newTitle == null) newTitle = "";
			String update_title_url = "";
			String http_response = null;
			try {
				Resources resources = activity.getResources();
		    	if (resources != null) {
		    		update_title_url = resources.getString(R.string.data_source_url);
		    	} else {
		    		update_title_url = "http://m.mapservice.example/";
		    	}
		    	
				update_title_url += "handler.ashx";
		    	
		    	String content = "meth=updatetriptitleex&uid=" + activity.userGuid + "&tid=" + URLEncoder.encode(trip_guid) + "&title=" + URLEncoder.encode(newTitle) + "&pub=0";
		    	
				// Any exception is printed and leaves the response null, which counts as failure.
				http_response = HttpUtil.fetchText(update_title_url, content);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
			return http_response;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return updateTripTitle((String[])  params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A failed request leaves the edit panel open and the title as it was.
			if (result == null || "NETWORKERROR".equals(result)) return;
			RelativeLayout editPanel = (RelativeLayout) activity.findViewById(R.id.filter_save_panel);
	    	editPanel.setVisibility(View.GONE);
			RelativeLayout tripPanel = (RelativeLayout) activity.findViewById(R.id.main_list);
			tripPanel.setVisibility(View.VISIBLE);

			TextView titleText = (TextView) activity.findViewById(R.id.trip_title);
			if (titleText != null) titleText.setText(newTitle);
			
			super.onPostExecute(result);
		}
	}
