/*
 * Runs a named worker thread with its own Android message loop and an AlbumDataHandler created on
 * it. Once set up, the thread sends message 0 carrying its name to the album activity's handler.
 * getHandler returns null until run has created the handler, so callers must start the thread and
 * wait for that message before using it.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MessageLoopThread extends Thread {

	private Context context;
	private AlbumDataHandler handler;
	final AlbumDetailAct albumActivity;
	public String threadName = "";
	
	public MessageLoopThread(AlbumDetailAct albumDetailAct, String str) {
	    super(str);
		this.albumActivity = albumDetailAct;
		this.threadName = str;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public AlbumDataHandler getHandler() {
	    return handler;
	}
	
	@Override
    public void run() {
        try {
            // prepare must come before the handler is created, so that the handler can bind to
            // this thread's looper.
            Looper.prepare();  
      
            handler = new AlbumDataHandler(albumActivity);

            // The receiver tells worker threads apart by this name, which is the one passed to the
            // constructor.
            String t = this.getName();
            
            threadName = t;
            
            // Readiness is signalled with what 0 and the name as obj. If sending fails, only
            // "error" is printed and the loop still starts.
            Message msg = albumActivity.handler.obtainMessage();
            msg.what = 0;
            msg.obj = threadName;
            try {
             albumActivity.handler.sendMessage(msg);
            } catch (Throwable th) {
            	System.out.println("error");
            }
             
            // loop blocks until the looper quits. Any throwable from setup or from message
            // dispatch is logged here and ends the thread.
            Looper.loop();
        }
        catch (Throwable t) {
            Log.e("Log", "Thread stopped due to error", t);  
        }
    }
}
