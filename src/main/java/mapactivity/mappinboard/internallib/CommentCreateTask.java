/*
 * Posts a new comment to the server off the UI thread, then on the UI thread sends a message to
 * the activity's loaderHandler carrying the place guid. doInBackground casts its arguments to
 * String[] and hands them to sendComment, and onPostExecute passes the null result on to
 * notifyCommentCreated.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.net.URLEncoder;

class CommentCreateTask extends
		AsyncTask<Object, Void, Object> {
	final PlaceDetailAct placeDetail;

	CommentCreateTask( PlaceDetailAct activity) {
		placeDetail = activity;
	}

	/**
	 * params must hold, in order, the owner guid, comment guid, object guid, object type and
	 * comment text, and only the text is URL-encoded; fewer than five throws before the try.
	 */
	protected Void sendComment(String... params) {

		String OwnerGuid = params[0];
		String CommentGuid = params[1];
		String ObjectGuid = params[2];
		String ObjectType = params[3];
		String Comment = params[4];//发送内容

		try {
			
			Resources resources = placeDetail.getResources();
			String host = "http://m.pinboard-host.example/"; 
			// The built-in host is only a fallback for when resources is null.
			if (resources!=null) 
				host = resources.getString(R.string.host);			
			
			String cmdParms = "meth=CreateComment&OwnerGuid=" + OwnerGuid+ "&objecttype=" + ObjectType + "&ObjectGuid=" + ObjectGuid
					+ "&CommentGuid=" + CommentGuid + "&Comment="+ URLEncoder.encode(Comment);
			String hostURL = host + "handler.ashx";
			HttpUtil.fetchText(hostURL, cmdParms);

		} catch (Exception e) {
			
			// Failures are printed and swallowed, so the caller gets null whether or not the post
			// succeeded.
			e.printStackTrace();
		}
		
		return null;
	}

	protected void notifyCommentCreated(
			Void result) {

		// Without a handler no message is sent.
		if (placeDetail.loaderHandler != null) {
			Message msg = placeDetail.loaderHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("photoguid", placeDetail.placeGuid);

			msg.setData(bundle);

			// The message carries what code 101010 and the place guid under the key photoguid.
			msg.what = 101010;

			placeDetail.loaderHandler.sendMessage(msg);
			
			
			
			
			super.onPostExecute(result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendComment((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyCommentCreated((Void)result);

	}


}
