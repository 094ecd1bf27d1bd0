/*
 * Collects static UI, navigation and session helpers that screens call directly. The class keeps
 * no instance state; its only shared state is the static model-prefix table, plus what
 * AppRuntimeData and PrefsUtil hold. Navigation helpers build Intents with fixed extra keys that
 * the target screens read, so those keys must match their readers. Validation helpers show a toast
 * for the first failed rule and return false. Wave playback first checks login, then derives a
 * six-character model code from the device serial and compares it with the wave's model prefix.
 * Only after that does it report the play to the server and download the file before opening the
 * player.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.gyf.immersionbar.ImmersionBar;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.beldatro.holyhot.R;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.activity.AgreementPromptActivity;
import com.britenix.ekou.activity.GameHyperLinksRemoteActivity;
import com.britenix.ekou.activity.GamePlaybackActivity;
import com.britenix.ekou.activity.LoginActivity;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.activity.PrivacyPromptActivity;
import com.britenix.ekou.activity.UserProfileActivity;
import com.britenix.ekou.activity.base.BaseActivity;
import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.api.ApiException;
import com.britenix.ekou.common.response.AwardItemList;
import com.britenix.ekou.common.response.ToyModel;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.constants.IJoyDirType;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserBlockAction;
import com.britenix.ekou.constants.UserGender;
import com.britenix.ekou.constants.UserRelationType;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.CustomHintOKDialog;

import app.country.picker.core.ValidationRule;
import app.card.AppRuntimeData;
import app.callback.ConfirmCallback;
import app.upload.UploadCallback;
import app.data.api.ApiClient;
import app.util.ActivityStack;
import app.util.ApkInstaller;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.util.ToastUtils;
import app.popup.ForbiddenPlayPopup;
import app.popup.GenderLoveFilterPopup;
import app.popup.RankAwardPopup;
import app.popup.SimpleConfirmPopup;
import app.toy.ToyModelRegistry;
import app.callback3.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.web3j.utils.Strings;

/**
 * Static-only utility; methods that touch views, popups or dialogs must run on the main thread, as
 * Android requires for view access.
 */
public class AppHelper {
    /**
     * Opens MainActivity with extras selecting start fragment 1 and finding page 0, then finishes
     * the caller. The context must be a BaseActivity; otherwise the cast throws ClassCastException
     * after the new activity has already been started.
     */
    public static void restartToFindingPage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra.start.fragment", 1);
        intent.putExtra("extra.finding.fragment.page", 0);
        context.startActivity(intent);
        ((BaseActivity) context).finish();
    }

    /**
     * Appends to whatever text is already there, in order: the prepend string, a tappable
     * user-agreement link, the "and" text, a tappable privacy link and the append string. Calling
     * it twice on the same view therefore repeats the whole sentence.
     */
    public static void appendAgreementLinks(final ComponentActivity activity, TextView tvAgreement) {
        SpannableString agreePrepend = new SpannableString(activity.getString(R.string.agree_prepend) + " ");
        tvAgreement.append(agreePrepend);
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // are drawn but never fire.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a pressed link from flashing a background color.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        SpannableString s = new SpannableString(activity.getString(R.string.user_agreement));
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The Intent is built with the application context but started from the activity,
                // so no NEW_TASK flag is needed; show_button is passed to the agreement screen as
                // false.
                Intent intent = new Intent(activity.getApplicationContext(), AgreementPromptActivity.class);
                intent.putExtra("show_button", false);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces the default link style, so both links share
                // the half_trans_black color and an underline instead of the theme's link color.
                ds.setColor(activity.getResources().getColor(R.color.half_trans_black));
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole localized string, so every character of the phrase is
        // tappable; EXCLUSIVE_EXCLUSIVE keeps text appended at its edges outside the link.
        s.setSpan(clickSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.append(s);
        // The surrounding spaces keep the connector word from running into the two links.
        tvAgreement.append(" " + activity.getString(R.string.and_text) + " ");
        SpannableString s2 = new SpannableString(activity.getString(R.string.user_privacy_protocol));
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity.getApplicationContext(), PrivacyPromptActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.half_trans_black));
                ds.setUnderlineText(true);
            }
        };
        s2.setSpan(clickSpan2, 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.append(s2);
        SpannableString agreeAppend = new SpannableString(" " + activity.getString(R.string.agree_append));
        tvAgreement.append(agreeAppend);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Switches one field between phone and email entry: mobile mode gets the phone keyboard and
     * mobile hint, otherwise an email-variant text keyboard and the email hint.
     */
    public static void setLoginInputMode(EditText editText, boolean isMobileMode) {
        if (isMobileMode) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint(R.string.input_login_mobile);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setHint(R.string.input_login_email);
        }
    }

    public static void installApkWithPermission(Activity activity, String apkPath) {
        // From API 26, installing an APK needs this app's unknown-sources grant; below that level
        // the install starts directly.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canRequest = activity.getPackageManager().canRequestPackageInstalls();
            if (canRequest) {
                ApkInstaller.install(activity, apkPath);
            } else {
                // Without the grant no install happens in this call. Confirming opens the system
                // unknown-sources screen for this package, and the outcome returns to the
                // activity's onActivityResult under request code 10086.
                new CustomHintOKDialog(activity, activity.getString(R.string.to_install_an_application), new CustomHintOKDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivityForResult(intent, 10086);
                    }
                }).show();
            }
        } else {
            ApkInstaller.install(activity, apkPath);
        }
    }

    /**
     * Compares only the language part of the configuration locale, case-insensitively, so zh-CN,
     * zh-TW and plain zh all return true; a null locale returns false.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && locale.getLanguage().equalsIgnoreCase("zh");
    }

    /**
     * Any login type other than the exact string "mobile", including null, counts as non-mobile.
     */
    public static boolean isMobileLogin() {
        return "mobile".equals(AppRuntimeData.getLoginType());
    }

    /**
     * Tears down the session in a fixed order: stored preferences first, then in-memory session
     * data and the UekouContext timer and resources, and navigation last, so the login screen
     * starts without a stored token.
     */
    public static void logoutToLogin(Context context) {
        PrefsUtil.remove("use.gesture.lock");
        PrefsUtil.remove("gesture.password");
        PrefsUtil.remove("user_base_info");
        PrefsUtil.remove("access.token");
        PrefsUtil.remove("link.url");
        PrefsUtil.remove("use.gesture.lock");
        PrefsUtil.remove("aliyun.token");
        PrefsUtil.remove("language.type");

        AppRuntimeData.clearSession();
        AppRuntimeData.setLoggedIn(false);
        UekouContext.getInstance().logout();
        UekouContext.getInstance().stopRefreshTimer();
        UekouContext.getInstance().release();

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this run from a non-activity context, and CLEAR_TASK drops the current
        // task so Back cannot return to signed-in screens; finishAll then closes the activities
        // tracked in ActivityStack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ActivityStack.finishAll();
    }

    public static void setNavigationBarStyle(Activity activity, int barColor, boolean darkIcon) {
        // The builder calls only configure ImmersionBar; nothing is applied to the window until
        // init runs.
        ImmersionBar.with(activity).navigationBarColor(barColor).navigationBarDarkIcon(darkIcon, 0f).init();
    }

    public static void applyGreenGradient(TextView textView) {
        int[] colorArray = new int[]{Color.parseColor("#6FCAC1"), Color.parseColor("#5EB9CE")};
        float[] positionArray = new float[]{0f, 1f};
        // The gradient runs vertically from y 0 to the text size in pixels, so it spans about one
        // line of glyphs; CLAMP repeats the edge colors beyond that range, so later lines keep the
        // end color.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, textView.getPaint().getTextSize(), colorArray, positionArray, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        // Setting a shader on the paint does not redraw the view by itself, hence the invalidate.
        textView.invalidate();
    }

    /**
     * Same vertical gradient as applyGreenGradient; isReceive picks its own color pair, otherwise
     * the two colors of applyGreenGradient are used in reverse order.
     */
    public static void applyGradientText(TextView textView, boolean isReceive) {
        int[] colorArray = isReceive ? new int[]{Color.parseColor("#695AAD"), Color.parseColor("#A86AB3")}
                : new int[]{Color.parseColor("#5EB9CE"), Color.parseColor("#6FCAC1")};
        float[] positionArray = new float[]{0f, 1f};
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, textView.getPaint().getTextSize(), colorArray, positionArray, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    /**
     * Shows a one-button notice: the cancel button is hidden, so confirm is the only button left,
     * and the text comes from buildBlockActionText. Anchoring on the decor view centers it over
     * the whole window.
     */
    public static void showBlockActionDialog(BaseActivity activity, UserBlockActionResult blockActionResult, ConfirmCallback callback) {
        SimpleConfirmPopup dialog = new SimpleConfirmPopup(activity, callback);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.styleConfirmButton();
        dialog.getMainText().setText(buildBlockActionText(activity, blockActionResult));
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
    }

    /**
     * Shows the dialog only while AppRuntimeData.isEnabled() returns false; when it returns true
     * the dialog is dropped without being shown.
     */
    public static void showDialogIfAllowed(Dialog dialog) {
        if (AppRuntimeData.isEnabled()) {
            return;
        }
        dialog.show();
    }

    public static void showCenterPopup(Context context, View anchor) {
        // With showAtLocation, Gravity.CENTER places the popup relative to the anchor's window,
        // not to the anchor view itself.
        ForbiddenPlayPopup popup = new ForbiddenPlayPopup(context);
        popup.showAtLocation(anchor, Gravity.CENTER, -1, -1);
    }

    public static void showAwardPopup(Context context, View anchor, List<AwardItemList> awardItemLists) {
        RankAwardPopup popup = new RankAwardPopup(context, awardItemLists);
        popup.showAtLocation(anchor, Gravity.CENTER, -1, -1);
    }

    public static void showFilterPopup(Activity activity, boolean showGroupLover, UserGender gender, UserGender filterGender, List<LoveType> loveTypeList, GenderLoveFilterPopup.OnFilterConfirmListener listener) {
        // Anchored to the bottom of the decor view; this returns at once and the chosen filter
        // reaches the caller only through the listener.
        GenderLoveFilterPopup popup = new GenderLoveFilterPopup(activity, showGroupLover, gender, filterGender, loveTypeList, listener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    public static void showGenderPicker(Activity activity, UserGender userGender, OnOptionPickedListener listener) {
        // The label array and value array are read as parallel arrays, so entry i of one must
        // describe entry i of the other.
        String[] genderArr = activity.getResources().getStringArray(R.array.user_gender_array);
        int[] genderValueArr = activity.getResources().getIntArray(R.array.user_gender_value_array);
        OptionPicker picker = new OptionPicker(activity);
        picker.setData(genderArr);
        if (userGender != null) {
            int defaultPosition = 0;
            // Looks for the row whose value equals the gender's value; if none matches, row 0
            // stays selected. A null userGender sets no default at all.
            for (int i = 0; i < genderValueArr.length; i++) {
                if (userGender.getValue() == genderValueArr[i]) {
                    defaultPosition = i;
                    break;
                }
            }
            picker.setDefaultPosition(defaultPosition);
        }
        picker.getOkView().setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        picker.setOnOptionPickedListener(listener);
        picker.setAnimationStyle(R.style.pop_bot_style);
        picker.show();
    }

    public static void showDeviceMismatchDialog(Activity activity, View view) {
        // Routed through showDialogIfAllowed, so it is suppressed whenever
        // AppRuntimeData.isEnabled() returns true; its confirm listener is empty.
        showDialogIfAllowed(new CustomHintOKDialog(activity, activity.getString(R.string.device_model_not_match), new CustomHintOKDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }));
    }

    /**
     * Opens a one-to-one chat with chatType 1; NEW_TASK allows calling it with an application or
     * service context.
     */
    public static void openChat(Context context, String userId, String chatName) {
        Intent intent = new Intent(context, TUIC2CChatActivity.class);
        intent.putExtra("chatId", userId);
        intent.putExtra("chatType", 1);
        intent.putExtra("chatName", chatName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The parameter named loveId goes out under extra.user_id, while openUserProfileByLoveId uses
     * extra.user_love_id; the two methods differ only in that key.
     */
    public static void openUserProfile(Context context, String loveId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("extra.user_id", loveId);
        context.startActivity(intent);
    }

    public static void openUserProfileByLoveId(Context context, String loveId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("extra.user_love_id", loveId);
        context.startActivity(intent);
    }

    /**
     * Accepts lengths 6 to 18 inclusive: five characters fail, six and eighteen pass, nineteen
     * fail. Null or empty input shows the enter-password toast instead of the length toast.
     */
    public static boolean validatePassword(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToastRes(R.string.input_login_password);
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtils.showToastRes(R.string.password_length_error);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks the results in request order and stops at the first denial, so only that permission's
     * tip is shown. permissions and grantResults must be the parallel arrays from
     * onRequestPermissionsResult; empty results return true.
     */
    public static boolean checkPermissionsGranted(BaseActivity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                int errorTipRes = getPermissionErrorRes(permissions[i]);
                // getPermissionErrorRes returns -1 for permissions without a tip, so those are
                // denied silently but the method still returns false.
                if (errorTipRes > 0) {
                    activity.showPermissionDialog(errorTipRes);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Checks emptiness first, with a toast that depends on the mode, then format: phone numbers
     * against the region rule, emails by pattern.
     */
    public static boolean validateAccount(Context context, String account, ValidationRule rule, boolean isMobile) {
        if (isMobile) {
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastRes(R.string.input_login_mobile);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToastRes(R.string.input_login_email);
                return false;
            }
        }
        // Both checks always run, but only the one matching isMobile decides, so a valid email
        // entered in mobile mode still fails.
        boolean isMobileValid = CommonUtils.isValidPhoneNumberForRegion(rule, account);
        boolean isEmailValid = CommonUtils.isEmail(account);

        if (isMobile && !isMobileValid) {
            ToastUtils.showToastRes(R.string.enter_correct_mobile_number);
            return false;
        }
        if (!isMobile && !isEmailValid) {
            ToastUtils.showToastRes(R.string.enter_correct_email_number);
            return false;
        }
        return true;
    }

    public static void removeClickSpans(TextView textView) {
        // Only a SpannableString is changed; any other CharSequence type, such as a plain String
        // or SpannedString, is left as it is.
        if (textView.getText() instanceof SpannableString) {
            SpannableString sp = (SpannableString) textView.getText();
            ClickableSpan[] spans = sp.getSpans(0, sp.length(), ClickableSpan.class);
            for (ClickableSpan span : spans) {
                sp.removeSpan(span);
            }
            // Setting the same object back makes the TextView re-lay out and redraw without the
            // removed spans.
            textView.setText(sp);
        }
    }

    /**
     * Returns the relation after a follow (isFollow true) or an unfollow. Follow turns NONE into
     * FOLLOWING and FANS into FRIEND; unfollow turns FRIEND into FANS and FOLLOWING into NONE.
     * Every other pair, such as following someone already FOLLOWING, returns null, and a null
     * currentRelation throws NullPointerException at the switch.
     */
    public static UserRelationType getNextRelation(UserRelationType currentRelation, boolean isFollow) {
        if (isFollow) {
            switch (currentRelation) {
                case NONE:
                    return UserRelationType.FOLLOWING;
                case FANS:
                    return UserRelationType.FRIEND;
            }
        } else {
            switch (currentRelation) {
                case FRIEND:
                    return UserRelationType.FANS;
                case FOLLOWING:
                    return UserRelationType.NONE;
            }
        }
        return null;
    }

    public static void playWave(BaseActivity activity, String waveFileKey, String actionToken, int waveDuration, String modelPrefix) {
        // Needs a logged-in user with known device info; otherwise the centered popup is shown and
        // nothing is played.
        if (!AppRuntimeData.isLoggedIn() || AppRuntimeData.getDeviceInfo() == null) {
            showCenterPopup(activity, activity.getWindow().getDecorView());
            return;
        }
        String deviceCode = getCurrentDeviceModelCode();
        // Missing or too short codes count as a mismatch
        boolean match = false;
        if (deviceCode != null && modelPrefix != null && deviceCode.length() >= 3 && modelPrefix.length() >= 3) {
            // A prefix of exactly three characters matches by startsWith, while a longer one must
            // equal the whole code. With device code 705000, prefixes 705 and 705000 match, but
            // 7050 does not.
            if (modelPrefix.length() == 3) {
                match = deviceCode.startsWith(modelPrefix);
            } else {
                match = deviceCode.equals(modelPrefix);
            }
        }
        if (!match) {
            showDeviceMismatchDialog(activity, activity.getWindow().getDecorView());
            return;
        }
        // The play-count response is ignored on both success and failure.
        DataCallback<Object> callback = new DataCallback<Object>() {
            @Override
            public void onFailure(HttpFailedReason reason, Throwable error) {
            }

            @Override
            public void onSuccess(Object result) {
            }
        };
        ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(activity, false, callback, activity.getLifecycle());
        // The play is reported with the action token before the download starts and does not wait
        // for it, so it is counted even if the download later fails.
        ApiClient.getInstance().countWavePlay(actionToken)
                .subscribe(subscriber);
        // Fetches the wave from the WAVE directory; on success the callback receives a local path.
        AliyunOssManager.getInstance().downloadFile(IJoyDirType.WAVE, waveFileKey, true, new UploadCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                // A null error message shows nothing, so such download failures stay silent.
                if (errorMsg != null) {
                    ToastUtils.showToast(errorMsg);
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize, int progress) {
            }

            @Override
            public void onStart() {
            }

            // Playback opens only once the file is local, carrying the caller's duration; the
            // start and progress callbacks are not used.
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(activity, GamePlaybackActivity.class);
                intent.putExtra("extra.wave_file.local_path", result);
                intent.putExtra("extra.wave_duration", waveDuration);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the block action and, on success, caches the server's result in AppRuntimeData;
     * failures show nothing to the user.
     */
    public static void submitBlockAction(Context context, UserBlockAction uba) {

        DataCallback<UserBlockActionResult> apiDataCallback = new DataCallback<UserBlockActionResult>() {
            @Override
            public void onFailure(HttpFailedReason reason, Throwable error) {
                if (error instanceof ApiException) {
                    ApiException e = (ApiException) error;
                    int code = e.errorCode;
                }

            }

            @Override
            public void onSuccess(UserBlockActionResult userBlockActionResult) {
                AppRuntimeData.cacheBlockAction(userBlockActionResult);
            }
        };

        // Uses the process lifecycle instead of a screen's lifecycle, so the request is not tied
        // to whichever screen started it, and context need not be a lifecycle owner.
        ProgressSubscriberWrapper<UserBlockActionResult> subscriber = new ProgressSubscriberWrapper(context, false,
                apiDataCallback, ProcessLifecycleOwner.get().getLifecycle());

        ApiClient.getInstance().blockUserAction(uba)
                .subscribe(subscriber);

    }

    public static void setGenderBadge(Context context, TextView tvGender, UserGender gender) {
        // A null gender is drawn as MALE; any value other than MALE or FEMALE gets the unknown
        // icon and the secret background.
        if (gender == null) {
            gender = UserGender.MALE;
        }
        Drawable drawable;
        switch (gender) {
            case MALE:
                drawable = AppCompatResources.getDrawable(context, R.drawable.icon_gender_male_white);
                tvGender.setBackgroundResource(R.drawable.shape_bg_gender_male);
                break;
            case FEMALE:
                drawable = AppCompatResources.getDrawable(context, R.drawable.icon_gender_female_white);
                tvGender.setBackgroundResource(R.drawable.shape_bg_gender_female);
                break;
            default:
                drawable = AppCompatResources.getDrawable(context, R.drawable.icon_gender_unkown_white);
                tvGender.setBackgroundResource(R.drawable.shape_bg_gender_secret);
                break;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size; the square side is computed from the dp_5 dimension.
        if (drawable != null) {
            int wh = ScreenUtil.getPxByDp(context.getResources().getDimension(R.dimen.dp_5));
            drawable.setBounds(0, 0, wh, wh);
        }
        tvGender.setCompoundDrawables(drawable, null, null, null);
    }

    public static String formatFansCount(Context context, int fansCount) {
        // The resource must hold one integer placeholder; the default locale lets digits follow
        // the device's locale settings.
        String formatString = context.getString(R.string.fans_count);
        return String.format(Locale.getDefault(), formatString, fansCount);
    }

    public static String formatFollowingCount(Context context, int followingCount) {
        // Same pattern as formatFansCount, with the following-count resource.
        String formatString = context.getString(R.string.following_count);
        return String.format(Locale.getDefault(), formatString, followingCount);
    }

    public static String formatFriendCount(Context context, int friendCount) {
        // Same pattern as formatFansCount, with the friend-count resource.
        String formatString = context.getString(R.string.friend_count);
        return String.format(Locale.getDefault(), formatString, friendCount);
    }

    public static String buildBlockActionText(BaseActivity activity, UserBlockActionResult blockActionResult) {
        String[] actionArray = activity.getResources().getStringArray(R.array.user_block_action);
        Integer actionVal = blockActionResult.getAction();
        // A null or out-of-range action falls back to entry 0: with a three-entry array, action 5
        // or -1 shows the first entry.
        if (actionVal == null || actionVal < 0 || actionVal >= actionArray.length) {
            actionVal = 0;
        }
        String action = actionArray[actionVal];
        String dateStr = CommonUtils.formatDateTime(blockActionResult.getEndTime());
        // Layout is the first prefix directly followed by the action name, then a comma, the
        // second prefix, a colon, a line break and the formatted end time.
        return String.format("%s%s, %s:\n%s", activity.getResources().getString(R.string.block_action_prefix), action, activity.getResources().getString(R.string.block_action_prefix_2), dateStr);
    }

    /**
     * Builds the notification tap target for a chat with the same extras as openChat, plus a fixed
     * data URI and an explicit package so the Intent resolves only inside this app. CLEAR_TOP
     * closes any activities above an existing chat screen in the task.
     */
    public static PendingIntent createChatPendingIntent(Context context, String peerUserId, String chatName) {
        Intent intentClick = new Intent(context, TUIC2CChatActivity.class);
        Uri uri = Uri.parse("gtpushscheme://com.getui.push/detail?");
        intentClick.setData(uri);
        intentClick.setPackage(context.getPackageName());
        intentClick.putExtra("chatId", peerUserId);
        intentClick.putExtra("chatType", 1);
        intentClick.putExtra("chatName", chatName);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Logs the full intent URI before wrapping it, for debugging.
        LogUtil.logDebug("intentUri", intentClick.toUri(Intent.URI_INTENT_SCHEME));
        return PendingIntent.getActivity(context, 0, intentClick,
                PendingIntent.FLAG_ONE_SHOT);//意味着pendingIntent只能使用一次，并且会被自动取消，当再次使用相当于新建的pendingIntent
    }

    /**
     * Carries the invitation to the hyperlinks screen; loveID is stored both as the inviter id and
     * as the group id.
     */
    public static PendingIntent createInvitePendingIntent(Context context, String inviteID, String loveID, String inviteData) {
        Intent intentClick = new Intent(context, GameHyperLinksRemoteActivity.class);
        // setFlags replaces all flags and addFlags then adds CLEAR_TOP, so swapping these two
        // calls would drop CLEAR_TOP.
        intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentClick.putExtra("signaling_invite_id", inviteID);
        intentClick.putExtra("signaling_inviter_love_id", loveID);
        intentClick.putExtra("signaling_group_id", loveID);
        intentClick.putExtra("signaling_data", inviteData);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LogUtil.logDebug("intentUri", intentClick.toUri(Intent.URI_INTENT_SCHEME));
        // Any exception while creating the PendingIntent is printed and the method returns null,
        // so callers must check for null before using it.
        try {
            return PendingIntent.getActivity(context, 0, intentClick,
                    PendingIntent.FLAG_ONE_SHOT);//意味着pendingIntent只能使用一次，并且会被自动取消，当再次使用相当于新建的pendingIntent
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads device info from AppRuntimeData; returns null when no device is known.
     */
    public static String getCurrentDeviceModelCode() {
        return getDeviceModelCode(AppRuntimeData.getDeviceInfo());
    }

    /**
     * Takes the first six characters of the serial as the model code; the serial must have at
     * least six characters, or substring throws StringIndexOutOfBoundsException.
     */
    public static String getDeviceModelCode(DeviceInfoResult deviceInfoResult) {
        if (deviceInfoResult == null || CommonUtils.isEmpty(deviceInfoResult.getSn())) {
            return null;
        }
        String code = deviceInfoResult.getSn().substring(0, 6);
        byte t = deviceInfoResult.getModelByte();
        String h = "ffffff";
        // When those six characters are ffffff, the code comes from the model byte instead: byte 2
        // gives 705000, and a byte absent from modelPrefixByType, such as 1, falls back to 703000.
        // Any other serial returns its own prefix, so serial 7060001234 gives 706000.
        if (code.equals(h)) {
            String model = modelPrefixByType.get(t);
            return model == null ? "703000" : model;
        } else {
            return code;
        }
    }


    public static String getCurrentDeviceSn() {
        return getDeviceSn(AppRuntimeData.getDeviceInfo());
    }

    public static String getDeviceSn(DeviceInfoResult deviceInfoResult) {
        if (deviceInfoResult == null) {
            return null;
        }
        return deviceInfoResult.getSn();
    }

    /**
     * Maps the device's model byte to a six-character model code; consulted only when the serial
     * prefix is ffffff. It is public and mutable, so any entry added at runtime changes
     * getDeviceModelCode for every caller.
     */
    public static final Map<Byte, String> modelPrefixByType = new HashMap<>();

    static {
        modelPrefixByType.put((byte) 0, "703000");
        modelPrefixByType.put((byte) 2, "705000");
        modelPrefixByType.put((byte) 3, "706000");
    }

    /**
     * Returns the asset page with viewid 22 when either code starts with 706000; otherwise,
     * including when both are null, it returns viewid 16.
     */
    public static String getWebIndexUrl(String currentModeCode, String otherModelCode) {
        if ((currentModeCode != null && currentModeCode.startsWith("706000")) || (otherModelCode != null && otherModelCode.startsWith("706000"))) {
            return "file:///android_asset/www/web-mobile/index.html?viewid=22";
        }
        return "file:///android_asset/www/web-mobile/index.html?viewid=16";
    }

    /**
     * Null returns an empty string; any gender other than MALE, FEMALE and CDTS gets the unknown
     * label.
     */
    public static String getGenderLabel(Context context, UserGender userGender) {
        if (userGender == null) {
            return "";
        }
        String label;
        switch (userGender) {
            case MALE:
                label = context.getResources().getString(R.string.gender_male);
                break;
            case FEMALE:
                label = context.getResources().getString(R.string.gender_female);
                break;
            case CDTS:
                label = context.getResources().getString(R.string.gender_cdts);
                break;
            default:
                label = context.getResources().getString(R.string.unknown);
        }
        return label;
    }

    /**
     * Joins the labels with bare commas and keeps duplicates and input order. Inserting or
     * reordering LoveType constants shifts the label of every constant after the change.
     */
    public static String getLoveTypesText(Context context, List<LoveType> loveTypes) {
        String str = "";
        // Null or empty input returns an empty string, never null.
        if (loveTypes == null || loveTypes.size() == 0) {
            return str;
        }
        List<String> loveTypeStrings = new ArrayList<>();
        for (LoveType type : loveTypes) {
            String s = "";
            // Labels are picked by the enum's declaration order
            switch (type.ordinal()) {
                case 0:
                    s = context.getResources().getString(R.string.user_love_type_0);
                    break;
                case 1:
                    s = context.getResources().getString(R.string.user_love_type_1);
                    break;
                case 2:
                    s = context.getResources().getString(R.string.user_love_type_both);
                    break;
                case 3:
                    s = context.getResources().getString(R.string.user_love_type_other);
                    break;
                case 4:
                    s = context.getResources().getString(R.string.user_love_type_cis);
                    break;
                case 5:
                    s = context.getResources().getString(R.string.female_love_type_t);
                    break;
                case 6:
                    s = context.getResources().getString(R.string.female_love_type_p);
                    break;
                case 7:
                    s = context.getResources().getString(R.string.female_love_type_h);
                    break;
                case 8:
                    s = context.getResources().getString(R.string.female_love_type_other);
                    break;
                case 9:
                    s = context.getResources().getString(R.string.female_love_type_cis);
                    break;
                case 13:
                    s = context.getResources().getString(R.string.love_type_4_love_1);
                    break;
                case 14:
                    s = context.getResources().getString(R.string.love_type_4_love_0);
                    break;
                case 15:
                    s = context.getResources().getString(R.string.love_type_4_love_each);
                    break;
                case 16:
                    s = context.getResources().getString(R.string.love_type_none);
                    break;
            }
            // Ordinals without a case, such as 10 to 12 or above 16, leave s empty and are
            // dropped: ordinals 0, 11 and 2 give only the labels for 0 and 2, joined by one comma.
            if (s.length() > 0) {
                loveTypeStrings.add(s);
            }
        }
        return Strings.join(loveTypeStrings, ",");
    }

    /**
     * Male or null gender reads the male label and value arrays, and any other gender the female
     * ones; each pair must be parallel. A null loveType returns an empty string, but a value
     * absent from the chosen array returns null, so callers must handle both.
     */
    public static String getLoveTypeLabel(Context context, UserGender userGender, LoveType loveType) {
        if (loveType == null) {
            return "";
        }
        String[] loveTypeArray = userGender == null || UserGender.MALE.equals(userGender) ? context.getResources().getStringArray(R.array.male_love_type) :
                context.getResources().getStringArray(R.array.female_love_type);
        int[] loveTypeValueArray;
        if (userGender == null || UserGender.MALE.equals(userGender)) {
            loveTypeValueArray = context.getResources().getIntArray(R.array.male_love_type_value);
        } else {
            loveTypeValueArray = context.getResources().getIntArray(R.array.female_love_type_value);
        }
        int index = -1;
        for (int i = 0; i < loveTypeValueArray.length; i++) {
            if (loveType.getValue() == loveTypeValueArray[i]) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        return loveTypeArray[index];
    }

    /**
     * Mood values are one below their resource names: 0 gives mood_1 and 4 gives mood_5, and every
     * other value, including negatives, gives mood_6.
     */
    public static String getMoodLabel(Context context, int mood) {
        switch (mood) {
            case 0:
                return context.getResources().getString(R.string.mood_1);
            case 1:
                return context.getResources().getString(R.string.mood_2);
            case 2:
                return context.getResources().getString(R.string.mood_3);
            case 3:
                return context.getResources().getString(R.string.mood_4);
            case 4:
                return context.getResources().getString(R.string.mood_5);
        }
        return context.getResources().getString(R.string.mood_6);
    }

    /**
     * Read and write storage share one tip, as do coarse and fine location; any other permission
     * gets -1, which checkPermissionsGranted treats as having no tip.
     */
    public static int getPermissionErrorRes(String permission) {
        int resMsg;
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            resMsg = R.string.tip_audio_permission_error;
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            resMsg = R.string.tip_external_storage_permission_error;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            resMsg = R.string.tip_camera_permission_error;
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            resMsg = R.string.tip_location_permission_error;
        } else {
            resMsg = -1;
        }
        return resMsg;
    }

    /**
     * Returns the registry's localized toy name when the model code is non-empty and registered;
     * otherwise defaultName comes back unchanged, even if it is null.
     */
    public static String resolveToyName(Context context, String modelCode, String defaultName) {
        if (!CommonUtils.isEmpty(modelCode)) {
            ToyModel toyModel = ToyModelRegistry.getToyModel(modelCode);
            if (toyModel != null) {
                defaultName = context.getString(toyModel.getToyNameRes());
            }
        }
        return defaultName;
    }

    /**
     * Tags 1 to 9 map to wave_tag_0 through wave_tag_8, one below the tag value, so tag 9 gives
     * wave_tag_8. Tag 0, negatives and values above 9 give an empty string.
     */
    public static String getWaveTagLabel(Context context, int waveTag) {
        switch (waveTag) {
            case 9:
                return context.getResources().getString(R.string.wave_tag_8);
            case 8:
                return context.getResources().getString(R.string.wave_tag_7);
            case 7:
                return context.getResources().getString(R.string.wave_tag_6);
            case 6:
                return context.getResources().getString(R.string.wave_tag_5);
            case 5:
                return context.getResources().getString(R.string.wave_tag_4);
            case 4:
                return context.getResources().getString(R.string.wave_tag_3);
            case 3:
                return context.getResources().getString(R.string.wave_tag_2);
            case 2:
                return context.getResources().getString(R.string.wave_tag_1);
            case 1:
                return context.getResources().getString(R.string.wave_tag_0);
        }
        return "";
    }
}
