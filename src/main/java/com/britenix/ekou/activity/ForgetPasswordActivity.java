/*
 * Resets a forgotten password by phone number or by email; a toggle switches between the two and
 * stores the choice in AppRuntimeData. In mobile mode the user first requests an SMS code, which
 * disables the fetch button and starts a 60-second countdown, then submits number, new password
 * and code. In email mode only the address and the password are sent. Both paths report to
 * resetCallback, which saves the account and shows a confirm dialog that closes the screen. All
 * clicks pass through onClick, which drops rapid repeats on the same view before dispatching.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintOKDialog;
import com.britenix.ekou.ui.TitleBar;
import com.britenix.ekou.view.CountrySelectView;

import app.country.picker.core.ValidationRule;
import app.card.AppRuntimeData;
import app.ui.AppHelper;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import shared.app.common.data.util.InputUtil;
import app.util.ToastUtils;
import app.callback3.DataCallback;

public class ForgetPasswordActivity extends BaseActivity
        implements
        View.OnClickListener {
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText smsCodeInput;
    public TextView fetchSmsButton;
    public ImageView loginTypeIcon;
    public TextView loginTypeSwitch;
    public CountrySelectView countrySelector;
    public View smsCodeGroup;

    /**
     * Runs on a successful reset in either mode.
     */
    public DataCallback<Object> resetCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
            // Saves the raw, untrimmed field text, whereas the value that was sent had been
            // trimmed.
            AppRuntimeData.saveUserName(phoneInput.getText().toString());
            new CustomHintOKDialog(
                    ForgetPasswordActivity.this.activity,
                    getString(AppHelper.isMobileLogin()
                            ? R.string.confirm_the_reset_password_from_mobile
                            : R.string.confirm_the_reset_password_from_email),
                    new CustomHintOKDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }).show();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable err) {
        }
    };

    /**
     * Counts down 60 seconds in one-second ticks; it is started only after an SMS request
     * succeeds, and the button stays disabled until onFinish.
     */
    public final CountDownTimer smsCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 42,500 ms remaining shows 42.
            long seconds = millisUntilFinished / 1000;
            String formatCountDown = String.format(
                    getResources().getString(R.string.fetch_sms_code_count_down), Long.valueOf(seconds));
            fetchSmsButton.setText(formatCountDown);
        }

        @Override
        public void onFinish() {
            fetchSmsButton.setEnabled(true);
            fetchSmsButton.setText(R.string.fetch_sms_code);
        }
    };

    public DataCallback<Object> sendSmsCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            // The button, already disabled in requestSmsCode, stays disabled for the whole
            // countdown.
            fetchSmsButton.setEnabled(false);
            ToastUtils.showToastRes(R.string.fetch_sms_code_success_tip);
            smsCountDownTimer.start();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable err) {
            // Re-enables the button so the user can ask again after a failed send.
            fetchSmsButton.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        TitleBar titleBar = findViewById(R.id.title_bar);
        phoneInput = findViewById(R.id.edit_phone);
        passwordInput = findViewById(R.id.edit_pwd);
        smsCodeGroup = findViewById(R.id.sms_code_group);
        smsCodeInput = findViewById(R.id.sms_code);
        loginTypeIcon = findViewById(R.id.icon_login_type);
        loginTypeSwitch = findViewById(R.id.login_type_switch);
        fetchSmsButton = findViewById(R.id.fetch_sms_code);
        countrySelector = findViewById(R.id.country_picker);
        countrySelector.setDarkMode(true);
        fetchSmsButton.setOnClickListener(this);
        findViewById(R.id.login_type_switch_container)
                .setOnClickListener(this);
        findViewById(R.id.reset_password)
                .setOnClickListener(this);
        updateLoginTypeView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep ticking and updating the button after the activity
        // is gone.
        smsCountDownTimer.cancel();
        sendSmsCallback = null;
        resetCallback = null;
    }

    public final void requestSmsCode() {
        String phone = phoneInput.getText()
                .toString()
                .trim();
        ValidationRule country = countrySelector.getSelectedCountry();
        // Validates the account against the selected country and the current login type; invalid
        // input stops here.
        if (!AppHelper.validateAccount(this, phone, country, AppHelper.isMobileLogin())) {
            return;
        }
        // Disabled before the request is sent, so another tap cannot send a second request while
        // the first is pending.
        fetchSmsButton.setEnabled(false);
        ProgressSubscriberWrapper<Object> subscriber =
                new ProgressSubscriberWrapper<>(this,
                        true, sendSmsCallback, getLifecycle());
        ApiClient.getInstance()
                .getSmsCode(
                        country.code,
                        phone, 1)
                .subscribe(subscriber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeat taps on the same view id within the limiter's window are ignored.
        if (ClickRateLimiter.isRepeatClick(id)) {
            return;
        }
        if (id == R.id.reset_password) {
            resetPassword();
        } else if (id == R.id.fetch_sms_code) {
            requestSmsCode();
        } else if (id == R.id.login_type_switch_container) {
            // Any stored value other than "mobile" switches to "mobile"; "mobile" switches to
            // "email".
            AppRuntimeData.setLoginType(AppRuntimeData.getLoginType()
                    .equals("mobile")
                            ? "email"
                            : "mobile");
            // Updates the inputs to match the new login type.
            updateLoginTypeView();
        }
    }

    public final void updateLoginTypeView() {
        // Removes focus from the account field before its input mode is changed.
        InputUtil.clearFocus(phoneInput);
        boolean isMobileLogin = AppHelper.isMobileLogin();
        smsCodeGroup.setVisibility(isMobileLogin
                ? View.VISIBLE
                : View.GONE);
        loginTypeIcon.setImageResource(isMobileLogin
                ? R.mipmap.icon_mobile_blue
                : R.mipmap.icon_email_blue);
        // The switch label names the other type, the one a tap would change to.
        loginTypeSwitch.setText(isMobileLogin
                ? R.string.account_email
                : R.string.account_mobile);
        AppHelper.setLoginInputMode(phoneInput, isMobileLogin);
        // The country picker and the SMS code group are shown only for phone numbers.
        countrySelector.setVisibility(isMobileLogin
                ? View.VISIBLE
                : View.GONE);
    }

    public final void resetPassword() {
        String phone = phoneInput.getText()
                .toString()
                .trim();
        ValidationRule country = countrySelector.getSelectedCountry();
        boolean isMobileLogin = AppHelper.isMobileLogin();
        // Checks run in order: account, then password, then a non-empty SMS code in phone mode
        // only; the first check that fails returns without sending anything.
        if (!AppHelper.validateAccount(this,
                phone, country, isMobileLogin)) {
            return;
        }
        String password = passwordInput.getText()
                .toString()
                .trim();
        if (!AppHelper.validatePassword(this, password)) {
            return;
        }
        if (isMobileLogin) {
            String smsCode = smsCodeInput.getText()
                    .toString()
                    .trim();
            // Only emptiness of the code is checked here.
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showToastRes(R.string.sms_code_length_error);
                return;
            }
            ProgressSubscriberWrapper<Object> subscriber =
                    new ProgressSubscriberWrapper<>(this,
                            true,
                            resetCallback, getLifecycle());
            ApiClient.getInstance()
                    .resetPasswordByMobile(
                            country.code,
                            phone,
                            password, smsCode)
                    .subscribe(subscriber);
        } else {
            // In email mode the account field holds the email address, and neither a country code
            // nor an SMS code is sent.
            ProgressSubscriberWrapper<Object> subscriber =
                    new ProgressSubscriberWrapper<>(this,
                            true,
                            resetCallback, getLifecycle());
            ApiClient.getInstance()
                    .resetPasswordByEmail(phone, password)
                    .subscribe(subscriber);
        }
    }

}
