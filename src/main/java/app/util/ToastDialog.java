/*
 * Shows one icon-and-text dialog used as a large toast, kept on a lazily created singleton.
 * showWithOptions tears down any current dialog, inflates the layout, builds a fresh Dialog and
 * can schedule an automatic dismiss. updateText and the timer both go through a main-looper
 * Handler, so text changes and dismissal run on the UI thread: message 1 dismisses and message 2
 * replaces the text.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.holyhot.R;

public class ToastDialog {
    public static ToastDialog instance;
    public Dialog dialog;
    public ImageView imageView;
    public TextView textView;

    public static ToastDialog getInstance() {
        // Returns null until obtain() has run once.
        return instance;
    }

    public static ToastDialog obtain() {
        // Locks on the class so that concurrent first calls create only one instance; the return
        // reads the field outside the lock.
        synchronized (ToastDialog.class) {
            if (instance == null) {
                instance = new ToastDialog();
            }
        }
        return instance;
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }

        // Nulling the field makes the next ensureDialog build a new Dialog.
        dialog = null;
    }

    public void show(Context context, int imgId, String tip, boolean animation, int delay) {
        showWithOptions(context, imgId, tip, animation, delay, false, null);
    }

    public void showWithOptions(Context context, int imgId, String tip, boolean animation, int delay, boolean cancelable, DialogInterface.OnKeyListener onKeyListener) {
        // Any retained dialog is torn down first, so a new one is built with the caller's
        // context.
        if (null != this.dialog) {
            dismiss();
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast_view, null);

        LinearLayout linearlayout = layout.findViewById(R.id.linearlayout);

        // The size is fixed by the dp_300 and dp_200 dimensions, whatever the length of the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_300), (int) context.getResources().getDimension(R.dimen.dp_200));

        linearlayout.setLayoutParams(layoutParams);

        imageView = layout.findViewById(R.id.image_view);

        textView = layout.findViewById(androidx.viewpager2.R.id.text);

        textView.setText(tip);

        imageView.setBackgroundResource(imgId);

        if (animation) {
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation);

            hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());

            imageView.startAnimation(hyperspaceJumpAnimation);
        }
        // The dialog is null here after the dismiss above, so a new Dialog is made with this
        // call's context.
        ensureDialog(context);
        this.dialog.setContentView(layout);
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        if (onKeyListener != null) {
            this.dialog.setOnKeyListener(onKeyListener);
        }
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        this.dialog.show();
        // Drops any pending auto-dismiss from an earlier show so it cannot close this dialog; with
        // a delay of 0 or less the dialog stays until dismiss is called.
        messageHandler.removeMessages(1);
        if (delay > 0) {
            messageHandler.sendEmptyMessageDelayed(1, delay);
        }
    }

    public final void ensureDialog(Context context) {
        if (dialog == null) {
            this.dialog = new Dialog(context);
        }
    }

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Dismisses through the singleton, not through this object, so it acts on
                    // whichever instance obtain() created.
                    ToastDialog.getInstance().dismiss();
                    break;
                case 2:
                    String playInfo = (String) msg.obj;
                    // Targets the TextView from the latest show call.
                    ToastDialog.this.textView.setText(playInfo);
                    break;
            }
        }
    };

    // 更新提示文字
    public void updateText(String text) {
        // Posting keeps the setText on the main thread, whatever thread calls this.
        Message message = new Message();
        message.what = 2;
        message.obj = text;
        messageHandler.sendMessage(message);
    }
}
