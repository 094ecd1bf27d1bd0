/*
 * A Handler on the main looper that holds its owner weakly and passes each message, together with
 * the owner, to dispatchMessage. Messages are dropped once the owner has been garbage-collected.
 */
package app.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakMainHandler<T> extends Handler {
    public final WeakReference<T> ref;

    public WeakMainHandler(T owner) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = ref.get();
        if (owner == null) {
            return;
        }

        dispatchMessage(owner, msg);
    }

    public abstract void dispatchMessage(T owner, Message msg);
}
