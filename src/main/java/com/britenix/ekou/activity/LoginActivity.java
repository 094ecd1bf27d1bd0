/*
 * Password login screen that takes either an email address or a mobile number, with a country
 * picker shown for mobile. The login type is read from and written to AppRuntimeData.
 * refreshLoginType redraws the input mode, switch text, icon and picker visibility from it on
 * create, on resume and after each switch. doLogin validates the input, requires the agreement box
 * and sends the request to ApiClient. The result reaches loginCallback, which stores the account
 * and token and opens MainActivity. On resume a privacy dialog is scheduled until the user has
 * accepted it once.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouApplication;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.view.CountrySelectView;

import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.util.ClickRateLimiter;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.util.ToastUtils;
import app.ui.AppHelper;
import app.ui.PrivacyPromptDialog;
import app.country.picker.core.ValidationRule;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    // 用户名（邮箱或手机号）、密码
    private EditText usernameEdit, passwordEdit;

    // 国家、地区选择器（仅手机登录时使用）
    private CountrySelectView countryPicker;

    // 遵守协议复选框
    private CheckBox agreementCheckBox;

    // 登录方式切换文字
    private TextView loginTypeSwitch;

    private TextView agreementsText;
    private View agreementGroup;

    private String account;

    private String password;

    private ImageView loginTypeIcon;

    private PrivacyPromptDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();

        ImmersionBar.with(this).transparentStatusBar()
                .titleBar(R.id.title_bar)
                .navigationBarColor(R.color.color_login_navigation_color)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the click spans that initView added through appendAgreementLinks.
        AppHelper.removeClickSpans(agreementsText);
    }

    private void initView() {
        usernameEdit = findViewById(R.id.login_edit_username);
        passwordEdit = findViewById(R.id.login_edit_password);
        TextView forgetPwdText = findViewById(R.id.login_forget_pwd);
        TextView registerAccountText = findViewById(R.id.login_register_account);
        agreementCheckBox = findViewById(R.id.login_img_select);
        agreementsText = findViewById(R.id.login_tv_agreements);
        agreementGroup = findViewById(R.id.user_agreement_group);

        countryPicker = findViewById(R.id.country_picker);

        loginTypeIcon = findViewById(R.id.icon_login_type);
        loginTypeSwitch = findViewById(R.id.login_type_switch);
        findViewById(R.id.login_type_switch_container).setOnClickListener(this);

        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd).setOnClickListener(this);
        findViewById(R.id.login_register_account).setOnClickListener(this);
        agreementsText.setOnClickListener(this);
        agreementGroup.setOnClickListener(this);

        AppHelper.appendAgreementLinks(this, agreementsText);

        // 更新登录方式（邮箱/手机登录）
        refreshLoginType();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stored username is prefilled only when it fits the current login type: an email for
        // email login, or a China mobile number for mobile login. Otherwise the field is left as
        // it is.
        if(!CommonUtils.isEmpty(AppRuntimeData.getUserName())) {
            account = AppRuntimeData.getUserName();

            String loginType = AppRuntimeData.getLoginType();
            if("email".equals(loginType) && CommonUtils.isEmail(account)) {
                usernameEdit.setText(account);
                usernameEdit.setSelection(account.length());
            } else if("mobile".equals(loginType) && CommonUtils.isChinaMobileNumber(account)) {
                usernameEdit.setText(account);
                usernameEdit.setSelection(account.length());
            }
        }

        // Until the prompt has been accepted the flag stays false, so every resume schedules the
        // prompt 50 ms later. The task itself skips when a dialog is already showing.
        if(!PrefsUtil.getBoolean("first.time.open.app")) {
            new Handler().postDelayed(privacyPromptTask, 50);
        }

        // Redraws the input mode from the stored login type on every resume, not only in onCreate.
        refreshLoginType();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_button) {
            // 登录
            doLogin();
        } else if (id == R.id.login_forget_pwd) {
            // 忘记密码链接
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            // Forwards the current login type so the reset screen starts with the same type.
            intent.putExtra("extra.login.type", AppRuntimeData.getLoginType());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.login_register_account) {
            // 账号注册
            Intent intent = new Intent(this, AgreementPromptActivity.class);
            // Request code 256 is matched in onActivityResult, where a result of -1000 closes the
            // login screen.
            startActivityForResult(intent, 256);
        } else if (id == R.id.user_agreement_group || id == R.id.login_tv_agreements) {
            // 单击协议文本，复选框
            agreementCheckBox.toggle();
        } else if (id == R.id.login_type_switch_container) {
            // 手机登陆与邮箱登陆切换
            String newType;
            // Any stored type other than "mobile" switches to mobile, so the toggle always lands
            // on one of the two known values.
            if(AppRuntimeData.getLoginType().equals("mobile")) {
                newType = "email";
            } else {
                newType = "mobile";
            }

            // The field is cleared because input typed for one login type would not match the
            // format checked for the other.
            usernameEdit.setText("");
            AppRuntimeData.setLoginType(newType);
            refreshLoginType();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the -1000 result must match. Any other result, including a
        // plain back press, keeps the login screen open.
        if(requestCode == 256 && resultCode == -1000) {
            //  注册完成
            finish();
        }
    }

    /**
     * 刷新登录类型（邮箱/手机）
     */
    private void refreshLoginType() {
        // 判断当前切换成手机还是邮箱登录方式
        boolean mobile = AppHelper.isMobileLogin();
        // 根据当前登陆方式，设置输入框类型
        AppHelper.setLoginInputMode(usernameEdit, mobile);

        // 设置切换登陆方式的文字
        loginTypeSwitch.setText(mobile ? R.string.login_by_email : R.string.login_by_mobile);

        // 手机登录时才显示区号的国家选择
        countryPicker.setVisibility(mobile ? View.VISIBLE : View.GONE);
        // 设置切换按钮左侧图标
        loginTypeIcon.setImageResource(mobile ? R.mipmap.new_icon_mobile : R.mipmap.new_icon_email);
    }

    /**
     * 点击登录
     */
    private void doLogin() {
        // Repeated taps on the login button that the limiter rejects are dropped before any input
        // is read.
        if (ClickRateLimiter.isRepeatClick(R.id.login_button)) {
            return;
        }

        // 当前是否为手机登录
        boolean mobile = AppHelper.isMobileLogin();

        // The selected country is read even for email login; validateAccount receives it together
        // with the mobile flag.
        ValidationRule selectedCountry = countryPicker.getSelectedCountry();
        //获取用户输入手机号或者email
        account = usernameEdit.getText().toString().trim();
        //获取用户输入的密码
        password = passwordEdit.getText().toString().trim();

        // 验证错误用户名、手机号、密码格式
        if (!AppHelper.validateAccount(this, account, selectedCountry, mobile)
                || !AppHelper.validatePassword(this, password)) {
            return;
        }

        if(mobile) {
            // The country code is added only after validation, so validateAccount checks the
            // number as typed. The prefixed value is what gets sent and later saved as the user
            // name.
            account = CommonUtils.addCountryCode(selectedCountry, account);
        }

        // Credentials are checked before the agreement box. An unchecked box therefore only shakes
        // the agreement row once the input is already valid, and no request is sent.
        if (!agreementCheckBox.isChecked()) {
            // 需要先确认《服务协议与隐私条款》提示是否阅读
            Animation shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.agreement_shake);
            shakeAnim.setDuration(300);
            agreementGroup.startAnimation(shakeAnim);
        } else {
            // loginCallback receives the result, while the account and password fields still hold
            // the values that were sent.
            ProgressSubscriberWrapper subscriber = new ProgressSubscriberWrapper<>(this, true, loginCallback, getLifecycle());
            ApiClient.getInstance().loginWithPassword(account, password).subscribe(subscriber);
        }
    }

    private final DataCallback<UserTokenBean> loginCallback = new DataCallback<UserTokenBean>() {
        @Override
        public void onSuccess(final UserTokenBean tokenBean) {
            // 登录成功后，保存用户名
            AppRuntimeData.saveUserName(account);
            // The username and token are both saved before the delayed switch to MainActivity is
            // posted.
            AppRuntimeData.saveUserToken(tokenBean);

            // 登录
            Handler handler = new Handler(Looper.getMainLooper());
            // Opening MainActivity waits 500 ms on the main looper, and this screen finishes right
            // after starting it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityOfClass(MainActivity.class);
                    finish();
                }
            }, 500);
        }

        @Override
        public void onFailure(final HttpFailedReason reason, final Throwable throwable) {
            LogUtil.logError(TAG, "登录失败");
            // ApiException failures get no toast here; every other throwable shows the generic
            // login failure message.
            if (!(throwable instanceof ApiException)) {
                ToastUtils.showToastRes(R.string.login_fail);
            }
        }
    };

    /**
     * 首次打开App时，提示使用政策，需要同意才继续使用，否则无法使用App
     */
    private final Runnable privacyPromptTask = new Runnable() {
        @Override
        public void run() {
            // Skips when the screen is closing, or when a prompt from an earlier resume is still
            // showing, so repeated resumes don't stack dialogs.
            if(isFinishing() || (privacyDialog != null && privacyDialog.isShowing())) {
                return;
            }

            PrivacyPromptDialog dialog = new PrivacyPromptDialog(LoginActivity.this);
            privacyDialog = dialog;
            dialog.setListener(new PrivacyPromptDialog.PrivacyActionListener() {
                // Refusing the policy closes the login screen without setting the flag, so the
                // prompt is scheduled again the next time this screen resumes.
                @Override
                public void onDenied() {
                    // 关闭登陆界面，不能使用APP
                    finish();
                }

                @Override
                public void onAccepted() {
                    // 标记已经同意
                    PrefsUtil.putBoolean("first.time.open.app", true);
                    // The flag written just before this stops onResume from scheduling the prompt
                    // again. Crash reporting and push are started only after acceptance.
                    dialog.dismiss();

                    UekouApplication.initCrashReport();
                    UekouApplication.initPush();
                }
            });

            // Shown centred over the window's decor view, sized to match the parent in both
            // directions.
            dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    };
}
