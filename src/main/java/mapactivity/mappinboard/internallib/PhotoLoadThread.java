/*
 * Runs a looper on its own thread with a PhotoLoadHandler2 bound to it, so messages posted through
 * getHandler are handled off the UI thread. getHandler returns null until run has created the
 * handler, after which run sends message 0 with the thread name to the activity's uiHandler.
 * Looper.loop blocks until the looper quits; only then does a thread named LocalImgList_thread
 * send 50060 with msg 555.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class PhotoLoadThread extends Thread {

	private Context context;
	private PhotoLoadHandler2 loadHandler;

	public Context getContext() {

		return context;
	}

	public void setContext(Context context) {

		this.context = context;
	}

	public PhotoLoadHandler2 getHandler() {
		return loadHandler;
	}

	@Override
	public void run() {

		try {
			// 加载handler
			Looper.prepare();

			loadHandler = new PhotoLoadHandler2(activity);

			threadName = this.getName();
			Message msg0 = activity.uiHandler.obtainMessage();
			msg0.what = 0;
			msg0.obj = threadName;
			try {
				activity.uiHandler.sendMessage(msg0);
			  }
			catch(Throwable exc){
				System.out.println("error");
			  }

			Looper.loop();

			if ("LocalImgList_thread".equals(this.getName())) {
				Bundle lbundle = new Bundle();
				lbundle.putInt("msg", 555);
				Message msg = activity.uiHandler.obtainMessage();
				msg.setData(lbundle);
				msg.what = 50060;
				activity.uiHandler.sendMessage(msg);
			}

		} catch (Throwable t) {
			Log.e("Log", "Thread stopped due to error", t);
		}

	}

	final PhotosByAlbumAct activity;
	
	public String threadName = "";

	public PhotoLoadThread(PhotosByAlbumAct mainAct,String name) {
		super(name);
		activity = mainAct;
		threadName = name;

	}
	
	

}
