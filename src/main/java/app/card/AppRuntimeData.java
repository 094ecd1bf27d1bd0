/*
 * Keeps the app's session and settings in static fields, most of them mirrored in PrefsUtil
 * storage so they survive restarts. Getters share one pattern: return the cached field, otherwise
 * read the stored string (JSON, or Base64-wrapped JSON for the OSS token), and for filters fall
 * back to a createDefault value. Most savers write storage and then the cached field. Several
 * fields, and the static block that preloads three filters, read storage while the class loads, so
 * PrefsUtil must work before first use. checkOssToken drives OSS token expiry and posts
 * OssTokenLoadedEvent when it loads a valid token from storage, and saveUserProfile posts the
 * profile as a sticky EventBus event.
 */
package app.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.beldatro.hardware_lib.result.DeviceInfoResult;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.FindingUserFilter;
import com.britenix.ekou.common.response.MomentVisibleFilter;
import com.britenix.ekou.common.response.MyFindingUserFilter;
import com.britenix.ekou.common.response.MyMomentFilter;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.common.response.UserWaveFilter;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.UserBlockAction;

import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.main.card.event.OssTokenLoadedEvent;
import app.toy.ToyModelRegistry;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppRuntimeData {


    public static UserProfileBean userProfile;

    public static AliyunOssToken ossToken;

    public static String tencentUserSig;

    public static DeviceInfoResult deviceInfo;

    public static boolean enabled = true;

    public static boolean handshakePending = false;

    public static boolean ready = false;

    public static void setEnabled(boolean enabled) {
        AppRuntimeData.enabled = enabled;
    }

    public static void setHandshakePending(boolean handshakePending) {
        AppRuntimeData.handshakePending = handshakePending;
    }

    public static void setDeviceInfo(DeviceInfoResult deviceInfo) {
        AppRuntimeData.deviceInfo = deviceInfo;
    }

    public static void clearDeviceInfo() {
        deviceInfo = null;
    }

    public static boolean deviceAuthenticated;

    /**
     * Keeps the result of the device check (the toy's answer to the server's random).
     */
    public static void setDeviceAuthenticated(boolean value) {
        deviceAuthenticated = value;
    }

    public static void setReady(boolean ready) {
        AppRuntimeData.ready = ready;
    }

    public static DeviceInfoResult getDeviceInfo() {
        return deviceInfo;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isHandshakePending() {
        return handshakePending;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Computed once at class load from whether a stored access token exists; in this class only
     * saveUserToken and setLoggedIn change it afterwards, and clearSession leaves it as it is.
     */
    public static boolean loggedIn = !TextUtils.isEmpty(PrefsUtil.getStringValue("access.token"));

    /**
     * Lazy load: with nothing cached it parses the JSON stored under user_base_info, returns null
     * if nothing was saved, and a later call tries the read again.
     */
    public static synchronized UserProfileBean getUserProfile() {
        if (userProfile != null) return userProfile;
        String strValue = PrefsUtil.getStringValue("user_base_info");
        if (!CommonUtils.isEmpty(strValue)) {
            userProfile = new Gson().fromJson(strValue, UserProfileBean.class);
        }
        return userProfile;
    }

    public static void updateNickname(String nickname) {
        // Expects a profile to exist: getUserProfile returns null when none is cached or stored,
        // and the setter call then throws; the same holds for each update method below, and each
        // one rewrites the whole profile JSON and reposts it.
        UserProfileBean profile = getUserProfile();
        profile.setNickname(nickname);
        saveUserProfile(profile);
    }

    public static void updateAddress(String address) {
        UserProfileBean profile = getUserProfile();
        profile.setAddress(address);
        saveUserProfile(profile);
    }

    public static void updateSignature(String signature) {
        UserProfileBean profile = getUserProfile();
        profile.setSignature(signature);
        saveUserProfile(profile);
    }

    public static void updateBirthday(String birthday) {
        UserProfileBean profile = getUserProfile();
        profile.setBirthday(birthday);
        saveUserProfile(profile);
    }

    public static void updateHeight(int height) {
        UserProfileBean profile = getUserProfile();
        profile.setHeight(height);
        saveUserProfile(profile);
    }

    public static void updateWeight(int weight) {
        UserProfileBean profile = getUserProfile();
        profile.setWeight(weight);
        saveUserProfile(profile);
    }

    public static void updateVoiceIntro(String voiceIntro, int duration) {
        UserProfileBean profile = getUserProfile();
        // Both fields are set before a single save, so one write and one event carry the clip and
        // its duration together.
        profile.setVoiceIntro(voiceIntro);
        profile.setVoiceIntroDuration(duration);
        saveUserProfile(profile);
    }

    public static synchronized void saveUserProfile(UserProfileBean userProfile) {
        // The profile is stored before it is cached, and the sticky post keeps the latest profile
        // in EventBus so subscribers that register later still receive it.
        String json = new Gson().toJson(userProfile);
        PrefsUtil.putString("user_base_info", json);
        AppRuntimeData.userProfile = userProfile;
        EventBus.getDefault().postSticky(AppRuntimeData.userProfile);
    }

    public static void saveUserName(String userName) {
        PrefsUtil.putString("user_name", userName);
    }

    /**
     * Returns true when the OSS token is missing, unreadable or expired.
     */
    public static boolean checkOssToken(boolean withTimeLimit) {
        // Logged out counts as not needing a refresh, so callers get false here even when no token
        // exists.
        if (!loggedIn) return false;
        boolean needEvent = false;
        // Only an empty cache reads storage; a failed decode or parse deletes the stored value so
        // later calls do not retry it. needEvent is set even when loading fails, but the event
        // fires only after a loaded token passes the expiry check below.
        if (ossToken == null) {
            String values = PrefsUtil.getStringValue("aliyun.token");
            if (!TextUtils.isEmpty(values)) {
                try {
                    byte[] bytes = Base64.decode(values, Base64.DEFAULT);
                    ossToken = new Gson().fromJson(new String(bytes), AliyunOssToken.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    PrefsUtil.remove("aliyun.token");
                    ossToken = null;
                }
            }
            needEvent = true;
        }
        if (ossToken == null) {
            return true;
        }
        // The expiration is parsed with the same pattern saveOssToken writes, in the default time
        // zone; a null or malformed value throws and reaches the catch at the end, which reports
        // the token as needing a refresh.
        String expiration = ossToken.getExpiration();
        try {
            Calendar oldCalendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = format.parse(expiration);
            if (date == null) {
                LogUtil.logDebug("AppRuntimeData", "oss 时间解析失败:" + expiration);
                return true;
            }
            oldCalendar.setTime(date);
            // strTime and curTime only feed the log line; MONTH is zero-based, hence the +1, so a
            // March date prints as 03.
            String strTime = String.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d:%02d",
                    oldCalendar.get(Calendar.YEAR),
                    oldCalendar.get(Calendar.MONTH) + 1,
                    oldCalendar.get(Calendar.DATE),
                    oldCalendar.get(Calendar.HOUR_OF_DAY),
                    oldCalendar.get(Calendar.MINUTE),
                    oldCalendar.get(Calendar.SECOND));

            Calendar curCalendar = Calendar.getInstance();
            // curTime is formatted before the ten-minute shift below, so the log shows the real
            // current time.
            String curTime = String.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d:%02d",
                    curCalendar.get(Calendar.YEAR),
                    curCalendar.get(Calendar.MONTH) + 1,
                    curCalendar.get(Calendar.DATE),
                    curCalendar.get(Calendar.HOUR_OF_DAY),
                    curCalendar.get(Calendar.MINUTE),
                    curCalendar.get(Calendar.SECOND));

            // With the limit a token counts as expired ten minutes early. Example: expiration
            // 12:30:00 and now 12:25:00 gives 12:35:00, later than 12:30:00, so true with the
            // limit and false without it.
            if (withTimeLimit) {
                curCalendar.add(Calendar.MINUTE, 10);
            }
            // Equal instants compare as 0, so a token expiring exactly now still passes; an
            // expired token is dropped from the cache but not from storage, so the next call
            // reloads it and finds it expired again.
            if (curCalendar.compareTo(oldCalendar) > 0) {
                LogUtil.logError("AppRuntimeData", "保存的aliyun oss token 已过期 strSaved:" + strTime + " strCurrent:" + curTime);
                ossToken = null;
                return true;
            }
            if (needEvent) {
                EventBus.getDefault().post(new OssTokenLoadedEvent());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            ossToken = null;
            return true;
        }
    }

    public static void saveUserToken(UserTokenBean userToken) {
        // Stored as type, space, token; type T and token X become "T X", the value whose presence
        // decides loggedIn at class load.
        PrefsUtil.putString("access.token", userToken.getTokenType() + " " + userToken.getAccessToken());
        PrefsUtil.putString("refresh.token", userToken.getRefreshToken());
        // Stores an absolute deadline in epoch milliseconds rather than the relative expiresIn
        // value.
        PrefsUtil.putLong("expires.in", System.currentTimeMillis() + userToken.getExpiresIn() * 500L);
        loggedIn = true;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /**
     * Clears the in-memory session; of the stored values only the user sig preference is removed,
     * so the profile JSON stays stored and getUserProfile reads it back, and loggedIn keeps its
     * value.
     */
    public static synchronized void clearSession() {
        clearTencentUserSig();
        clearBlockActions();

        userProfile = null;
        ossToken = null;
        tencentUserSig = null;
        deviceInfo = null;
    }

    /**
     * Null when the token is missing or expired; when logged out checkOssToken returns false, so
     * this returns whatever is cached, possibly null.
     */
    public static synchronized AliyunOssToken getOssToken() {
        if (checkOssToken(false)) return null;
        return ossToken;
    }

    /**
     * Overwrites the passed token's own expiration with a local time in the pattern checkOssToken
     * parses; changing either pattern alone would make every saved token fail parsing and count as
     * expired.
     */
    public static synchronized void saveOssToken(AliyunOssToken ossToken) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // The saved token expires 40 minutes from now
        calendar.add(Calendar.MINUTE, 40);
        ossToken.setExpiration(format.format(calendar.getTime()));
        PrefsUtil.saveAliyunToken(ossToken);
        AppRuntimeData.ossToken = ossToken;
    }

    public static String deviceId;

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Read from storage at class load with true as the default; setShowToyPic keeps the field and
     * storage in step. The recommendation flag below works the same way with false as its default.
     */
    public static boolean showToyPic = PrefsUtil.getBooleanWithDefault("show.toy.pic", true);

    public static boolean getShowToyPic() {
        return showToyPic;
    }

    public static void setShowToyPic(boolean value) {
        showToyPic = value;
        PrefsUtil.putBoolean("show.toy.pic", showToyPic);
    }

    public static boolean personalizedRecommendation = PrefsUtil.getBooleanWithDefault("personalized.recommendation.enable", false);

    public static boolean isPersonalizedRecommendation() {
        return personalizedRecommendation;
    }

    public static void setPersonalizedRecommendation(boolean value) {
        personalizedRecommendation = value;
        PrefsUtil.putBoolean("personalized.recommendation.enable", value);
    }

    public static FindingUserFilter findingUserFilter;

    public static MyMomentFilter myMomentFilter;

    public static MyFindingUserFilter myFindingUserFilter;

    public static MomentVisibleFilter momentVisibleFilter;

    /**
     * One result per action type; a newer cacheBlockAction for the same type replaces the older
     * entry.
     */
    public static Map<UserBlockAction, UserBlockActionResult> blockActions = new HashMap<>();

    public static UserWaveFilter userWaveFilter;

    static {
        PrefsUtil.getBooleanWithDefault("training.introduce.shown", false);
        userWaveFilter = getUserWaveFilter();
        findingUserFilter = getFindingUserFilter();
        momentVisibleFilter = getMomentVisibleFilter();
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Checks storage, not the cache, so a default that getMyMomentFilter created in memory does
     * not count until it is saved; hasMyFindingUserFilter below works the same way.
     */
    public static boolean hasMyMomentFilter() {
        String value = PrefsUtil.getStringValue("my.moment.filter");
        return !CommonUtils.isEmpty(value);
    }

    public static boolean hasMyFindingUserFilter() {
        String value = PrefsUtil.getStringValue("my.user.finding.filter");
        return !CommonUtils.isEmpty(value);
    }

    public static String getUserName() {
        return PrefsUtil.getStringValue("user_name");
    }

    /**
     * Writes the preference and then the cached field.
     */
    public static synchronized void saveTencentUserSig(String sig) {
        PrefsUtil.putString("tencent.user.sig.token", sig);
        tencentUserSig = sig;
    }

    public static synchronized void clearTencentUserSig() {
        tencentUserSig = null;
        PrefsUtil.remove("tencent.user.sig.token");
    }

    /**
     * An empty cache triggers a storage read on every call until a non-empty sig has been stored.
     */
    public static synchronized String getTencentUserSig() {
        if (CommonUtils.isEmpty(tencentUserSig)) {
            tencentUserSig = PrefsUtil.getStringValue("tencent.user.sig.token");
        }
        return tencentUserSig;
    }

    public static synchronized boolean isTencentUserSigEmpty() {
        return CommonUtils.isEmpty(getTencentUserSig());
    }

    /**
     * Null when no profile is cached or stored.
     */
    public static String getUserId() {
        UserProfileBean profile = getUserProfile();
        if (profile != null) {
            return profile.getUserId();
        }
        return null;
    }

    public static String loginType;

    public static void setLoginType(String loginType) {
        AppRuntimeData.loginType = loginType;
        PrefsUtil.putString("login.type", loginType);
    }

    /**
     * Only "mobile" and "email" are accepted from storage; anything else falls back by language,
     * and that fallback is cached but not written back to storage.
     */
    public static String getLoginType() {
        if (CommonUtils.isEmpty(loginType)) {
            loginType = PrefsUtil.getStringWithDefault("login.type", null);
            if (loginType == null || (!loginType.equals("mobile") &&
                    !loginType.equals("email"))) {
                // getLanguageType maps every zh variant to zh-CN, so a device language of zh gives
                // mobile and en gives email.
                String languageType = AppRuntimeData.getLanguageType(UekouContext.getInstance().getContext());
                if ("zh-CN".equals(languageType)) {
                    loginType = "mobile";
                } else {
                    loginType = "email";
                }
            }
        }
        return loginType;
    }

    /**
     * Does nothing.
     */
    public static void noOpValue(String value) {
    }

    public static void saveLanguageType(String languageType) {
        PrefsUtil.putString("language.type", languageType);
    }

    /**
     * A stored value wins over the device locale; with neither, the result can be empty or null.
     * Any value starting with zh, such as zh-TW, comes back as zh-CN.
     */
    public static String getLanguageType(Context context) {
        String language = PrefsUtil.getStringValue("language.type");
        if (CommonUtils.isEmpty(language) && context != null) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        if (!CommonUtils.isEmpty(language) && language.startsWith("zh")) {
            language = "zh-CN";
        }
        return language;
    }

    /**
     * Cache, then stored JSON, then createDefault; a parse error is only logged, so corrupt JSON
     * yields the default, which is cached but not stored. The other filter getters below follow
     * the same steps.
     */
    public static synchronized MomentVisibleFilter getMomentVisibleFilter() {
        if (momentVisibleFilter != null) return momentVisibleFilter;
        String value = PrefsUtil.getStringValue("moment.visible.filter");
        if (!CommonUtils.isEmpty(value)) {
            try {
                LogUtil.logVerbose("AppRuntimeData", "读取MyMomentFilter：" + value);
                momentVisibleFilter = new Gson().fromJson(value, MomentVisibleFilter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (momentVisibleFilter == null) {
            momentVisibleFilter = MomentVisibleFilter.createDefault();
        }
        return momentVisibleFilter;
    }

    public static synchronized void saveMomentVisibleFilter(MomentVisibleFilter momentVisibleFilter) {
        String json = new Gson().toJson(momentVisibleFilter);
        PrefsUtil.putString("moment.visible.filter", json);
        LogUtil.logVerbose("AppRuntimeData", "保存MyMomentFilter：" + json);
        AppRuntimeData.momentVisibleFilter = momentVisibleFilter;
    }

    public static synchronized MyMomentFilter getMyMomentFilter() {
        if (myMomentFilter != null) return myMomentFilter;
        String value = PrefsUtil.getStringValue("my.moment.filter");
        if (!CommonUtils.isEmpty(value)) {
            try {
                LogUtil.logVerbose("AppRuntimeData", "读取MyMomentFilter：" + value);
                myMomentFilter = new Gson().fromJson(value, MyMomentFilter.class);
                // JSON without the love type set leaves it null; it is filled with a one-element
                // immutable list of TYPE_ALL, so later code must replace that list rather than add
                // to it.
                if (myMomentFilter.getLoveTypeSet() == null) {
                    myMomentFilter.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_ALL));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myMomentFilter == null) {
            myMomentFilter = MyMomentFilter.createDefault();
        }
        return myMomentFilter;
    }

    public static synchronized void saveMyMomentFilter(MyMomentFilter myMomentFilter) {
        String json = new Gson().toJson(myMomentFilter);
        PrefsUtil.putString("my.moment.filter", json);
        LogUtil.logVerbose("AppRuntimeData", "保存MyMomentFilter：" + json);
        AppRuntimeData.myMomentFilter = myMomentFilter;
    }

    public static synchronized MyFindingUserFilter getMyFindingUserFilter() {
        if (myFindingUserFilter != null) return myFindingUserFilter;
        String value = PrefsUtil.getStringValue("my.user.finding.filter");
        if (!CommonUtils.isEmpty(value)) {
            try {
                LogUtil.logVerbose("AppRuntimeData", "读取MyFindingUserFilter：" + value);
                myFindingUserFilter = new Gson().fromJson(value, MyFindingUserFilter.class);
                // Same null-set repair as in getMyMomentFilter.
                if (myFindingUserFilter.getLoveTypeSet() == null) {
                    myFindingUserFilter.setLoveTypeSet(Collections.singletonList(LoveType.TYPE_ALL));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myFindingUserFilter == null) {
            myFindingUserFilter = MyFindingUserFilter.createDefault();
        }
        return myFindingUserFilter;
    }

    public static synchronized void saveMyFindingUserFilter(MyFindingUserFilter myFindingUserFilter) {
        String json = new Gson().toJson(myFindingUserFilter);
        PrefsUtil.putString("my.user.finding.filter", json);
        LogUtil.logVerbose("AppRuntimeData", "保存MyFindingUserFilter：" + json);
        AppRuntimeData.myFindingUserFilter = myFindingUserFilter;
    }

    public static synchronized FindingUserFilter getFindingUserFilter() {
        if (findingUserFilter != null) return findingUserFilter;
        String value = PrefsUtil.getStringValue("user.finding.filter");
        if (!CommonUtils.isEmpty(value)) {
            try {
                LogUtil.logError("AppRuntimeData", "读取FindingUserFilter：" + value);
                findingUserFilter = new Gson().fromJson(value, FindingUserFilter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (findingUserFilter == null) {
            findingUserFilter = FindingUserFilter.createDefault();
        }
        return findingUserFilter;
    }

    public static synchronized void saveFindingUserFilter(FindingUserFilter findingUserFilter) {
        String json = new Gson().toJson(findingUserFilter);
        LogUtil.logError("AppRuntimeData", "保存FindingUserFilter：" + json);
        PrefsUtil.putString("user.finding.filter", json);
        AppRuntimeData.findingUserFilter = findingUserFilter;
    }

    /**
     * Ignores results whose action value is unknown or whose end time is empty; otherwise it
     * records the parsed end time as the expiry that getBlockActionResult tests.
     */
    public static void cacheBlockAction(UserBlockActionResult blockActionResult) {
        UserBlockAction blockAction = UserBlockAction.fromValue(blockActionResult.getAction());
        if (blockAction == null) return;
        String endTime = blockActionResult.getEndTime();
        if (CommonUtils.isEmpty(endTime)) return;
        blockActionResult.setExpired(
                CommonUtils.parseDateTime(endTime)
        );
        blockActions.put(blockAction, blockActionResult);
    }

    public static synchronized void clearBlockActions() {
        blockActions.clear();
    }

    /**
     * Returns a result only while it is unexpired; an entry whose time has passed (expired <= now)
     * is removed on read, while an entry with no expiry stays in the map but is still reported as
     * null.
     */
    public static UserBlockActionResult getBlockActionResult(UserBlockAction action) {
        UserBlockActionResult blockActionResult = blockActions.get(action);
        if (blockActionResult == null) return null;
        Long expired = blockActionResult.getExpired();
        if (expired == null) return null;
        if (expired <= System.currentTimeMillis()) {
            blockActions.remove(action);
            return null;
        }
        return blockActionResult;
    }

    /**
     * When nothing valid is stored, the default is built from every registered toy model.
     */
    public static UserWaveFilter getUserWaveFilter() {
        if (userWaveFilter != null) return userWaveFilter;
        String value = PrefsUtil.getStringValue("user.wave.filter");
        if (!CommonUtils.isEmpty(value)) {
            try {
                userWaveFilter = new Gson().fromJson(value, UserWaveFilter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userWaveFilter == null) {
            userWaveFilter = UserWaveFilter.createDefault(ToyModelRegistry.getAllToyModels());
        }
        return userWaveFilter;
    }

    public static synchronized void saveUserWaveFilter(UserWaveFilter userWaveFilter) {
        String json = new Gson().toJson(userWaveFilter);
        PrefsUtil.putString("user.wave.filter", json);
        AppRuntimeData.userWaveFilter = userWaveFilter;
    }
}
