/*
 * Runs a worker thread with its own Looper that hosts a PhotoDataHandler for the detail activity.
 * run prepares the looper, creates the handler on this thread, then posts what 0 with the thread
 * name to the activity's uiHandler so the UI knows the worker can take requests. getHandler
 * returns null until run has reached that point.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class DataThread extends Thread {
	final ObjectDetailAct detailAct;
	private Context context;
	public String threadName = "";
	private PhotoDataHandler  handler;

	public DataThread(ObjectDetailAct _parentActivity, String _threadName) {
		super(_threadName);
		detailAct = _parentActivity;
		this.threadName = _threadName;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public PhotoDataHandler getHandler() {
		return handler;
	}

	@Override
	public void run() {
		try {
			Looper.prepare(); // this handler does not belong to the ui thread
			// Created after Looper.prepare so the handler binds to this thread's looper; its
			// handleMessage therefore runs here, off the UI thread.
			this.handler = new PhotoDataHandler(this.detailAct);   
			this.threadName = this.getName();
			Message msg = this.detailAct.uiHandler.obtainMessage();
			msg.what = 0;
			msg.obj = this.threadName;
			try {
				this.detailAct.uiHandler.sendMessage(msg);
			} catch (Throwable t) {
				System.out.println("error");
			}
			// Blocks processing messages until the looper quits; run returns only then or after an
			// error, which is logged.
			Looper.loop();
		} catch (Throwable t) {
			Log.e("Log", "Thread stopped due to error", t);
		}
	}
}
