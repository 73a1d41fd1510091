/*
 * Posts a comment to the web service on a background thread, then, back on the UI thread, asks the
 * owning activity's handler to reload comments for its current item. Callers pass five strings in
 * this order: owner guid, comment guid, object guid, object type, comment text.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.net.URLEncoder;

/** 
 * Sends a submitted comment to the web service in the background,
 * then asks the activity to refresh.
 */
class CommentTask extends AsyncTask<String, Integer, Void>{

	final ObjectDetailAct activity;

	CommentTask(ObjectDetailAct activity) {
		this.activity = activity;
		
	}

	protected Void submitComment(String... params){
		
		String ownerGuid = params[0];
		String commentGuid = params[1];
		String objectGuid = params[2];
		String objectReference = params[3];
		String commentText = params[4];
		try {
			Resources res = activity.getResources();
			// This base URL is used only when resources are unavailable; otherwise the
			// app_process_url string replaces it, and "handler.ashx" is appended either way.
			String uploadUrl = "http://m.pinboard.example/";
			if (res != null)
				uploadUrl = res.getString(R.string.app_process_url);
			uploadUrl += "handler.ashx";
			String method = "meth=CreateComment";
			// Only the comment text is URL-encoded; the guids and the object type go into the
			// query as given. Any exception is printed and swallowed, so onPostExecute still runs.
			String paramString = method
					+ "&OwnerGuid="
					+ ownerGuid
					+ "&objecttype=" + objectReference
					+ "&ObjectGuid=" + objectGuid
					+ "&CommentGuid=" + commentGuid
					+ "&Comment=" + URLEncoder.encode(commentText);
			
			HttpUtil.fetchText(uploadUrl, paramString);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		return null;	
	}
	
	@Override
	protected Void doInBackground(String... params){
		return submitComment(params);
	}
	
	@Override
	protected void onPostExecute(Void v){
		
		// Message 101010 carries the activity's itemGuid as photoguid; if the activity has no
		// handler, nothing is sent.
		if (activity.localImgLooper != null) {
			Message msg = activity.localImgLooper.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("photoguid", activity.itemGuid);
			
			msg.setData(bundle);
			
			//Calling refresh comments
			msg.what = 101010;
			
			activity.localImgLooper.sendMessage(msg);
			super.onPostExecute(v);
		}
	}

}
