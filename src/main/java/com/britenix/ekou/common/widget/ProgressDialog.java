/*
 * A dialog that shows a progress layout with an optional message. It is sized to its content,
 * centred on screen, and not cancelled by touches outside it. The message is read once, in
 * onCreate, so it must be given to the constructor or set on the field before the dialog is first
 * shown.
 */
package com.britenix.ekou.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldatro.holyhot.R;
import com.britenix.ekou.ui.BaseDialog;

import app.util.CommonUtils;

public class ProgressDialog extends BaseDialog {

    public String message;
    public TextView messageView;

    public ProgressDialog(Context context) {
        super(context, R.style.dialog);
    }

    public ProgressDialog(Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
        setContentView(contentView);
        messageView = contentView.findViewById(R.id.tvDes);
        // When the message is empty, the text that the layout defines for tvDes stays in place.
        if (!CommonUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Clearing FLAG_LAYOUT_IN_SCREEN and using WRAP_CONTENT for both sizes makes the
            // window only as large as the inflated layout.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
    }
}
