/*
 * Registers an account in one of two modes, taken from the stored login type: mobile (country,
 * phone number and SMS code) or email (password entered twice). refreshLoginType shows the fields
 * for the current mode, and tapping the switch flips the stored type. submitRegister validates the
 * inputs in a fixed order and calls the API for that mode. The success callback saves the account
 * as the user name and shows a confirmation dialog before finishing. Requesting an SMS code
 * disables the fetch button, and a 60-second timer re-enables it.
 */
package com.britenix.ekou.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.api.ApiException;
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
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.callback3.DataCallback;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public View smsCodeGroup;
    public View agreementGroup;
    public CheckBox agreementCheckBox;
    public TextView agreementsText;
    public EditText usernameInput;
    public EditText passwordInput;
    public TitleBar titleBar;
    public TextView loginRegisterAccount;
    public CountrySelectView countrySelector;
    public TextView fetchCodeButton;
    public EditText smsCodeInput;
    public TextView loginTypeSwitch;
    /**
     * Trimmed password captured at submit time and sent to the registration API.
     */
    public String passwordValue;
    public View confirmPasswordGroup;
    public EditText confirmPasswordInput;
    public ImageView loginTypeIcon;
    /**
     * Trimmed input captured at submit or SMS-request time. The success callbacks save this value
     * as the user name.
     */
    public String account;

    /**
     * After email registration, the dialog only closes this screen, returning to whatever screen
     * opened it.
     */
    public final DataCallback<Object> emailRegisterCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object o) {
            AppRuntimeData.saveUserName(account);
            new CustomHintOKDialog(activity, getString(R.string.email_register_success), new CustomHintOKDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // finish is posted through runOnUiThread.
                    finishOnUiThread();
                }
            }).show();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable e) {
            // A server-side ApiException shows its own message. Any other error shows a generic
            // failure toast.
            if (e instanceof ApiException) {
                ToastUtils.showToast(((ApiException) e).getMessage());
            } else {
                ToastUtils.showToastRes(R.string.operation_failed);
            }
        }
    };

    /**
     * After mobile registration, confirming the dialog opens the login screen and then closes this
     * one.
     */
    public final DataCallback<Object> mobileRegisterCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object o) {
            AppRuntimeData.saveUserName(account);
            new CustomHintOKDialog(activity, getString(R.string.register_success), () -> {
                startActivityOfClass(LoginActivity.class);
                finishOnUiThread();
            }).show();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable e) {
            if (e instanceof ApiException) {
                ToastUtils.showToast(((ApiException) e).getMessage());
            } else {
                ToastUtils.showToastRes(R.string.operation_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The keyboard starts hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    public final void initView() {
        titleBar = findViewById(R.id.lv_title_bar);
        usernameInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        TextView titleBarName = findViewById(R.id.tv_titlebar_name);
        fetchCodeButton = findViewById(R.id.fetch_register_code);
        smsCodeInput = findViewById(R.id.register_sms_code);
        loginRegisterAccount = findViewById(R.id.login_register_account);
        countrySelector = findViewById(R.id.country_picker);
        confirmPasswordGroup = findViewById(R.id.confirm_password_group);
        smsCodeGroup = findViewById(R.id.sms_code_group);
        loginTypeIcon = findViewById(R.id.icon_login_type);
        loginTypeSwitch = findViewById(R.id.login_type_switch);
        confirmPasswordInput = findViewById(R.id.edit_password_confirm);
        agreementGroup = findViewById(R.id.user_agreement_group);
        agreementCheckBox = findViewById(R.id.login_img_select);
        agreementsText = findViewById(R.id.login_tv_agreements);
        findViewById(R.id.login_type_switch_container).setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        findViewById(R.id.fetch_register_code).setOnClickListener(this);
        findViewById(R.id.login_register_account).setOnClickListener(this);

        SpannableString goLogin = new SpannableString(getString(R.string.has_account));
        // Only the "has account" part is coloured. The "go back" text is appended after it without
        // a span.
        goLogin.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_main_text_color)), 0, goLogin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginRegisterAccount.append(goLogin);
        SpannableString goBack = new SpannableString(getString(R.string.go_back_login));
        loginRegisterAccount.append(goBack);

        agreementGroup.setOnClickListener(this);
        agreementsText.setOnClickListener(this);
        AppHelper.appendAgreementLinks(this, agreementsText);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(titleBar, false)
                .navigationBarColor(R.color.color_login_navigation_color)
                .init();
        // Lays out the fields for whichever mode is currently stored.
        refreshLoginType();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One rate-limit check, keyed by view id, covers every button handled below.
        if (ClickRateLimiter.isRepeatClick(id)) return;
        if (id == R.id.register_button) {
            submitRegister();
        } else if (id == R.id.fetch_register_code) {
            requestSmsCode();
        } else if (id == R.id.login_register_account) {
            finish();
        } else if (id == R.id.login_type_switch_container) {
            // Any value other than "mobile" becomes "mobile", so "email" maps to "mobile" and
            // "mobile" maps to "email".
            AppRuntimeData.setLoginType(AppRuntimeData.getLoginType().equals("mobile") ? "email" : "mobile");
            refreshLoginType();
        } else if (id == R.id.user_agreement_group || id == R.id.login_tv_agreements) {
            // Tapping either the group or its text toggles the checkbox.
            agreementCheckBox.toggle();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is gone.
        smsCountDownTimer.cancel();
        super.onDestroy();
    }

    public final void requestSmsCode() {
        account = usernameInput.getText().toString().trim();

        // An empty number shows a prompt. Otherwise the number must be valid for the selected
        // country before any request is sent.
        if (CommonUtils.isEmpty(account)) ToastUtils.showToastRes(R.string.input_login_mobile);
        else {
            ValidationRule rule = countrySelector.getSelectedCountry();
            if (!CommonUtils.isValidPhoneNumberForRegion(rule, account)) {
                ToastUtils.showToastRes(R.string.enter_correct_mobile_number);
                return;
            }
            // The button is disabled before the request to block duplicate taps. It comes back on
            // failure or when the countdown ends.
            fetchCodeButton.setEnabled(false);
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(this, true, smsCodeCallback, getLifecycle());
            ApiClient.getInstance().getSmsCode(rule.code, account, 0).subscribe(wrapper);
        }
    }

    public final DataCallback<Object> smsCodeCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object o) {
            // The button stays disabled while the countdown shows the remaining wait.
            fetchCodeButton.setEnabled(false);
            ToastUtils.showToastRes(R.string.fetch_sms_code_success_tip);
            smsCountDownTimer.start();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable e) {
            fetchCodeButton.setEnabled(true);
        }
    };

    public final void refreshLoginType() {
        boolean mobileLogin = AppHelper.isMobileLogin();
        // Focus is cleared before the input mode changes.
        InputUtil.clearFocus(usernameInput);
        AppHelper.setLoginInputMode(usernameInput, mobileLogin);
        loginTypeIcon.setImageResource(mobileLogin ? R.mipmap.new_icon_mobile : R.mipmap.new_icon_email);
        loginTypeSwitch.setText(mobileLogin ? R.string.register_by_email : R.string.register_by_mobile);
        // In mobile mode the country picker and SMS code are shown and the confirm-password field
        // hidden. Email mode does the opposite.
        countrySelector.setVisibility(mobileLogin ? View.VISIBLE : View.GONE);
        confirmPasswordGroup.setVisibility(mobileLogin ? View.GONE : View.VISIBLE);
        smsCodeGroup.setVisibility(mobileLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs for 60 s with a tick each second. Integer division truncates, so 59500 ms remaining
     * displays as 59.
     */
    public final CountDownTimer smsCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            String text = String.format(RegisterActivity.this.getResources().getString(R.string.fetch_sms_code_count_down), second);
            fetchCodeButton.setText(text);
        }

        @Override
        public void onFinish() {
            // Restores the default label so a new code can be requested.
            fetchCodeButton.setEnabled(true);
            fetchCodeButton.setText(R.string.fetch_sms_code);
        }
    };

    public final void finishOnUiThread() {
        RegisterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Checks run in order: account, password, agreement, then the mode-specific field. The first
     * failure returns without calling the API.
     */
    public final void submitRegister() {
        account = usernameInput.getText().toString().trim();
        ValidationRule countryRule = countrySelector.getSelectedCountry();
        boolean mobileLogin = AppHelper.isMobileLogin();

        if (!AppHelper.validateAccount(this, account, countryRule, mobileLogin)) {
            return;
        }

        passwordValue = passwordInput.getText().toString().trim();
        if (!AppHelper.validatePassword(this, passwordValue)) {
            return;
        }

        if (!agreementCheckBox.isChecked()) {
            // An unchecked agreement shakes its group for 300 ms instead of showing a toast.
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.agreement_shake);
            shakeAnimation.setDuration(300);
            agreementGroup.startAnimation(shakeAnimation);
            return;
        }

        if (mobileLogin) {
            // The wrapper is created before the SMS check, but it is only subscribed when a code
            // is present.
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(this, true, mobileRegisterCallback, getLifecycle());
            String smsCodeValue = smsCodeInput.getText().toString().trim();
            // Only emptiness is checked here.
            if (TextUtils.isEmpty(smsCodeValue)) {
                ToastUtils.showToastRes(R.string.sms_code_length_error);
                return;
            }
            ApiClient.getInstance().registerByMobile(countryRule.code, account, passwordValue, smsCodeValue).subscribe(wrapper);
        } else {
            ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(this, true, emailRegisterCallback, getLifecycle());
            String passwordConfirmValue = confirmPasswordInput.getText().toString().trim();
            // The confirmation must equal the trimmed password exactly.
            if (!passwordValue.equals(passwordConfirmValue)) {
                ToastUtils.showToastRes(R.string.keep_the_password_consistent);
                return;
            }
            // Email registration sends neither a country code nor an SMS code.
            ApiClient.getInstance().registerByEmail(account, passwordValue).subscribe(wrapper);
        }
    }
}
