/*
 * Edits the user's signature. The title bar's right action trims the text, rejects it if empty and
 * sends it with updateSignature. On success the screen finishes with result code 1000 and the
 * trimmed text under "extra.signature". The failure callback does nothing, which leaves the user
 * on the screen to retry.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.TitleBar;

import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.util.CommonUtils;
import app.util.ToastUtils;

public class EditUserSignatureActivity extends BaseActivity {
    public EditText signatureInput;

    public DataCallback<Object> saveCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            Intent intent = new Intent();
            // Value taken from the field at the moment the save succeeds, not the string that was
            // sent.
            intent.putExtra("extra.signature", signatureInput.getText().toString().trim());
            setResult(1000, intent);
            finish();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable err) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_signature);
        initView();
    }

    public final void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        // The status bar is set up inside initView, after the title bar lookup, so the title bar
        // found just above can be passed to it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        signatureInput = findViewById(R.id.edit_user_signature);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = signatureInput.getText().toString().trim();
                // Only emptiness is checked, after trimming, so a signature made only of spaces
                // counts as empty.
                if (CommonUtils.isEmpty(signature)) {
                    ToastUtils.showToastRes(R.string.please_enter_new_signature);
                    return;
                }
                // The subscriber is bound to this activity's lifecycle and reports to
                // saveCallback.
                ProgressSubscriberWrapper<Object> subscriber =
                        new ProgressSubscriberWrapper<>(EditUserSignatureActivity.this,
                                true, saveCallback, getLifecycle());
                ApiClient.getInstance()
                        .updateSignature(signature)
                        .subscribe(subscriber);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveCallback = null;
    }

}
