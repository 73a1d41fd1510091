/*
 * Starts a worker thread with its own looper and builds a PlaceDetailHandler2 bound to it. It then
 * posts what=0 with the thread name to the activity's UI handler to say requests can now be sent.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class LooperThread extends Thread {
	private Context context;
	private PlaceDetailHandler2 handler;
	public String threadName = "";
	final PlaceDetailAct activity;

	public LooperThread(PlaceDetailAct a, String name) {
		super(name);
		activity = a;
		threadName = name;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * PlaceDetailHandler2 reads this context for its requests, so it must be set before any
	 * message is sent.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Null until run has built the handler; callers should wait for the what=0 message.
	 */
	public PlaceDetailHandler2 getHandler() {
		return handler;
	}

	@Override
	public void run() {
		try {			
			Looper.prepare();
			// Created after prepare, so the handler attaches to this thread's looper and its work
			// runs here.
			handler = new PlaceDetailHandler2(activity);
			
			threadName = this.getName();			
			
			// tell the UI that the worker thread is ready
			Message msg = activity.placeDetailHandler.obtainMessage();
			msg.what = 0;
			msg.obj = threadName;
			try {
				activity.placeDetailHandler.sendMessage(msg);
			} catch(Throwable ex){
				System.out.println("error");
			}
			Looper.loop();
		} catch (Throwable t) {
			Log.e("Log", "Thread stopped due to error", t);
		}
		
	}
}
