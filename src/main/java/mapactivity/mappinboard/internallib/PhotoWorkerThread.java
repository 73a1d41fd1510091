/*
 * Hosts a looper thread for PhotoHandler. run prepares the looper, creates the handler on it,
 * sends the browser a code-0 message carrying the thread name, then loops.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class PhotoWorkerThread extends Thread {

	private PhotoHandler handler;
	private Context context;
	final BrowsePhotoInAlbum browser;
	
	public String threadName = "";

	public PhotoWorkerThread(BrowsePhotoInAlbum b, String threadName) {
		super(threadName);
		browser = b;
		this.threadName = threadName;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null until run has created the handler; the code-0 message marks when it exists.
	 */
	public PhotoHandler getHandler(){
		return this.handler;
	}
	
	@Override
	public void run() {
		try {
			// This must come before the PhotoHandler constructor, which binds the handler to this
			// thread's looper.
			Looper.prepare();

			handler = new PhotoHandler(browser);
			threadName = this.getName();
			
			Message msg = browser.handler.obtainMessage();
			msg.what = 0;
			msg.obj = this.threadName;
			try {
				browser.handler.sendMessage(msg);
			} catch (Throwable e) {
				System.out.println("error");
			}

			Looper.loop();
		} catch (Throwable t) {
			Log.e("Log", "Thread stopped due to error", t);
		}
	}

}
