/*
 * Loads a folder's items off the UI thread. doInBackground takes the folder guid as its first
 * argument, posts a getitemsbyfolderid request to the handler URL and parses the reply into
 * activity.paths. onPostExecute then hands a non-empty list to the topic adapter. The two steps
 * share data only through activity.paths, and the Integer result is always 0.
 */
package mapactivity.mappinboard.internallib;

import android.content.res.Resources;
import android.os.AsyncTask;

// 加载盒子内物品的任务
class FolderItemsLoadTask extends AsyncTask<String, Void, Integer> {

	final TopicDetailAct activity;

	FolderItemsLoadTask(TopicDetailAct activity) {
		this.activity = activity;
	}
	
	// 获取盒子内的物品
	protected Integer fetchItems(String... params) {
		String folderGuid = params[0];
		
		try {
			Resources resources = activity.getResources();
			// If resources are unavailable, a fixed host is used instead; handler.ashx is appended
			// to whichever base is chosen.
			String handlerUrl = resources != null? resources.getString(R.string.handler):"http://m.mapsite.example/";
			String url = handlerUrl + "handler.ashx";
			String strParas = "meth=getitemsbyfolderid&folderguid=" + folderGuid;
			String respText = HttpUtil.fetchText(url, strParas);
			activity.paths = MapDataParser.parseFolderItems(respText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return 0;
	}
	
	// 显示物品
	protected void showItems(Integer result) {
        // A null or empty list leaves the adapter as it was rather than clearing it.
        if (activity.paths != null && activity.paths.size() > 0) {	
        	activity.topicAdapter.setItems(activity.paths);
        }
        super.onPostExecute(result);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
	    return fetchItems(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
	    showItems(result);
	}
}
