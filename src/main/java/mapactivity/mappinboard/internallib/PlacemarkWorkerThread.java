/*
 * Runs a background thread with its own Looper for PlacemarkMessageHandler2. run prepares the
 * looper, creates the handler on this thread, and posts what 0 with the thread name to
 * placemarker.uiHandler as a ready signal. It then blocks in Looper.loop. getHandler returns null
 * until the handler is created, so callers should wait for the ready message.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class PlacemarkWorkerThread extends Thread 
{
	public String threadName = "";
	private Context context;
	final NewPlacemarker placemarker;
	private PlacemarkMessageHandler2 handler;
	
	public PlacemarkWorkerThread(NewPlacemarker parent,String name)
	{
		super(name);
		placemarker = parent;

		threadName = name;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) 
	{
		this.context = context;
	}
	
	public PlacemarkMessageHandler2 getHandler()
	{
		return handler;
	}

	public void run() 
	{
		try
		{
			Looper.prepare();
			
			handler = new PlacemarkMessageHandler2(placemarker);
			threadName = this.getName();
			
			// tell the UI thread that this worker's looper is ready
			Message uiMsg = placemarker.uiHandler.obtainMessage();											
			 
			uiMsg.what = 0;
			uiMsg.obj = threadName;
			try
			{
				placemarker.uiHandler.sendMessage(uiMsg);
			}
			catch (Throwable e)
			{
				System.out.println("error");
			}
			
			Looper.loop();
			
		}
		catch (Throwable t) 
		{
			    Log.e("Log", "Thread stopped due to error", t);
		}

	}

}
