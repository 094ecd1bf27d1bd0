/*
 * Two-button confirmation dialog with a message, an optional title and optional button labels.
 * onCreate inflates the layout, then fills in the message, then wires the buttons. The last two
 * steps use views found during inflation, so that order is required. Either button dismisses the
 * dialog and then calls the matching ConfirmListener method.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.util.CommonUtils;

public class CustomHintAllDialog extends BaseDialog {
    public final LayoutInflater inflater;

    public final String message;
    public String title;
    /**
     * Required: both click handlers call it without a null check.
     */
    public final ConfirmListener listener;
    public String cancelText;
    public String confirmText;

    public TextView contentView;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * This form leaves title, cancelText and confirmText null, so the layout's own title
     * visibility and button labels stay.
     */
    public CustomHintAllDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.dialog);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.message = message;
        this.listener = listener;
    }

    public CustomHintAllDialog(Context context, String title, String message, String cancelText, String confirm, ConfirmListener listener) {
        super(context, R.style.dialog);
        this.title = title;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.message = message;
        this.listener = listener;
        this.cancelText = cancelText;
        this.confirmText = confirm;
    }

    public final void bindClicks(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomHintAllDialog.this.dismiss();
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomHintAllDialog.this.dismiss();
                listener.onConfirm();
            }
        });
    }

    public final void showMessage(){
        contentView.setText(message);
    }

    public final void initView() {
        View view = inflater.inflate(
                R.layout.dialog_custom_hint_all, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);

        cancelButton = view.findViewById(R.id.tvCancel);
        confirmButton = view.findViewById(R.id.tvConfirm);

        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // visibility set in the layout.
        if (!CommonUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        // Null or empty labels keep the layout's default button text.
        if (!CommonUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!CommonUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        setContentView(view);
        // Outside taps don't dismiss the dialog, so they never reach either listener method.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showMessage();
        bindClicks();
    }

    public interface ConfirmListener {
        /**
         * 确认事件
         */
        void onConfirm();

        /**
         * 取消事件
         */
        void onCancel();
    }
}
