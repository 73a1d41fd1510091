/*
 * Loads a page of comments for one object off the UI thread and then appends them to the
 * activity's comment adapter. doInBackground posts a GetCmmtByObjectId query to the handler.ashx
 * endpoint and stores the parsed list in the activity's commentList. onPostExecute then adds that
 * list to commentAdapter when it is not empty.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

class CommentsFetchTask extends AsyncTask {
    final CommentsByObjectAct activity;

    CommentsFetchTask(CommentsByObjectAct activity) {
        super();
        this.activity = activity;
    }

    /**
     * Parameters are positional: object guid, object type, start id, direction and count, with the
     * last three as Integers. A wrong type or a null there fails before the try and ends the task
     * with an exception. The result is 0 on both return paths.
     */
    protected Integer fetchComments(Object... params) {
        String objectGuid = (String) params[0];
        String objectType = (String) params[1];
        int startId = (Integer) params[2];
        int Direction = (Integer) params[3];
        int nCount = (Integer) params[4];

        String urlTxt = "";
        try {
            Resources res = this.activity.getResources();
            String baseUrl = "http://m.photomap.example/";
            if (res != null)
                baseUrl = res.getString(R.string.media_webdomain);
            // The media_webdomain resource replaces the default base whenever resources are
            // available.
            String url = baseUrl + "handler.ashx";

            String pams = "meth=GetCmmtByObjectId";
            pams += "&objectid=" + objectGuid;
            pams += "&objecttype=" + objectType;
            pams += "&StartID=" + String.valueOf(startId);
            pams += "&Direction=" + String.valueOf(Direction);
            pams += "&nCount=" + String.valueOf(nCount);

            urlTxt = HttpUtil.fetchText(url, pams);
            this.activity.commentList = MapDataParser.parseComments(urlTxt, this.activity.context);

        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        return 0;
    }

    protected void showComments(Integer count) {
        if (this.activity.commentList != null && this.activity.commentList.size() > 0) {
            this.activity.commentAdapter.addComments(this.activity.commentList);
        }

        // This calls AsyncTask's own onPostExecute, not this class's override, so there is no
        // recursion.
        super.onPostExecute(count);
    }

    // automatically done on worker thread (separate from UI thread)
    protected Object doInBackground(Object[] params) {
        return fetchComments(params);
    }

    // can use UI thread here
    protected void onPostExecute(Object result) {
        showComments((Integer) result);
    }
}
