/*
 * A thread that sets up its own looper and creates a BackgroundWorkHandler bound to it. It then
 * announces itself to the activity's handler with what 0 and its name, and starts looping.
 * getHandler returns null until run has created the handler, and the what-0 message is sent only
 * after that point, so the activity can fetch the handler when the message arrives. In the shown
 * code, the context given through setContext is read by the handler only through the activity's
 * localImageThread.
 */
package mapactivity.mappinboard.internallib;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class WorkerThread extends Thread {
    final CommentsByObjectAct activity;
    // name of this worker thread
    public String threadName = "";
    // handler bound to this thread's looper
    private BackgroundWorkHandler handler;
    // context used by the handler
    private Context context;

    public WorkerThread(CommentsByObjectAct commentsByObjectAct, String name) {
        super(name);
        this.activity = commentsByObjectAct;
        this.threadName = name;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BackgroundWorkHandler getHandler() {
        return handler;
    }

    public void run() {
        try {
            Looper.prepare();
            // Created after Looper.prepare, so the handler's no-argument constructor binds it to
            // this thread's looper rather than to the caller's.
            this.handler = new BackgroundWorkHandler(this.activity);
            this.threadName = this.getName();

            Message msg2 = this.activity.handler.obtainMessage();
            msg2.what = 0;
            msg2.obj = this.threadName;

            try {
                this.activity.handler.sendMessage(msg2);
            } catch (Throwable t) {
                System.out.println("error");
            }

            // Blocks here handling messages until the looper is quit. A throwable from any handled
            // message lands in the outer catch and ends the thread.
            Looper.loop();
        } catch (Throwable t) {
            Log.e("Log", "Thread stopped due to error", t);
        }
    }

}
