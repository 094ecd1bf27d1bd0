/*
 * One-button notice dialog. onCreate inflates the layout, then sets the message and optional
 * button label, then wires the button, each step using views found during inflation. Clicking the
 * button dismisses the dialog and then calls the listener if one was given.
 */
package com.britenix.ekou.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

import app.util.CommonUtils;

public class CustomHintOKDialog extends BaseDialog {
    public LayoutInflater inflater;

    public String message;
    /**
     * Optional; null with the message-only constructor, and then the button only dismisses.
     */
    public OnConfirmListener listener;
    public TextView messageView;
    public TextView confirmButton;
    /**
     * No constructor sets this; a non-empty value assigned before onCreate runs replaces the
     * layout's button label.
     */
    public String confirmText;

    public CustomHintOKDialog(Context context, String message) {
        super(context, R.style.dialog);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.message = message;
    }

    public CustomHintOKDialog(Context context, String message, OnConfirmListener listener)  {
        super(context, R.style.dialog);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.message = message;
        this.listener = listener;
    }

    /**
     * Behaves the same as the Context overload, with the Activity as the dialog's context.
     */
    public CustomHintOKDialog(Activity activity, String message, OnConfirmListener listener)  {
        super(activity, R.style.dialog);
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.message = message;
        this.listener = listener;
    }

    public final void bindClick() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public final void bindText() {
        messageView.setText(message);
        if (!CommonUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    public final void initView() {
        View view = inflater.inflate(
                R.layout.dialog_custom_hint, null);
        messageView = view.findViewById(R.id.tv_message);
        confirmButton = view.findViewById(R.id.tvConfirm);
        setContentView(view);
        // Outside taps are ignored, leaving the button as this code's way to close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindText();
        bindClick();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
