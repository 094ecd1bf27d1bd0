/*
 * Callers send what 1 to show the dialog and what 2 to hide it. The handler holds at most one
 * dialog at a time.
 */
package app.data.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.britenix.ekou.common.widget.ProgressDialog;

/**
 * Shows (message 1) and dismisses (message 2) a request's progress dialog on the main thread; a
 * cancellable dialog tells its CancelCallback when the user cancels it.
 */
public class ProgressHandler extends Handler {
    public final boolean cancellable;
    public final CancelCallback cancelCallback;
    public final Context context;
    public ProgressDialog dialog;

    public ProgressHandler(boolean cancellable, CancelCallback cancelCallback, Context context) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.cancellable = cancellable;
        this.cancelCallback = cancelCallback;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // A second show while a dialog is up is ignored.
        if (msg.what == 1 && dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancellable);
            if (cancellable) {
                dialog.setOnCancelListener(d -> cancelCallback.onCancel());
            }
            dialog.show();
        } else if (msg.what == 2 && dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a fresh dialog. A hide with no dialog showing does
            // nothing.
            dialog = null;
        }
    }
}
