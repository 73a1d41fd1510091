/*
 * Background task that posts a delete-favorite request for the current user and one favorite guid.
 * On success it resets the trip favorite view to its add state.
 */
package mapactivity.mappinboard;

import android.content.res.Resources;
import android.os.AsyncTask;

import mapactivity.mappinboard.internallib.AddresseTextView;
import mapactivity.mappinboard.internallib.HttpUtil;

	class DeleteFavoriteTask extends AsyncTask {

		final SampleActivity activity;
		String title = "";
		
		DeleteFavoriteTask(SampleActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * Builds the endpoint from the data_source_url string resource, or a built-in base when
		 * Resources is null, plus handler.ashx. It then posts a form body with meth, uid and
		 * favguid; urls[0] is the favorite guid.
		 */
		protected Object deleteFavorite(String... urls) {
			String fav_guid = urls[0];
			String delete_favorite_url = "";
			String http_response = null;
			try {
				Resources resources = activity.getResources();
		    	if (resources != null) {
		    		delete_favorite_url = resources.getString(R.string.data_source_url);
		    	} else {
		    		delete_favorite_url = "http://m.mapservice.example/";
		    	}    	
				
		    	delete_favorite_url += "handler.ashx";
		    	
		    	String content = "meth=delfav&uid=" + activity.userGuid + "&favguid=" + fav_guid;
		    	
				// Any exception is printed and leaves the response null, which onPostExecute
				// treats as failure.
				http_response = HttpUtil.fetchText(delete_favorite_url, content);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
			return http_response;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return deleteFavorite((String[])  params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Any response but the network error counts as success. The view's extraGuid is
			// cleared and its click goes back to tripTitleClick.
			if (result != null && !"NETWORKERROR".equals(result)) {
				AddresseTextView favoriteView = (AddresseTextView) activity.findViewById(R.id.trip_fav);	
				favoriteView.extraGuid = "";
				favoriteView.setOnClickListener(activity.tripTitleClick);
				favoriteView.setText(activity.context.getResources().getString(R.string.trip_favorite_logo));
	
				super.onPostExecute(result);
			}
		}
	}
