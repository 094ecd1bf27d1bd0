/*
 * Binds or changes the account's mobile number in two passes through the same screen. A first
 * instance, opened without extra.old.mobile, takes the current number and its SMS code (request
 * type 2) and relaunches itself with them as the old-number extras. The second instance takes the
 * new number and code (request type 3) and sends old and new together to the change API. On
 * success, an OK dialog logs the user out to the login screen.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintOKDialog;
import com.britenix.ekou.view.CountrySelectView;

import app.country.picker.core.ValidationRule;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.screen.ScreenHelper;
import app.ui.AppHelper;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.ToastUtils;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     *  手机改绑相关
     */
    public int areaCode;
    /**
     * oldSmsCode, oldMobile and areaCode come straight from the first pass's extras, and areaCode
     * is -1 when that extra is absent.
     */
    public String oldSmsCode;
    public String oldMobile;
    /**
     * True when extra.old.mobile is non-empty. It picks the labels, the SMS request type and what
     * confirm does.
     */
    public boolean hasOldMobile;

    public EditText mobileInput;
    public CountrySelectView countryPicker;
    public TextView fetchCodeButton;
    public EditText smsCodeInput;
    public TextView confirmButton;

    // 如果已经有旧手机号，则显示为手机改绑，否则为正常绑定流程
    public final void initView() {
        TextView titleTextView = findViewById(R.id.username_title);
        if (hasOldMobile) {
            titleTextView.setText(R.string.new_mobile);
            confirmButton.setText(R.string.confirm_change_mobile);
        } else {
            titleTextView.setText(R.string.mobile);
            confirmButton.setText(R.string.next_step);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (ClickRateLimiter.isRepeatClick(viewId)) {
            return;
        }

        // Both buttons return silently on an empty number before any branch, so nothing is sent
        // and no toast is shown from here.
        String newMobile = mobileInput.getText().toString().trim();
        if (CommonUtils.isEmpty(newMobile)) {
            return;
        }
        // The area code is read from the picker at tap time, so on the first pass the selected
        // country is what gets carried forward as the old area code.
        int newAreaCode = countryPicker.getSelectedCountry().code;
        if (viewId == R.id.confirm_button) {
            String smsCode = smsCodeInput.getText().toString().trim();
            if (CommonUtils.isEmpty(smsCode)) {
                return;
            }

            if (!hasOldMobile) {
                // The first pass does not finish itself, so it stays below the second pass in the
                // back stack.
                Intent intent = new Intent(this, ChangeMobileActivity.class);
                intent.putExtra("extra.old.sms.code", smsCode);
                intent.putExtra("extra.old.area.code", newAreaCode);
                intent.putExtra("extra.old.mobile", newMobile);
                startActivity(intent);
            } else {
                // areaCode, oldMobile and oldSmsCode are the first pass's values, while
                // newAreaCode, newMobile and smsCode are read from this screen.
                submitMobileChange(areaCode, oldMobile, oldSmsCode, newAreaCode, newMobile, smsCode);
            }
        } else if (viewId == R.id.fetch_register_code) {
            fetchRegisterCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        oldMobile = getIntent().getStringExtra("extra.old.mobile");
        oldSmsCode = getIntent().getStringExtra("extra.old.sms.code");
        areaCode = getIntent().getIntExtra("extra.old.area.code", -1);

        hasOldMobile = !CommonUtils.isEmpty(oldMobile);

        mobileInput = findViewById(R.id.login_edit_username);
        countryPicker = findViewById(R.id.country_picker);
        fetchCodeButton = findViewById(R.id.fetch_register_code);
        smsCodeInput = findViewById(R.id.register_sms_code);
        confirmButton = findViewById(R.id.confirm_button);

        countryPicker.setDarkMode(true);

        confirmButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);

        initView();

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0)
                .titleBar(R.id.title_bar, false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true).init();
    }

    public final DataCallback<Object> changeMobileCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object requestData) {
            // Logout happens only when the user confirms the dialog, not as soon as the request
            // succeeds.
            ScreenHelper.showOkDialog(getString(R.string.change_mobile_success_tip), new CustomHintOKDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AppHelper.logoutToLogin(ChangeMobileActivity.this);
                }
            });
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable throwable) {

        }
    };

    /**
     * 提交修改手机号信息
     */
    public final void submitMobileChange(int oldAreaCode, String oldMobile, String oldSmsCode, int newAreaCode, String newMobile, String newSmsCode) {
        ProgressSubscriberWrapper<Object> subscriberWrapper = new ProgressSubscriberWrapper<>(this, true, changeMobileCallback, getLifecycle());
        ApiClient.getInstance().changeMobile(oldAreaCode, oldMobile, oldSmsCode, newAreaCode, newMobile, newSmsCode).subscribe(subscriberWrapper);
    }

    public final void fetchRegisterCode() {
        String mobile = mobileInput.getText().toString().trim();
        if (CommonUtils.isEmpty(mobile)) {
            ToastUtils.showToastRes(R.string.input_login_mobile);
            return;
        }

        ValidationRule region = countryPicker.getSelectedCountry();

        // The number is checked against the selected country's rule before any request is made. A
        // number the region rejects shows a toast and leaves the button enabled.
        if (!CommonUtils.isValidPhoneNumberForRegion(region, mobile)) {
            ToastUtils.showToastRes(R.string.enter_correct_mobile_number);
            return;
        }

        // Disabled before the request so repeated taps cannot send several code requests. The
        // countdown's onFinish, or a failed request, re-enables it.
        fetchCodeButton.setEnabled(false);
        ProgressSubscriberWrapper<Object> subscriberWrapper = new ProgressSubscriberWrapper<>(this, true, fetchCodeCallback, getLifecycle());

        // 如果已经存在已有旧手机号，则为手机号改绑，否则为正常绑定
        int fetchSmsCodeType = hasOldMobile ? 3 : 2;
        ApiClient.getInstance().getSmsCode(region.code, mobile, fetchSmsCodeType).subscribe(subscriberWrapper);
    }

    /**
     * Runs 60 seconds with one-second ticks. The label shows whole seconds left by integer
     * division, so 59,400 ms left gives 59.
     */
    public final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long left = millisUntilFinished / 1000;
            String text = String.format(getResources().getString(R.string.fetch_sms_code_count_down), left);
            fetchCodeButton.setText(text);
        }

        @Override
        public void onFinish() {
            // After a successful request, this is the only place the button is re-enabled and its
            // label restored.
            fetchCodeButton.setEnabled(true);
            fetchCodeButton.setText(R.string.fetch_sms_code);
        }
    };

    public final DataCallback<Object> fetchCodeCallback = new DataCallback<Object>() {
        @Override
        public void onSuccess(Object requestData) {
            // The button stays disabled for the whole countdown that starts here.
            fetchCodeButton.setEnabled(false);
            ToastUtils.showToastRes(R.string.fetch_sms_code_success_tip);
            countDownTimer.start();
        }

        @Override
        public void onFailure(HttpFailedReason failedReason, Throwable throwable) {
            // A failed request re-enables the button at once, without a countdown.
            fetchCodeButton.setEnabled(true);
        }
    };

    @Override
    public void onDestroy() {
        // Cancelled before teardown so pending ticks do not update the button of a destroyed
        // screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
