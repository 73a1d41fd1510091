/*
 * Runs a background thread with its own Looper so that ImageLoaderHandler can do network work off
 * the UI thread for TopicDetailAct. The handler is created inside run, so getHandler returns null
 * until then; the what-0 message carrying the thread name tells the activity's uiHandler it is
 * ready.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class ImageLoaderThread extends Thread {
	private ImageLoaderHandler handler;
	final TopicDetailAct activity;
	private Context context;
	public String threadName = "";
	
	public Context getContext() {
		return context;
	}

	/**
	 * ImageLoaderHandler reads this context on every message, so it must be set before work is
	 * posted.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public ImageLoaderThread(TopicDetailAct activity, String threadName) {
		super(threadName);
		this.activity = activity;
		this.threadName = threadName;
	}
	
	public ImageLoaderHandler getHandler() {
		return handler;
	}
	
	@Override
	public void run() {
		try {
			Looper.prepare();
			
			handler = new ImageLoaderHandler(this.activity);
			this.threadName = this.getName();
			
			Message m2 = activity.uiHandler.obtainMessage();
			m2.what = 0;
			m2.obj = this.threadName;
			try {
				activity.uiHandler.sendMessage(m2);
			} catch (Throwable err) {
				System.out.println("error");
			}
			
			Looper.loop();
		} catch (Throwable t) {
			Log.e("Log", "Thread stopped due to error", t);
		}
	}
}
