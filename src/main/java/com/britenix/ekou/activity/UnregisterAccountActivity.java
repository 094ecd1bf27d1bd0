/*
 * Deletes the user's account after verifying it by SMS code or by password. The mode is chosen
 * once in onCreate from whether the account logged in by mobile. applyVerifyMode shows the
 * matching inputs, and confirmUnregister validates them and calls unregisterByMobile or
 * unregisterByEmail accordingly. In mobile mode the user first requests a code: fetchRegisterCode
 * disables the button, sendCodeCallback starts a sixty-second countdown on success or re-enables
 * the button on failure, and the timer restores the button when it ends. A successful unregister
 * shows a dialog whose confirmation logs out to the login screen.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.screen.ScreenHelper;
import app.ui.AppHelper;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import shared.app.common.data.util.InputUtil;
import app.util.ToastUtils;

public class UnregisterAccountActivity extends BaseActivity implements View.OnClickListener {
    public EditText usernameInput, smsCodeInput;
    public TextView usernameTitle, fetchCodeButton;
    public EditText passwordInput;
    public CountrySelectView countryPicker;
    public View passwordInputGroup;
    public View smsCodeGroup;
    public TitleBar titleBar;
    /**
     * Fixed for the screen's lifetime; it selects both the visible inputs and which unregister
     * request is sent.
     */
    public boolean mobileVerification;

    public final DataCallback<Object> unregisterCallback = new DataCallback<Object>() {

        @Override
        public void onSuccess(Object data) {
            // The logout happens only after the user confirms the dialog.
            ScreenHelper.showOkDialog(getString(R.string.user_unregister_success),
                    new CustomHintOKDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AppHelper.logoutToLogin(UnregisterAccountActivity.this);
                }
            });
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
        }
    };

    /**
     * Runs sixty one-second ticks; it is started only from sendCodeCallback and cancelled in
     * onDestroy.
     */
    public final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onFinish() {
            fetchCodeButton.setEnabled(true);
            fetchCodeButton.setText(R.string.fetch_sms_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms left shows 59.
            long seconds = millisUntilFinished / 1000;
            String text = String.format(
                    getResources().getString(R.string.fetch_sms_code_count_down),
                    seconds);
            fetchCodeButton.setText(text);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that ClickRateLimiter reports as repeats for this view id are ignored, which covers
        // both the code request and the unregister request.
        if (ClickRateLimiter.isRepeatClick(id)) {
            return;
        }
        if (id == R.id.confirm_button) {
            confirmUnregister();
        } else if (id == R.id.fetch_register_code) {
            fetchRegisterCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_account);
        countryPicker = findViewById(R.id.country_picker);
        usernameInput = findViewById(R.id.login_edit_username);
        usernameTitle = findViewById(R.id.username_title);
        titleBar = findViewById(R.id.title_bar);
        fetchCodeButton = findViewById(R.id.fetch_register_code);
        smsCodeInput = findViewById(R.id.edit_sms_code);
        smsCodeGroup = findViewById(R.id.sms_code_group);
        passwordInputGroup = findViewById(R.id.password_input_group);
        passwordInput = findViewById(R.id.edit_password);
        mobileVerification = AppHelper.isMobileLogin();
        findViewById(R.id.confirm_button).setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        countryPicker.setDarkMode(true);
        applyVerifyMode();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.0f)
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks no longer update the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public final void fetchRegisterCode() {
        String number = usernameInput.getText().toString().trim();
        // Checks run in order: an empty number, then a number invalid for the selected country,
        // each show a toast and send nothing.
        if (CommonUtils.isEmpty(number)) {
            ToastUtils.showToastRes(R.string.input_login_mobile);
            return;
        }
        ValidationRule vd = countryPicker.getSelectedCountry();
        boolean valid = CommonUtils.isValidPhoneNumberForRegion(vd, number);
        if (!valid) {
            ToastUtils.showToastRes(R.string.enter_correct_mobile_number);
            return;
        }
        // Disabled before the request so it cannot be tapped again while waiting; the callback
        // decides whether it stays disabled.
        fetchCodeButton.setEnabled(false);
        final ProgressSubscriberWrapper<Object> subscriberWrapper =
                new ProgressSubscriberWrapper<>(
                        this, true, sendCodeCallback, getLifecycle());
        ApiClient.getInstance()
                .getSmsCode(vd.code, number, 4).subscribe(subscriberWrapper);
    }

    /**
     * On success the button stays disabled and the countdown takes over re-enabling it; on failure
     * it is enabled at once so the user can retry.
     */
    public final DataCallback<Object> sendCodeCallback = new DataCallback<Object>() {

        @Override
        public void onSuccess(Object data) {
            fetchCodeButton.setEnabled(false);
            ToastUtils.showToastRes(R.string.fetch_sms_code_success_tip);
            countDownTimer.start();
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable error) {
            fetchCodeButton.setEnabled(true);
        }
    };

    public final void applyVerifyMode() {
        // Focus is cleared before the input mode of the username field is switched for the chosen
        // verification mode.
        InputUtil.clearFocus(usernameInput);
        AppHelper.setLoginInputMode(usernameInput, mobileVerification);
        // Mobile mode shows the country picker and the SMS code row and hides the password row;
        // the other mode shows the password row, labels the field as email and hides the picker.
        if (mobileVerification) {
            findViewById(R.id.sms_code_group_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.password_input_group).setVisibility(View.GONE);
            titleBar.setTitle(R.string.verify_mobile);
            countryPicker.setVisibility(View.VISIBLE);
            usernameTitle.setText(R.string.mobile);
            smsCodeGroup.setVisibility(View.VISIBLE);
            passwordInputGroup.setVisibility(View.GONE);
        } else {
            findViewById(R.id.sms_code_group_divider).setVisibility(View.GONE);
            findViewById(R.id.password_input_group).setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.verify_password);
            countryPicker.setVisibility(View.GONE);
            usernameTitle.setText(R.string.email);
            smsCodeGroup.setVisibility(View.GONE);
            passwordInputGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void confirmUnregister() {
        String account = usernameInput.getText().toString().trim();

        ValidationRule region = countryPicker.getSelectedCountry();
        // A failed account check returns before any request is built.
        if (!AppHelper.validateAccount(this, account, region, mobileVerification)) {
            return;
        }
        final ProgressSubscriberWrapper<Object> subscriberWrapper =
                new ProgressSubscriberWrapper<>(
                        this, true, unregisterCallback, getLifecycle());
        if (mobileVerification) {
            String code = smsCodeInput.getText().toString().trim();
            // An empty code shows a toast and sends nothing; a non-empty code is sent as typed,
            // after trimming.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToastRes(R.string.sms_code_length_error);
                return;
            }
            ApiClient.getInstance().unregisterByMobile(region.code, account, code).subscribe(subscriberWrapper);
        } else {
            // Password mode sends the trimmed email and password only if validatePassword accepts
            // the password.
            String pass = passwordInput.getText().toString().trim();
            if (!AppHelper.validatePassword(this, pass)) {
                return;
            }
            ApiClient.getInstance().unregisterByEmail(account, pass).subscribe(subscriberWrapper);
        }
    }
}
