/*
 * Settings screen that routes taps on its rows to other screens and keeps two switches in step
 * with stored preferences. The recommendation switch writes its new state straight to
 * AppRuntimeData. The privacy-password switch launches GestureLockActivity with request code 4097
 * and relies on onActivityResult to flip the switch back when that screen does not report
 * RESULT_DONE. When the user profile arrives, the account row shows the user name with its middle
 * masked. The change-mobile row is hidden unless the account logged in by mobile.
 */
package com.britenix.ekou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.holyhot.R;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.ui.CustomHintAllDialog;
import com.britenix.ekou.ui.LineItemLinearLayout;
import com.britenix.ekou.ui.TitleBar;

import app.card.AppRuntimeData;
import app.screen.ScreenHelper;
import app.ui.AppHelper;
import app.util.PrefsUtil;

import java.util.Locale;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    public Switch privacyPasswordSwitch, recommendationSwitch;
    public LineItemLinearLayout accountBindingLayout;

    /**
     * Reads isChecked after the click has already toggled the switch, so the saved value is the
     * new state.
     */
    public final View.OnClickListener recommendationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppRuntimeData.setPersonalizedRecommendation(
                    ((Switch) v).isChecked());
        }
    };
    public final View.OnClickListener gestureLockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(SettingsActivity.this,
                    GestureLockActivity.class);
            // The switch has already toggled when the click arrives: if it is now on, the lock
            // screen is asked to set a gesture; if it is now off, it is asked to turn the lock
            // off.
            i.putExtra("extra.gesture.action",
                    ((Switch) v).isChecked() ? GestureLockActivity.ACTION_SET : GestureLockActivity.ACTION_TURN_OFF);
            startActivityForResult(i, 4097);
        }
    };

    @Override
    public void handleUserProfile(UserProfileBean value) {
        super.handleUserProfile(value);
        String userName = AppRuntimeData.getUserName();
        // Keeps the first three and last four characters around a fixed mask, e.g. "13800138000"
        // becomes "138****8000". The name needs at least four characters or substring throws;
        // names shorter than seven repeat characters, e.g. "abcde" gives "abc****bcde".
        String prefix = userName.substring(0, 3);
        String suffix = userName.substring(userName.length() - 4);
        String display = String.format(Locale.getDefault(), "%s****%s", prefix, suffix);
        accountBindingLayout.setRightText(display);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_DONE, including leaving the lock screen with back, reverts
        // the toggle the user made before the lock screen opened.
        if (requestCode == 4097 &&
                resultCode != GestureLockActivity.RESULT_DONE) {
            privacyPasswordSwitch.setChecked(!privacyPasswordSwitch.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.log_out) {
            // Logout happens only on confirm; cancelling just closes the dialog.
            ScreenHelper.showConfirmDialog("",
                    getString(R.string.logout_confirm_tip), new CustomHintAllDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AppHelper.logoutToLogin(SettingsActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } else if (id == R.id.change_mobile) {
            startActivity(new Intent(this, ChangeMobileActivity.class));
        } else if (id == R.id.unregister_account) {
            startActivity(new Intent(this, UnregisterAccountWarningActivity.class));
        } else if (id == R.id.black_list) {
            final Intent i = new Intent(this, RelationUserActivity.class);
            i.putExtra("extra_relation_user_type", 3);
            startActivity(i);
        } else if (id == R.id.language_settings) {
            startActivity(new Intent(this, LanguageSettingsActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBar tb = findViewById(R.id.title_bar);
        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.log_out).setOnClickListener(this);
        findViewById(R.id.black_list).setOnClickListener(this);
        findViewById(R.id.unregister_account).setOnClickListener(this);
        findViewById(R.id.language_settings).setOnClickListener(this);
        accountBindingLayout = findViewById(R.id.ll_account_binding);
        // Only mobile-login accounts get the change-mobile row; otherwise the row and its divider
        // are hidden and never get a click listener.
        if (!AppHelper.isMobileLogin()) {
            findViewById(R.id.change_mobile).setVisibility(View.GONE);
            findViewById(R.id.change_mobile_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.change_mobile).setOnClickListener(this);
        }
        privacyPasswordSwitch = findViewById(R.id.switch_privacy_password);
        // The initial state comes from the same preference key that SplashActivity checks to
        // decide whether to open the gesture lock on launch.
        privacyPasswordSwitch.setChecked(PrefsUtil
                .getBoolean("use.gesture.lock"));
        privacyPasswordSwitch.setOnClickListener(gestureLockClickListener);
        recommendationSwitch = findViewById(R.id.personalized_recommendation);
        recommendationSwitch.setChecked(AppRuntimeData.isPersonalizedRecommendation());
        recommendationSwitch.setOnClickListener(recommendationClickListener);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F0F0F0)
                .autoStatusBarDarkModeEnable(true, 0.0f)
                .titleBar(tb, false)
                .navigationBarColor(R.color.color_F0F0F0)
                .navigationBarDarkIcon(true)
                .init();
    }

}
