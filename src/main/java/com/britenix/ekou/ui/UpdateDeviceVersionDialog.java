/*
 * Shows the dialog_bind_device layout as a dialog with a single confirm control. Clicking it
 * dismisses the dialog and then calls ConfirmCallback.onConfirm. Touches outside the dialog do not
 * close it. The inflater comes from the constructor's context and is used once the dialog is
 * created.
 */
package com.britenix.ekou.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldatro.holyhot.R;

public class UpdateDeviceVersionDialog extends BaseDialog {

    private ConfirmCallback callback;
    private LayoutInflater inflater;

    private TextView confirmView;

    public interface ConfirmCallback{
        void onConfirm();
    }

    public UpdateDeviceVersionDialog(Context context, String title,ConfirmCallback callback){
        super(context, R.style.dialog);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so onConfirm runs after the dialog has already been asked to
                // close.
                dismiss();
                callback.onConfirm();
            }
        });
    }

    private void initView() {
        // Inflated without a parent, and then set as the dialog's whole content view.
        View contentView = inflater.inflate(R.layout.dialog_bind_device, null);
        confirmView = contentView.findViewById(R.id.tvConfirm);

        setContentView(contentView);
        //禁止点击外部区域关闭 dialog
        setCanceledOnTouchOutside(false);
    }
}
