/*
 * Lets the user type a new nickname and save it. Tapping the title bar's right action trims the
 * text, checks its length and sends it with updateNickname; on success the caller gets result code
 * 1000 with the nickname under "extra.nickname". A failed request leaves the screen open with the
 * text still in place.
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

public class EditUserNicknameActivity extends BaseActivity {
    public TitleBar titleBar;
    public EditText nicknameInput;

    /**
     * Reads the nickname from the input again when the server answers, rather than reusing the
     * string that was sent.
     */
    public DataCallback<Object> saveCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            Intent intent = new Intent();
            intent.putExtra("extra.nickname", nicknameInput.getText().toString().trim());
            // Result code 1000 marks a successful save for the activity that started this one.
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
        setContentView(R.layout.activity_edit_nickname);
        initView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        nicknameInput = findViewById(R.id.edit_user_nickname);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nicknameInput.getText()
                        .toString()
                        .trim();
                // Text outside the range accepted by isLengthInRange is rejected with a toast, and
                // no request is made.
                if (!CommonUtils.isLengthInRange(nick)) {
                    ToastUtils.showToastRes(R.string.valid_nickname_tip);
                    return;
                }
                // The subscriber is tied to this activity's lifecycle; saveCallback handles the
                // reply.
                ProgressSubscriberWrapper<Object> subscriber =
                        new ProgressSubscriberWrapper<>(EditUserNicknameActivity.this,
                                true, saveCallback, getLifecycle());
                ApiClient.getInstance()
                        .updateNickname(nick)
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
